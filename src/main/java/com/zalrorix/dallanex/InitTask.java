/*
 * Runs initialization off the main thread and routes the outcome back to DallaNexActivity.
 * doInBackground waits briefly, copies share images, then reads the first parameter as a status
 * code. Four error codes are returned as they are, and other codes update preference flags.
 * onPostExecute continues the launch when the result is null; otherwise it deletes the database
 * folders and passes the error code to the activity's sdkListener.
 */
package com.zalrorix.dallanex;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.io.IOException;

final class InitTask extends AsyncTask {
    final DallaNexActivity activity;

    private InitTask(DallaNexActivity activity) {
        this.activity = activity;
    }

    InitTask(DallaNexActivity activity, byte marker) {
        this(activity);
    }

    /**
     * Returns null on success or one of the error codes; params must hold at least one non-null
     * string.
     */
    private String runInitSteps(String[] params) {
        String error = null;
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            LogWriter.logWithReport(activity, Log.ERROR, "DallaNexActivity", StackTraces.stackTraceToString(e), false);
            e.printStackTrace();
        }
        // A failure to copy images is printed and does not stop initialization.
        try {
            activity.copyShareImages();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String param = params[0];
        // These four codes come from the caller and pass straight through as the result.
        if (param.equals("InitFailure") || param.equals("MemoryNotEnough") || param.equals("NotCopy") || param.equals("ThreadException")) {
            error = param;
        } else {
            // MSGENCRYPTION defaults to true only when absent, so a value already stored survives.
            if (!PreferencesManager.contains("MSGENCRYPTION")) {
                PreferencesManager.putBoolean("MSGENCRYPTION", true);
            }
            try {
                // Example: on "Copyed" with no fristrun key, appVer gets the current version code
                // and fristrun becomes true; on a later run with the key present, fristrun becomes
                // false. Other codes skip this block.
                if ("Copyed".equals(param) || "DBExited".equals(param)) {
                    LogWriter.printLog(Log.INFO, "DallaNexActivity", "begin to copy db");
                    if (!PreferencesManager.contains("fristrun")) {
                        PreferencesManager.putInt("appVer", PreferencesManager.getAppVersionCode());
                        PreferencesManager.putBoolean("fristrun", true);
                    } else {
                        PreferencesManager.putBoolean("fristrun", false);
                    }
                }
            } catch (Exception e) {
                LogWriter.printLog(Log.WARN, "DallaNexActivity", StackTraces.stackTraceToString(e));
                // Any exception in the preference steps is reported as ThreadException.
                error = "ThreadException";
            }
        }
        return error;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The cast needs the task started with a real String array, as in execute(new
        // String[]{...}); a plain Object array would throw ClassCastException.
        return runInitSteps((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object o) {
        String result = (String) o;
        if (result == null) {
            PreferencesManager.putBoolean("checkSysMsgfirst", false);
            DallaNexActivity.continueLaunch(activity);
            return;
        }
        // Initialization failed: remove the database folders before reporting
        try {
            // exec starts each rm command and returns without waiting, so the deletion may still
            // be running when sdkListener is called.
            Runtime.getRuntime().exec(new StringBuilder("rm -rf ").append(activity.getApplicationInfo().dataDir).append("/databases/").toString());
            Runtime.getRuntime().exec(new StringBuilder("rm -rf ").append(Environment.getExternalStorageDirectory()).append("/databases/").toString());
        } catch (IOException e) {
            LogWriter.printLog(Log.WARN, "DallaNexActivity", StackTraces.stackTraceToString(e));
        }
        activity.sdkListener.onResult(result);
    }
}
