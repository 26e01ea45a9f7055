/*
 * Main screen that hosts a SlidingMenu with a left menu, a right menu and the HomeCardFragment
 * card list. onCreate records the app-open time, registers one receiver for card and message
 * refreshes and one for update notices, and starts background data and version requests when the
 * network is up. It then builds the three fragments, starts DallanexService and schedules an
 * hourly alarm. The static helpers take the activity and forward refresh requests to the
 * fragments, doing nothing while those are null. Exiting takes two back presses within 2 s, and
 * onResume may show a market tip after more than 30 s in the background.
 */
package com.zalrorix.dallanex.ui.slidingmenu.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.DallaNexApplication;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.applock.AppLockManager;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.parser.VersionRequest;
import com.zalrorix.dallanex.parser.OnLineDataUpdate;
import com.zalrorix.dallanex.database2.VersionHelper;
import com.zalrorix.dallanex.bank2.OrderDetail;
import com.zalrorix.dallanex.dialog.ActivityDialog;
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.dialog.NoticeDialog;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.receiver.Alarmreveiver;
import com.zalrorix.dallanex.receiver.AppDownloadService;
import com.zalrorix.dallanex.receiver.AppUpdateReceiver;
import com.zalrorix.dallanex.receiver.DallanexService;
import com.zalrorix.dallanex.ui.setting.SettingDialogHelper;
import com.zalrorix.dallanex.ui.slidingmenu.fragment.LeftFragment;
import com.zalrorix.dallanex.ui.slidingmenu.fragment.HomeCardFragment;
import com.zalrorix.dallanex.ui.slidingmenu.fragment.RightFragment;
import com.zalrorix.dallanex.ui.slidingmenu.fragment.Togglable;
import com.zalrorix.dallanex.ui.slidingmenu.view.SlidingMenu;
import com.zalrorix.dallanex.yxbutil.AppDownloadController;
import com.zalrorix.dallanex.yxbutil.DownloadControl;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.io.File;

import org.zalrorix.framework.activity.ActivityStack;
import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.util.ApkInstaller;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;

/**
 * 主界面初始化类-首页
 */
public class SlidingActivity extends FragmentActivity {

    SlidingMenu slidingMenu;
    LeftFragment leftFragment;
    RightFragment rightFragment;
    HomeCardFragment pageFragment;
    SettingDialogHelper settingFragment;
    LinearLayout tipLayout;
    boolean menuEnabled = true;
    /**
     * Set by the first back press when no single menu is open; a further back press while it is
     * set exits the app.
     */
    boolean exitPending = false;
    /**
     * Always 0 here, so every instance registers in ActivityStack under the key "0".
     */
    private long instanceId = 0;
    Handler uiHandler = new Handler();
    /**
     * Set to the most recently created instance in onCreate.
     */
    public static Context appContext;
    /**
     * Shared download controller, created by the first onCreate that finds it null, and used by
     * startAppDownload to continue a running download.
     */
    public static DownloadControl utilHelper = null;
    private NetworkChecker updateChecker;
    private RefreshReceiver networkReceiver;
    private AppUpdateReceiver appUpdateReceiver;
    /**
     * MD5 that an already downloaded APK must match before startAppDownload installs it.
     */
    String expectedMd5 = "";
    SharedPreferences prefs = null;
    NoticeDialog dialog = null;
    public static boolean[] visibilityFlags;
    /**
     * 双击退出标示
     */
    private Handler exitHandler = new ActivityMessageHandler(this);

    /**
     * Receives the result of the silent version request started by requestBankInfo(activity).
     */
    ResultCallback bankInfoCallback = new UpdateCheckListener(this);

    /**
     * pageFragment is null until onCreate builds it, so calls made earlier are dropped.
     */
    static void updateCard(SlidingActivity activity, long cardId, CardBean card) {
        if (activity.pageFragment != null) {
            activity.pageFragment.refreshOneCardList(cardId, card);
        }
    }

    /**
     * Broadcasts show_notification with the message and both versions as extras; appUpdateReceiver
     * listens for it between onCreate and onDestroy.
     */
    static void showUpdateNotification(SlidingActivity activity, String content,
            String lowVersion, String serverVersion) {
        Intent intent = new Intent("show_notification");
        intent.putExtra("content", content);
        intent.putExtra("low_version", lowVersion);
        intent.putExtra("server_app_version", serverVersion);
        activity.sendBroadcast(intent);
    }

