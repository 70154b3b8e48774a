/*
 * GameHelper gets a mini game's unpacked directory for one id and version and also keeps a single
 * JS file current. prepareGame reuses a directory when the version is recorded in preferences and
 * the directory exists. Otherwise it downloads the zip, and GamePackageDownloadCallback unzips it,
 * copies the engine file, records the version and deletes the evicted version's directory. The
 * result goes to a callback kept in progressCallbacks under "gameId_version", as (path, "") on
 * success or ("", error) on failure. downloadingGameSet blocks a second download of the same key
 * until clearDownloading runs, and checkOrUpdateTTJSFile suspends until JsFileDownloadCallback
 * resumes it.
 */
package app.floatwindow

import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

object GameHelper {

    private const val LOG_TAG = "mini_game_helper"

    private const val TGAME_INFO_MODULE = "tgame_info"
    private const val GAME_LOCAL_INFO1_PREFIX = "game_local_info1_";
    private const val GAME_LOCAL_INFO2_PREFIX = "game_local_info2_";
    /**
     * Number of versions kept per game, matching the two preference slots info1 and info2.
     */
    private const val GAME_VERSION_CACHE_NUM = 2;

    private const val TGAME_PREF_MODULE = "tgame_pref"
    private const val TT_JS_KEY = "tt_js"

    /**
     * Progress is in percent: a download maps onto 0..90, and 95 means the package is unpacked.
     */
    private const val DOWNLOAD_SUCCESS_PROGRESS = 90F
    private const val UNZIP_SUCCESS_PROGRESS = 95F


    private const val DOWNLOAD_TIME_KEY = "download_time"
    private const val DOWNLOAD_GAME_ID_KEY = "download_game_id"
    private const val DOWNLOAD_GAME_URL_KEY = "download_game_url"
    private const val DOWNLOAD_GAME_VERSION_KEY = "download_game_version"
    private const val UNZIP_TIME_KEY = "unzip_time"
    private const val UNZIP_RESULT_KEY = "unzip_result"

    /**
     * Written by prepareGame and read by download callbacks running in AppCoroutines.scope.
     */
    private val progressCallbacks = ConcurrentHashMap<String, (String, String) -> Unit>()
    /**
     * One value shared by every game, used by reportProgress to throttle reports.
     */
    private var lastProgress = 0F

    /**
     * isAlreadyDownloading adds keys here and clearDownloading removes them.
     */
    private val downloadingGameSet = HashSet<String>()

    /**
     * add returns false when the key is present, so true means the key is in flight; a false
     * result also marks the key as downloading.
     */
    private fun isAlreadyDownloading(gameId: String, gameVersion: String) : Boolean = !downloadingGameSet.add(getGameKey(gameId, gameVersion))

    /**
     * A URL that was never stored reads as "", so any non-empty URL counts as needing an update.
     */
    private fun needsTTJsUpdate(url: String) : Boolean = ResourceHelper.getPreferencesProxy(TGAME_PREF_MODULE).getString(TT_JS_KEY, "") != url

    /**
     * Empty slots contribute "", so the set holds one entry when both slots are empty or equal.
     */
    private fun getTGameLocalInfo(gameId: String) : Set<String>
    {
        val prefs = ResourceHelper.getPreferencesProxy(TGAME_INFO_MODULE)
        val versions = HashSet<String>()
        versions.add(prefs.getString(getLocalInfo1Key(gameId), ""))
        versions.add(prefs.getString(getLocalInfo2Key(gameId), ""))
        Logger.instance.info(LOG_TAG, "getTGameLocalInfo, gameId:$gameId, gameVersion:$versions")
        return versions
    }

    private fun getLocalInfo1Key(gameId: String) = "$GAME_LOCAL_INFO1_PREFIX$gameId"
    private fun getLocalInfo2Key(gameId: String) = "$GAME_LOCAL_INFO2_PREFIX$gameId"
    /**
     * For example, game "abc" and version "1.2" give "abc_1.2".
     */
    private fun getGameKey(gameId: String, gameVersion: String) = "${gameId}_${gameVersion}"

