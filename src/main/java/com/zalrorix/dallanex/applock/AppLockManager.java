/*
 * Static lock-screen state for the whole process: lastActiveTime, lockScreenShowing and the single
 * lockDialog are shared by every caller. Callers stamp the time through setActiveTime or
 * refreshActiveTime and later call showLockIfTimedOut. That method opens an AppLockDialog once two
 * minutes have passed while the pwdswitchon preference is on, and it always zeroes the stamp.
 * shouldLock uses isInExcludedActivity to exempt certain top tasks, and registerScreenReceiver
 * listens for screen on and off broadcasts.
 */
package com.zalrorix.dallanex.applock;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;

import com.zalrorix.dallanex.PreferencesManager;

import java.util.List;

public final class AppLockManager
{
    public static long lastActiveTime = 1600L;
    /**
     * Set true in AppLockDialog.onCreate and set false by LoadingHandler on message 17.
     */
    public static boolean lockScreenShowing = false;
    private static Dialog lockDialog = null;
    /**
     * When true, shouldLock skips the excluded-activity check.
     */
    static boolean forceLock = false;

    /**
     * Does nothing when no dialog is held; nulling the field makes the next timeout build a fresh
     * dialog.
     */
    public static void dismissLockDialog() {
        if (lockDialog != null) {
            lockDialog.dismiss();
            lockDialog = null;
        }
    }

    /**
     * 记录最近活动时间
     * @param context 为空时不记录（clear 为 true 时除外）
     * @param clear 为 true 时不检查密码开关直接记录
     * */
    public static void setActiveTime(Context context, boolean clear) {
        long now = System.currentTimeMillis();
        if (clear)
            lastActiveTime = now;
        else
        if (context != null && PreferencesManager.getBoolean("pwdswitchon", false))
            lastActiveTime = now;
    }

    /**
     * 当前任务的根 Activity 是否为无需锁屏的界面
     * */
    public static boolean isInExcludedActivity(Context context)
    {
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first running task is read, and its base activity, not its top one, is matched
        // by name.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty())
            return false;
        String shortClassName = tasks.get(0).baseActivity.getShortClassName();
        if (shortClassName.contains("SlidingActivity") || shortClassName.contains("MutilClockActivity") || shortClassName.contains("AlarmAlertActivity"))
            return true;
        else
            return false;
    }

    /**
     * 密码开关打开且距上次活动超过两分钟时显示锁屏对话框，之后清零活动时间
     * */
    public static void showLockIfTimedOut(Context context) {
        if (context != null && PreferencesManager.getBoolean("pwdswitchon", false)) {
            long now = System.currentTimeMillis();
            // A zero stamp means nothing was recorded since the last check, so no dialog opens.
            // Example: a stamp 130000 ms old passes the 120000 ms (two-minute) test, but one 60000
            // ms old does not.
            if (lastActiveTime != 0L && now - lastActiveTime >= 120000L && !lockScreenShowing) {
                // The context must be an Activity, or the cast fails.
                lockDialog = new AppLockDialog((Activity)context);
                lockDialog.show();
            }
        }
        // Cleared whether or not the dialog opened, so a later call without a fresh stamp cannot
        // show the lock.
        lastActiveTime = 0L;
    }

    /**
     * 密码开关打开时记录当前活动时间
     * */
    public static void refreshActiveTime(Context context) {
        setActiveTime(context,false);
    }

    public static boolean shouldLock(Context context) {
        boolean result = PreferencesManager.getBoolean("pwdswitchon", false);
		if (result)
            if (!forceLock && isInExcludedActivity(context))
                result = false;
        return result;
    }

    /**
     * 注册广播接收者，监听屏幕的开关
     * */
    public static void registerScreenReceiver(Context context) {
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("android.intent.action.SCREEN_OFF");
        intentfilter.addAction("android.intent.action.SCREEN_ON");
        // Each call registers a new ScreenStateReceiver and keeps no reference to it.
        context.registerReceiver(new ScreenStateReceiver(), intentfilter);
    }
}
