/*
 * Shows one account record and lets the user edit its remark. The record and a numeric type arrive
 * as the "record" and "type" intent extras. The screen shows a label chosen from type and kind,
 * the amount split into integer and decimal views, the SMS body matched by query time as the
 * location, the date with slashes, and a remark field. Income records use the card colour and a
 * "detail" action label, and every other kind uses gray and a "split" label. On back, a refresh
 * broadcast is sent if refreshRecordView has flagged a change. The "come_from" extra then picks
 * one of three exits: starting SlidingActivity, a plain finish, or saveAndFinish, which stores a
 * changed remark and returns the card again.
 */
package com.zalrorix.dallanex.ui.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.myMoney.AccountLabels;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;
import com.zalrorix.dallanex.ui.util.AmountFormat;
import org.zalrorix.framework.activity.ActivityStack;
import org.zalrorix.framework.util.StringUtil;

public class DallanexBillDetailRecordActivity extends YXBGeneralActivity {

    LinearLayout topLayout;

    private TextView headerText;

    private ImageView headerIcon;

    LinearLayout headerLayout;

    Context activityContext;

    CustomDialog loadingDialog;

    TextView dateText;

    TextView infoText;

    TextView summaryText;

    TextView amountText;

    TextView dayText;

    TextView timeText;

    Button actionButton;

    private TextView locationText;

    EditText remarkInput;

    private TextView dateText2;

    ImageView arrowIcon;

    TextView statusText;

    /**
     * Never null once onCreate has run, because an empty AccountRecord stands in when the extra is
     * missing.
     */
    AccountRecord record;

    /**
     * Read from the "type" extra with a default of 0; only the value 2 shows the action button.
     */
    int recordType;

    int dirty = 0;

    /**
     * The record's transaction type; the value "income" selects the colour scheme and the action
     * label.
     */
    String recordKind = "";

    /**
     * Set only through refreshRecordView and read on back to decide whether the month-data refresh
     * broadcast is sent.
     */
    boolean hasChanged = false;

    private View rootView;

    /**
     * One listener serves the title action area, the share layout, the action button and the check
     * arrow, so it must tell them apart by view.
     */
    private View.OnClickListener clickListener = new BillDetailRecordTracker(this);

    View.OnClickListener secondaryClickListener = new BillDeleteTracker(this);

    Handler uiHandler = new BillDetailMessageHandler(this);

    @Override
    public final String getModuleName()
    {
        return DataCollectActionData.MODULE_CARD_MANAGER;
    }

    @Override
    public final String buildContent(ContentBuilder builder)
    {
        return null;
    };

    @Override
    public final String getPageName()
    {
        return DataCollectActionData.PAGE_BILL_DETAIL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_detail_record_layout);
        DallanexActivityManager.getInstance().push(this);
        activityContext = this;

        recordType = this.getIntent().getIntExtra("type", 0);
        // A missing extra yields null, which is handled just below.
        record = (AccountRecord)this.getIntent().getSerializableExtra("record");

        if (record == null)
        {
            record = new AccountRecord();
        }

        recordKind = record.getTransactionType();

        rootView = (View)findViewById(R.id.title_bar);
        // The title-bar views are looked up inside rootView, not the whole window, so their ids
        // only need to be unique within the title bar.
        topLayout = (LinearLayout) rootView
        .findViewById(R.id.btn_action);
        // 标题字段
        headerText = (TextView) rootView
                .findViewById(R.id.tv_bill_detail_title);

        headerIcon = (ImageView) rootView.findViewById(R.id.bnt_account_share);
        headerLayout = (LinearLayout) rootView.findViewById(R.id.lnLayoyt_account_share);
        headerIcon.setBackgroundResource(R.drawable.import_new_card);
        headerLayout.setVisibility(View.VISIBLE);

        headerText.setText(R.string.str_bill_detail_title);

        topLayout.setOnClickListener(clickListener);
        headerLayout.setOnClickListener(clickListener);

        amountText = (TextView) findViewById(R.id.to_account_fee);
        // The label depends on both the numeric type and the transaction kind read above.
        String accountLabel = AccountLabels.getAccountLabel(activityContext, recordType, recordKind);

        amountText.setText(accountLabel);

        dayText = (TextView) findViewById(R.id.my_bill_detail_header_amount_day);
        timeText = (TextView) findViewById(R.id.my_bill_detail_header_amount_time);