    fun prepareGame(gameId : String, gameVersion: String, gameUrl: String, gameMd5 : String, cb: (String, String) -> Unit)
    {
        // Only the most recent caller's callback is kept per game and version; an earlier caller
        // still waiting on the same one never hears back.
        progressCallbacks[getGameKey(gameId, gameVersion)] = cb

        val versions = getTGameLocalInfo(gameId)
        val gameHashPath = CocosHelper.getGameHashDir(gameId, gameVersion)
        // The version must be recorded and its directory present; either alone sends the call to a
        // download.
        if(versions.contains(gameVersion) && FileUtils.isDirectory(gameHashPath))
        {
            // A cache hit jumps straight to 95 percent with no download progress.
            reportProgress(UNZIP_SUCCESS_PROGRESS)
            invokeCallback(gameId, gameVersion, gameHashPath, "")
            return
        }

        startDownload(gameId, gameVersion, gameUrl, gameMd5, cb)
    }

    private fun reportProgress(progress: Float)
    {
        // A value is passed on only when it is 0 or more than 0.9 points above the last one: after
        // 10, 10.5 is dropped and 11.0 is sent; lower values are dropped until a new download
        // resets with 0.
        if(progress == 0F || (progress - lastProgress) > 0.9)
        {
            lastProgress = progress
            // The reporter receives a fraction, so 95 becomes 0.95.
            GameReporter.instance.reportProgress(progress.div(100))
        }
    }

    private fun invokeCallback(gameId: String, gameVersion: String, path: String, errMsg: String)
    {
        // Removing before invoking means each stored callback runs at most once; later calls for
        // the key find nothing.
        progressCallbacks.remove(getGameKey(gameId, gameVersion))?.invoke(path, errMsg)
    }

    private fun startDownload(gameId : String, gameVersion: String, gameUrl: String, gameMd5 : String, cb: (String, String) -> Unit)
    {
        val zipPath = CocosHelper.getTempZipPath(gameId, gameVersion)
        val hashPath = CocosHelper.getGameHashDir(gameId, gameVersion)
        Logger.instance.info(LOG_TAG, "ready Download $gameId, $gameVersion")
        // This check also registers the key, so it has to run before the download starts.
        if(isAlreadyDownloading(gameId, gameVersion))
        {
            Logger.instance.info(LOG_TAG, "return for this game is downloading.")
            return
        }

        Logger.instance.info(LOG_TAG, "start Download $gameId, $gameVersion")

        val startTime = System.currentTimeMillis()

        reportProgress(0F)

        // The zip goes to zipPath, and GamePackageDownloadCallback unpacks it into hashPath.
        GameDownloader.instance.download(
            gameUrl,
            zipPath,
            gameMd5,
            3,
            GamePackageDownloadCallback(gameId, gameVersion, startTime, gameUrl,hashPath, zipPath))

    }

    fun setTTJsUrl(url: String) {
        ResourceHelper.getPreferencesProxy(TGAME_PREF_MODULE).putString(TT_JS_KEY, url)
    }

    /**
     * Has to run at each end of a download; while the key stays in the set, prepareGame for it
     * returns at isAlreadyDownloading and never calls back.
     */
    fun clearDownloading(gameId : String, gameVersion: String) {
        downloadingGameSet.remove(getGameKey(gameId, gameVersion))
    }

