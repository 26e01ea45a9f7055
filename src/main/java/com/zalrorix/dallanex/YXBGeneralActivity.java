/*
 * Base activity whose subclasses share this lifecycle behaviour. It sends analytics "enter" and
 * "exit" events built from the subclass's module, page and content hooks, and registers in the
 * framework ActivityStack keyed by start time. On resume it runs an app-lock check and may show a
 * rating prompt. onUserLeaveHint records when the user left, and onResume uses that time to count
 * a new app entry after more than 30 seconds away.
 */
package com.zalrorix.dallanex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.zalrorix.dallanex.applock.AppLockManager;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dialog.RatingDialogManager;

import org.zalrorix.framework.activity.ActivityStack;

public abstract class YXBGeneralActivity extends Activity {
    /**
     * 用提示用户评分对话框
     */
    private RatingDialogManager remindDialog;
    /**
     * 记录启动时间
     */
    public long startTime = 0;
    /**
     * 广播接收
     */
    private BroadcastReceiver broadcastReceiver = null;

    /**
     * This hook and getPageName are called from onCreate and onDestroy, so they must work before a
     * subclass has finished its own onCreate.
     */
    public abstract String getModuleName();

    public abstract String getPageName();

    /**
     * Called with a fresh ContentBuilder on both creation and destruction, so it too must not
     * depend on state the subclass sets up after calling super.onCreate.
     */
    public abstract String buildContent(ContentBuilder cb);

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The open time is written with commit before super.onCreate, so it is stored
        // synchronously each time any subclass is created.
        SharedPreferences share = this.getSharedPreferences("message_center",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putLong("last_open_app_time", System.currentTimeMillis());
        edit.commit();

        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        ActivityStack.addActivity(startTime + "", this);

        // 数据搜集
        DataCollectActionData event = new DataCollectActionData();
        String module = getModuleName();
        String page = getPageName();
        event.setModule(module);
        event.setPage(page);
        event.setAction(DataCollectActionData.ACTION_AUTO);
        event.setName(DataCollectActionData.NAME_ENTER);
        event.setContent(buildContent(new ContentBuilder()));
        ActionCollector.getInstance().addData(event);

        // Clearing lastPauseTime means a freshly created activity does not count as a return to
        // the app in onResume.
        AppState.lastPauseTime = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.removeActivity(startTime + "");
        // 数据搜集
        DataCollectActionData event = new DataCollectActionData();
        String module = getModuleName();
        String page = getPageName();
        event.setModule(module);
        event.setPage(page);
        event.setName(DataCollectActionData.NAME_EXIT);
        event.setAction(DataCollectActionData.ACTION_AUTO);
        event.setContent(buildContent(new ContentBuilder()));
        ActionCollector.getInstance().addData(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause and pairs with the lock check made in onResume.
        AppLockManager.refreshActiveTime(this);
        if (broadcastReceiver != null) {
            this.unregisterReceiver(broadcastReceiver);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        AppState.userLeftApp = false;
        // Example: if the user left at time T and resumes at T+45000 ms, the 45000 ms gap exceeds
        // 30000, so a new entry is counted. A lastPauseTime of 0, as after onCreate, skips
        // counting.
        if (AppState.lastPauseTime != 0
                && System.currentTimeMillis() - AppState.lastPauseTime > 30000) {
            // Entries are counted only once the "enter_app_complete" preference is true.
            if (PreferencesManager.getBoolean("enter_app_complete",
                    false)) {
                long appenter = PreferencesManager.getLong(
                        "app_enter_times", 0);
                appenter++;
                PreferencesManager.putLong("app_enter_times",
                        appenter);
                // appenter was just increased from a stored value of at least 0, so it is at least
                // 1 here, and the prompt depends only on the market-times counter being 0.
                if (appenter >= 1
                        && PreferencesManager.getLong(
                        PreferencesManager.marketTimesKey(), 0) == 0) {
                    remindDialog = new RatingDialogManager(this);
                    remindDialog
                            .showRatingPrompt(getString(R.string.exit_rating_remind));
                    // Restarts the 30-second window from the moment of the prompt, so a resume
                    // soon after without a new leave hint is not counted.
                    AppState.lastPauseTime = System.currentTimeMillis();
                }
            }

        }
        // 检查app是否需要锁定
        AppLockManager.showLockIfTimedOut(this);

        // Starts DallanexService by explicit class name on every resume. If the service is already
        // running, it only receives another start command.
        Intent serviceIntent = new Intent();
        serviceIntent.setClassName("com.zalrorix.dallanex", "com.zalrorix.dallanex.receiver.DallanexService");
        this.startService(serviceIntent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onUserLeaveHint() {
        // Android calls this when the activity goes to the background through a user action such
        // as Home; a launch made with FLAG_ACTIVITY_NO_USER_ACTION does not trigger it.
        AppState.userLeftApp = true;
        AppState.lastPauseTime = System.currentTimeMillis();
    }

}