        // The money value is split in two: the integer part, passed through formatThousands, goes
        // into dayText and the decimal part into timeText, so the two views together show one
        // amount.
        dayText.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(record.getMoney())));
        timeText.setText(AmountFormat.decimalPart(record.getMoney()));

        actionButton = (Button) findViewById(R.id.my_bill_detail_action_button);

        // INVISIBLE keeps the button's layout space for other types, so the views around it do not
        // shift.
        if (recordType == 2)
        {
            actionButton.setVisibility(View.VISIBLE);
        }
        else
        {
            actionButton.setVisibility(View.INVISIBLE);
        }

        remarkInput = (EditText) findViewById(R.id.my_bill_detail_image);
        remarkInput.setText(record.getRemark());
        // Edits to the remark are only watched here; they are stored when saveAndFinish runs.
        remarkInput.addTextChangedListener(new NoteLengthWatcher(this));

        locationText = (TextView) findViewById(R.id.my_bill_detail_location);
        SmsDatabaseHelper2 bankId = new SmsDatabaseHelper2(this);

        // The location shown is the SMS body found by the record's query time; an empty result
        // shows the placeholder string.
        String address = bankId.getBodyByDate(record.getQueryTime());
        if (StringUtil.isEmpty(address))
        {
            locationText.setText(getString(R.string.str_address_location_empty));
        }
        else
        {
            locationText.setText(address);
        }

        dateText2 = (TextView) findViewById(R.id.my_bill_detail_date);
        // Every '-' becomes '/', so a date stored as "a-b-c" is shown as "a/b/c".
        dateText2.setText(record.getDate().replaceAll("-", "/"));
        arrowIcon = (ImageView) findViewById(R.id.my_bill_detail_check_arrow);
        statusText = (TextView) findViewById(R.id.my_bill_detail_check_status);

        // Only an exact, case-sensitive "income" takes this branch; any other kind, including an
        // empty one, goes to the gray branch.
        if (recordKind.equals("income"))
        {
            amountText.setTextColor(activityContext.getResources().getColor(
                    R.color.numberplate_card_bg_color));
            dayText.setTextColor(activityContext.getResources().getColor(
                    R.color.numberplate_card_bg_color));
            timeText.setTextColor(activityContext.getResources().getColor(
                    R.color.numberplate_card_bg_color));
            actionButton.setText(getString(R.string.my_bill_detail_action_detail));
        }
        else
        {
            amountText.setTextColor(activityContext.getResources().getColor(
                    R.color.gray_color));
            dayText.setTextColor(activityContext.getResources().getColor(
                    R.color.gray_color));
            timeText.setTextColor(activityContext.getResources().getColor(
                    R.color.gray_color));
            actionButton.setText(getString(R.string.my_bill_detail_action_split));
        }

        actionButton.setOnClickListener(clickListener);
        arrowIcon.setOnClickListener(clickListener);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
        // Only the back key gets extra handling, but every key, back included, still reaches
        // super.onKeyDown at the end.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (hasChanged)
            {
                Intent intent = new Intent("refresh_topright_month_data");
                this.sendBroadcast(intent);
            }

            // The origin tag decides the exit: "sms_receiver", "msg_center", or anything else,
            // including no tag.
            String tag = (String) this.getIntent().getExtras()
                    .getString("come_from");

            if ((tag != null) && tag.equals("sms_receiver"))
            {
                // SlidingActivity is started only when it is absent from the activity stack and
                // this is the only tracked activity.
                if (ActivityStack.hasActivity(SlidingActivity.class.getSimpleName()) == false
                        && ActivityStack.getActivityCount() == 1)
                {
                    Intent mIntent = new Intent(this, SlidingActivity.class);
                    // This flag stops the normal onUserLeaveHint callback on the current activity
                    // while the new one starts.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

                    this.startActivity(mIntent);
                    this.overridePendingTransition(R.anim.activity_move_in, R.anim.activity_move_out);
                }

            }
            else if((tag != null) && tag.equals("msg_center"))
            {
                // Leaving from the message center finishes without saving the remark and without
                // setting a result.
                this.finish();
                this.overridePendingTransition(R.anim.activity_move_in, R.anim.activity_move_out);
            }
            else
            {
                // Every other origin, including a missing tag, saves the remark and returns the
                // card as the result.
                saveAndFinish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Persists a changed remark, then returns result 100 carrying the card that was passed in
     * under "data", read again by its id.
     */
    final void saveAndFinish()
    {
        // The text is trimmed before the comparison, so a stored "abc" and an edited "abc  " count
        // as equal and nothing is written.
        String remark = remarkInput.getText().toString().trim();

        if (!remark.equals(record.getRemark()))
        {
            // Records whose channel is "本月账单" (this month's bill) are updated as bill comments;
            // all others as record comments; both are keyed by the record id as a string.
            if (record.getChannelDesc().equals("本月账单"))
            {
                MyMoneyManager.getInstance().updateBillComment(
                        String.valueOf(record.getRecordId()), remark);
            }
            else
            {
                MyMoneyManager.getInstance().updateRecordComment(
                        String.valueOf(record.getRecordId()), remark);
            }
        }

        Intent intent = getIntent();
        // The caller must put a CardBean under "data", because its user id is read below.
        CardBean card = (CardBean)intent.getSerializableExtra("data");

        // The card is read again by its id and replaces the one passed in under "data", so the
        // card detail redraws it as it is stored now.
        CardDao.init();
        intent.putExtra("data", CardDao.getCard("" + card.getUserId()));

        // The caller receives the intent that launched this screen, now holding the card as read
        // again.
        setResult(100, intent);
        this.finish();
        overridePendingTransition(R.anim.activity_move_in, R.anim.activity_move_out);
        
    }

    /**
     * Static so that helper objects holding the activity can flag a change; it only sets
     * hasChanged and redraws nothing.
     */
    static void refreshRecordView(DallanexBillDetailRecordActivity activity)
    {
        activity.hasChanged = true;
    }
}