    /**
     * Returns true with nothing given, or when the URL is unchanged and the local file's md5
     * matches; an unchanged URL with a bad file still falls through to a download.
     */
    suspend fun checkOrUpdateTTJSFile(url: String, md5: String): Boolean
    {
        Logger.instance.info(LOG_TAG, "checkOrUpdateTTJSFile")
        if(url.isBlank() && md5.isBlank())return true//没下发就当默认配置，不下载了

        if (!needsTTJsUpdate(url))
        {
            Logger.instance.info(LOG_TAG, "ttJsFile not need to update")
            if (CocosHelper.verifyFileMd5(md5, CocosHelper.getTtJsFilePath()))
            {
                return true
            }
        }
        // The download is named by its md5 under the writable path and only moved to the final
        // path after checking.
        val filePath = PathManager.instance.getWritablePath() + md5;
        // The coroutine stays suspended until JsFileDownloadCallback resumes it with the outcome.
        return suspendCancellableCoroutine {cont ->
            GameDownloader.instance.download(url, filePath, md5, 2, JsFileDownloadCallback(cont, url, filePath, md5))
        }
    }

    /**
     * Returns null when the version is already recorded, "" when a slot was free, or else the
     * evicted oldest version: slots "1","2" and saving "3" store "2","3" and return "1".
     */
    fun saveTGameLocalVersion(gameId: String, gameVersion: String) : String?
    {
        val prefs = ResourceHelper.getPreferencesProxy(TGAME_INFO_MODULE)
        val versionList = ArrayList<String>()
        val version1Key = getLocalInfo1Key(gameId)
        val version1 = prefs.getString(version1Key, "")
        if(!version1.isBlank())
        {
            versionList.add(version1)
        }
        val version2Key = getLocalInfo2Key(gameId)
        val version2 = prefs.getString(version2Key, "")
        if(!version2.isBlank())
        {
            versionList.add(version2)
        }
        // Blank slots were skipped above, so only real versions are compared here.
        if(versionList.contains(gameVersion)) return null

        var shouldDelete = ""

        if(versionList.size == GAME_VERSION_CACHE_NUM) {
            shouldDelete = versionList.removeAt(0)//保存两个版本
        }

        versionList.add(gameVersion)
        // Both slots are rewritten in order, so slot 1 holds the older version and is the next
        // evicted.
        prefs.putString(version1Key, versionList.getOrNull(0) ?: "")
        prefs.putString(version2Key, versionList.getOrNull(1) ?: "")

        Logger.instance.info(LOG_TAG, "saveTGameLocalVersion, gameId:$gameId, gameVersion:$gameVersion gameVersionList:$versionList")

        return shouldDelete
    }

