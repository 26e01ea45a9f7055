/*
 * Shows an alarm reminder over the lock screen and picks the kind of reminder from the "playmode"
 * extra: "repeat" and "simple" give a card-repayment dialog, and "surround" gives a promotion
 * dialog. onCreate builds the dialog, wires its buttons to helper listener classes that receive
 * this activity, and schedules a one-minute timeout task; for card reminders it also starts the
 * alarm sound service and records activeAlarm. onResume registers a receiver for system-dialog
 * closes and takes a wake lock, and onPause releases both. When alarmPending is true, onPause also
 * stops the sound, reschedules the repeating alarm and may finish. Static lists and flags hold
 * alarm state that other classes read or change.
 */
package com.zalrorix.dallanex.clock;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.SmsRecordSaver;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.database2.BankInfoHelper;
import com.zalrorix.dallanex.bank2.CardDetail;
import com.zalrorix.dallanex.bank2.PaymentRequest;
import com.zalrorix.dallanex.bank2.TransferRecord;
import com.zalrorix.dallanex.data.message.bean.SmsMessage;
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.receiver.DallanexReceiver;
import com.zalrorix.dallanex.receiver.alarmreceiver;
import com.zalrorix.dallanex.ui.surroundpromote.b.ShareInfo;
import com.zalrorix.dallanex.ui.surroundpromote.promotion.PromoteHelper;
import com.zalrorix.dallanex.ui.util.DateUtil;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Timer;

/**
 * click alarm bell, pop alarm ui
 *
 */
public class AlarmAlertActivity extends Activity {

    /**
     * The "playmode" extra: "repeat" or "simple" builds a card dialog, "surround" a promotion
     * dialog, and any other value shows no dialog at all.
     */
    String playMode = "";
    String extraText = "";
    String titleText = "";
    String detailText = "";
    /**
     * Becomes the message body stored by onRemindSaved.
     */
    StringBuffer infoBuffer;
    /**
     * onPause counts this down while it is positive and finishes the activity once it is zero.
     */
    int repeatRemaining = 0;
    private TelephonyManager telephonyManager;
    private SystemDialogReceiver systemDialogReceiver;
    private Intent launchIntent;
    public static AlarmInfo pendingAlarm = null;
    int lastAlarmId = -1;
    int selectedIndex = -1;
    /**
     * Set false when a timeout is scheduled, and set true by clearAlarmState and by the reschedule
     * path in onPause.
     */
    boolean dismissed = false;
    /**
     * Replaced in scheduleTimeout because a cancelled java.util.Timer rejects new tasks.
     */
    private Timer timer = new Timer();
    private AlarmTimeoutTask timeoutTask = null;
    Handler handler = null;

    /**
     * Set true by resetAlarmState and when onPause finishes the activity; reset in onDestroy.
     */
    boolean finishing = false;
    private static int repeatPlayMode = 1;
    private AlertDialog surroundDialog = null;
    /**
     * Static, so other classes can read it; each onCreate clears it so it holds only the current
     * launch's promotion alert.
     */
    public static ArrayList<ShareInfo> surroundAlerts = new ArrayList<ShareInfo>();
    static AlertDialog.Builder alertBuilder;
    /**
     * Static like surroundAlerts and cleared the same way, so it holds at most the alarm parsed by
     * this onCreate.
     */
    public static ArrayList<AlarmInfo> alarmList = new ArrayList<AlarmInfo>();
    /**
     * Each entry is seven strings: alarm id, hour, minute, date, advance time, temp day and alert;
     * onPause drops the newest entry after rescheduling.
     */
    ArrayList<String[]> repeatAlarmInfo = new ArrayList<String[]>(3);
    ArrayList<String[]> simpleAlarmInfo = new ArrayList<String[]>(3);
    boolean alertShown = false;
    CustomDialog repeatDialog = null;
    CustomDialog simpleDialog = null;
    private TransferRecord bitmapLoader = null;
    PaymentRequest dbHelper = null;
    private PaymentRequest secondaryDbHelper = null;
    private CardDetail dataStore = null;
    /**
     * Keyed by the alert URL; holds bank icons decoded for promotion dialogs, all recycled in
     * onDestroy.
     */
    private HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    PowerManager powerManager;
    /**
     * A new lock is created and acquired in every onResume and released in the matching onPause,
     * so the two calls must stay paired.
     */
    PowerManager.WakeLock wakeLock;
    private String logTag = AlarmAlertActivity.class.getSimpleName();
    //当前闹钟
    AlarmInfo activeAlarm = null;
    public static ShareInfo currentSurroundInfo = null;
    /**
     * Gates the reschedule work in onPause; onResume and pauseRepeatAlarm set it to false.
     */
    boolean alarmPending = false;
    /**
     * Registered in onCreate for "alarm_killed" and the dismiss action, and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver killReceiver = new AlarmDismissReceiver(this);
    /**
     * phone call state listener
     */
    private PhoneStateListener phoneStateListener = new AlertCallStateListener(this);

