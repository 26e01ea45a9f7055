package org.zalrorix.framework.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 *  文件操作工具类
 */
public final class FileHelper {

    private static String TAG = "IOHelper";

    public static String getMimeType(String filePath) {
        String type = new String();
        String end = new File(filePath).getName();
        end = end.substring(end.lastIndexOf(".") + 1, end.length()).toLowerCase();
        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
            type = "audio";
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg") || end.equals("bmp")) {
            type = "image";
        } else if (end.equals("apk")) {
            return "application/vnd.android.package-archive";
        } else {
            type = "*";
        }
        type += "/*";
        return type;
    }

    public static void openFile(Context context, File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        String type = getMimeType(file.getName());
        intent.setDataAndType(Uri.fromFile(file), type);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the viewer.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        context.startActivity(intent);
    }
}