    /**
     * Compares version with the installed version name segment by segment. It returns false as
     * soon as a segment of version is larger and true as soon as one is smaller. Null, empty or
     * "null" input gives true. With current 2.0: "2.1" gives false, "1.9" gives true, "2.0" stays
     * true, and "2.0.1" gives false because the extra segment follows equal ones.
     */
    public static boolean isNewerVersion(String version) {
        boolean update = true;
        if (version == null || version.length() <= 0
                || version.equals("null")) {
            return update;
        }
        String[] newVersions = version.split("[.]");
        String[] currentVersions = SystemIdentifier
                .getVersionName().split("[.]");
        try {
            boolean flag = false;
            // 没有任何版本段时不提示
            if (newVersions.length == 0) {
                update = false;
            }
            for (int i = 0; i < newVersions.length; i++) {
                // True only when version has more segments than the current one and every earlier
                // segment was equal.
                if (i == currentVersions.length && flag) {
                    update = false;
                    break;
                } else {
                    if (Integer.parseInt(newVersions[i]) > Integer
                            .parseInt(currentVersions[i])) {
                        update = false;
                        break;
                    } else {
                        if (Integer.parseInt(newVersions[i]) != Integer
                                .parseInt(currentVersions[i])) {
                            update = true;
                            break;
                        } else {
                            flag = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogWriter.printLog(Log.WARN, "SlidingActivity",
                    e.toString());
            e.printStackTrace();
            update = true;
        }
        return update;
    }

    /**
     * Silent variant: no dialog, no auto-dismiss, and the result goes to bankInfoCallback.
     */
    static void requestBankInfo(SlidingActivity activity) {
        AccountFlow accountFlow = new AccountFlow();
        accountFlow.setShowDialog(false);
        accountFlow.setAutoDismiss(false);
        requestBankInfo(activity, accountFlow, activity.bankInfoCallback);
    }

    /** 左侧菜单的检查更新：同设置页，无网络时提示设置网络，否则显示进度，有新版本弹出更新提示，否则提示已是最新版本 */
    public static void checkUpdate(SlidingActivity activity) {
        AccountFlow accountFlow = new AccountFlow();
        accountFlow.setDialogEnabled(true);
        requestBankInfo(activity, accountFlow, new MenuUpdateCheckListener(activity));
    }

    /**
     * Sends the stored version with the request: the order id of the first VersionHelper row, or
     * "0" when findAll returns null or an empty array. The full array goes along too. The URL is
     * the bankinfo_url config value with its placeholders expanded, and the response is read as
     * xml.
     */
    static void requestBankInfo(SlidingActivity activity, AccountFlow accountFlow, ResultCallback callback) {
        OrderDetail[] versions = new VersionHelper(activity).findAll();
        String version = versions != null && versions.length > 0 ? versions[0].getOrderId() : "0";
        accountFlow.startLoginFlowDefault(
                activity,
                StringUtil.expandPlaceholders(activity, new AppConfig(
                        activity).getConfig("bankinfo_url"), null, null,
                        null, null), callback,
                new VersionRequest(activity, version, versions),
                "xml");
    }

    /**
     * Stores AppState.indexCardExpandState under index_card_expand_state in app_cfg. commit writes
     * synchronously, which matters because the exit path calls this just before finishing all
     * activities.
     */
    final void saveIndexCardState() {
        SharedPreferences sp = getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("index_card_expand_state", AppState.indexCardExpandState);
        edit.commit();
    }

    static void refreshPageView(SlidingActivity activity) {
        if (activity.pageFragment != null) {
            activity.pageFragment.updateBbsBadgeWithAccount();
        }
    }

    /**
     * 正在下载时继续下载；已下载且校验通过则直接安装，否则启动下载服务
     */
    static void startAppDownload(SlidingActivity activity) {
        if (utilHelper != null && AppDownloadService.isDownloading) {
            utilHelper.continueDownload();
        } else {
            // AppState.downloadUrl must be non-null here. The file name is the part after the last
            // '/': "dir/app.apk" gives "app.apk", and a URL with no '/' is used whole because
            // lastIndexOf returns -1.
            String url = AppState.downloadUrl;
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            // Stays empty when the URL ends with '/', so no external storage path is built.
            String filePath = "";
            if (StringUtil.isNotEmpty(fileName)) {
                filePath = new StringBuffer(Environment.getExternalStorageDirectory().getPath()).append("/")
                        .append(fileName).toString();
            }
            File file = new File(filePath);
            if (file.exists()) {
                // An existing file is installed only if its MD5 matches expectedMd5; otherwise the
                // download service starts again.
                if (SystemIdentifier.verifyMd5(filePath, activity.expectedMd5)) {
                    ApkInstaller.install(activity.getApplicationContext(), file);
                } else {
                    activity.startService(new Intent(activity, AppDownloadService.class));
                }
            } else {
                activity.startService(new Intent(activity, AppDownloadService.class));
            }
        }
    }

    /**
     * Turns off the is_indexpage_cover flag in app_cfg.
     */
    static void clearIndexCover(SlidingActivity activity) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_indexpage_cover", false);
        editor.commit();
    }

    static void refreshCards(SlidingActivity activity) {
        if (activity.pageFragment != null) {
            activity.pageFragment.refreshCards();
        }
    }

    /**
     * Performs the same card refresh as refreshCards.
     */
    static void refreshMonthData(SlidingActivity activity) {
        if (activity.pageFragment != null) {
            activity.pageFragment.refreshCards();
        }
    }

    /**
     * Updates the home page badge and the left menu's new-message flag, each only if that fragment
     * exists.
     */
    static void refreshNewMessageTip(SlidingActivity activity) {
        if (activity.pageFragment != null) {
            activity.pageFragment.showBbsBadgeFromPrefs();
        }
        if (activity.leftFragment != null) {
            activity.leftFragment.refreshNewMessageFlag();
        }
    }

    public final void closeMenu() {
        slidingMenu.toggleLeftMenu();
    }

    public final void openMenu() {
        slidingMenu.toggleRightMenu();
    }

    /**
     * Receives the result of the online data update started in onCreate. Field initializers run at
     * construction, before onCreate.
     */
    private ResultCallback bankCallback = new OnlineDataUpdateCallback(
            this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        // Results go only to the home fragment, and super is not called.
        if (pageFragment != null) {
            pageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppState.currentActivity = this;
        SharedPreferences messageCenterPrefs = getSharedPreferences("message_center", Context.MODE_PRIVATE);
        // enter_app_complete is one of the conditions for the market tip in onResume.
        PreferencesManager.putBoolean("enter_app_complete", true);
        SharedPreferences.Editor editor = messageCenterPrefs.edit();
        // Records the time of each launch under last_open_app_time in message_center.
        editor.putLong("last_open_app_time", System.currentTimeMillis());
        editor.commit();

        setContentView(R.layout.activity_layout_dallanex);
        prefs = getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
        // Only the first instance that finds the controller null creates it; later instances reuse
        // it.
        if (utilHelper == null) {
            utilHelper = new AppDownloadController(this);
        }
        DallanexActivityManager.getInstance().push(this);
        ActivityStack.addActivity(instanceId + "", this);

        appContext = this;

        // Registered once per instance for the five actions below; onDestroy unregisters it and
        // clears the field.
        if (this.networkReceiver == null) {
            this.networkReceiver = new RefreshReceiver(this, (byte) 0);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("refresh_card_list_action");
            intentFilter.addAction("refresh_card_one_item_action");
            intentFilter.addAction("refresh_topright_month_data");
            intentFilter.addAction("get_bbsmsg");
            intentFilter.addAction("refresh_left_msgcenter_newmsg_tip");
            registerReceiver(this.networkReceiver, intentFilter);
        }
        // 版本更新提示，同 YxbTabActivity
        appUpdateReceiver = new AppUpdateReceiver();
        // Receives the show_notification broadcasts sent by showUpdateNotification.
        registerReceiver(appUpdateReceiver, new IntentFilter("show_notification"));
        this.updateChecker = new NetworkChecker();

        // With a network, SlidingPostThread starts and auto-login is flagged; without one, the
        // background-task and login-shown flags are cleared.
        if (new NetworkChecker().isNetworkAvailable(this, false)) {
            new SlidingPostThread(this).start();
            AppState.isAutoLogin = true;
        } else {
            AppState.isBackgroundTask = false;
            AppState.isLoginShown = false;
        }
        // A second network check, on updateChecker, gates the silent online data update whose
        // result goes to bankCallback.
        if (this.updateChecker.isNetworkAvailable(this, false)) {
            AccountFlow accountFlow = new AccountFlow();
            accountFlow.setShowDialog(false);
            accountFlow.setAutoDismiss(false);
            accountFlow.startLoginFlowDefault(
                    this,
                    StringUtil.expandPlaceholders(this, new AppConfig(
                            this).getConfig("bankinfo_url"), null, null,
                            null, null), this.bankCallback,
                    new OnLineDataUpdate(AppConfig.KEYS, this),
                    "xml");


        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        slidingMenu = (SlidingMenu) findViewById(R.id.slidingmenu);
        tipLayout = (LinearLayout) findViewById(R.id.hold_index_top);

        tipLayout.setOnClickListener(new CollapseClickListener(this));

        slidingMenu.setLeftMenu(getLayoutInflater().inflate(
                R.layout.activity_layout_leftmenu, null));
        slidingMenu.setRightMenu(getLayoutInflater().inflate(
                R.layout.activity_layout_rightmenu2, null));
        slidingMenu.setContent(getLayoutInflater().inflate(
                R.layout.activity_layout_main, null));

        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // fragmentListener is a field initialized before onCreate runs, so both fragments receive
        // a non-null listener.
        transaction.replace(R.id.left_menu, leftFragment = new LeftFragment());
        rightFragment = new RightFragment();
        rightFragment.setCallback(fragmentListener);
        transaction.replace(R.id.right_menu, rightFragment);
        pageFragment = new HomeCardFragment();
        pageFragment.setOnCardSwitchListener(fragmentListener);
        transaction.replace(R.id.main_drawer, pageFragment);
        // commit only schedules the transaction, but the fragment references are kept directly, so
        // the static helpers can reach them before the fragments are attached.
        transaction.commit();

        slidingMenu.setRightFragment(rightFragment);


        // The cover tip shows only when refreshIndexCover returns true and at least two cards
        // exist; with one card it stays hidden.
        if (PreferencesManager.refreshIndexCover()) {
            CardDao.init();
            if (CardDao.getCardCount() >= 2) {
                tipLayout.setVisibility(View.VISIBLE);
            }
        }

        //启动定时服务
        AppState.lastPauseTime = 0;
        // lastPauseTime was reset to 0 just above, so onResume does not count this start as a
        // return from the background.
        Intent service = new Intent(SlidingActivity.this,
                DallanexService.class);
        startService(service);

        Intent intent = new Intent(this, Alarmreveiver.class);
        intent.setAction("alarm.action");
        // FLAG_UPDATE_CURRENT with the fixed request code reuses one PendingIntent on every
        // onCreate, and setRepeating with an equal PendingIntent replaces the earlier alarm
        // instead of adding a second one.
        PendingIntent sender = PendingIntent.getBroadcast(this,
                AppState.alarmRequestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        long firstime = System.currentTimeMillis();
        AlarmManager am = (AlarmManager) SlidingActivity.this
                .getSystemService(Context.ALARM_SERVICE);
        // Fires now and then every 60 * 60 * 1000 = 3,600,000 ms (one hour), waking the device.
        am.setRepeating(AlarmManager.RTC_WAKEUP, firstime, 60 * 60 * 1000,
                sender);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.removeActivity(instanceId + "");
        if (this.networkReceiver != null) {
            unregisterReceiver(this.networkReceiver);
            this.networkReceiver = null;
        }
        // appUpdateReceiver is registered unconditionally in onCreate, so it is unregistered
        // without a null check.
        unregisterReceiver(appUpdateReceiver);
    }

    /**
     * @see android.app.Activity#onNewIntent(android.content.Intent)
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent reloads the card list asynchronously; the activity's stored intent is not
        // replaced.
        if (pageFragment != null) {
            pageFragment.reloadCardsAsync();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stays false for the back key in every branch; every other key goes to super.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A single open menu is handled as a menu: an open left menu closes, and an open right
            // menu first navigates back inside its fragment. When neither or both are open, the
            // press counts toward exit.
            if (slidingMenu.isLeftMenuOpen()
                    && !slidingMenu.isRightMenuOpen()) {
                slidingMenu.toggleLeftMenu();
            } else if (slidingMenu.isRightMenuOpen()
                    && !slidingMenu.isLeftMenuOpen()) {
                //popup dialog or back
                if (rightFragment.canGoBack()) {
                    rightFragment.goBack();
                } else {
                    slidingMenu.toggleRightMenu();
                }
            } else {
                // The first press arms exit and posts message 0 after 2000 ms; a second press
                // while exitPending is true exits.
                if (!exitPending) {
                    exitPending = true;
                    Toast.makeText(this, "再按一次，退出银信宝", Toast.LENGTH_SHORT).show();
                    exitHandler.sendEmptyMessageDelayed(0, 2000);
                    Log.i("test", "再按一次，退出程序");
                } else {
                    Log.i("test", "退出程序");
                    //保存首页卡片的展开状态
                    saveIndexCardState();

                    // Cancels the banner notification, destroys and clears the map manager, then
                    // finishes every tracked activity. If any step throws, the error is reported
                    // and only this activity finishes.
                    try {
                        if (null != AppUpdateReceiver.bannerNotifier) {
                            AppUpdateReceiver.bannerNotifier.cancel();
                        }
                        DallaNexApplication app = (DallaNexApplication) getApplication();
                        if (app.mapManager != null) {
                            app.mapManager.destroy();
                            app.mapManager = null;
                        }
                        DallanexActivityManager.getInstance().finishAll();
                    } catch (Exception e) {

                        LogWriter.logWithReport(this, Log.ERROR,
                                "SlidingActivity",
                                StackTraces.stackTraceToString(e), false);
                        finish();
                    }
                }
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onUserLeaveHint() {
        // Marks the app as left and records the time that onResume compares against.
        AppState.userLeftApp = true;
        AppState.lastPauseTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLockManager.refreshActiveTime(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //更新当前activity
        AppState.currentActivity = this;
        // Pairs with onUserLeaveHint, which sets this flag when the user leaves.
        AppState.userLeftApp = false;
        long time = System.currentTimeMillis();
        //APP进入后台超过30秒再回到前台时，按条件弹出提示
        if (AppState.lastPauseTime != 0
                && time - AppState.lastPauseTime > 30000
                && PreferencesManager.getBoolean("enter_app_complete", false)) {
            //app记录
            long enterTimes = PreferencesManager.getLong("app_enter_times", 0) + 1;
            // Counts returns after more than 30,000 ms away: leaving at t and returning at t +
            // 31,000 passes, while t + 20,000 does not. A stored 0 becomes 1 here.
            PreferencesManager.putLong("app_enter_times", enterTimes);
            // enterTimes >= 1 holds for any non-negative stored count, so in practice the tip
            // depends on the market-times key still reading 0.
            if (enterTimes >= 1 && PreferencesManager.getLong(PreferencesManager.marketTimesKey(), 0) == 0) {
                Intent intent = new Intent();
                intent.putExtra("msg_content", getString(R.string.market_tips_msg));
                intent.setClassName(SlidingActivity.this.getPackageName(), ActivityDialog.class.getName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                SlidingActivity.this.startActivity(intent);
                // Resetting to now means that returning from the tip dialog within 30 s does not
                // trigger the check again.
                AppState.lastPauseTime = System.currentTimeMillis();
            }
        }
        AppLockManager.showLockIfTimedOut(this);
        // Starts DallanexService by explicit package and class name on every resume.
        Intent service = new Intent();
        service.setClassName("com.zalrorix.dallanex",
                "com.zalrorix.dallanex.receiver.DallanexService");
        startService(service);
    }

    /**
     * Shared by RightFragment and HomeCardFragment as their callback; set in onCreate through
     * setCallback and setOnCardSwitchListener.
     */
    private Togglable fragmentListener = new SlidingFragmentListener(this);

    UserInfoCallback accountListener = new DownloadKeyCallback(
            this);

    TextView titleView = null;
    TextView subtitleView = null;
    CustomDialog progressDialog = null;

    private DataCollectViewClickListener eeListener = new ExitDialogAction(
            this);

}
