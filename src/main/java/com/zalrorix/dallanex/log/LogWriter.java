package com.zalrorix.dallanex.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The app's log: every line goes to android.util.Log; lines asked for a file and reports are appended to files. */
public class LogWriter {
    public static final String LOG_FILE = "dallanex/dallanex.log";
    public static final String REPORT_FILE = "dallanex/report.log";

    protected LogWriter() {
    }

    public static void printLog(int priority, String tag, String msg) {
        Log.println(priority, String.valueOf(tag), String.valueOf(msg));
    }

    public static void log(int priority, String tag, String msg) {
        printLog(priority, tag, msg);
    }

    public static void log(int priority, String tag, String msg, boolean toFile) {
        printLog(priority, tag, msg);
        if (toFile) {
            writeToFile(tag, msg);
        }
    }

    public static void log(Context context, int priority, String tag, String msg, boolean toFile) {
        log(priority, tag, msg, toFile);
    }

    public static void logWithReport(Context context, int priority, String tag, String msg, boolean toFile) {
        log(priority, tag, msg, toFile);
        if (priority >= Log.ERROR) {
            report(tag, msg);
        }
    }

    public static void reportException(Context context, String msg, Throwable e) {
        String trace = StackTraces.stackTraceToString(e);
        printLog(Log.ERROR, "Exception", msg + "\n" + trace);
        report(msg, trace);
    }

    public static void logDetail(int priority, String tag, String msg, String detail) {
        printLog(priority, tag, msg + ": " + detail);
    }

    public static void logError(Context context, String tag, String msg, String detail) {
        printLog(Log.ERROR, tag, msg + ": " + detail);
        report(tag, msg + ": " + detail);
    }

    public static void writeToFile(String tag, String msg) {
        append(LOG_FILE, tag, msg);
    }

    static void report(String tag, String msg) {
        append(REPORT_FILE, tag, msg);
    }

    public static File file(String name) {
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    private static synchronized void append(String name, String tag, String msg) {
        File f = file(name);
        File dir = f.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try (FileWriter w = new FileWriter(f, true)) {
            w.write(time + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.w("LogWriter", "cannot write " + f + ": " + e);
        }
    }
}
