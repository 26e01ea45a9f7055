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

    /** True when the file's MD5, in hex, equals expected (case ignored). */
    public static boolean check(String fileName, String expected) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            try (java.io.InputStream in = new java.io.FileInputStream(fileName)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    md.update(buffer, 0, n);
                }
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equalsIgnoreCase(expected);
        } catch (Exception e) {
            return false;
        }
    }

}
