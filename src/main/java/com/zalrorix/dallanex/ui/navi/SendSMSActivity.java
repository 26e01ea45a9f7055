package com.zalrorix.dallanex.ui.navi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.SmsUtil;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.clock.AlarmAlertActivity;
import com.zalrorix.dallanex.database2.NaviSmsCommandHelper;
import com.zalrorix.dallanex.bank2.AddressInfo;
import com.zalrorix.dallanex.bank2.PaymentRequest;
import com.zalrorix.dallanex.sms.model.ChargeDetail;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.umeng.analytics.MobclickAgent;

import org.zalrorix.framework.util.AndroidUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;

/**
 * Screen where the user fills in the fields a bank SMS command needs and sends it. fieldDefs comes
 * from NaviSmsCommandHelper for the merchant number of the "body" extra.
 */
public class SendSMSActivity extends YXBGeneralActivity {
    ArrayList<HashMap<String, String>> maskedFields;
    StringBuffer maskedBuffer;
    boolean encryptMsg;
    StringBuffer smsContent;
    PaymentRequest bankInfo;
    LinearLayout inputContainer = null;
    String bankCode = "";
    private Context activityContext = null;
    String bankId = "";
    String bankName = "";
    String type = "";
    ArrayList<EditText> inputFields = new ArrayList<>(3);
    boolean maskedMode = false;
    EditText currentInput = null;
    ImageView encryptIcon = null;
    EditText extraInput = null;
    private int typeOneCount = 0;
    private int typeTwoCount = 0;
    private int pendingInputCount = 0;
    private View.OnClickListener sendClickListener = new SendSmsAction(this);
    private View.OnClickListener infoClickListener = new BackAction(this);
    AddressInfo[] fieldDefs = null;
    DialogInterface.OnClickListener sendConfirmListener = new ConfirmSendAction(this);
    private boolean isBind = false;
    private View.OnClickListener encryptToggleListener = new EncryptToggleAction(this);
    private TextWatcher cardTextWatcher = new CardNumberWatcher(this);

