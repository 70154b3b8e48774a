/*
 * Lists a fixed set of music dirs under external storage, the accepted file suffixes and MIME
 * types, and checks that test a name or type against them.
 */
package app.floatwindow

import android.os.Environment
import java.util.Locale

/**
 * audios file scanner
 *
 */
private const val scannerTag = "audio_scanner"

/**
 * 512 × 1024 = 524288 bytes.
 */
const val PLAY_CONDITION = 1024 * 512

/**
 * Relative to the external storage root; musicPathList adds the root in front.
 */
private const val sysMusicDir = "/Music"
private const val ttMusicDir = "/ttmusic"
private const val qqMusicDir = "/qqmusic/song"
private const val netEaseMusicDir = "/netease/cloudmusic/Music"
private const val xiaMiMusicDir = "/xiami/audios"
private const val kuWoMusicDir = "/KuwoMusic/music"
private const val kuGouMusicDir = "/kgmusic/download"
private const val baiDuMusicDir = "/Baidu_music/download"

/**
 * Only these two suffixes count as audio.
 */
private val audioSuffixes = listOf(".mp3", ".m4a")

/**
 * Public, and matched exactly by isAudioMimeType.
 */
val audioMimeTypes = listOf(
    "audio/3gpp",
    "audio/mpeg",
    "audio/mpeg-L1",
    "audio/mpeg-L2",
    "audio/mp4a-latm",
    "audio/mp4v-es",
    "audio/mp4"
)

private val musicDirArray = arrayOf(
    sysMusicDir,
    ttMusicDir,
    qqMusicDir,
    netEaseMusicDir,
    xiaMiMusicDir,
    kuWoMusicDir,
    kuGouMusicDir,
    baiDuMusicDir
)

/**
 * Computed once, on first access; the storage root is read only then.
 */
private val musicPathList: List<String> by lazy {
    val external = Environment.getExternalStorageDirectory()
    val root = external.path
    // For example, the root /storage/emulated/0 gives /storage/emulated/0/Music.
    musicDirArray.map { dir -> root + dir }
}

/**
 * 后缀
 */
private fun isAudioFile(fileName: String?): Boolean {
    if (fileName == null) {
        return false
    }
    // Lowercased so ".MP3" also matches.
    val lowerName = fileName.toLowerCase(Locale.getDefault())
    // A name without a dot is never treated as audio.
    val type = lowerName.indexOf(".")
    return if (type < 0) {
        false
    } else {
        // Suffix runs from the first dot, so "a.b.mp3" gives ".b.mp3", which does not match.
        audioSuffixes.contains(lowerName.substring(type, lowerName.length))
    }
}

/**
 * mime
 */
private fun isAudioMimeType(mimeType: String?): Boolean {
    if (mimeType == null) {
        return false
    }
    // Exact, case-sensitive match; a type with parameters such as "; codecs=" does not match.
    return audioMimeTypes.contains(mimeType)
}
