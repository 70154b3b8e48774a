/*
 * Static file and URI helpers: reading files as text, bytes or lines; writing streams, text, lines
 * or bytes; copying, unzipping, deleting and sizing; and parsing path strings. Most methods report
 * failure as false, null or -1 and log or print the exception rather than throw it. The writers go
 * through makeDirs, so a file's parent folder is created before the file is opened. The URI
 * helpers share openUriDescriptor and the ContentResolver from AppContext. The path-string helpers
 * split on File.separator and never touch the disk.
 */
package app.floatwindow;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
    private static final String TAG            = "FileUtils";
    /**
     * Returned by formatFileSize for exactly zero bytes, without going through DecimalFormat.
     */
    private static final String ZERO_SIZE      = "0B";
    /**
     * Chunk size for the read/write loops of the byte readers, the stream writer and checkCrc.
     */
    private static final int BUFFER_SIZE       = 1024;
    /**
     * Larger chunk used only by copyAssetToFile and copyStreamToFile.
     */
    private static final int LARGE_BUFFER_SIZE = 10240;

    /**
     * Searched with lastIndexOf by the extension helpers, so only the last dot counts.
     */
    public static final String EXTENSION_SEPARATOR = ".";

    /**
     * Probes the URI by opening a read-only descriptor, closed straight away so no descriptor
     * stays open.
     */
    public static boolean canOpenUri(Uri uri) {
        // Shares openUriDescriptor's null rules, so a null URI, an empty path, no resolver or a
        // missing target all give false.
        ParcelFileDescriptor pfd = openUriDescriptor(uri);
        boolean result = pfd != null;
        try {
            // AVOID_FD_LEAK
            if(pfd != null) {
                pfd.close();
            }
        } catch (IOException e) {
            // A failed close is only printed; the result still reflects the successful open.
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isDirectory(String path) {
        // An empty path gives false before any File is built.
        if(StringChecker.instance.isEmpty(path)) {
            return false;
        }

        File file = new File(path);

        return file.exists() && file.isDirectory();
    }

    /**
     * Creates the parent folder of dirPath, not dirPath itself, so a file path can be passed
     * before writing that file: "/a/b/c.txt" creates "/a/b". A path with no separator, or directly
     * under the root like "/a", gives a blank parent and returns false.
     */
    public static boolean makeDirs(String dirPath) {
        String desDirPath = getParentPath(dirPath);
        if(StringChecker.instance.isBlank(desDirPath)) {
            return false;
        }

        File file = new File(desDirPath);

        // An existing folder returns true directly, since mkdirs returns false for a folder that
        // is already there.
        if(file.exists() && file.isDirectory()) {
            return true;
        }

        return file.mkdirs();
    }

    public static boolean createDir(String desDirPath) {
        return makeDirs(desDirPath);
    }

    /**
     * 文件复制，并尝试删除源文件
     * 如果文件被持有或者属性原因，会由{@link File#deleteOnExit()}兜底，在进程结束时删除
     */
    public static boolean copyFileAndDeleteOnExit(String srcFilePath, String desFilePath) {
        // The source is only marked for deletion after a successful copy; a failed copy leaves it
        // as is. Deletion itself waits for the process to exit.
        if (copyFile(srcFilePath, desFilePath)) {
            File file = new File(srcFilePath);
            file.deleteOnExit();
            return true;
        }
        return false;
    }

    /**
     * Returns null when the path is not a regular file or reading fails; an empty file gives an
     * empty builder. A null charset falls back to the platform default.
     */
    public static StringBuilder readFileToString(String filePath, String charset) {
        File file = new File(filePath);
        StringBuilder destStr = new StringBuilder("");

        if (!file.isFile()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            // An unsupported charset name raises UnsupportedEncodingException, which is an
            // IOException, so it also ends in null.
            reader = charset != null ?
                    new BufferedReader(new InputStreamReader(new FileInputStream(file), charset)) :
                    new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String line;
            while ((line = reader.readLine()) != null) {
                // The separator is added only once the builder holds text, so leading empty lines
                // vanish: a file "\nabc" yields "abc". Lines are always rejoined with "\r\n",
                // whatever the file used.
                if (!destStr.toString().equals("")) {
                    destStr.append("\r\n");
                }
                destStr.append(line);
            }
            reader.close();
        } catch (IOException e) {
            // Text read before the error is discarded; a failure midway returns null, never a
            // truncated string.
            Logger.instance.logThrowable(TAG, e);
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    Logger.instance.logThrowable(TAG, e1);
                }
            }
        }
        return destStr;
    }

    /**
     * Loads the whole file into memory, or returns null when the path is empty, not a regular
     * file, or a read fails.
     */
    public static byte[] readFileToBytes(String filePath) {
        File file = new File(filePath);

        if (StringChecker.instance.isEmpty(filePath) || !file.exists() || !file.isFile()) {
            return null;
        }
        // Sized to the file length so the buffer normally never grows while reading.
        ByteArrayOutputStream bos = new ByteArrayOutputStream((int) file.length());
        BufferedInputStream in = null;

        try {
            in = new BufferedInputStream(new FileInputStream(file));
            byte[] temp = new byte[BUFFER_SIZE];
            int size = 0;
            // Each read returns up to BUFFER_SIZE bytes and only that count is written, so a short
            // last read adds no stale bytes from earlier chunks.
            while ((size = in.read(temp, 0, BUFFER_SIZE)) != -1) {
                bos.write(temp, 0, size);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            Logger.instance.logThrowable(TAG, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.instance.logThrowable(TAG, e);
                }
            }
            try {
                bos.close();
            } catch (IOException e) {
                Logger.instance.logThrowable(TAG, e);
            }
        }
    }

    /**
     * Unlike readFileToString, charset goes straight to InputStreamReader and must not be null.
     * Line terminators are stripped; returns null for a non-file or an IO error.
     */
    public static List<String> readFileToLines(String filePath, String charset) {
        File file = new File(filePath);
        List<String> lines = new ArrayList();
        if (!file.isFile()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            // An unsupported charset name raises UnsupportedEncodingException, caught below, so it
            // gives null like a read error.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            reader.close();
        } catch (IOException e) {
            Logger.instance.logThrowable(TAG, e);
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    Logger.instance.logThrowable(TAG, e1);
                }
            }
        }
        return lines;
    }

    /**
     * Returns null when the URI cannot be opened, no resolver is available, the stream comes back
     * null, or a read fails.
     */
    public static byte[] readUriToBytes(Uri uri) {
        // The descriptor only checks that the URI opens and gives the size for the buffer, and is
        // closed once read; the bytes come from a separate resolver stream.
        ParcelFileDescriptor pfd = openUriDescriptor(uri);
        if (pfd == null) {
            return null;
        }
        long statSize = pfd.getStatSize();
        try {
            pfd.close();
        } catch (IOException e) {
            Logger.instance.logThrowable(TAG, e);
        }
        ContentResolver resolver = AppContext.getContentResolver();
        if (resolver == null) {
            return null;
        }
        // getStatSize gives -1 when the size is unknown; max clamps the starting capacity to 0,
        // and the buffer grows as bytes arrive.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.max((int) statSize, 0));
        InputStream in = null;

        try {
            in = resolver.openInputStream(uri);
            // openInputStream is allowed to return null; that case yields null too, like a failed
            // open.
            if (in == null) {
                return null;
            }
            byte[] temp = new byte[BUFFER_SIZE];
            int size = 0;
            while ((size = in.read(temp, 0, BUFFER_SIZE)) != -1) {
                bos.write(temp, 0, size);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            // Read errors are printed rather than logged, and return null like the other failures.
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.instance.logThrowable(TAG, e);
                }
            }
            try {
                bos.close();
            } catch (IOException e) {
                Logger.instance.logThrowable(TAG, e);
            }
        }
    }

    /**
     * Returns File.renameTo's result; no copy is attempted when the rename fails.
     */
    public static boolean renameFile(String srcFilePath, String desFilePath) {
        // No exception is thrown; a missing source and a target on another filesystem both come
        // back as false.
        return (new File(srcFilePath)).renameTo(new File(desFilePath));
    }

    /**
     * Extracts a zip from the app assets into strFolder, creating the folder first. IO errors are
     * printed and swallowed, so the caller gets no result and the folder may be partly filled.
     */
    public static void unzipAsset(String strFolder, String zipPath) {
        File desDir = new File(strFolder);
        if (!desDir.exists()) {
            // If the folder cannot be created, the first FileOutputStream throws and the catch
            // below ends the whole unzip.
            desDir.mkdirs();
        }
        // 2 KB copy buffer, reused for every entry.
        byte[] data = new byte[2048];

        AssetManager assetManager = AppContext.getContext().getAssets();
        // Resources close in reverse order: the zip stream first, then the asset stream.
        try (InputStream in = assetManager.open(zipPath);
             ZipInputStream zipInputStream = new ZipInputStream(in)) {
            ZipEntry entry = zipInputStream.getNextEntry();
            // File drops the trailing separator, so this names strFolder itself and serves as the
            // root for the containment check.
            File baseDir = new File(strFolder + File.separator);

            while (entry != null) {
                String fileName = entry.getName();
                // Entry names use "/" separators, so "sub/a.txt" resolves to strFolder/sub/a.txt.
                File file = new File(strFolder, fileName);
                Logger.instance.debug(TAG, "Unzip file " + fileName + " to " + file.getAbsolutePath());
                // An entry whose resolved path leaves the target folder, such as "../x", is logged
                // and skipped rather than written, and the loop moves on to the next entry.
                if (!isWithinDir(baseDir, file)) {
                    Logger.instance.info(TAG, "Skip zip entry outside folder " + fileName);
                } else if (!entry.isDirectory()) {
                    // FileOutputStream creates no folders, so a file entry is written only if its
                    // folder already exists, for instance from an earlier directory entry;
                    // otherwise the catch below ends the unzip.
                    try (FileOutputStream goutputstream = new FileOutputStream(file)) {
                        int bytes;
                        // The zip stream's read stops at the end of the current entry, so this loop
                        // copies exactly one entry into the file.
                        while ((bytes = zipInputStream.read(data)) > 0) {
                            goutputstream.write(data, 0, bytes);
                        }
                    }
                } else {
                    File file1 = new File(file.getAbsolutePath());
                    if (!file1.exists()) {
                        // A folder that cannot be made is only logged; files inside it then fail
                        // to open.
                        if (!file1.mkdirs()) {
                            Logger.instance.info(TAG, "Problem creating Folder");
                        }
                    }
                }

                // Closing the entry skips any unread bytes so the next getNextEntry starts at the
                // following entry header.
                zipInputStream.closeEntry();
                entry = zipInputStream.getNextEntry();
            }
            zipInputStream.closeEntry();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as unzipAsset, but the zip is read from a filesystem path instead of the assets.
     */
    public static void unzipFile(String strFolder, String zipPath) {
        File desDir = new File(strFolder);
        if (!desDir.exists()) {
            desDir.mkdirs();
        }
        byte[] data = new byte[2048];

        // A missing zip path throws FileNotFoundException here, caught below, so nothing is
        // extracted beyond creating strFolder.
        try (FileInputStream in = new FileInputStream(zipPath);
             ZipInputStream zipInputStream = new ZipInputStream(in)) {
            ZipEntry entry = zipInputStream.getNextEntry();
            File baseDir = new File(strFolder + File.separator);

            while (entry != null) {
                String fileName = entry.getName();
                // Builds the child path as a string; for an entry name this gives the same path as
                // File(strFolder, name) does in unzipAsset.
                File file = new File(strFolder + File.separator + fileName);
                Logger.instance.debug(TAG, "Unzip file " + fileName + " to " + file.getAbsolutePath());
                // Same containment rule as unzipAsset: an entry resolving outside strFolder is
                // skipped, not written.
                if (!isWithinDir(baseDir, file)) {
                    Logger.instance.info(TAG, "Skip zip entry outside folder " + fileName);
                } else if (!entry.isDirectory()) {
                    try (FileOutputStream goutputstream = new FileOutputStream(file)) {
                        int bytes;
                        while ((bytes = zipInputStream.read(data)) > 0) {
                            goutputstream.write(data, 0, bytes);
                        }
                    }
                } else {
                    File file1 = new File(file.getAbsolutePath());
                    if (!file1.exists()) {
                        if (!file1.mkdirs()) {
                            Logger.instance.info(TAG, "Problem creating Folder");
                        }
                    }
                }

                zipInputStream.closeEntry();
                entry = zipInputStream.getNextEntry();
            }
            zipInputStream.closeEntry();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both paths are made canonical so "..", "." and symlinks are resolved before comparing; the
     * separator added to the prefix stops "/data/ab" from counting as inside "/data/a".
     */
    private static boolean isWithinDir(File dir, File file) throws IOException {
        // getCanonicalPath may read the disk to resolve links and can throw IOException, which
        // ends the whole unzip in the caller's catch.
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        // equals admits an entry that resolves to the folder itself, such as "./"; startsWith
        // admits everything below it.
        return filePath.equals(dirPath) || filePath.startsWith(prefix);
    }

    public static boolean writeStreamToFile(File des, InputStream in) {
        return writeStreamToFileWithMode(des, in, false);
    }

    /**
     * Creates the destination's parent folder first. With append the existing content is kept,
     * otherwise the file is truncated. Any read or write error returns false.
     */
    public static boolean writeStreamToFileWithMode(File des, InputStream in, boolean append) {
        FileOutputStream fos = null;
        try {
            // makeDirs creates the parent of the path it is given, which is why the file's own
            // path is passed. If that fails, the FileOutputStream constructor throws and false
            // comes back.
            makeDirs(des.getAbsolutePath());
            fos = new FileOutputStream(des, append);
            byte[] b = new byte[BUFFER_SIZE];
            int count;
            while ((count = in.read(b)) != -1) {
                fos.write(b, 0, count);
            }
            fos.flush();
        } catch (FileNotFoundException e) {
            Logger.instance.logThrowable(TAG, e);
            return false;
        } catch (IOException e) {
            Logger.instance.logThrowable(TAG, e);
            return false;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                // The input stream is closed here too, so callers hand over ownership and must
                // not reuse it.
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                Logger.instance.logThrowable(TAG, e);
            }
        }
        // Reached whenever neither catch ran; an error while closing is only logged, so the result
        // stays true.
        return true;
    }

    public static boolean writeStreamToPath(String desPath, InputStream in) {
        return writeStreamToPathWithMode(desPath, in, false);
    }

    public static boolean writeStreamToPathWithMode(String desPath, InputStream in, boolean append) {
        File des = null;
        if (desPath != null) {
            des = new File(desPath);
        }
        return writeStreamToFileWithMode(des, in, append);
    }

    public static boolean writeText(String desFilePath, String text) {
        return writeTextWithMode(desFilePath, text, false);
    }

    public static boolean writeTextWithMode(String desFilePath, String text, boolean append) {
        // Blank text is rejected before the file is opened, so it never truncates an existing
        // file.
        if (StringChecker.instance.isBlank(text)) {
            return false;
        }
        BufferedWriter bw = null;
        try {
            // Passes the file path itself, so only its parent folder is created.
            makeDirs(desFilePath);
            // FileWriter uses the platform default charset; append false truncates the file as it
            // is opened.
            bw = new BufferedWriter(new FileWriter(desFilePath, append));
            bw.write(text);
            bw.flush();
            bw.close();
        } catch (IOException e) {
            Logger.instance.logThrowable(TAG, e);
            return false;
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    Logger.instance.logThrowable(TAG, e);
                }
            }
        }
        return true;
    }

    public static boolean writeLines(String desFilePath, List<String> lines) {
        return writeLinesWithMode(desFilePath, lines, false);
    }

    public static boolean writeLinesWithMode(String desFilePath, List<String> lines, boolean append) {
        // An empty list returns false without creating or truncating the file.
        if (CollectionUtils.isEmpty(lines)) {
            return false;
        }
        BufferedWriter bw = null;
        try {
            makeDirs(desFilePath);
            // Same default charset and append handling as writeTextWithMode.
            bw = new BufferedWriter(new FileWriter(desFilePath, append));
            int count = 0;
            for (String line : lines) {
                // Separators go only between lines, using the platform line separator, with no
                // trailing newline: ["a","b"] writes "a", newline, "b".
                if (count++ > 0) {
                    bw.newLine();
                }
                bw.write(line);
            }

            bw.flush();
            bw.close();
        } catch (IOException e) {
            Logger.instance.logThrowable(TAG, e);
            return false;
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    Logger.instance.logThrowable(TAG, e);
                }
            }
        }
        return true;
    }

    public static boolean writeBytes(String desFilePath, byte[] bytes) {
        return writeBytesWithMode(desFilePath, bytes, false);
    }

    public static boolean writeBytesWithMode(String desFilePath, byte[] bytes, boolean append) {
        // Goes through the stream writer, so parent folders are created and append works the same
        // way.
        return writeStreamToPathWithMode(desFilePath, new ByteArrayInputStream(bytes), append);
    }

    /**
     * Writes text plus a line separator, replacing any existing content; a missing parent folder
     * only prints the error.
     */
    public static void writeStringToFile(File desFile, String text) {
        try {
            // PrintWriter(File) truncates an existing file and writes in the platform default
            // charset.
            PrintWriter pw = new PrintWriter(desFile);
            pw.println(text);
            pw.flush();
            pw.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 校验文件crc
     */
    public static boolean checkCrc(File file, long serverCrc) {
        // serverCrc must be the unsigned 32-bit value as CRC32.getValue() returns it, in
        // 0..4294967295. A file that cannot be opened or read yields false.
        CRC32 crc32 = new CRC32();
        try (FileInputStream fileInputStream = new FileInputStream(file);
             CheckedInputStream checkedInputStream = new CheckedInputStream(fileInputStream, crc32)) {
            byte[] buffer = new byte[BUFFER_SIZE];
            while (checkedInputStream.read(buffer) != -1) {
                //本地计算文件的crc值的逻辑是需要循环读的，否则计算出来的值是不对的
            }
            // getValue covers every byte read so far, which after draining is the whole file. An
            // empty file gives 0, so a serverCrc of 0 matches it.
            long localCrc = crc32.getValue();
            Logger.instance.debug(TAG, "localCrc:" + localCrc + " crcCal:" + crc32.getValue());
            return (serverCrc == localCrc);
        } catch (IOException e) {
            Logger.instance.error(TAG, "check crc io-exception" + e);
            return false;
        }
    }

    /**
     * Returns false when the source cannot be opened, otherwise whatever writeStreamToPath
     * reports; the destination's parent folder is created on the way.
     */
    public static boolean copyFile(String src, String desFilePath) {
        InputStream in;
        try {
            // Sources beginning with "file" or "content" are parsed as URI strings and opened
            // through the ContentResolver; anything else is a plain filesystem path.
            if(!src.startsWith("file") && !src.startsWith("content")) {
                in = new FileInputStream(src);
            } else {
                in = AppContext.getContentResolver().openInputStream(Uri.parse(src));
            }
        } catch (FileNotFoundException e) {
            // Only FileNotFoundException is caught; it covers both a missing path and a URI the
            // resolver cannot open.
            Logger.instance.errorThrowable(TAG, "copyFile failed", e);
            return false;
        }
        // The writer takes over the stream and closes it.
        return FileUtils.writeStreamToPath(desFilePath, in);
    }

    /**
     * 从assets拷贝到本地
     * @param context  该方法所需用的上下文
     * @param fileName asset文件的名字 eg:  xx.txt    location/info.txt
     * @param file     想要设置的文件  eg:  new File(....)
     */
    public static boolean copyAssetToFile(Context context, String fileName, File file) {
        // Any exception, including a missing asset, only leaves the result false. An existing
        // target is overwritten, not appended.
        boolean isSuccess = false;

        InputStream in = null;
        FileOutputStream fos = null;
        try {
            in = context.getAssets().open(fileName);
            if (!file.exists()) {
                // createNewFile throws IOException when the parent folder is missing, which leaves
                // the result false.
                file.createNewFile();
            }

            fos = new FileOutputStream(file);
            byte[] buffer = new byte[LARGE_BUFFER_SIZE];
            int len = 0;
            while ((len = in.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
                fos.flush();
            }

            // Set only after the whole asset is copied, so a failure midway returns false and
            // leaves a partly written file.
            isSuccess  = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(fos != null) {
                    fos.close();
                }
                if(in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isSuccess;
    }

    /**
     * Takes ownership of in and closes it. The target is overwritten, and its parent folder must
     * already exist since none is created here.
     */
    public static boolean copyStreamToFile(InputStream in, File des) {
        boolean isSuccess = false;
        FileOutputStream fos = null;
        try {
            if (!des.exists()) {
                des.createNewFile();
            }

            fos = new FileOutputStream(des);
            byte[] buffer = new byte[LARGE_BUFFER_SIZE];
            int len = 0;
            while ((len = in.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
                fos.flush();
            }

            // As in copyAssetToFile, a failure midway returns false and leaves the target partly
            // written.
            isSuccess  = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(fos != null) {
                    fos.close();
                }
                if(in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isSuccess;
    }

    /**
     * Counts regular files only, recursing into subfolders; folders themselves add nothing. A
     * single file counts as 1, a missing path or unreadable folder as 0.
     */
    public static long getFileCount(File file) {
        long num = 0;
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children == null) {
                    return 0;
                }
                // Example: a folder holding a.txt and sub/, where sub holds b.txt and c.txt, gives
                // 1 from this pass plus 2 from the recursion, 3 in all.
                List<File> dirs = new ArrayList<>();
                for (File child : children) {
                    if (child.isFile()) {
                        ++num;
                    } else if (child.isDirectory()) {
                        dirs.add(child);
                    }
                }
                for (File dir : dirs) {
                    num += getFileCount(dir);
                }
            } else {
                ++num;
            }
        }
        return num;
    }

    /**
     * Appends to the whole path, so the temp file sits beside the target: "/a/b.txt" gives
     * "/a/b.txt.tmp".
     */
    public static String getTempFilePath(String desPath) {
        return desPath + ".tmp";
    }

    /**
     * 递归删除文件夹
     */
    public static boolean deleteDirRecursively(File dir) {
        // Deletes children depth-first and stops at the first child that cannot be deleted,
        // leaving the rest in place.
        if (dir.isDirectory()) {
            String[] list = dir.list();
            if (list == null) {
                Logger.instance.debug(TAG, "del dir children array null");
                return true;
            }

            if (list.length > 0) {
                for (String child : list) {
                    boolean ret = deleteDirRecursively(new File(dir, child));
                    if (!ret) {
                        return false;
                    }
                }
            }
        }

        // A folder is deleted only after its children; delete also returns false for a path that
        // does not exist.
        return dir.delete();
    }

    /**
     * A missing target counts as deleted. Children's results are ignored; the result is that of
     * deleting the directory itself, so any child left behind makes it false.
     */
    public static boolean deleteFileOrDir(File target) {
        if (!target.exists()) {
            return true;
        }
        if (target.isFile()) {
            // Files go through deleteFileSafely, which renames before deleting.
            return deleteFileSafely(target);

        } else if (target.isDirectory()) {
            File[] files = target.listFiles();
            // A null listing, from an IO error, and an empty one both go straight to deleting the
            // folder.
            if (files == null || files.length == 0) {
                return deleteFileSafely(target);
            }

            for (File child : files) {
                deleteFileOrDir(child);
            }

            return deleteFileSafely(target);
        }

        return true;
    }

    public static boolean deletePath(String path) {
        // An empty path counts as already deleted, the same answer deleteFileOrDir gives for a
        // missing target.
        if(StringChecker.instance.isEmpty(path)) {
            return true;
        }
        return deleteFileOrDir(new File(path));
    }

    /**
     * 安全删除文件，先重命名再删除
     */
    public static boolean deleteFileSafely(File file) {
        // Runs without the rename log line; deleteFileOrDir uses it for files and folders alike.
        return deleteFileSafelyLogged(file, false);
    }

    /**
     * 安全删除文件，先重命名再删除
     */
    public static boolean deleteFileSafelyLogged(File file, boolean log) {
        if(file != null) {
            // The file is first renamed to a millisecond-timestamp name in the same folder, which
            // frees the original name before the delete runs.
            String fileName = file.getParent()+File.separator+System.currentTimeMillis();
            File newFile = new File(fileName);
            boolean ret = file.renameTo(newFile);
            if(log) {
                Logger.instance.infoFormat(TAG, "deleteFileSafely: rename %s to %s %b", file.getAbsolutePath(), fileName, ret);
            }
            // The result reports only the delete of the renamed path; the rename outcome is logged
            // when log is true.
            return newFile.delete();
        }
        return false;
    }

    /**
     * 安全删除文件，先重命名再删除
     */
    public static boolean deleteFileSafelyByPath(String filePath) {
        // Unlike deletePath, there is no recursion, so this suits single files or empty folders; a
        // non-empty folder is not removed.
        boolean ret = deleteFileSafelyLogged(new File(filePath), false);
        return ret;
    }

    /**
     * Steps by 1024 with at most one decimal and no trailing zero: 1536 gives "1.5KB", 2048 gives
     * "2KB", 1023 gives "1023B", and 3 * 1024^3 gives "3GB".
     */
    public static String formatFileSize(float sizeBytes) {
        // The size arrives as a float with about 7 significant digits: 1234567891 bytes is held as
        // 1234567936 before formatting, which still gives "1.1GB".
        String sizeString;
        // Example: 1075 bytes is about 1.0498 KB and formats as "1KB", because the digits after
        // one decimal are rounded away.
        DecimalFormat df = new DecimalFormat("#.#");
        // Exactly zero takes the fixed "0B"; negative sizes fall into the bytes branch, so -5
        // gives "-5B".
        if (sizeBytes == 0) {
            sizeString = ZERO_SIZE;
        } else if (sizeBytes < 1024) {
            sizeString = df.format((double) sizeBytes) + "B";
        } else if (sizeBytes < 1024*1024) {
            sizeString = df.format((double) sizeBytes / 1024) + "KB";
        } else if (sizeBytes < 1024*1024*1024) {
            sizeString = df.format((double) sizeBytes / (1024*1024)) + "MB";
        } else {
            // 1024*1024*1024 is 1073741824, which still fits in an int, so the divisor does not
            // overflow.
            sizeString = df.format((double) sizeBytes / (1024*1024*1024)) + "GB";
        }

        return sizeString;
    }

    /**
     * Returns null for a blank path or an unreadable listing, and also when the path is not an
     * existing folder; an existing folder without subfolders gives an empty list.
     */
    public static List<File> listSubDirectories(String path) {
        List<File> dirList = null;

        if (StringChecker.instance.isBlank(path)) {
            Logger.instance.info(TAG, "getDirPathDirList dirPath is empty");
            return null;
        }

        File dirFile = new File(path);
        if (dirFile.exists() && dirFile.isDirectory()) {
            File[] fileArr = dirFile.listFiles();
            if (fileArr == null) {
                Logger.instance.info(TAG, "getDirPathDirList files is empty");
                return null;
            }

            dirList = new ArrayList<>();
            for (File item : fileArr) {
                // isDirectory follows symbolic links, so a link to a folder is kept too.
                if (!item.isDirectory()) {
                    continue;
                }
                dirList.add(item);
            }
        }
        return dirList;
    }

    public static List<String> listSubDirectoryNames(String path) {
        // Keeps only the last name segment: a subfolder /a/b is listed as "b".
        return toNameList(listSubDirectories(path));
    }

    /**
     * Same null rules as listSubDirectories, but keeps files and folders alike, in the order
     * listFiles returns them.
     */
    public static List<File> listFiles(String path) {
        List<File> dirList = null;

        if (StringChecker.instance.isBlank(path)) {
            Logger.instance.info(TAG, "getDirPathDirList dirPath is empty");
            return null;
        }

        File dirFile = new File(path);
        if (dirFile.exists() && dirFile.isDirectory()) {
            File[] fileArr = dirFile.listFiles();
            if (fileArr == null) {
                Logger.instance.info(TAG, "getDirPathDirList files is empty");
                return null;
            }

            dirList = new ArrayList<>();
            Collections.addAll(dirList, fileArr);
        }
        return dirList;
    }

    public static List<String> listFileNames(String path) {
        // Names only; an empty result stands both for an empty folder and for a path that gave
        // null.
        return toNameList(listFiles(path));
    }

    /**
     * 获取文件扩展名
     */
    public static String getFileExtension(String filename) {
        if (StringChecker.instance.isEmpty(filename)) {
            return filename;
        }
        // Only a dot after the last separator marks an extension: "a.b/c" gives "", "dir/x.tar.gz"
        // gives "gz", "f." gives "". Empty or null input is returned unchanged.
        int extensionPos = filename.lastIndexOf(EXTENSION_SEPARATOR);
        int lastSeparator = filename.lastIndexOf(File.separator);

        return extensionPos == -1 ? "" : (lastSeparator > extensionPos ? "" : filename.substring(extensionPos + 1));
    }

    /**
     * 获取文件名
     */
    public static String getFileName(String filepath) {
        if(StringChecker.instance.isBlank(filepath)) {
            return filepath;
        }
        // Without a separator the whole path is already the name.
        int index = filepath.lastIndexOf(File.separator);
        if(index != -1) {
            // A trailing separator leaves nothing after it: "/a/b/" gives an empty name.
            return filepath.substring(index+1);
        }

        return filepath;
    }


    /**
     * 转换文件列表为名称列表
     */
    private static List<String> toNameList(List<File> list) {
        // Always returns a list, so the name variants give an empty list where listSubDirectories
        // or listFiles return null.
        List<String> nameList = new ArrayList<>();

        if (list != null && list.size() > 0) {
            for (File file : list) {
                nameList.add(file.getName());
            }
        }
        return nameList;
    }

    public static String getFileNameWithoutExtension(String filepath) {
        if (StringChecker.instance.isBlank(filepath)) {
            return filepath;
        }
        // Strips the folder and the last extension only: "/a/b.tar.gz" gives "b.tar", "/a.b/c"
        // gives "c", "x.txt" gives "x".
        int extensionPos = filepath.lastIndexOf(EXTENSION_SEPARATOR);
        int lastSeparator = filepath.lastIndexOf(File.separator);
        if (lastSeparator == -1) {
            // A leading dot counts as the extension here: ".profile" gives an empty name, and
            // "a.b.c" gives "a.b".
            return (extensionPos == -1 ? filepath : filepath.substring(0, extensionPos));
        } else {
            if (extensionPos == -1) {
                return filepath.substring(lastSeparator + 1);
            } else {
                String res = (lastSeparator > extensionPos ? filepath.substring(lastSeparator + 1) : filepath.substring(lastSeparator + 1, extensionPos));
                return res;
            }
        }
    }

    public static boolean isFile(String path) {
        if(StringChecker.instance.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // isFile follows links, so a symlink to a regular file counts.
        return file.exists() && file.isFile();
    }

    /**
     * Returns -1 for a null or path-less URI or one that cannot be opened; getStatSize also gives
     * -1 when the size is unknown.
     */
    public static long getUriSize(Uri uri){

        if(uri == null || StringChecker.instance.isEmpty(uri.getPath())) {
            return -1;
        }

        ParcelFileDescriptor pfd = openUriDescriptor(uri);
        long size = pfd != null ? pfd.getStatSize() : -1;
        try {
            if(pfd != null) {
                pfd.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The size is read before the descriptor is closed, so a failed close still returns it.
        return size;

    }

    /**
     * Returns -1 for an empty path, a missing path or a folder, so 0 always means a real empty
     * file.
     */
    public static long getFileSize(String path) {
        if(StringChecker.instance.isEmpty(path)) {
            return -1;
        }

        File file = new File(path);
        // Checking isFile first keeps a folder's length, which File leaves unspecified, out of the
        // result.
        return file.exists() && file.isFile() ? file.length() : -1;
    }

    /**
     * Everything before the last separator: "/a/b.txt" gives "/a", while "b.txt" and "/a" both
     * give "".
     */
    public static String getParentPath(String path) {
        if(StringChecker.instance.isBlank(path)) {
            // Blank input is returned as given; makeDirs, its caller here, then rejects it as
            // blank.
            return path;
        }
        int lastSeparator = path.lastIndexOf(File.separator);
        return lastSeparator == -1 ? "" : path.substring(0, lastSeparator);
    }

    /**
     * Opens the URI read-only. Returns null for a null URI, an empty path, no resolver, or a
     * missing target; a non-null descriptor is the caller's to close.
     */
    @Nullable
    public static ParcelFileDescriptor openUriDescriptor(final Uri uri) {
        if(uri == null || StringChecker.instance.isEmpty(uri.getPath())) {
            Logger.instance.debug(TAG, "getParcelFD URI NULL");
            return null;
        }

        final ContentResolver resolver = AppContext.getContentResolver();
        if (resolver == null) {
            Logger.instance.error(TAG, "getParcelFD RESOLVER NULL");
            return null;
        }
        ParcelFileDescriptor pfd = null;
        try {
            // Read-only mode; every caller in this class only tests that the URI opens or reads
            // its size.
            pfd = resolver.openFileDescriptor(uri, "r");
        } catch (NullPointerException e) {
            Logger.instance.debug(TAG, "getParcelFD error " + uri.toString());
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return pfd;
    }
}