    // Inserts a space after every fourth character
    public static String formatCardNumber(String str) {
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < str.length(); i++) {
            if (i == 0) {
                sb.append(str.charAt(i));
            } else if ((i + 1) % 4 == 0) {
                sb.append(str.charAt(i));
                sb.append(' ');
            } else {
                sb.append(str.charAt(i));
            }
        }
        return sb.toString();
    }

    /**
     * Removes only the ' ' character, so text grouped by formatCardNumber returns to its plain
     * digits.
     */
    public static String stripSpaces(String str) {
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) != ' ') {
                sb.append(str.charAt(i));
            }
        }
        return sb.toString();
    }

    // Sends at once when the user chose not to see the confirmation dialog again
    void showSendConfirmDialog(Context context) {
        // The "hide_msg_dlg" flag defaults to false, so the dialog appears until the user opts
        // out.
        SharedPreferences prefs = context.getSharedPreferences("alert_send_msg", Context.MODE_PRIVATE);
        if (prefs.getBoolean("hide_msg_dlg", false)) {
            // The confirm listener is called here with a null dialog, so it must not depend on its
            // dialog argument.
            this.sendConfirmListener.onClick(null, 0);
        } else {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_alert_sendmsg, null);
            layout.setPadding(12, 8, 10, 0);
            // the layout's other box, checkBox1, is its other callers'
            layout.findViewById(R.id.checkBox1).setVisibility(View.GONE);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(layout);
            builder.setTitle(context.getString(R.string.tips));
            builder.setPositiveButton(R.string.ok, new NoRemindDialogAction(this, layout, prefs));
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        }
    }

    // Lets the user pick a receiver when several numbers are given, otherwise sends directly
    void chooseReceiverAndSend(String firstNumber, String secondNumber, String thirdNumber) {
        // labels and numbers are filled in step, so an index chosen in the dialog selects the
        // matching number. Null and empty numbers are skipped.
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<String> numbers = new ArrayList<>();
        if (firstNumber != null && !firstNumber.equals("")) {
            labels.add(getString(R.string.cm));
            numbers.add(firstNumber);
        }
        if (secondNumber != null && !secondNumber.equals("")) {
            labels.add(getString(R.string.cu));
            numbers.add(secondNumber);
        }
        if (thirdNumber != null && !thirdNumber.equals("")) {
            labels.add(getString(R.string.ct));
            numbers.add(thirdNumber);
        }
        if (labels.size() > 1) {
            String[] items = new String[labels.size()];
            labels.toArray(items);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.selectoperator));
            builder.setItems(items, new ChooseItemDialogAction(this, numbers));
            builder.show();
        } else if (labels.size() == 1) {
            // The same timestamp goes to the sender and to the stored record, linking the two.
            Long time = System.currentTimeMillis();
            saveSmsRecord(AndroidUtil.sendSmsWithExtras(this, numbers.get(0), this.smsContent.toString(), time.longValue(),
                    this.bankId), numbers.get(0), time.longValue());
        } else {
            // With no number given, the SMS goes to the number in the request body.
            Long time = System.currentTimeMillis();
            saveSmsRecord(AndroidUtil.sendSmsWithExtras(this, this.bankInfo.getOrderTime(), this.smsContent.toString(),
                    time.longValue(), this.bankId), this.bankInfo.getOrderTime(), time.longValue());
        }
    }

    /**
     * Stores a copy of the sent SMS. Priority 64 marks success and 128 marks failure. Only a
     * successful send closes the screen and resumes a pending alarm; after a failure the user
     * stays here.
     */
    final void saveSmsRecord(boolean success, String phone, long head) {
        if (success) {
            ChargeDetail smsEntity = new ChargeDetail();
            smsEntity.setReceiver(phone);
            // When masking is on and enabled, the record holds the masked text, not the text that
            // was sent.
            if (this.maskedMode && this.encryptMsg) {
                this.smsContent = this.maskedBuffer;
            }
            smsEntity.setText(this.smsContent.toString());
            // The address field holds the send timestamp passed in as head.
            smsEntity.setAddress(String.valueOf(head));
            smsEntity.setType(0);
            smsEntity.setTime("");
            smsEntity.setState(1);
            smsEntity.setPriority(64);
            smsEntity.setCount(2);
            smsEntity.setSubject(this.bankId);
            smsEntity.setCode(this.bankName);
            // From API 19 only the default SMS app may write the system SMS store, so the local
            // copy is written only below that level.
            if (Build.VERSION.SDK_INT < 19) {
                SmsUtil su = new SmsUtil();
                SmsUtil.saveSms(this.activityContext, smsEntity);
                su.insertInbox(this.activityContext, smsEntity);
            }
            Toast.makeText(this, getString(R.string.state_send_ok), Toast.LENGTH_SHORT).show();
            finish();
            resumeAlarmAlert();
            return;
        }
        ChargeDetail failedSmsEntity = new ChargeDetail();
        failedSmsEntity.setReceiver(phone);
        if (this.maskedMode && this.encryptMsg) {
            this.smsContent = this.maskedBuffer;
        }
        failedSmsEntity.setText(this.smsContent.toString());
        failedSmsEntity.setAddress(String.valueOf(head));
        failedSmsEntity.setType(0);
        failedSmsEntity.setTime("");
        failedSmsEntity.setState(1);
        failedSmsEntity.setPriority(128);
        failedSmsEntity.setCount(2);
        failedSmsEntity.setSubject(this.bankId);
        failedSmsEntity.setCode(this.bankName);
        if (Build.VERSION.SDK_INT < 19) {
            SmsUtil failedSmsUtil = new SmsUtil();
            SmsUtil.saveSms(this.activityContext, failedSmsEntity);
            failedSmsUtil.insertInbox(this.activityContext, failedSmsEntity);
        }
        Toast.makeText(this, getString(R.string.state_send_failed), Toast.LENGTH_SHORT).show();
    }

    /**
     * Reopens the alarm screen only when this screen was opened from an alarm, which is when
     * onCreate sets isWaitingResult. pendingAlarm is cleared either way, so an alarm is resumed at
     * most once.
     */
    final void resumeAlarmAlert() {
        if (AlarmAlertActivity.pendingAlarm != null) {
            if (AppState.isWaitingResult) {
                Intent intent = new Intent(this.activityContext, AlarmAlertActivity.class);
                intent.putExtra("alarm_id", AlarmAlertActivity.pendingAlarm.getAlarmId());
                intent.putExtra("playmode", AlarmAlertActivity.pendingAlarm.getSource());
                intent.putExtra("alert", AlarmAlertActivity.pendingAlarm.getAlert());
                intent.putExtra("dbhour", AlarmAlertActivity.pendingAlarm.getHour());
                intent.putExtra("dbmin", AlarmAlertActivity.pendingAlarm.getMinute());
                intent.putExtra("bankid", AlarmAlertActivity.pendingAlarm.getBankId());
                intent.putExtra("message", AlarmAlertActivity.pendingAlarm.getMessage());
                intent.putExtra("note", AlarmAlertActivity.pendingAlarm.getNote());
                intent.putExtra("advancetime", AlarmAlertActivity.pendingAlarm.getAdvanceTime());
                intent.putExtra("bankname", AlarmAlertActivity.pendingAlarm.getBankName());
                intent.putExtra("tempday", AlarmAlertActivity.pendingAlarm.getTempDay());
                intent.putExtra("year", Integer.valueOf(AlarmAlertActivity.pendingAlarm.getYear()));
                intent.putExtra("month", Integer.valueOf(AlarmAlertActivity.pendingAlarm.getMonth()));
                intent.putExtra("date", AlarmAlertActivity.pendingAlarm.getDate());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                this.activityContext.startActivity(intent);
                // Cleared right after the launch so a later exit does not start the alarm screen
                // again.
                AppState.isWaitingResult = false;
            }
            AlarmAlertActivity.pendingAlarm = null;
        }
    }

    // Builds the masked message: "1" entries longer than eight characters keep only their
    // first and last four characters, "2" entries are replaced completely
    void buildMaskedContent() {
        // Keys are checked in the order "0", "1", "2". A "0" entry is added unchanged.
        this.maskedBuffer = new StringBuffer();
        Iterator<HashMap<String, String>> iterator = this.maskedFields.iterator();
        new HashMap<>();
        String part = "";
        while (iterator.hasNext()) {
            HashMap<String, String> field = iterator.next();
            if (field.get("0") != null) {
                part = field.get("0");
            } else if (field.get("1") != null) {
                part = field.get("1");
                // Example: "6222021234567890" (16 characters) becomes "6222*******7890". A value
                // of exactly 8 characters is kept whole.
                int length = part.length();
                if (length > 8) {
                    part = new StringBuffer().append(part.substring(0, 4)).append("*******")
                            .append(part.substring(length - 4, length)).toString();
                }
            } else if (field.get("2") != null) {
                field.get("2");
                part = "******";
            }
            this.maskedBuffer.append(part);
        }
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_SMS_BANK;
    }

    @Override
    public final String buildContent(ContentBuilder builder) {
        return null;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_SEND_SMS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppState.currentActivity = this;
        DallanexActivityManager.getInstance().push(this);
        this.activityContext = this;
        this.bankInfo = (PaymentRequest) getIntent().getSerializableExtra("body");
        this.bankId = getIntent().getStringExtra("bankId");
        this.bankName = getIntent().getStringExtra("bankName");
        this.type = getIntent().getStringExtra("type");
        this.isBind = getIntent().getBooleanExtra("isbind", false);
        if (this.bankInfo != null) {
            // bankCode stays "" when the intent has no "body".
            this.bankCode = this.bankInfo.getMerchantNo();
        }
        // The intent must carry "type"; equals is called on it directly.
        if (this.type.equals("alarm")) {
            AppState.isWaitingResult = true;
        }
        setContentView(R.layout.sendsms);
        View titlebar = findViewById(R.id.tl_id);
        ((LinearLayout) titlebar.findViewById(R.id.back_id)).setOnClickListener(this.infoClickListener);
        PreferencesManager.init(this);
        this.encryptMsg = PreferencesManager.getBoolean("MSGENCRYPTION", true);
        TextView titlebarText = (TextView) titlebar.findViewById(R.id.title_text);
        titlebarText.setText(this.bankName);
        titlebarText.setVisibility(View.VISIBLE);
        ((Button) findViewById(R.id.send_pay_btn)).setOnClickListener(this.sendClickListener);
        this.inputContainer = (LinearLayout) findViewById(R.id.ac_bankcard_secure_linearlayout);
        NaviSmsCommandHelper dataHelper = new NaviSmsCommandHelper(this);
        this.fieldDefs = dataHelper.queryCommands(this.bankCode);
        ((TextView) findViewById(R.id.my_orderno)).setText(this.bankInfo.getOrderNo());
        // Counts the maskable fields (street "1" or "2") and the fields shown for input (city
        // "1").
        for (int i = 0; i < this.fieldDefs.length; i++) {
            AddressInfo df = this.fieldDefs[i];
            if ("2".equals(df.getStreet())) {
                this.typeTwoCount++;
            }
            if ("1".equals(df.getStreet())) {
                this.typeOneCount++;
            }
            if ("1".equals(df.getCity())) {
                this.pendingInputCount++;
            }
        }
        // Only definitions with city "1" get an input box. The others are inflated and dropped.
        // inputFields keeps the order of fieldDefs.
        for (int i = 0; i < this.fieldDefs.length; i++) {
            AddressInfo df = this.fieldDefs[i];
            View inputLayout = getLayoutInflater().inflate(R.layout.extra_edittext_layout, null);
            this.currentInput = (EditText) inputLayout.findViewById(R.id.secure_password_et);
            // Postal code "1" marks numeric input. Card and account fields keep the number type and
            // get the grouping watcher and focus tracker. Other fields are switched to text.
            if (df.getPostalCode() != null && df.getPostalCode().equals("1")) {
                this.currentInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (df.getDistrict().contains("卡号") || df.getDistrict().contains("账户") || df.getDistrict().contains("账号")) {
                    this.currentInput.setOnFocusChangeListener(new FocusTracker(this));
                    this.currentInput.addTextChangedListener(this.cardTextWatcher);
                } else {
                    this.currentInput.setInputType(InputType.TYPE_CLASS_TEXT);
                }
            }
            // The first definition takes focus. ShowKeyboardTask runs once, 500 ms later, on a
            // Timer thread.
            if (i == 0) {
                this.currentInput.requestFocus();
                new Timer().schedule(new ShowKeyboardTask(this), 500L);
            }
            // getCity() must not be null for any definition.
            if (df.getCity().equals("1")) {
                // Every city "1" definition counted above is removed again here, so
                // pendingInputCount is 0 after this loop.
                this.pendingInputCount--;
                // Street "2" fields use the hidden-text EditText instead. That view is the one
                // kept in inputFields.
                if ("2".equals(df.getStreet())) {
                    this.currentInput.setVisibility(View.GONE);
                    this.currentInput = (EditText) inputLayout.findViewById(R.id.secure_password_et_hidden);
                    this.currentInput.setVisibility(View.VISIBLE);
                }
                this.currentInput.setPadding(10, 13, 5, 13);
                this.currentInput.setHint(df.getDistrict());
                this.inputFields.add(this.currentInput);
                this.inputContainer.addView(inputLayout);
            }
        }
        TextView coopTip = (TextView) findViewById(R.id.coop_tip);
        if (this.isBind) {
            coopTip.setVisibility(View.VISIBLE);
        }
        // Because pendingInputCount is back to 0, the encryption switch appears whenever at least
        // one field is maskable. maskedMode makes saveSmsRecord store the masked text.
        if (this.pendingInputCount == 0 && this.typeTwoCount + this.typeOneCount > 0) {
            ((LinearLayout) findViewById(R.id.ac_bankcard_encryption)).setVisibility(View.VISIBLE);
            this.encryptIcon = (ImageView) findViewById(R.id.msg_encryption_image);
            if (this.encryptMsg) {
                this.encryptIcon.setImageResource(R.drawable.update_check_bg_og);
            } else {
                this.encryptIcon.setImageResource(R.drawable.update_check_bg_bg);
            }
            ((RelativeLayout) findViewById(R.id.ac_msg_encryption)).setOnClickListener(this.encryptToggleListener);
            this.maskedMode = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here. It closes with the exit animation and resumes any
        // pending alarm, the same as a successful send.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        finish();
        overridePendingTransition(R.anim.finish_toleft_in, R.anim.finish_toleft_out);
        resumeAlarmAlert();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus() returns null when no view has focus. The exception is caught, tried
        // once more, and a second failure is ignored.
        try {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            try {
                InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e2) {
            }
        }
        MobclickAgent.onPause(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points AppState back at this screen when it returns to the foreground.
        AppState.currentActivity = this;
        MobclickAgent.onResume(getApplicationContext());
    }
}
