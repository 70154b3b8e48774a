// Stand-in for VirtualApp's FileUtils (com.lody.virtual, a host library that runs other apps, not
// served): file copying.
package com.lody.virtual.helper.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class FileUtils {
    public static void copyFile(File source, File target) throws IOException {
        Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
