/*
 * Appends debug text lines to three files in the external storage root, one each for data sync,
 * batch scanning and SMS, but only while debugEnabled is true. Each writer builds its path,
 * creates the file if it is missing, then opens it in append mode, writes one CRLF-terminated
 * line, flushes it and closes it. A failure to create the file is reported through
 * LogWriter.logWithReport under the MyMoneyBatchAnalysis tag and also printed. The writers differ
 * in file name, in how they handle a null tag and in how they treat write errors.
 */
package com.zalrorix.dallanex.myMoney;

import android.os.Environment;
import android.util.Log;

import com.zalrorix.dallanex.DallaNexApplication;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileLogger {
    // Debug log files are only written while this flag is set
    private static boolean debugEnabled = false;

    /**
     * When debugEnabled is false this returns at once and never touches the filesystem.
     */
    public static void writeSyncLog(String tag, String message) {
        if (debugEnabled) {
            String path = String.valueOf(Environment.getExternalStorageDirectory().getPath()) + "/yca_data_sync.txt";
            File file = new File(path);
            // If creation throws, the exists() check below stays false and nothing is written for
            // this call.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    LogWriter.logWithReport(DallaNexApplication.getAppContext(), Log.ERROR, "MyMoneyBatchAnalysis", StackTraces.stackTraceToString(e), false);
                    e.printStackTrace();
                }
            }
            try {
                // Opening with append set to true keeps earlier lines, and getBytes() encodes with
                // the platform default charset.
                if (file.exists()) {
                    FileOutputStream fileOutputStream = new FileOutputStream(file, true);
                    // A null tag writes the message alone, e.g. "started\r\n" instead of "null :
                    // started\r\n".
                    if (tag != null) {
                        String line = String.valueOf(tag) + " : " + message + "\r\n";
                        fileOutputStream.write(line.getBytes());
                    } else {
                        fileOutputStream.write((String.valueOf(message) + "\r\n").getBytes());
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            } catch (Exception e2) {
                // write errors are ignored
            }
        }
    }

    public static void writeBatchLog(String tag, String message) {
        if (debugEnabled) {
            String path = String.valueOf(Environment.getExternalStorageDirectory().getPath()) + "/yca_batch_scan.txt";
            File file = new File(path);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    LogWriter.logWithReport(DallaNexApplication.getAppContext(), Log.ERROR, "MyMoneyBatchAnalysis", StackTraces.stackTraceToString(e), false);
                    e.printStackTrace();
                }
            }
            try {
                if (file.exists()) {
                    FileOutputStream fileOutputStream = new FileOutputStream(file, true);
                    if (tag != null) {
                        String line = String.valueOf(tag) + " : " + message + "\r\n";
                        fileOutputStream.write(line.getBytes());
                    } else {
                        fileOutputStream.write((String.valueOf(message) + "\r\n").getBytes());
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            } catch (Exception e2) {
                // Unlike writeSyncLog, a failed write here is reported with its stack trace
                // instead of being ignored.
                LogWriter.logWithReport(DallaNexApplication.getAppContext(), Log.ERROR, "MyMoneyBatchAnalysis", StackTraces.stackTraceToString(e2), false);
            }
        }
    }

    public static void writeSmsLog(String tag, String message) {
        if (debugEnabled) {
            String path = String.valueOf(Environment.getExternalStorageDirectory().getPath()) + "/yca_sms.txt";
            File file = new File(path);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    LogWriter.logWithReport(DallaNexApplication.getAppContext(), Log.ERROR, "MyMoneyBatchAnalysis", StackTraces.stackTraceToString(e), false);
                    e.printStackTrace();
                }
            }
            try {
                if (file.exists()) {
                    FileOutputStream fileOutputStream = new FileOutputStream(file, true);
                    // The tag is not checked for null here, so a null tag is written as "null :
                    // message".
                    String line = String.valueOf(tag) + " : " + message + "\r\n";
                    fileOutputStream.write(line.getBytes());
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            } catch (Exception e2) {
                LogWriter.logWithReport(DallaNexApplication.getAppContext(), Log.ERROR, "MyMoneyBatchAnalysis", StackTraces.stackTraceToString(e2), false);
            }
        }
    }
}