    private DialogInterface.OnClickListener firstClickListener = new AlertBuilderResetListener(this);

    private DialogInterface.OnClickListener secondClickListener = new SendSmsListener(this);

    /**
     * Saves the record when saved is true and shows the matching toast.
     */
    void onRemindSaved(Context context, boolean saved, String recordId, String title, String subTitle, long time) {
        // A saved record becomes an SmsMessage: recordId as address, infoBuffer as body, title and
        // subTitle as bank id and name, and time as a string date, with fixed read, seen, status
        // and type values. It is written through the static insertToSystem and the instance save
        // before the success toast.
        if (saved) {
            SmsMessage record = new SmsMessage();
            record.setAddress(recordId);
            record.setBody(infoBuffer.toString());
            record.setDate(String.valueOf(time));
            record.setRead(0);
            record.setSubject("");
            record.setSeen(1);
            record.setStatus(64);
            record.setType(2);
            record.setBankId(title);
            record.setBankName(subTitle);
            SmsRecordSaver store = new SmsRecordSaver();
            SmsRecordSaver.insertToSystem(context, record);
            store.save(context, record);
            Toast.makeText(context, context.getString(R.string.sendsmssuccess), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getString(R.string.sendsmsfail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Restarts the one-minute countdown. The old timer is cancelled and replaced, and any pending
     * task is cancelled, so only the newest alarm's task can fire. message is the alarm id for
     * card reminders and the alert title for promotions.
     */
    private void scheduleTimeout(String message) {
        dismissed = false;
        timer.cancel();
        timer = new Timer();
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }

        if (timeoutTask == null) {
            timeoutTask = new AlarmTimeoutTask(this, message);
        }
        // 60000 ms is one minute after the dialog appears.
        timer.schedule(timeoutTask, 60000);
    }

    /**
     * These static helpers let the separate listener classes change this activity's fields.
     */
    static void clearAlarmState(AlarmAlertActivity activity) {
        activity.dismissed = true;
    }

    static void resetAlarmState(AlarmAlertActivity activity) {
        activity.finishing = true;
    }

    static void pauseRepeatAlarm(AlarmAlertActivity activity) {
        activity.alarmPending = false;
    }

    /**
     * Marks the alarm dismissed before finishing, so code that reads dismissed during teardown
     * sees the final state.
     */
    static void onAlarmEvent(AlarmAlertActivity activity) {
        clearAlarmState(activity);
        activity.finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("test", "进入闹钟activity");
        final Window win = getWindow();
        // Lets the window appear above the keyguard and switch the screen on when the alarm fires.
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        launchIntent = getIntent();
        // Set before the dialogs are built, because they are created with AppState.currentActivity
        // as their context.
        AppState.currentActivity = this;
        setContentView(R.layout.portal_dialog);
        DallanexActivityManager.getInstance().push(this);
        AppState.isNaviOpen = true;
        if (surroundAlerts.size() > 0) {
            surroundAlerts.clear();
        }
        if (alarmList.size() > 0) {
            alarmList.clear();
        }
        systemDialogReceiver = new SystemDialogReceiver(this);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Call-state changes go to phoneStateListener until onDestroy switches listening off.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        playMode = getIntent().getExtras().getString("playmode");
        if (playMode.equals("repeat") || playMode.equals("simple")) {
            // Builds the alarm from this activity's launch data and makes it the only entry in the
            // static alarmList.
            AlarmInfo alarm = AlarmInfoParser.parse(this, playMode);
            alarmList.add(alarm);
            if (!playMode.equals("")) {
                new BankInfoHelper(this);
                CardDao.initialize();
                CardBean cardInfo = CardDao.getCardById(alarm.getAlarmId());
                String currentStatement = "";
                String overduePayment = "";
                // Only flag 1 cards get bill figures; for any other flag both amounts stay empty
                // and the message leaves them out.
                if (cardInfo.getFlag() == 1) {
                    MyMoneyManager manager = MyMoneyManager.getInstance();
                    BillPeriod billPeriod = manager.updateCurrentBill(cardInfo.getCardNumber(), cardInfo.getNote(), cardInfo.getCardHolder(), cardInfo);
                    currentStatement = billPeriod.getRepayMoney();
                    overduePayment = billPeriod.getRestRepayMoney();
                }

                // Days between the alarm date and AppState.tabIndex. For example, date 15 and
                // tabIndex 12 give 3, which selects the forward layout with "today" and "tomorrow"
                // buttons; 0 or less selects the layout with the recite button.
                int forwardDays = alarm.getDate() - AppState.tabIndex;
                if (playMode.equals("repeat")) {
                    // An existing dialog is reused, so its layout is chosen only on the first
                    // build.
                    if (repeatDialog == null) {
                        if (forwardDays <= 0) {
                            repeatDialog = new CustomDialog(AppState.currentActivity, R.layout.repeatdialog);
                        } else {
                            repeatDialog = new CustomDialog(AppState.currentActivity, R.layout.forwardrepeatdialog);
                        }
                    }
                    StringBuilder reminderBuilder = new StringBuilder();
                    // Flag 2 cards get loan wording with no amounts; every other card gets
                    // repayment wording with optional amounts.
                    if (cardInfo.getFlag() == 2) {
                        reminderBuilder.append("您").append(alarm.getBankName()).append("的").append(cardInfo.getNote()).
                                append("卡，应在").append(AppState.selectedIndex).append("月").append(DateUtil.resolveDayOffset(cardInfo.getBillDate(), cardInfo.getRepayDate())).append("号前还贷，请及时还贷！");
                    } else {
                        reminderBuilder.append("您").append(alarm.getBankName()).append("的").append(cardInfo.getNote()).append("卡，应在").append(AppState.selectedIndex).append("月").append(DateUtil.resolveDayOffset(cardInfo.getBillDate(), cardInfo.getRepayDate())).append("号前还款");
                        // A negative figure is appended unchanged and a positive one is appended
                        // too, while zero is left out. For example, "1200.50" adds "人民币1200.50元"
                        // and "0.00" adds nothing.
                        if (StringUtil.isNotEmpty(currentStatement)) {
                            if (currentStatement.startsWith("-")) {
                                reminderBuilder.append("人民币").append(currentStatement).append("元");
                            } else if (Double.parseDouble(currentStatement) > 0) {
                                reminderBuilder.append("人民币").append(currentStatement).append("元");
                            }
                        }
                        reminderBuilder.append("，");
                        if (StringUtil.isNotEmpty(overduePayment)) {
                            // "-0.00" and "-1.00" fail the first test and fall to the parse; for
                            // example, -1.0 is not above zero, so nothing is appended. Other
                            // negatives such as "-35.00" are appended as they are.
                            if (overduePayment.startsWith("-") && !overduePayment.equals("-0.00") && !overduePayment.equals("-1.00")) {
                                reminderBuilder.append("美元").append(overduePayment).append("元，");
                            } else if (Double.parseDouble(overduePayment) > 0) {
                                reminderBuilder.append("美元").append(overduePayment).append("元，");
                            }
                        }
                        reminderBuilder.append("请及时还款！");
                    }
                    ((TextView) repeatDialog.findViewById(R.id.dialogMessage)).setText(reminderBuilder.toString());
                    Button firstBtn = (Button) repeatDialog.findViewById(R.id.alarmCancel);
                    // Past-due alarms get only the recite action; forward alarms get "not today"
                    // and "tomorrow" actions, with the first button labelled as paid for flag 2
                    // cards.
                    if (forwardDays <= 0) {
                        Button speaker = (Button) repeatDialog.findViewById(R.id.reciteBtn);
                        speaker.setOnClickListener(new RepeatStopAction(this, alarm));
                    } else {
                        Button thirdBtn = (Button) repeatDialog.findViewById(R.id.thirdBtn);
                        Button courthouse = (Button) repeatDialog.findViewById(R.id.courthouseBtn);
                        if (cardInfo.getFlag() == 2) {
                            courthouse.setText(getString(R.string.TodayPaid));
                        } else {
                            courthouse.setText(getString(R.string.TodayNoAlarm));
                        }
                        courthouse.setOnClickListener(new RepeatCancelAction(this, alarm));
                        thirdBtn.setOnClickListener(new TomorrowRepeatAction(this, alarm));
                    }
                    // Records the alarm's scheduling fields in the fixed order described at
                    // repeatAlarmInfo.
                    String[] metadata = new String[7];
                    metadata[0] = alarm.getAlarmId();
                    metadata[1] = String.valueOf(alarm.getHour());
                    metadata[2] = String.valueOf(alarm.getMinute());
                    metadata[3] = String.valueOf(alarm.getDate());
                    metadata[4] = String.valueOf(alarm.getAdvanceTime());
                    metadata[5] = alarm.getTempDay();
                    metadata[6] = alarm.getAlert();
                    repeatAlarmInfo.add(metadata);
                    firstBtn.setOnClickListener(new DismissAlarmClickHandler(this, alarm, cardInfo));
                    // The dialog cannot be cancelled by touch or back, so it closes only through
                    // its buttons or the activity's own teardown.
                    repeatDialog.setCancelable(false);
                    repeatDialog.setOnKeyListener(new AlarmAlertKeyListener(this));
                    repeatDialog.show();
                    // Below API level 14 the dialog window is typed as a keyguard dialog so it can
                    // sit over the lock screen.
                    if (StringUtil.isNotEmpty(SystemIdentifier.getSdkVersion()) &&
                            Integer.parseInt(SystemIdentifier.getSdkVersion()) < 14) {
                        Window dialogWindow = repeatDialog.getWindow();
                        dialogWindow.setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
                    }
                } else {
                    // Mirrors the repeat branch but keeps its own dialog and info list and uses
                    // different listener classes; onPause trims only repeatAlarmInfo, not
                    // simpleAlarmInfo.
                    if (simpleDialog == null) {
                        if (forwardDays <= 0) {
                            simpleDialog = new CustomDialog(AppState.currentActivity, R.layout.repeatdialog);
                        } else {
                            simpleDialog = new CustomDialog(AppState.currentActivity, R.layout.forwardrepeatdialog);
                        }
                    }
                    StringBuilder reminderBuilder = new StringBuilder();
                    if (cardInfo.getFlag() == 2) {
                        reminderBuilder.append("您").append(alarm.getBankName()).append("的").append(cardInfo.getNote()).
                                append("卡，应在").append(AppState.selectedIndex).append("月").append(DateUtil.resolveDayOffset(cardInfo.getBillDate(), cardInfo.getRepayDate())).append("号前还贷，请及时还贷！");
                    } else {
                        reminderBuilder.append("您").append(alarm.getBankName()).append("的").append(cardInfo.getNote()).append("卡，应在").append(AppState.selectedIndex).append("月").append(DateUtil.resolveDayOffset(cardInfo.getBillDate(), cardInfo.getRepayDate())).append("号前还款");
                        if (StringUtil.isNotEmpty(currentStatement)) {
                            if (currentStatement.startsWith("-")) {
                                reminderBuilder.append("人民币").append(currentStatement).append("元");
                            } else if (Double.parseDouble(currentStatement) > 0) {
                                reminderBuilder.append("人民币").append(currentStatement).append("元");
                            }
                        }
                        reminderBuilder.append("，");
                        if (StringUtil.isNotEmpty(overduePayment)) {
                            if (overduePayment.startsWith("-") && !overduePayment.equals("-0.00") && !overduePayment.equals("-1.00")) {
                                reminderBuilder.append("美元").append(overduePayment).append("元，");
                            } else if (Double.parseDouble(overduePayment) > 0) {
                                reminderBuilder.append("美元").append(overduePayment).append("元，");
                            }
                        }
                        reminderBuilder.append("请及时还款！");
                    }
                    ((TextView) simpleDialog.findViewById(R.id.dialogMessage)).setText(reminderBuilder.toString());
                    Button firstBtn = (Button) simpleDialog.findViewById(R.id.alarmCancel);
                    if (forwardDays <= 0) {
                        Button speaker = (Button) simpleDialog.findViewById(R.id.reciteBtn);
                        speaker.setOnClickListener(new RescheduleAlarmClickHandler(this, alarm));
                    } else {
                        Button thirdBtn = (Button) simpleDialog.findViewById(R.id.thirdBtn);
                        Button courthouse = (Button) simpleDialog.findViewById(R.id.courthouseBtn);
                        if (cardInfo.getFlag() == 2) {
                            courthouse.setText(getString(R.string.TodayPaid));
                        } else {
                            courthouse.setText(getString(R.string.TodayNoAlarm));
                        }
                        courthouse.setOnClickListener(new NotRemindAction(this, alarm));
                        thirdBtn.setOnClickListener(new TomorrowRemindAction(this, alarm));
                    }
                    String[] data = new String[7];
                    data[0] = alarm.getAlarmId();
                    data[1] = String.valueOf(alarm.getHour());
                    data[2] = String.valueOf(alarm.getMinute());
                    data[3] = String.valueOf(alarm.getDate());
                    data[4] = String.valueOf(alarm.getAdvanceTime());
                    data[5] = alarm.getTempDay();
                    data[6] = alarm.getAlert();
                    simpleAlarmInfo.add(data);
                    firstBtn.setOnClickListener(new AlarmItemClickListener(this, alarm, cardInfo));
                    simpleDialog.setCancelable(false);
                    simpleDialog.setOnKeyListener(new BackKeyBlockListener(this));
                    simpleDialog.show();
                    if (StringUtil.isNotEmpty(SystemIdentifier.getSdkVersion()) &&
                            Integer.parseInt(SystemIdentifier.getSdkVersion()) < 14) {
                        Window dialogWindow = simpleDialog.getWindow();
                        dialogWindow.setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
                    }
                }
            }
            // Both card branches start the one-minute timeout keyed by the alarm id.
            scheduleTimeout(alarm.getAlarmId());
            // Start the alarm service for this alarm.
            Intent playAlarm = new Intent("com.zalrorix.clock.alarmservice").setPackage("com.zalrorix.dallanex");
            // The sound service receives the alarm id and the alert sound.
            playAlarm.putExtra("alarm_id", alarm.getAlarmId());
            playAlarm.putExtra("alert", alarm.getAlert());
            startService(playAlarm);
            // onPause reads this alarm to stop the sound and reschedule it, so it is set only
            // after the service has been started.
            activeAlarm = alarm;
        } else if (playMode.equals("surround")) {
            // Promotion alerts use no card data and no sound service.
            ShareInfo alert = PromoteHelper.buildCollectInfo(this, playMode);
            surroundAlerts.add(alert);
            new BankInfoHelper(this);
            LayoutInflater surroundInflater = getLayoutInflater();
            LinearLayout surroundLayout = (LinearLayout) surroundInflater.inflate(R.layout.promoteinfoview, null);
            ImageView iconView = (ImageView) surroundLayout.findViewById(R.id.alarmIcon);
            // The alert URL is both the cache key and the key passed to BankMgr.getBank.
            String tag = alert.getUrl();
            Bitmap imageBitmap = bitmapCache.get(tag);
            // On a cache miss the bank icon is decoded and cached; if no bank matches, the error
            // is logged and the icon is set to a null bitmap.
            if (imageBitmap == null) {
                BankMgr manager = BankMgr.getInstance();
                BankRecord bank = BankMgr.getBank(tag);
                if (bank != null) {
                    imageBitmap = bank.decodeBitmap(false);
                    bitmapCache.put(tag, imageBitmap);
                } else {
                    LogWriter.logWithReport(this, Log.ERROR, logTag, "ShowMyDialog " + tag + bank, false);
                }
            }
            iconView.setImageBitmap(imageBitmap);
            TextView title = (TextView) surroundLayout.findViewById(R.id.alarmTitle);
            StringBuilder titleBuilder = new StringBuilder();
            titleBuilder.append("您设置的").append(alert.getTime()).append(alert.getContent()).append("优惠信息提醒已到期 ");
            title.setText(titleBuilder.toString());

            LinearLayout layout = (LinearLayout) surroundLayout.findViewById(R.id.linearLayout1);
            TextView password = (TextView) surroundLayout.findViewById(R.id.password);
            // The author value fills the password row, and an empty value hides that row and its
            // container.
            String passwordValue = alert.getAuthor();
            if (!passwordValue.equals("")) {
                password.setText(passwordValue);
            } else {
                // Views whose visibility has been changed to GONE, or are already GONE,
                // will be laid out as if they have 0 size.
                layout.setVisibility(View.GONE);
                password.setVisibility(View.GONE);
            }

            AlertDialog.Builder surroundBuilder = new AlertDialog.Builder(this);
            surroundBuilder.setTitle("信息提醒");
            surroundBuilder.setView(surroundLayout);
            // Both buttons receive the alert, so their listeners can end it or open its settings
            // again.
            surroundBuilder.setPositiveButton("结束提醒", new SurroundCancelListener(this, alert));
            surroundBuilder.setNegativeButton("重新设置", new SurroundSetListener(this, alert));
            surroundDialog = surroundBuilder.create();
            surroundDialog.setCancelable(false);
            surroundDialog.setOnKeyListener(new MenuKeyBlockListener(this));
            surroundDialog.show();
            // Promotions time out the same way as card alarms, keyed by the alert title.
            scheduleTimeout(alert.getTitle());
        }
        // Registered after every branch, including an unmatched playmode, because onDestroy always
        // unregisters it.
        IntentFilter filter = new IntentFilter("alarm_killed");
        filter.addAction("com.cn.daming.deskclock.ALARM_DISMISS");
        // Register to get the alarm killed and dismiss intent.
        registerReceiver(killReceiver, filter);
        handler = new AlarmMessageHandler(this);
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer here keeps a queued timeout task from running against a destroyed
        // activity.
        finishing = false;
        timer.cancel();
        repeatAlarmInfo.clear();
        simpleAlarmInfo.clear();
        // Each dialog still showing is dismissed before the activity goes, which avoids a leaked
        // window.
        if (null != repeatDialog && repeatDialog.isShowing()) {
            repeatDialog.dismiss();
            repeatDialog = null;
        }

        if (null != simpleDialog && simpleDialog.isShowing()) {
            simpleDialog.dismiss();
            simpleDialog = null;
        }

        if (null != surroundDialog && surroundDialog.isShowing()) {
            surroundDialog.dismiss();
            surroundDialog = null;
        }
        // Undoes the listen and the register calls made in onCreate.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        unregisterReceiver(killReceiver);
        super.onDestroy();

        // The cache is cleared in finally, so it is emptied even if recycling throws.
        try {
            Collection<Bitmap> bitmaps = bitmapCache.values();
            for (Bitmap i : bitmaps) {
                if (i != null) {
                    i.recycle();
                }
            }
        } catch (Exception e) {
            LogWriter.printLog(Log.ERROR, logTag, StackTraces.stackTraceToString(e));
        } finally {
            bitmapCache.clear();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("zqa", "on key down !!!!");
        // Returning false without calling super keeps back from taking the default path that would
        // close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the wake lock acquired in the matching onResume.
        wakeLock.release();
        // The alarm is handed back to AlarmManager only when a button action has set alarmPending
        // and a card alarm is active.
        if (alarmPending && activeAlarm != null) {
            if (DallanexReceiver.alarmsScheduled) {
                DallanexReceiver.alarmsScheduled = false;
            }
            // Stops the ringing started in onCreate.
            stopService(new Intent("com.zalrorix.clock.alarmservice").setPackage("com.zalrorix.dallanex"));
            LogWriter.printLog(Log.INFO, "wpm", "stop id :" + activeAlarm.getAlarmId());
            // This rebuilds the broadcast with the same receiver, action and request code as the
            // scheduled one. Extras do not affect Intent matching, so cancel removes the existing
            // alarm before setRepeatingAlarm schedules it again. The alarm id must be numeric
            // because it is parsed as the request code.
            Intent recognizer = new Intent(this, alarmreceiver.class);
            recognizer.setAction("com.zalrorix.dallanex.clock.repeating");
            recognizer.putExtra("playmode", "repeat");
            recognizer.putExtra("id", activeAlarm.getAlarmId());
            recognizer.putExtra("music", activeAlarm.getAlert());
            int alarmId = Integer.parseInt(activeAlarm.getAlarmId());
            AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
            PendingIntent cc = PendingIntent.getBroadcast(this, alarmId, recognizer, PendingIntent.FLAG_UPDATE_CURRENT);
            manager.cancel(cc);
            new AlarmScheduler(this).setRepeatingAlarm(activeAlarm.getAlarmId(), activeAlarm.getHour(),
                    activeAlarm.getMinute(), activeAlarm.getDate(), activeAlarm.getAdvanceTime(), activeAlarm.getAlert());
            dismissed = true;
            sendBroadcast(new Intent("clock action"));
            // Removes this alarm from the receiver's list of fired ids so it is not treated as
            // already fired.
            if (alarmreceiver.firedAlarmIds != null) {
                alarmreceiver.firedAlarmIds.remove(activeAlarm.getAlarmId());
            }
            if (repeatAlarmInfo.size() > 0) {
                repeatAlarmInfo.remove(repeatAlarmInfo.size() - 1);
            }
            // For example, with repeatRemaining at 1 the first such pause lowers it to 0 and keeps
            // the activity; the next one finishes it and marks navigation closed.
            if (repeatRemaining > 0) {
                --repeatRemaining;
            } else if (repeatRemaining == 0) {
                finishing = true;
                AppState.isNaviOpen = false;
                finish();
            }
        }
        // Pairs with the registration in onResume, so each resume and pause registers and removes
        // this receiver exactly once.
        unregisterReceiver(systemDialogReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming makes this activity current again, so dialogs built afterwards use it as their
        // context.
        AppState.currentActivity = this;
        LogWriter.printLog(Log.INFO, "wpm", "onResume");
        // Cleared on every resume, so onPause reschedules only if a button action set it while the
        // activity was in front.
        alarmPending = false;
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        registerReceiver(systemDialogReceiver, filter);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_DIM_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on dimmed and keeps it
        // on until onPause.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP, "SimpleTimer");
        wakeLock.acquire();
    }

    @Override
    protected void onStop() {
        // Only logs; receivers and the wake lock are already handled in onPause and onDestroy.
        super.onStop();
        LogWriter.printLog(Log.INFO, "wpm", "onstop");
    }

}