    /**
     * Finishes a package download for one key, sending exactly one result to the stored callback
     * on every outcome.
     */
    class GamePackageDownloadCallback(private val gameId: String,
                               private val gameVersion: String,
                               private val startTime: Long,
                               private val gameUrl: String,
                               private val hashDir: String,
                               private val zipPath: String
    ) : DownloadCallback()
    {
        override fun onDownLoadFail(request: DownloadRequest?, errorType: Int, errmsg: String?, cacheFile: File?)
        {
            Logger.instance.info(LOG_TAG, "TGameLifeViewModel download fail, gameInfo:$gameId cacheFile.path = ${cacheFile?.path} errorType = $errorType ")
            AppCoroutines.launch(AppCoroutines.scope) {

                // The partial download is dropped so a later attempt starts fresh.
                cacheFile?.delete()

                clearDownloading(gameId, gameVersion)
                invokeCallback(gameId, gameVersion, "", "download failed")
            }
        }

        override fun onDownloadProgress(request: DownloadRequest?, curPos: Long, total: Long, cacheFile: File?)
        {
            Logger.instance.debug(LOG_TAG, "onProgress curPos:$curPos, total:$total")
            // For example, 500 of 1000 bytes gives 45 percent.
            reportProgress(curPos.times(DOWNLOAD_SUCCESS_PROGRESS).div(total));
        }

        override fun onDownLoadSucc(request: DownloadRequest?, file: File?)
        {
            Logger.instance.info(LOG_TAG, "tgame downloadSuccess gameInfo $gameId, $gameVersion")
            AppCoroutines.launch(AppCoroutines.scope) {
                // Download and unzip timings plus the unzip result are sent together in one
                // report.
                var reportMap = mutableMapOf<String, Any>()
                reportMap[DOWNLOAD_TIME_KEY] = System.currentTimeMillis() - startTime
                reportMap[DOWNLOAD_GAME_ID_KEY] = gameId
                reportMap[DOWNLOAD_GAME_URL_KEY] = gameUrl
                reportMap[DOWNLOAD_GAME_VERSION_KEY] = gameVersion

                val start = System.currentTimeMillis()
                val ret = ZipUtils.unzipFile(hashDir, zipPath)
                reportMap[UNZIP_TIME_KEY] = System.currentTimeMillis() - start
                reportMap[UNZIP_RESULT_KEY] = ret.toString()

                GameReporter.instance.reportResult(reportMap)

                if(!ret)
                {
                    clearDownloading(gameId, gameVersion)
                    Logger.instance.error(LOG_TAG, "unzip file $zipPath to $hashDir error")
                    invokeCallback(gameId, gameVersion, "", "unzip error")
                    return@launch
                }

                // The zip is removed only after a successful unzip.
                file?.delete()
                reportProgress(UNZIP_SUCCESS_PROGRESS)
                if(!CocosHelper.copyJsbEngineFile(hashDir))
                {
                    // The unpacked directory is removed so no incomplete directory stays at this
                    // version's path.
                    FileUtils.deleteDirRecursively(File(hashDir))
                    clearDownloading(gameId, gameVersion)
                    Logger.instance.error(LOG_TAG, "copy js engine file to game error")
                    invokeCallback(gameId, gameVersion, "","file copy error")
                    return@launch
                }

                // The version is recorded only after unzip and copy succeed, so prepareGame's
                // cache check finds completed directories only.
                val deleteVersion = saveTGameLocalVersion(gameId, gameVersion)
                // A null return means nothing changed, and a blank one means no version was
                // evicted.
                if(deleteVersion != null && !deleteVersion.isBlank())
                {
                    val deletePath = CocosHelper.getGameHashDir(gameId, deleteVersion)
                    FileUtils.deleteDirRecursively(File(deletePath))
                }

                // Cleared before the callback runs, so the callback can start a new prepareGame
                // for the same key.
                clearDownloading(gameId, gameVersion)

                Logger.instance.info(LOG_TAG, "download success, invoke callback with $hashDir")
                invokeCallback(gameId, gameVersion, hashDir, "")
            }
        }
    }

    /**
     * Resumes the suspended checkOrUpdateTTJSFile call with true or false.
     */
    class JsFileDownloadCallback(private val cont: CancellableContinuation<Boolean>, private val url: String, private val path: String, private val md5: String): DownloadCallback()
    {
        override fun onDownLoadFail(request: DownloadRequest?, errorType: Int, errmsg: String?, cacheFile: File?) {
            Logger.instance.info(LOG_TAG, "ttJsFile update fail")
            cacheFile?.delete()
            // Failure resumes on the downloader's calling thread without starting a coroutine.
            cont.resume(false)
        }

        override fun onDownLoadSucc(request: DownloadRequest?, file: File?)
        {
            AppCoroutines.launch(AppCoroutines.scope) {
                // renameTo returns false when the move fails, and that also counts as a failed
                // update.
                if (Md5Utils.checkMd5(md5, file) && file?.renameTo(File(CocosHelper.getTtJsFilePath())) == true)
                {
                    // The URL is stored only after the md5 check and the move pass, so
                    // needsTTJsUpdate keeps asking for a download until a good file is in place.
                    setTTJsUrl(url)
                    Logger.instance.info(LOG_TAG, "ttJsFile update success")

                    cont.resume(true)
                } else
                {
                    Logger.instance.info(LOG_TAG, "ttJsFile update fail md5 not correct or file not moved")
                    cont.resume(false)
                    file?.delete()
                }
            }
        }
    }
}
