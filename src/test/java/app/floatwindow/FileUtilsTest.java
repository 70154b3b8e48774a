/*
 * Robolectric tests of FileUtils against a temporary folder. They cover writing and reading text,
 * copying, sizes and counts, size formatting, CRC checks and Uri reads, unzipping, copying an
 * asset, and recursive deletion. The helpers build archives, read files as UTF-8 and count open
 * descriptors. The tests use them to check file contents and that every stream was closed.
 */
package app.floatwindow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.net.Uri;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File root;

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        root = tmp.getRoot();
    }

    /**
     * Each file entry holds "data of " plus the entry name; names ending in a slash become empty
     * directory entries.
     */
    private File zip(String name, String... entries) throws Exception {
        File zip = new File(root, name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                if (!entry.endsWith("/")) {
                    out.write(("data of " + entry).getBytes(StandardCharsets.UTF_8));
                }
                out.closeEntry();
            }
        }
        return zip;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    // the descriptors this process holds open on the file
    private static int openOn(File file) throws Exception {
        int open = 0;
        for (File fd : new File("/proc/self/fd").listFiles()) {
            if (fd.getCanonicalFile().equals(file.getCanonicalFile())) {
                open++;
            }
        }
        return open;
    }

    @Test
    public void writesReadsCopiesAndSizesFiles() throws Exception {
        String text = root + "/a/b/text.txt";
        assertTrue(FileUtils.writeText(text, "first\nsecond"));
        // Blank text is refused with false, and the file keeps its earlier content, as the next
        // read shows.
        assertFalse(FileUtils.writeText(text, "  "));
        // The read joins lines with \r\n, so the single newline that was written reads back as
        // CRLF. The copy below shows that the bytes on disk still hold \n.
        assertEquals("first\r\nsecond", FileUtils.readFileToString(text, "UTF-8").toString());

        String copy = root + "/c/copy.txt";
        assertTrue(FileUtils.copyFile(text, copy));
        assertEquals("first\nsecond", read(new File(copy)));
        assertFalse(FileUtils.copyFile(root + "/missing.txt", copy));

        // 12 bytes: first (5), a newline (1) and second (6). A directory reports -1.
        assertEquals(12, FileUtils.getFileSize(copy));
        assertEquals(-1, FileUtils.getFileSize(root + "/c"));
        // At this point root holds two entries, the folders a and c, each with one file.
        assertEquals(2, FileUtils.getFileCount(root));
        // 1536 / 1024 = 1.5, giving 1.5KB; a whole value drops the decimal, as 2MB shows.
        assertEquals("1.5KB", FileUtils.formatFileSize(1536));
        assertEquals("2MB", FileUtils.formatFileSize(2 * 1024 * 1024));

        // each of these closes what it opens on the file
        File file = new File(copy);
        FileUtils.writeStringToFile(file, "third");
        // The text replaces what the file held and is followed by the platform line separator.
        assertEquals("third" + System.lineSeparator(), read(file));
        CRC32 crc = new CRC32();
        crc.update(Files.readAllBytes(file.toPath()));
        assertTrue(FileUtils.checkCrc(file, crc.getValue()));
        assertArrayEquals(Files.readAllBytes(file.toPath()), FileUtils.readUriToBytes(Uri.fromFile(file)));
        assertEquals(file.length(), FileUtils.getUriSize(Uri.fromFile(file)));
        // Checked last, so that every helper above has had its chance to leave the file open.
        assertEquals(0, openOn(file));
    }

    @Test
    public void unzipsIntoTheFolderOnly() throws Exception {
        // ../outside.txt resolves to root/outside.txt. It must not be written there, while the
        // other entries, including the one under dir, are extracted into out.
        File zip = zip("in.zip", "top.txt", "dir/", "dir/inner.txt", "../outside.txt");
        File out = new File(root, "out");
        FileUtils.unzipFile(out.getPath(), zip.getPath());

        assertEquals("data of top.txt", read(new File(out, "top.txt")));
        assertEquals("data of dir/inner.txt", read(new File(out, "dir/inner.txt")));
        assertFalse(new File(root, "outside.txt").exists());
    }

    @Test
    public void copiesAnAsset() throws Exception {
        // The archive's assets/ entry is added as an asset path to a fresh AssetManager, which the
        // wrapped context returns from getAssets.
        File apk = zip("assets.apk", "assets/game/main.js");
        AssetManager assets = AssetManager.class.newInstance();
        assets.addAssetPath(apk.getPath());
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        File target = new File(root, "main.js");
        assertTrue(FileUtils.copyAssetToFile(context, "game/main.js", target));
        assertEquals("data of assets/game/main.js", read(target));
        // A missing asset gives false rather than an exception.
        assertFalse(FileUtils.copyAssetToFile(context, "game/none.js", new File(root, "none.js")));
    }

    @Test
    public void deletesFoldersRecursively() throws Exception {
        File dir = new File(root, "tree");
        // writeText creates the missing nested x/y folders before writing.
        assertTrue(FileUtils.writeText(dir + "/x/y/z.txt", "z"));
        assertTrue(FileUtils.writeText(dir + "/w.txt", "w"));
        assertTrue(FileUtils.deleteDirRecursively(dir));
        assertFalse(dir.exists());
        // root is empty afterwards, so the tree folder itself was removed and not just emptied.
        assertArrayEquals(new String[0], root.list());
    }
}
