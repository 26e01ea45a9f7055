package org.zalrorix.framework.util;

import java.io.File;

/**
 *  文件验证
 */
public final class FileChecker {

    private static String TAG = "FileManager";

    public static boolean fileExists(String fileName) {
        File file = new File(fileName);
        // Also true for directories, not only regular files.
        if (file.exists()) {
            return true;
        }
        return false;
    }

}
