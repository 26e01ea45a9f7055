package com.zalrorix.dallanex.ui.card;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.SearchActivity;
import com.zalrorix.dallanex.SurroundPromoteActivity;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.card.CardDBManager;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.clockwidget.NumericRange;
import com.zalrorix.dallanex.clockwidget.NumericWheelAdapter;
import com.zalrorix.dallanex.clockwidget.WheelView;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dialog.CancelableDialog;
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.myMoney.bill.RecordSummary;
import com.zalrorix.dallanex.ui.bankservice.DallanexBankservicePage;
import com.zalrorix.dallanex.ui.customview.RoundedImageView;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingMenuAlarmSwitch;
import com.zalrorix.dallanex.ui.util.AmountFormat;
import com.zalrorix.dallanex.ui.util.DateUtil;
import com.zalrorix.dallanex.ui.util.ImageCache;

import org.zalrorix.framework.activity.ActivityStack;
import org.zalrorix.framework.util.StringUtil;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

/**
 * 卡管家明细
 */
public class DallanexCardDetailActivity extends YXBGeneralActivity {
    /**
     * The four caption views are relabelled per card type: cardLabelA heads the amountValue pair,
     * B the balance pair, C the minimumPayment pair and D the dueAmount pair, and
     * refreshAccountInfo and refreshCardAmounts each set their own strings on them.
     */
    private TextView cardLabelA;
    private TextView cardLabelB;
    private TextView cardLabelC;
    private TextView cardLabelD;
    /**
     * Shows a dollar amount as "$" plus the value in showBilledState, or "未获取到"; several layouts
     * hide it.
     */
    private TextView overdueAmountSign;
    /**
     * Hidden as soon as onCreate binds it, and every layout that touches it sets it invisible
     * again.
     */
    private TextView overdueAmountSecondary;
    /**
     * Each header amount is split over a Main view holding the integer part with thousands
     * separators and a Sub view holding the decimal part, both filled through AmountFormat.
     */
    TextView billAmountMain;
    TextView billAmountSub;
    TextView amountValueMain;
    TextView amountValueSub;
    private TextView balanceMain;
    private TextView balanceSub;
    TextView minimumPaymentMain;
    TextView minimumPaymentSub;
    TextView dueAmountMain;
    TextView dueAmountSub;
    LinearLayout repayLayout;
    ImageView iconPrimary;
    private ImageView iconSecondary;
    private ImageView iconTertiary;
    private TextView statusText;
    private ToggleButton autoRepayToggle;
    private ImageButton autoRepayButton;
    private RelativeLayout repayStatusLayout;
    private TextView repayStatusText;
    /**
     * Reassigned by the debit path of refreshCardViews to the currency list container;
     * refreshCardAmounts hides it when it is not null.
     */
    LinearLayout loadingLayout;
    LinearLayout cardTopLeftLayout;
    LinearLayout cardTopRightLayout;
    LinearLayout cardBottomLeftLayout;
    LinearLayout cardBottomRightLayout;
    RelativeLayout cardRowOneLayout;
    RelativeLayout cardRowTwoLayout;
    View cardDividerOne;
    View cardDividerTwo;
    TextView cardInfoTitle;
    LinearLayout cardExtraLayout;
    ImageView extraIconOne;
    ImageView extraIconTwo;
    ImageView extraIconThree;
    ImageView extraIconFour;
    TextView extraTitleText;
    LinearLayout extraSecondLayout;
    ImageView extraIconFive;
    ImageView extraIconSix;
    ImageView extraIconSeven;
    TextView extraTextOne;
    TextView extraTextTwo;
    RelativeLayout optionRowOne;
    RelativeLayout optionRowTwo;
    RelativeLayout optionRowThree;
    RelativeLayout optionRowFour;
    FrameLayout secondaryFrame;
    TextView secondaryText;
    ImageView secondaryArrow;
    RelativeLayout secondaryRow;
    LinearLayout secondaryLayout;
    /**
     * The tail-number prompt dialog built in onCreate and filled by setupHintDialog;
     * finishWithResult dismisses it and sets it to null.
     */
    Dialog cardDialog;
    Button dialogButtonOne;
    Button dialogButtonTwo;
    Button dialogButtonThree;
    /**
     * The card shown on this screen; read from the "data" extra in onCreate and replaced by the
     * "data" extra in onActivityResult.
     */
    CardBean cardInfo;
    /**
     * Copied from the card's flag, where 1 selects the credit layout; setupRepayDialog overwrites
     * it with 1 or 2 and refreshCardViews reads the flag again.
     */
    int cardType;
    /**
     * Despite its name, this holds the card info confirm dialog that setupRepayDialog fills and
     * shows.
     */
    CustomDialog loadingDialog;
    private Display display;
    private int screenWidth;
    private int screenHeight;
    /**
     * Position of the card in the caller's list; -1 when the intent carries no "index", which
     * refreshCardViews treats like any other non-zero index.
     */
    Integer cardIndex;
    /**
     * Debit-path list, assigned from CardDao before loadCardInfoAsync starts.
     */
    List<RecordSummary> bankBillList;
    /**
     * Credit-path list, assigned from CardDao before loadBillsAsync starts.
     */
    List<BillPeriod> cardBillList;
    CancelableDialog dialogOne;
    CancelableDialog dialogTwo;
    MonthBillAdapter secondaryAdapter;
    RelativeLayout optionRowFive;
    EditText amountEditText;
    ImageView amountEditIcon;
    LinearLayout amountEditLayout;
    TextView amountMainText;
    TextView amountSubText;
    TextView cardLimitMain;
    TextView cardLimitSub;
    LinearLayout limitLayout;
    int limitValueOne;
    int limitValueTwo;
    CustomDialog progressDialog;
    /**
     * Bound by setupRepayDialog to the dialog's close image and wired to optionClickListener.
     */
    ImageView cardImageView;
    CardBillAdapter primaryAdapter;
    ExpandableListView expandableList;
    private RelativeLayout headerView;
    LinearLayout footerLayout;
    ImageView topIconOne;
    private ImageView topIconTwo;
    private ImageView topIconThree;
    ImageView topIconFour;
    View topDivider;
    private ImageView topIconFive;
    private View headerCardView;
    private RelativeLayout cardHeaderLayout;
    private RoundedImageView bankLogoImage;
    private ImageView cardTypeIcon;
    private TextView cardNumberText;
    private ImageView bankIconImage;
    private ImageView bankBackgroundImage;
    private TextView bankNameText;
    private TextView monthText;
    private TextView dayText;
    private TextView weekdayText;
    private LinearLayout billDetailLayout;
    private TextView billTitleText;
    /**
     * Default currency label, shown on a debit card with no history list and passed to
     * refreshCardViews from onActivityResult.
     */
    String currencyUnit = "人民币";
    /**
     * Set from the "from_merge_card" extra; in finishWithResult it only counts when no earlier
     * come_from case matched.
     */
    private boolean fromMergeCard = false;
    /**
     * Current bill period of a credit card; refreshCardAmounts and the state layouts read it
     * whenever the card's MCardReal is non-zero, so it must be set before they run.
     */
    BillPeriod visaBill = null;
    /**
     * Currency history of a debit card; null shows currencyUnit, one entry shows that entry, more
     * entries make the currency frame clickable.
     */
    LinkedList<String> historyList = null;
    /**
     * Caller tag from the "come_from" extra, compared in finishWithResult against card_list,
     * alarm, sms_receiver and msgcenter.
     */
    private String comeFrom = "";
    /**
     * Copied from the card's MCardReal in onCreate; refreshCardAmounts uses 0 to show the
     * bill-date month from the card instead of the month from visaBill.
     */
    int cardStatus = 1;
    Handler cardHandler = new CardDetailHandler(this);
    InputMethodManager inputMethodManager = null;
    /**
     * Replaced in onCreate by the card's bill day and repay day; the initial 1 and 20 are never
     * read before that.
     */
    int limitOne = 1;
    int limitTwo = 20;
    boolean isEditing = false;
    /**
     * In setupDayWheel the value 15 means no day chosen yet, so the wheel is placed by defaultDay
     * instead.
     */
    int selectedDay = 15;
    /**
     * Set to the wheel's day when setupDayWheel builds it; -1 until then.
     */
    int lastDay = -1;
    int defaultDay = -1;
    /**
     * Amount shown in the confirm dialog; setupRepayDialog seeds it from the card and
     * finishAmountEdit replaces it with the typed text, or "0.00" when blank.
     */
    String amountText = "";
    Handler uiHandler = new BillSyncHandler(this);
    /**
     * Every listener below is built with this activity, so they act on this screen's fields.
     */
    View.OnClickListener optionClickListener = new CardDetailClickListener(this);
    public ActionCallback listener = new CardDetailRefreshCallback(this);
    private ExpandableListView.OnChildClickListener childListener = new BillRecordClickListener(this);
    private View.OnClickListener layoutClickListener = new CardDetailActionClickListener(this);
    View.OnClickListener repayClickListener = new CardMergeClickListener(this);
    View.OnClickListener repayDisabledListener = new CardEditClickListener(this);
    View.OnClickListener clickListener = new CardDetailItemListener(this);
    TextWatcher amountTextWatcher = new AmountTextWatcher(this);

    /**
     * Opens the card setting screen for result code 1, which onActivityResult accepts to reload
     * cardInfo. The whole card goes under "carddata" and its user id as a string under "cardid".
     */
    static void openCardSetting(DallanexCardDetailActivity activity) {
        Intent intent = new Intent();
        intent.putExtra("carddata", activity.cardInfo);
        intent.putExtra("cardid", String.valueOf(activity.cardInfo.getUserId()));
        intent.putExtra("from", "normal");
        // CLEAR_TOP makes Android close the activities above an existing instance of the target in
        // this task and bring it forward, instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(activity, DallanexCardSettingActivity.class);
        activity.startActivityForResult(intent, 1);
        // The push_left pair used when opening screens mirrors the push_right pair
        // finishWithResult uses when leaving.
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Shows a long toast telling the user the feature is still being built.
     */
    static void showUnderConstruction(DallanexCardDetailActivity activity) {
        Toast.makeText(activity, "攻城狮正在施工，敬请期待", Toast.LENGTH_LONG).show();
    }

    /**
     * Search receives the card's holder name under "bankname" and its card number under "bankid";
     * openBankService sends the same pair, while openSurroundPromote uses the key_ prefixed names.
     */
    static void openSearch(DallanexCardDetailActivity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, SearchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("bankname", activity.cardInfo.getHolderName());
        intent.putExtra("bankid", activity.cardInfo.getCardNumber());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    static void openBankService(DallanexCardDetailActivity activity) {
        Intent intent = new Intent();
        intent.putExtra("bankid", activity.cardInfo.getCardNumber());
        intent.putExtra("bankname", activity.cardInfo.getHolderName());
        intent.setClass(activity, DallanexBankservicePage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    static void openSurroundPromote(DallanexCardDetailActivity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, SurroundPromoteActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key_bankid", activity.cardInfo.getCardNumber());
        intent.putExtra("key_bankname", activity.cardInfo.getHolderName());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Opens the alarm screen for result code 9999, also handled in onActivityResult. It passes
     * MCardReal, the current visaBill, cardType and the user id, so visaBill and cardType should
     * be up to date before calling it.
     */
    static void openCardAlarm(DallanexCardDetailActivity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, DallanexCardAlarmActivity.class);
        intent.putExtra("cardreal", activity.cardInfo.getMCardReal());
        intent.putExtra("visaBillInfo", activity.visaBill);
        intent.putExtra("type", activity.cardType);
        intent.putExtra("cardid", String.valueOf(activity.cardInfo.getUserId()));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, 9999);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Closes the inline limit edit in the confirm dialog: hides the keyboard, swaps the EditText
     * back for the display layout and redraws the amount. It uses inputMethodManager and the edit
     * views that setupRepayDialog binds, so it only works after that method has run.
     */
    static void finishAmountEdit(DallanexCardDetailActivity activity) {
        activity.inputMethodManager.hideSoftInputFromWindow(activity.amountEditText.getWindowToken(), 0);
        activity.amountEditText.setTag(Integer.valueOf(0));
        activity.amountEditText.setVisibility(View.INVISIBLE);
        activity.amountEditLayout.setVisibility(View.VISIBLE);
        String input = activity.amountEditText.getText().toString();
        // Blank or all-space input becomes "0.00" so the Double parse on the next line has a
        // number.
        activity.amountText = input == null || input.trim().equals("") ? "0.00" : input;
        // The ###,##0.00 pattern groups thousands and keeps two decimals, e.g. "12345.6" becomes
        // "12,345.60"; AmountFormat then splits that into the integer and decimal views.
        String formatted = new DecimalFormat("###,##0.00").format(new Double(activity.amountText));
        String integerPart = AmountFormat.formatThousands(AmountFormat.toIntegerPart(formatted));
        activity.amountMainText.setText(integerPart);
        activity.amountSubText.setText(AmountFormat.decimalPart(formatted));
    }

    /**
     * Static entry point for code outside this class; it delegates to parseAmount, so commas are
     * stripped the same way.
     */
    static double parseAmountString(String numberString) {
        return parseAmount(numberString);
    }

    /**
     * Collapses every group except index 0, leaving group 0 in whatever state it had; an adapter
     * with zero or one group changes nothing.
     */
    private void collapseGroupsExceptFirst(BaseExpandableListAdapter adapter) {
        int count = adapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            if (i != 0) {
                expandableList.collapseGroup(i);
            }
        }
    }

    /**
     * Wires the auto-repay controls in the card header. Checked changes on the toggle go to a
     * SlidingMenuAlarmSwitch that gets the card, card key, bill id, bill month and the refresh
     * callback, while taps on the image button or on the surrounding layout both go to one
     * ToggleClickListener bound to the same toggle.
     */
    private void setupRepayButton(RelativeLayout relativeLayout, CardBean cardBean,
            ToggleButton toggle, ImageButton alarmSetButton, View cardContainer, String cardKey,
            String billId, String billMonth) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) alarmSetButton.getLayoutParams();
        // R.id.toggle_is_repayment is the id bound to autoRepayToggle in onCreate, so the button's
        // right edge is aligned to the toggle.
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.toggle_is_repayment);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, RelativeLayout.TRUE);
        alarmSetButton.setLayoutParams(layoutParams);
        // The alarm button image is set on every call, so calling this again for a later bill
        // leaves the same look.
        alarmSetButton.setImageResource(R.drawable.card_alarm_button);
        toggle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Each call installs new listeners, replacing those from an earlier call for a previous
        // bill.
        toggle.setOnCheckedChangeListener(new SlidingMenuAlarmSwitch(this, cardBean, toggle,
                alarmSetButton, relativeLayout, cardContainer, cardKey, billId, billMonth,
                listener));
        ToggleClickListener toggleClickListener = new ToggleClickListener(this, toggle);
        alarmSetButton.setOnClickListener(toggleClickListener);
        relativeLayout.setOnClickListener(toggleClickListener);
    }

    /**
     * Redraws the whole card header: theme colours, card face images, number text, then the credit
     * or debit figures. data supplies the background, bank name and images, while cardInfo
     * supplies the grey test, type and number text; onActivityResult passes cardInfo for both.
     * currency is used only by the debit path's loadCardInfoAsync.
     */
    final void refreshCardViews(CardBean data, String currency) {
        // A grey card face gets black text with a light shadow, any other face white text with a
        // dark shadow; the same flag is passed on to the credit or debit refresh and through them
        // to applyThemeColors.
        boolean isGray = cardInfo.getCardBg().equals("gray");

        if (isGray) {
            dayText.setTextColor(getResources().getColor(R.color.dallanex_color_black));
            dayText.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_blacktext_whiteshadow));
            weekdayText.setTextColor(getResources().getColor(R.color.dallanex_color_black));
            weekdayText.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_blacktext_whiteshadow));
            bankNameText.setTextColor(getResources().getColor(R.color.dallanex_color_black));
            bankNameText.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_blacktext_whiteshadow));
            cardNumberText.setTextColor(getResources().getColor(R.color.dallanex_color_black));
            cardNumberText.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_blacktext_whiteshadow));
            repayStatusText.setTextColor(getResources().getColor(R.color.dallanex_color_black));
            repayStatusText.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_blacktext_whiteshadow));
            iconPrimary.setImageResource(R.drawable.card_action_icon_one_gray);
            iconSecondary.setImageResource(R.drawable.card_action_icon_two_gray);
            iconTertiary.setBackgroundResource(R.drawable.card_back_icon_gray);
            repayStatusText.setBackgroundResource(R.drawable.repay_status_bg_gray);
        } else {
            dayText.setTextColor(getResources().getColor(R.color.dallanex_color_white));
            dayText.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_whitetext_blackshadow));
            weekdayText.setTextColor(getResources().getColor(R.color.dallanex_color_white));
            weekdayText.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_whitetext_blackshadow));
            bankNameText.setTextColor(getResources().getColor(R.color.dallanex_color_white));
            bankNameText.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_whitetext_blackshadow));
            cardNumberText.setTextColor(getResources().getColor(R.color.dallanex_color_white));
            cardNumberText.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_whitetext_blackshadow));
            repayStatusText.setTextColor(getResources().getColor(R.color.dallanex_color_white));
            repayStatusText.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_whitetext_blackshadow));
            iconPrimary.setImageResource(R.drawable.card_action_icon_one);
            iconSecondary.setImageResource(R.drawable.card_action_icon_two);
            iconTertiary.setBackgroundResource(R.drawable.card_back_icon);
            repayStatusText.setBackgroundResource(R.drawable.repay_status_bg);
        }

        // Only the card opened at index 0 keeps the weekday text and second icon visible; any
        // other index, including the default -1, hides both.
        if (cardIndex.intValue() != 0) {
            weekdayText.setVisibility(View.GONE);
            iconSecondary.setVisibility(View.GONE);
        }

        CardUtils.setCardBackground(this, cardHeaderLayout, bankLogoImage, data.getCardBg());

        bankNameText.setText(data.getHolderName());
        // Logo and watermark are decoded from the cached files only when ImageCache returns a
        // path; a null path leaves whatever image the layout already holds.
        String badgeFile = ImageCache.getBankLogoPath(this, data.getCardNumber());
        if (null != badgeFile) {
            bankIconImage.setImageBitmap(BitmapFactory.decodeFile(badgeFile));
        }
        String bottomFile = ImageCache.getWatermarkPath(this, data.getCardNumber());
        if (null != bottomFile) {
            bankBackgroundImage.setImageBitmap(BitmapFactory.decodeFile(bottomFile));
        }
        // Read again from the flag because setupRepayDialog also writes cardType.
        cardType = cardInfo.getFlag();
        TextView numberView = cardNumberText;
        // A non-empty note is shown as the card number in the asset font, spaced by CardUtils.
        // Size and top padding are picked by exact screen size: 720x1280 gets padding 4 and size
        // 7, 1080x1800 padding 7 and size 8, 1080x1920 padding 5 and size 7, and any other size
        // padding 3 and size 7.
        if (cardInfo.getNote() != null && cardInfo.getNote().length() > 0) {
            numberView.setTypeface(Typeface.createFromAsset(getAssets(),
                    "fonts/dallanex_custom_textfont.ttf"));
            numberView.setText(CardUtils.spacedText(cardInfo.getNote()));
            if (screenWidth == 720 && screenHeight == 1280) {
                numberView.setPadding(0, 4, 0, 0);
                numberView.setTextSize(7);
            } else if (screenWidth == 1080 && screenHeight == 1800) {
                numberView.setPadding(0, 7, 0, 0);
                numberView.setTextSize(8);
            } else if (screenWidth == 1080 && screenHeight == 1920) {
                numberView.setPadding(0, 5, 0, 0);
                numberView.setTextSize(7);
            } else {
                numberView.setPadding(0, 3, 0, 0);
                numberView.setTextSize(7);
            }
        } else {
            // Without a note the text falls back to the owner, then the card kind, then the fixed
            // "无尾号卡" label, at size 12 on a 1080x1800 screen and 10 elsewhere.
            if (screenWidth == 1080 && screenHeight == 1800) {
                numberView.setTextSize(12);
            } else {
                numberView.setTextSize(10);
            }
            if (cardInfo.getOwner() != null && !cardInfo.getOwner().trim().equals("")) {
                numberView.setText(cardInfo.getOwner());
            } else if (cardInfo.getCardKind() != null && cardInfo.getCardKind().length() > 0) {
                numberView.setText(cardInfo.getCardKind());
            } else {
                numberView.setText("无尾号卡");
            }
        }

        // Flag 1 takes the credit path: the repay area and the extra top-bar icon and divider are
        // shown, bills load in the background, and the credit figures are drawn at once. Any other
        // flag takes the debit path.
        if (cardType == 1) {
            cardTypeIcon.setImageResource(R.drawable.card_type_credit);
            repayLayout.setVisibility(View.VISIBLE);
            iconPrimary.setVisibility(View.VISIBLE);
            topIconOne.setImageResource(R.drawable.card_top_icon_credit);
            topIconFour.setVisibility(View.VISIBLE);
            topDivider.setVisibility(View.VISIBLE);
            // getInstance is called before each static CardDao call; MyMoneyManager and
            // CardDBManager are used the same way throughout this class.
            CardDao.getInstance();
            cardBillList = CardDao.createBillPeriods();
            loadBillsAsync();
            // Runs straight after the load starts and reads visaBill whenever the card's MCardReal
            // is non-zero, so visaBill must already be set by then.
            refreshCardAmounts(isGray);
        } else {
            cardTypeIcon.setImageResource(R.drawable.card_type_debit);
            repayLayout.setVisibility(View.INVISIBLE);
            iconPrimary.setVisibility(View.INVISIBLE);
            // Debit cards hide the repay status, the toggle area and both dollar views, since only
            // the credit layouts fill them.
            repayStatusText.setVisibility(View.INVISIBLE);
            repayStatusLayout.setVisibility(View.INVISIBLE);
            overdueAmountSign.setVisibility(View.INVISIBLE);
            overdueAmountSecondary.setVisibility(View.INVISIBLE);
            topIconOne.setImageResource(R.drawable.card_top_icon_debit);
            topIconFour.setVisibility(View.GONE);
            topDivider.setVisibility(View.GONE);
            // 获取银行卡的历史币种
            View header = headerView;
            // The currency list views live in the list header, so they are looked up in headerView
            // rather than in the activity layout.
            loadingLayout = (LinearLayout) header.findViewById(R.id.llCardDetailCurrencylist);
            loadingLayout.setVisibility(View.VISIBLE);
            secondaryFrame = (FrameLayout) header.findViewById(R.id.dallanex_carddetail_deposit_currency_lay);
            secondaryText = (TextView) header.findViewById(R.id.dallanex_carddetail_deposit_currency_text);
            secondaryArrow = (ImageView) header.findViewById(R.id.dallanex_carddetail_deposit_currency_imgbtn);
            secondaryRow = (RelativeLayout) header.findViewById(R.id.dallanex_carddetail_currency_list);
            secondaryLayout = (LinearLayout) header.findViewById(R.id.currencylist);
            // With a history list of one entry, that entry is shown and the dropdown arrow hidden;
            // with more entries, tapping the currency frame opens the list through
            // CardDetailExpandClickListener; with no list, currencyUnit is shown without an arrow.
            if (historyList != null) {
                if (historyList.size() <= 1) {
                    secondaryText.setText(historyList.get(0));
                    secondaryArrow.setVisibility(View.GONE);
                } else {
                    secondaryFrame.setOnClickListener(new CardDetailExpandClickListener(this));
                }
            } else {
                secondaryText.setText(currencyUnit);
                secondaryArrow.setVisibility(View.GONE);
            }
            CardDao.getInstance();
            // bankBillList gets a fresh list, figures for the given currency are loaded in the
            // background, and the header is drawn at once from cardInfo's own totals.
            bankBillList = CardDao.createRecordSummaries();
            loadCardInfoAsync(currency);
            refreshAccountInfo(isGray);
        }
    }

    /**
     * Fills and shows the prompt for a card without a tail number: the SMS bodies recorded for
     * this card are listed and the buttons depend on whether CardDao already holds a card with
     * this number and flag. Views are looked up in dialog while activity.cardDialog is the one
     * shown, so the two must be the same dialog for the filled views to appear.
     */
    static void setupHintDialog(DallanexCardDetailActivity activity, Dialog dialog) {
        activity.dialogButtonOne = (Button) dialog.findViewById(R.id.dallanex_nullcard_btn_top);
        activity.dialogButtonTwo = (Button) dialog.findViewById(R.id.dallanex_nullcard_btn_bottom);
        activity.dialogButtonThree = (Button) dialog.findViewById(R.id.dallanex_nullcard_btn_bottom_pressed);
        // The pressed-state copy of the bottom button starts hidden.
        activity.dialogButtonThree.setVisibility(View.INVISIBLE);
        String cardKey = activity.cardInfo.getCardKey();
        int flag = activity.cardInfo.getFlag();
        MyMoneyManager.getInstance();
        // MyMoneyManager gives the record ids for this flag and card key, and SmsDatabaseHelper2
        // turns them into the message bodies listed below.
        List<Long> recordIds = MyMoneyManager.queryIds(flag, cardKey);
        List<String> texts = new SmsDatabaseHelper2(activity).getBodiesByDates(recordIds);
        CardDao.getInstance();
        // With a matching card, the top button goes to repayClickListener and the bottom button
        // reacts to touches. Without one, the top button is relabelled to complete the card info
        // and routed to repayDisabledListener, and both bottom buttons show the merge text,
        // disabled, the visible one greyed.
        if (CardDao.hasCard(activity.cardInfo.getCardNumber(), activity.cardInfo.getFlag())) {
            activity.dialogButtonOne.setOnClickListener(activity.repayClickListener);
            activity.dialogButtonTwo.setOnTouchListener(new CardDetailTouchListener(activity));
        } else {
            activity.dialogButtonOne.setText(activity.getString(R.string.dallanex_nullcard_tip_completeinfo));
            activity.dialogButtonOne.setOnClickListener(activity.repayDisabledListener);
            activity.dialogButtonTwo.setText(activity.getString(R.string.dallanex_nullcard_tip_mergecard));
            activity.dialogButtonThree.setText(activity.getString(R.string.dallanex_nullcard_tip_mergecard));
            activity.dialogButtonTwo.setEnabled(false);
            activity.dialogButtonTwo.setTextColor(activity.getResources().getColor(R.color.dallanex_btn_pressedbg_gray_text));
            activity.dialogButtonThree.setEnabled(false);
        }
        String owner = activity.cardInfo.getOwner();
        String cardKind = activity.cardInfo.getCardKind();
        TextView titleView = (TextView) dialog.findViewById(R.id.noTailNumTips);
        TextView ownerView = (TextView) dialog.findViewById(R.id.cardOwner);
        TextView kindView = (TextView) dialog.findViewById(R.id.cardKind);
        TextView contentView = (TextView) dialog.findViewById(R.id.smsContent);
        // Several bodies are numbered and separated by a blank line: three texts give "1) a",
        // blank, "2) b", blank, "3) c". A single text is shown alone with no number.
        if (!texts.isEmpty()) {
            // The scrolling movement method lets a long list of messages scroll inside the
            // fixed-size view.
            contentView.setMovementMethod(new ScrollingMovementMethod());
            int size = texts.size();
            for (int index = 0; index < size; index++) {
                // 多条时加序号
                if (size != 1) {
                    contentView.append(String.valueOf(index + 1));
                    contentView.append(") ");
                }
                contentView.append(texts.get(index));
                if (index != size - 1) {
                    // The two HTML line breaks become two newlines, leaving one empty line between
                    // messages.
                    contentView.append(Html.fromHtml("<br><br>"));
                }
            }
            // Owner and kind are each shown only when non-empty; whichever is empty is hidden, so
            // the four cases give both lines, one line, or none.
            if (StringUtil.isNotEmpty(owner) && StringUtil.isNotEmpty(cardKind)) {
                ownerView.setText(activity.getString(R.string.umapy_card_owner, owner));
                kindView.setText(activity.getString(R.string.dallanex_card_kind, cardKind));
            } else if (StringUtil.isNotEmpty(owner) && StringUtil.isEmpty(cardKind)) {
                kindView.setVisibility(View.GONE);
                ownerView.setText(activity.getString(R.string.umapy_card_owner, owner));
            } else if (StringUtil.isEmpty(owner) && StringUtil.isNotEmpty(cardKind)) {
                ownerView.setVisibility(View.GONE);
                kindView.setText(activity.getString(R.string.dallanex_card_kind, cardKind));
            } else {
                kindView.setVisibility(View.GONE);
                ownerView.setVisibility(View.GONE);
                // With neither owner nor kind, the divider line above them is hidden as well.
                dialog.findViewById(R.id.dallanex_nullcard_topline).setVisibility(View.GONE);
            }
        } else {
            // No SMS found: the title takes the second tip text and the whole message block is
            // hidden.
            titleView.setText(activity.getString(R.string.dallanex_nullcard_tip_text_2));
            dialog.findViewById(R.id.noTailNumMsg).setVisibility(View.GONE);
        }
        // Touching outside does not close it; a cancel, such as the back key, goes to the
        // DetailCancelListener set in onCreate.
        activity.cardDialog.setCanceledOnTouchOutside(false);
        activity.cardDialog.show();
    }

    /**
     * Runs BillListLoadTask for the tapped view and group position; the two nulls fill the Void
     * varargs.
     */
    static void loadBillGroup(DallanexCardDetailActivity activity, View view, int position) {
        new BillListLoadTask(activity, view, position).execute(new Void[]{null, null});
    }

    /**
     * Static bridge that lets helper classes reach the private credit refresh.
     */
    static void updateCreditView(DallanexCardDetailActivity activity, boolean isGray) {
        activity.refreshCardAmounts(isGray);
    }

    /**
     * Fills the debit header from cardInfo's own totals: this month's outcome and income, the
     * limit value in the balance cell, and the overall income and outcome. Each amount is split by
     * AmountFormat into a grouped integer part and a decimal part in separate views, then the
     * colours are applied.
     */
    void refreshAccountInfo(boolean isGray) {
        cardTypeIcon.setImageResource(R.drawable.card_type_debit);
        // A card whose MCardReal is 0 shows its bill-date month; any other card shows the current
        // month, zero-padded: Calendar.MONTH is 0-based, so March gives 2 + 1 = 3, shown as "03",
        // and November gives "11".
        if (cardInfo.getMCardReal() == 0) {
            monthText.setText(cardInfo.getBillDateMonth());
        } else {
            int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
            monthText.setText(month > 9 ? String.valueOf(month) : "0" + month);
        }

        billTitleText.setText(getString(R.string.carditem_text_middle_one2));
        billAmountMain.setVisibility(View.VISIBLE);
        billAmountMain.setTextSize(16);
        billAmountMain.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(cardInfo.formatLocalMonthOutcome())));
        billAmountSub.setVisibility(View.VISIBLE);
        billAmountSub.setText(AmountFormat.decimalPart(cardInfo.formatLocalMonthOutcome()));

        cardLabelA.setText(getString(R.string.carditem_text_middle_two2));
        amountValueMain.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(cardInfo.formatLocalMonthIncome())));
        amountValueSub.setText(AmountFormat.decimalPart(cardInfo.formatLocalMonthIncome()));

        cardLabelB.setText(getText(R.string.carditem_text_bottom_one2));
        // On a debit card the balance cell shows getCreditLimit, the same value setupRepayDialog
        // offers as the deposit balance when it is above 0.
        balanceMain.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(cardInfo.getCreditLimit())));
        balanceSub.setText(AmountFormat.decimalPart(cardInfo.getCreditLimit()));

        cardLabelD.setText(getString(R.string.carditem_text_bottom_three2));
        dueAmountMain.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(cardInfo.formatTotalIncome())));
        dueAmountSub.setText(AmountFormat.decimalPart(cardInfo.formatTotalIncome()));

        cardLabelC.setText(getString(R.string.carditem_text_bottom_total_outcome));
        minimumPaymentMain.setVisibility(View.VISIBLE);
        minimumPaymentMain.setTextSize(16);
        minimumPaymentMain.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(cardInfo.formatTotalOutcome())));
        minimumPaymentSub.setVisibility(View.VISIBLE);
        minimumPaymentSub.setText(AmountFormat.decimalPart(cardInfo.formatTotalOutcome()));
        applyThemeColors(isGray);
    }

    /**
     * Runs ShowKeyboardTask once, 200 ms later, on the Timer's own background thread rather than
     * the UI thread.
     */
    static void scheduleDelayedTask(DallanexCardDetailActivity activity) {
        new Timer().schedule(new ShowKeyboardTask(activity), 200L);
    }

    /**
     * Fills and shows the card info confirm dialog, binding its views into activity fields that
     * optionClickListener and finishAmountEdit read later. cardType 2 gets the deposit form with a
     * balance, any other type the credit form with bill day, repay day and limit. Views are looked
     * up in dialog while activity.loadingDialog is the one shown, so the two must be the same
     * dialog.
     */
    static void setupRepayDialog(DallanexCardDetailActivity activity, Dialog dialog) {
        // Messages 9990 and 9991 are posted to uiHandler's queue, so when this runs on the UI
        // thread they are handled only after this method returns and the views below are bound.
        activity.uiHandler.sendEmptyMessage(9990);
        activity.uiHandler.sendEmptyMessage(9991);
        activity.cardImageView = (ImageView) dialog.findViewById(R.id.dallanex_cardinfo_confirm_close_img);
        ImageView logoView = (ImageView) dialog.findViewById(R.id.dallanex_cardinfo_confirm_banklogo);
        String logoFile = ImageCache.getBankLogoPath(activity, activity.cardInfo.getCardNumber());
        if (logoFile != null) {
            logoView.setImageBitmap(BitmapFactory.decodeFile(logoFile));
        }
        ((TextView) dialog.findViewById(R.id.dallanex_cardinfo_confirm_bankname)).setText(activity.cardInfo.getHolderName());
        TextView numberView = (TextView) dialog.findViewById(R.id.dallanex_cardinfo_confirm_banknumber);
        if (activity.cardInfo.getNote() != null && activity.cardInfo.getNote().length() > 0) {
            numberView.setText(activity.cardInfo.getNote());
        } else {
            numberView.setTextSize(10.0F);
            if (activity.cardInfo.getOwner() != null && !activity.cardInfo.getOwner().trim().equals("")) {
                numberView.setText(activity.cardInfo.getOwner());
            } else if (activity.cardInfo.getCardKind() != null && activity.cardInfo.getCardKind().length() > 0) {
                numberView.setText(activity.cardInfo.getCardKind());
            } else {
                numberView.setText("无尾号卡");
            }
        }
        activity.cardTopLeftLayout = (LinearLayout) dialog.findViewById(R.id.dallanex_cardinfo_confirm_visa_selected);
        activity.cardTopRightLayout = (LinearLayout) dialog.findViewById(R.id.dallanex_cardinfo_confirm_visa_notselect);
        activity.cardBottomLeftLayout = (LinearLayout) dialog.findViewById(R.id.dallanex_cardinfo_confirm_deposit_selected);
        activity.cardBottomRightLayout = (LinearLayout) dialog.findViewById(R.id.dallanex_cardinfo_confirm_deposit_notselect);
        activity.cardRowOneLayout = (RelativeLayout) dialog.findViewById(R.id.dallanex_cardinfo_confirm_layout_billdate);
        activity.cardLimitMain = (TextView) dialog.findViewById(R.id.dallanex_cardinfo_confirm_tv_billdate);
        activity.cardExtraLayout = (LinearLayout) dialog.findViewById(R.id.dallanex_cardinfo_confirm_layout_billdate_child);
        // Both child option blocks start collapsed; the bill and repay rows wired below are the
        // only way into them.
        activity.cardExtraLayout.setVisibility(View.GONE);
        activity.cardDividerOne = dialog.findViewById(R.id.dallanex_cardinfo_confirm_belowbillline);
        activity.cardRowTwoLayout = (RelativeLayout) dialog.findViewById(R.id.dallanex_cardinfo_confirm_layout_repaydate);
        activity.cardLimitSub = (TextView) dialog.findViewById(R.id.dallanex_cardinfo_confirm_tv_repaydate);
        activity.limitLayout = (LinearLayout) dialog.findViewById(R.id.dallanex_cardinfo_confirm_okbtn);
        activity.cardInfoTitle = (TextView) dialog.findViewById(R.id.dallanex_cardinfo_confirm_tv_visalimit);
        activity.amountEditLayout = (LinearLayout) dialog.findViewById(R.id.dallanex_cardinfo_confirm_layout_limit);
        activity.amountMainText = (TextView) dialog.findViewById(R.id.dallanex_cardinfo_confirm_tv_limitheader);
        activity.amountSubText = (TextView) dialog.findViewById(R.id.dallanex_cardinfo_confirm_tv_limitfooter);
        activity.amountEditText = (EditText) dialog.findViewById(R.id.dallanex_cardinfo_confirm_et_limit);
        // finishAmountEdit hides the keyboard through this manager, so it depends on this line
        // having run.
        activity.inputMethodManager = (InputMethodManager) activity.amountEditText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        activity.amountEditIcon = (ImageView) dialog.findViewById(R.id.dallanex_cardinfo_confirm_img_visalimitgo);
        activity.extraSecondLayout = (LinearLayout) dialog.findViewById(R.id.dallanex_cardinfo_confirm_layout_repaydate_child);
        activity.extraSecondLayout.setVisibility(View.GONE);
        activity.cardDividerTwo = dialog.findViewById(R.id.dallanex_cardinfo_confirm_belowrepayline);
        activity.optionRowOne = (RelativeLayout) dialog.findViewById(R.id.dallanex_cardinfo_confirm_layout_billdate_fixed);
        activity.optionRowTwo = (RelativeLayout) dialog.findViewById(R.id.dallanex_cardinfo_confirm_layout_billdate_lastday);
        activity.optionRowThree = (RelativeLayout) dialog.findViewById(R.id.dallanex_cardinfo_confirm_layout_repaydate_fixed);
        activity.optionRowFour = (RelativeLayout) dialog.findViewById(R.id.dallanex_cardinfo_confirm_layout_repaydate_leftdays);
        activity.optionRowFive = (RelativeLayout) dialog.findViewById(R.id.dallanex_cardinfo_confirm_layout_repaydate_lastday);
        activity.extraTitleText = (TextView) dialog.findViewById(R.id.dallanex_cardinfo_confirm_tv_billdate_fixday);
        activity.extraTextOne = (TextView) dialog.findViewById(R.id.dallanex_cardinfo_confirm_tv_repaydate_fixday);
        activity.extraTextTwo = (TextView) dialog.findViewById(R.id.dallanex_cardinfo_confirm_tv_repaydate_leftdays);
        activity.extraIconTwo = (ImageView) dialog.findViewById(R.id.dallanex_cardinfo_confirm_img_billdate_fixedicon);
        activity.extraIconThree = (ImageView) dialog.findViewById(R.id.dallanex_cardinfo_confirm_img_billdate_lasticon);
        activity.extraIconFive = (ImageView) dialog.findViewById(R.id.dallanex_cardinfo_confirm_img_repaydate_fixedicon);
        activity.extraIconSix = (ImageView) dialog.findViewById(R.id.dallanex_cardinfo_confirm_img_repaydate_lefticon);
        activity.extraIconSeven = (ImageView) dialog.findViewById(R.id.dallanex_cardinfo_confirm_img_repaydate_lasticon);
        activity.extraIconOne = (ImageView) dialog.findViewById(R.id.dallanex_cardinfo_confirm_img_billdatego);
        activity.extraIconFour = (ImageView) dialog.findViewById(R.id.dallanex_cardinfo_confirm_img_repaydatego);
        // The deposit form shows the deposit tabs, hides the bill and repay date rows with their
        // dividers, and keeps only the two tab switches clickable.
        if (activity.cardType == 2) {
            activity.cardTopLeftLayout.setVisibility(View.INVISIBLE);
            activity.cardTopRightLayout.setVisibility(View.VISIBLE);
            activity.cardBottomLeftLayout.setVisibility(View.VISIBLE);
            activity.cardBottomRightLayout.setVisibility(View.INVISIBLE);
            activity.cardTopRightLayout.setOnClickListener(activity.optionClickListener);
            activity.cardBottomRightLayout.setOnClickListener(activity.optionClickListener);
            activity.cardRowOneLayout.setVisibility(View.GONE);
            activity.cardRowTwoLayout.setVisibility(View.GONE);
            activity.cardDividerOne.setVisibility(View.GONE);
            activity.cardDividerTwo.setVisibility(View.GONE);
            activity.cardInfoTitle.setText(R.string.dallanex_addcard_deposit_balance_tip);
            activity.cardType = 2;
            // The deposit balance is the credit limit when it is non-empty and parses above 0,
            // else the formatted total balance when non-empty, else "0.00"; e.g. a limit of "5000"
            // is picked and shown as 5,000 and .00.
            activity.amountText = StringUtil.isNotEmpty(activity.cardInfo.getCreditLimit())
                    && parseAmount(activity.cardInfo.getCreditLimit()) > 0.0 ? activity.cardInfo.getCreditLimit()
                    : StringUtil.isNotEmpty(activity.cardInfo.formatTotalBalance())
                            ? activity.cardInfo.formatTotalBalance() : "0.00";
            String formatted = new DecimalFormat("###,##0.00").format(new Double(activity.amountText));
            String integerPart = AmountFormat.formatThousands(AmountFormat.toIntegerPart(formatted));
            activity.amountMainText.setText(integerPart);
            activity.amountSubText.setText(AmountFormat.decimalPart(formatted));
            // The card's bill and repay days are kept as they are, since the deposit form has no
            // date rows to edit them.
            activity.limitValueOne = activity.cardInfo.getBillDate();
            activity.limitValueTwo = activity.cardInfo.getRepayDate();
        } else {
            // The credit form shows the credit tabs, writes the bill and repay days through
            // DateUtil.formatDay, and makes each date row and every fixed, last-day and days-left
            // option clickable.
            activity.cardTopLeftLayout.setVisibility(View.VISIBLE);
            activity.cardTopRightLayout.setVisibility(View.INVISIBLE);
            activity.cardBottomLeftLayout.setVisibility(View.INVISIBLE);
            activity.cardBottomRightLayout.setVisibility(View.VISIBLE);
            activity.cardLimitMain.setText(DateUtil.formatDay(activity.cardInfo.getBillDate()));
            activity.cardLimitSub.setText(DateUtil.formatDay(activity.cardInfo.getRepayDate()));
            activity.cardBottomRightLayout.setOnClickListener(activity.optionClickListener);
            activity.cardTopRightLayout.setOnClickListener(activity.optionClickListener);
            activity.cardRowOneLayout.setOnClickListener(activity.optionClickListener);
            activity.cardRowTwoLayout.setOnClickListener(activity.optionClickListener);
            activity.optionRowOne.setOnClickListener(activity.optionClickListener);
            activity.optionRowTwo.setOnClickListener(activity.optionClickListener);
            activity.optionRowThree.setOnClickListener(activity.optionClickListener);
            activity.optionRowFour.setOnClickListener(activity.optionClickListener);
            activity.optionRowFive.setOnClickListener(activity.optionClickListener);
            activity.cardLimitMain.setText(DateUtil.formatDay(activity.cardInfo.getBillDate()));
            activity.cardLimitSub.setText(DateUtil.formatDay(activity.cardInfo.getRepayDate()));
            activity.cardInfoTitle.setText(R.string.dallanex_addcard_visa_limit_tip);
            activity.cardType = 1;
            // The credit limit is used as is; an empty one becomes "0.00" before formatting.
            activity.amountText = activity.cardInfo.getCreditLimit();
            if (StringUtil.isEmpty(activity.amountText)) {
                activity.amountText = "0.00";
            }
            String formatted = new DecimalFormat("###,##0.00").format(new Double(activity.amountText));
            String integerPart = AmountFormat.formatThousands(AmountFormat.toIntegerPart(formatted));
            activity.amountMainText.setText(integerPart);
            activity.amountSubText.setText(AmountFormat.decimalPart(formatted));
        }
        // In both forms, the amount display, its edit icon, the close image and the OK button
        // share optionClickListener, which tells them apart.
        activity.amountEditLayout.setOnClickListener(activity.optionClickListener);
        activity.amountEditIcon.setOnClickListener(activity.optionClickListener);
        activity.cardImageView.setOnClickListener(activity.optionClickListener);
        activity.limitLayout.setOnClickListener(activity.optionClickListener);
        activity.loadingDialog.setCanceledOnTouchOutside(false);
        activity.loadingDialog.show();
    }

    /**
     * Runs BillPeriodLoadTask for the tapped view and group position; the two nulls fill the Void
     * varargs.
     */
    static void loadPeriodGroup(DallanexCardDetailActivity activity, View view, int position) {
        new BillPeriodLoadTask(activity, view, position).execute(new Void[]{null, null});
    }

    /**
     * Stores value for card through CardDao.updateStatistics, then redraws the month and total
     * cells. The month figures come from card while the totals come from activity.cardInfo.
     */
    static void saveCardAmounts(DallanexCardDetailActivity activity, CardBean card, String value) {
        CardDao.getInstance();
        CardDao.updateStatistics(card, value);
        activity.billAmountMain.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(card.formatLocalMonthOutcome())));
        activity.billAmountSub.setText(AmountFormat.decimalPart(card.formatLocalMonthOutcome()));
        activity.amountValueMain.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(card.formatLocalMonthIncome())));
        activity.amountValueSub.setText(AmountFormat.decimalPart(card.formatLocalMonthIncome()));
        activity.dueAmountMain.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(activity.cardInfo.formatTotalIncome())));
        activity.dueAmountSub.setText(AmountFormat.decimalPart(activity.cardInfo.formatTotalIncome()));
        activity.minimumPaymentMain.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(activity.cardInfo.formatTotalOutcome())));
        activity.minimumPaymentSub.setText(AmountFormat.decimalPart(activity.cardInfo.formatTotalOutcome()));
    }

    /**
     * Static bridge to the private debit loader for the chosen currency.
     */
    static void reloadCardPeriods(DallanexCardDetailActivity activity, String currency) {
        activity.loadCardInfoAsync(currency);
    }

    /**
     * Static bridge to the debit refresh.
     */
    static void updateDebitView(DallanexCardDetailActivity activity, boolean isGray) {
        activity.refreshAccountInfo(isGray);
    }

    /**
     * Packs the card's flag, number, note, source, the currency and MCardReal as strings, in that
     * order, into the one positional array CardPeriodLoadTask receives.
     */
    private void loadCardInfoAsync(String currency) {
        final String[] stdInputString = new String[]{
            String.valueOf(cardInfo.getFlag()),
            cardInfo.getCardNumber(),
            cardInfo.getNote(),
            String.valueOf(cardInfo.getFrom()),
            currency,
            String.valueOf(cardInfo.getMCardReal())
        };

        new CardPeriodLoadTask(this).execute(stdInputString);
    }

    /**
     * Fills the credit header: month, interest-free days and available balance, then one of
     * several layouts picked from visaBill's repay state and the bill period MyMoneyManager
     * returns for the card. showBilledState shows the repay countdown and bill amounts,
     * showUnbilledState shows the days to the bill date and the unformed amount, and
     * updateOverdueHints swaps unknown amounts for "未获取到".
     */
    private void refreshCardAmounts(boolean isGray) {
        MyMoneyManager.getInstance();
        // 查询对应账单期的数据
        BillPeriod billPeriodInfo = MyMoneyManager.getInfoByItem(cardInfo);

        // Hides the currency container in case the debit path set it up earlier.
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.INVISIBLE);
        }
        cardTypeIcon.setImageResource(R.drawable.card_type_credit);
        // cardStatus 0 shows the bill-date month from the card; any other value reads the month
        // from visaBill.
        if (cardStatus == 0) {
            monthText.setText(cardInfo.getBillDateMonth());
        } else {
            monthText.setText(visaBill.getBillPeriodMonth());
        }

        cardInfo.getMCardReal();
        // The card's interest-free days are formatted into the status text, coloured to match the
        // card face.
        statusText.setText(getString(R.string.carditem_nterest_free, Integer.valueOf(cardInfo.getFreeDutyDays())));
        if (isGray) {
            statusText.setTextColor(getResources().getColor(R.color.dallanex_color_black));
            statusText.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_blacktext_whiteshadow));
        } else {
            statusText.setTextColor(getResources().getColor(R.color.dallanex_color_white));
            statusText.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_whitetext_blackshadow));
        }

        billTitleText.setText(getString(R.string.carditem_text_middle_one1));

        cardLabelC.setText(getString(R.string.carditem_text_bottom_two1));
        cardLabelB.setText(getText(R.string.carditem_text_bottom_one1));
        // A positive adjust value takes priority over the computed rest money for the balance. An
        // integer part longer than 7 characters shrinks the pair to sizes 13 and 8, e.g.
        // "1,234,567" has 9 characters while "123,456" has 7 and keeps its size.
        if (cardInfo.getAdjustValue() > 0) {
            DecimalFormat df = new DecimalFormat("###,##0.00");
            String formatted = df.format(new Double(cardInfo.getAdjustValue()));
            String integerPart = AmountFormat.formatThousands(AmountFormat.toIntegerPart(formatted));
            if (integerPart.length() > 7) {
                balanceMain.setTextSize(13);
                balanceSub.setTextSize(8);
            }
            balanceMain.setText(integerPart);
            balanceSub.setText(AmountFormat.decimalPart(formatted));
        } else {
            DecimalFormat df = new DecimalFormat("###,##0.00");
            String formatted = df.format(new Double(cardInfo.formatRestMoney()));
            String integerPart = AmountFormat.formatThousands(AmountFormat.toIntegerPart(formatted));
            if (integerPart.length() > 7) {
                balanceMain.setTextSize(13);
                balanceSub.setTextSize(8);
            }
            balanceMain.setText(integerPart);
            balanceSub.setText(AmountFormat.decimalPart(formatted));
        }
        if (isGray) {
            overdueAmountSecondary.setTextColor(getResources().getColor(R.color.dallanex_color_black));
            overdueAmountSign.setTextColor(getResources().getColor(R.color.dallanex_color_black));
        } else {
            overdueAmountSecondary.setTextColor(getResources().getColor(R.color.dallanex_color_white));
            overdueAmountSign.setTextColor(getResources().getColor(R.color.dallanex_color_white));
            overdueAmountSecondary.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_whitetext_blackshadow));
            overdueAmountSign.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_whitetext_blackshadow));
        }
        // A card whose MCardReal is 0 gets the toggle area with the toggle disabled, its own repay
        // deadline as the countdown and next-term money in the due cell. The bill, minimum and
        // balance cells then get the fixed figures 24,000, 10,000 and 45,000 with .00, replacing
        // the balance set above.
        if (cardInfo.getMCardReal() == 0) {
            repayStatusText.setVisibility(View.INVISIBLE);
            repayStatusLayout.setVisibility(View.VISIBLE);
            autoRepayToggle.setEnabled(false);

            cardLabelA.setText(getString(R.string.carditem_text_middle_two1));
            amountValueMain.setText(DateUtil.formatPeriodLabel(cardInfo.getRepayDeadLine()));
            amountValueSub.setText(getString(R.string.carditem_text_day));
            cardLabelD.setText(R.string.carditem_text_bottom_three1);
            dueAmountMain.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(cardInfo.formatNextTermMoney())));
            dueAmountSub.setText(AmountFormat.decimalPart(cardInfo.formatNextTermMoney()));

            billAmountMain.setText(AmountFormat.formatThousands("24,000"));
            billAmountSub.setText(AmountFormat.decimalPart("0.00"));
            minimumPaymentMain.setText(AmountFormat.formatThousands("10,000"));
            minimumPaymentSub.setText(AmountFormat.decimalPart("0.00"));
            balanceMain.setText(AmountFormat.formatThousands("45,000"));
            balanceSub.setText(AmountFormat.decimalPart("0.00"));
        } else {
            String billDate = visaBill.getBillDate();
            // Repay state 3 with a bill date whose daysFromToday is 0 or more shows the toggle
            // only when a bill period exists, then always the billed layout and the hints.
            if (visaBill.getRepayState() == 3 && DateUtil.daysFromToday(billDate) >= 0) {
                Log.d("DEBUG", "RepayStatus : " + visaBill.getRepayState());
                if (billPeriodInfo == null) {
                    repayStatusText.setVisibility(View.INVISIBLE);
                    repayStatusLayout.setVisibility(View.INVISIBLE);
                } else {
                    // 显示自动还款按钮
                    repayStatusText.setVisibility(View.INVISIBLE);
                    repayStatusLayout.setVisibility(View.VISIBLE);
                    setupRepayButton(repayStatusLayout, cardInfo, autoRepayToggle, autoRepayButton,
                            headerCardView, cardInfo.getCardKey(), String.valueOf(visaBill.getId()),
                            visaBill.getBillPeriodMonth());
                }
                showBilledState();
                updateOverdueHints();
            } else if (visaBill.getRepayState() != 0 && visaBill.getRepayState() != 2) {
                if (visaBill.getRepayState() == 1) {
                    // State 1 has three outcomes: a bill period not repaid shows the toggle and
                    // the billed layout; no bill period hides both status views and shows the
                    // billed layout; a repaid period shows the repaid text for the previous month
                    // and the unbilled layout.
                    if (billPeriodInfo != null && billPeriodInfo.getRepayState() != 1) {
                        repayStatusText.setVisibility(View.INVISIBLE);
                        repayStatusLayout.setVisibility(View.VISIBLE);
                        setupRepayButton(repayStatusLayout, cardInfo, autoRepayToggle, autoRepayButton,
                                headerCardView, cardInfo.getCardKey(), String.valueOf(visaBill.getId()),
                                visaBill.getBillPeriodMonth());
                        showBilledState();
                    } else if (billPeriodInfo == null) {
                        repayStatusText.setVisibility(View.INVISIBLE);
                        repayStatusLayout.setVisibility(View.INVISIBLE);
                        showBilledState();
                    } else {
                        repayStatusText.setVisibility(View.VISIBLE);
                        repayStatusLayout.setVisibility(View.INVISIBLE);
                        repayStatusText.setText(getString(R.string.carditem_text_repayedmonth, CardUtils.previousMonth(visaBill.getBillPeriodMonth())));
                        showUnbilledState();
                    }
                    updateOverdueHints();
                }
            } else if (billPeriodInfo == null) {
                repayStatusText.setVisibility(View.INVISIBLE);
                repayStatusLayout.setVisibility(View.INVISIBLE);
                showBilledState();
                updateOverdueHints();
            } else {
                // States 0 and 2 with a bill period: when the current period's bill date has
                // daysFromToday above 0 and the period is repaid (state 1), the repaid text and
                // unbilled layout are shown and the minimum cell reads "未获取到"; every other case
                // shows the toggle and the billed layout.
                int billDate2 = cardInfo.getBillDate();
                cardInfo.getRepayDate();
                if (DateUtil.daysFromToday(DateUtil.getCurrentPeriodDate(billDate2)) > 0
                        && billPeriodInfo.getRepayState() == 1) {
                    // 显示未出账
                    repayStatusText.setVisibility(View.VISIBLE);
                    repayStatusLayout.setVisibility(View.INVISIBLE);
                    repayStatusText.setText(getString(R.string.carditem_text_repayedmonth, CardUtils.previousMonth(visaBill.getBillPeriodMonth())));
                    updateOverdueHints();
                    showUnbilledState();
                    minimumPaymentMain.setText("未获取到");
                    minimumPaymentSub.setVisibility(View.GONE);
                } else {
                    int billDate3 = cardInfo.getBillDate();
                    cardInfo.getRepayDate();
                    if (DateUtil.daysFromToday(DateUtil.getCurrentPeriodDate(billDate3)) > 0
                            && (billPeriodInfo.getRepayState() == 0 || billPeriodInfo.getRepayState() == 2)) {
                        repayStatusText.setVisibility(View.INVISIBLE);
                        repayStatusLayout.setVisibility(View.VISIBLE);
                        setupRepayButton(repayStatusLayout, cardInfo, autoRepayToggle, autoRepayButton,
                                headerCardView, cardInfo.getCardKey(), String.valueOf(visaBill.getId()),
                                visaBill.getBillPeriodMonth());
                        showBilledState();
                    } else {
                        repayStatusText.setVisibility(View.INVISIBLE);
                        repayStatusLayout.setVisibility(View.VISIBLE);
                        setupRepayButton(repayStatusLayout, cardInfo, autoRepayToggle, autoRepayButton,
                                headerCardView, cardInfo.getCardKey(), String.valueOf(visaBill.getId()),
                                visaBill.getBillPeriodMonth());
                        showBilledState();
                    }
                    updateOverdueHints();
                }
            }
        }
        // Runs last, after every text above is set, so the colours cover the values each layout
        // wrote.
        applyThemeColors(isGray);
    }

    /**
     * Removes every comma before parsing, so "12,345.60" gives 12345.6 and "-0.00" gives -0.0;
     * text that is still not a number makes Double.parseDouble throw NumberFormatException.
     */
    static double parseAmount(String numberString) {
        String nonCommaString = numberString.replaceAll(",", "");
        return Double.parseDouble(nonCommaString);
    }

    /**
     * Colours the month, captions and value cells for the card face: on a grey card captions are
     * grey and values black with a light shadow, otherwise captions are translucent white and
     * values white with a dark shadow. Both the credit and the debit refresh end with this call.
     */
    private void applyThemeColors(boolean isGray) {
        if (isGray) {
            monthText.setTextColor(getResources().getColor(R.color.dallanex_color_black));
            monthText.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_blacktext_whiteshadow));
            billTitleText.setTextColor(getResources().getColor(R.color.dallanex_carddetail_gray_text));
            billTitleText.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_blacktext_whiteshadow));
            billAmountMain.setTextColor(getResources().getColor(R.color.dallanex_color_black));
            billAmountMain.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_blacktext_whiteshadow));
            billAmountSub.setTextColor(getResources().getColor(R.color.dallanex_color_black));
            billAmountSub.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_blacktext_whiteshadow));
            cardLabelA.setTextColor(getResources().getColor(R.color.dallanex_carddetail_gray_text));
            cardLabelA.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_blacktext_whiteshadow));
            amountValueMain.setTextColor(getResources().getColor(R.color.dallanex_color_black));
            amountValueMain.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_blacktext_whiteshadow));
            amountValueSub.setTextColor(getResources().getColor(R.color.dallanex_color_black));
            amountValueSub.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_blacktext_whiteshadow));
            cardLabelB.setTextColor(getResources().getColor(R.color.dallanex_carddetail_gray_text));
            cardLabelB.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_blacktext_whiteshadow));
            balanceMain.setTextColor(getResources().getColor(R.color.dallanex_color_black));
            balanceMain.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_blacktext_whiteshadow));
            balanceSub.setTextColor(getResources().getColor(R.color.dallanex_color_black));
            balanceSub.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_blacktext_whiteshadow));
            cardLabelD.setTextColor(getResources().getColor(R.color.dallanex_carddetail_gray_text));
            cardLabelD.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_blacktext_whiteshadow));
            dueAmountMain.setTextColor(getResources().getColor(R.color.dallanex_color_black));
            dueAmountMain.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_blacktext_whiteshadow));
            dueAmountSub.setTextColor(getResources().getColor(R.color.dallanex_color_black));
            dueAmountSub.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_blacktext_whiteshadow));
            cardLabelC.setTextColor(getResources().getColor(R.color.dallanex_carddetail_gray_text));
            cardLabelC.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_blacktext_whiteshadow));
            minimumPaymentMain.setTextColor(getResources().getColor(R.color.dallanex_color_black));
            minimumPaymentMain.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_blacktext_whiteshadow));
            minimumPaymentSub.setTextColor(getResources().getColor(R.color.dallanex_color_black));
            minimumPaymentSub.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_blacktext_whiteshadow));
        } else {
            monthText.setTextColor(getResources().getColor(R.color.dallanex_color_white));
            monthText.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_whitetext_blackshadow));
            billTitleText.setTextColor(getResources().getColor(R.color.dallanex_color_white_transparent));
            billTitleText.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_whitetext_blackshadow));
            billAmountMain.setTextColor(getResources().getColor(R.color.dallanex_color_white));
            billAmountMain.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_whitetext_blackshadow));
            billAmountSub.setTextColor(getResources().getColor(R.color.dallanex_color_white));
            billAmountSub.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_whitetext_blackshadow));
            cardLabelA.setTextColor(getResources().getColor(R.color.dallanex_color_white_transparent));
            cardLabelA.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_whitetext_blackshadow));
            amountValueMain.setTextColor(getResources().getColor(R.color.dallanex_color_white));
            amountValueMain.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_whitetext_blackshadow));
            amountValueSub.setTextColor(getResources().getColor(R.color.dallanex_color_white));
            amountValueSub.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_whitetext_blackshadow));
            cardLabelB.setTextColor(getResources().getColor(R.color.dallanex_color_white_transparent));
            cardLabelB.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_whitetext_blackshadow));
            balanceMain.setTextColor(getResources().getColor(R.color.dallanex_color_white));
            balanceMain.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_whitetext_blackshadow));
            balanceSub.setTextColor(getResources().getColor(R.color.dallanex_color_white));
            balanceSub.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_whitetext_blackshadow));
            cardLabelD.setTextColor(getResources().getColor(R.color.dallanex_color_white_transparent));
            cardLabelD.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_whitetext_blackshadow));
            dueAmountMain.setTextColor(getResources().getColor(R.color.dallanex_color_white));
            dueAmountMain.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_whitetext_blackshadow));
            dueAmountSub.setTextColor(getResources().getColor(R.color.dallanex_color_white));
            dueAmountSub.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_whitetext_blackshadow));
            cardLabelC.setTextColor(getResources().getColor(R.color.dallanex_color_white_transparent));
            cardLabelC.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_whitetext_blackshadow));
            minimumPaymentMain.setTextColor(getResources().getColor(R.color.dallanex_color_white));
            minimumPaymentMain.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_whitetext_blackshadow));
            minimumPaymentSub.setTextColor(getResources().getColor(R.color.dallanex_color_white));
            minimumPaymentSub.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(R.color.dallanex_index_whitetext_blackshadow));
        }
    }

    /**
     * 按银行卡账单日加载账单信息.
     */
    final void loadBillsAsync() {
        // Packs the card's number, note, card key, source and MCardReal, in that order, into the
        // positional array for CardBillLoadTask; unlike loadCardInfoAsync it carries the card key
        // and no currency.
        final String[] stdStrings = new String[]{cardInfo.getCardNumber(), cardInfo.getNote(),
                cardInfo.getCardKey(), String.valueOf(cardInfo.getFrom()), String.valueOf(cardInfo.getMCardReal())};
        new CardBillLoadTask(this).execute(stdStrings);
    }

    /**
     * Marks amounts as not available after a layout is chosen. A rest repay money of exactly
     * "-0.00" hides the dollar figure in both branches; when cardInfo.isSelected() is false, the
     * minimum cell always reads "未获取到", and the bill cell does too when the repay money parses to
     * 0.
     */
    private void updateOverdueHints() {
        if (cardInfo.isSelected()) {
            if (visaBill.getRestRepayMoney().equals("-0.00")) {
                overdueAmountSign.setVisibility(View.INVISIBLE);
            }
        } else {
            // Compares the parsed number, so "0.00", "-0.00" and "0" all count as 0 here.
            if (parseAmount(visaBill.getRepayMoney()) == 0) {
                billAmountMain.setTextSize(13.0F);
                billAmountMain.setText("未获取到");
                billAmountSub.setVisibility(View.GONE);
            }
            minimumPaymentMain.setTextSize(13.0F);
            minimumPaymentMain.setText("未获取到");
            minimumPaymentSub.setVisibility(View.GONE);

            if (visaBill.getRestRepayMoney().equals("-0.00")) {
                overdueAmountSign.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Layout for a period not billed yet: days left to the bill date, the unformed amount in the
     * due cell, a notice in the bill cell and 0 in the minimum cell, with both dollar views
     * hidden.
     */
    private void showUnbilledState() {
        cardLabelA.setText(getString(R.string.carditem_text_middle_two11));
        amountValueMain.setText(DateUtil.formatPeriodLabel(visaBill.getLeftDaysToBillDate()));
        amountValueSub.setText(getString(R.string.carditem_text_day));

        cardLabelD.setText(getText(R.string.carditem_text_bottom_three11));
        dueAmountMain.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(visaBill.getBillMoneyOfNotFormed())));
        dueAmountSub.setText(AmountFormat.decimalPart(visaBill.getBillMoneyOfNotFormed()));

        billDetailLayout.setVisibility(View.VISIBLE);
        billAmountMain.setText(R.string.carditem_text_notformed_bill);
        billAmountMain.setTextSize(13.0F);
        billAmountMain.setPadding(0, 3, 0, 3);
        billAmountSub.setText("");
        overdueAmountSign.setVisibility(View.INVISIBLE);
        minimumPaymentMain.setText(AmountFormat.toIntegerPart("0"));
        minimumPaymentSub.setText(AmountFormat.decimalPart("0"));
        overdueAmountSecondary.setVisibility(View.INVISIBLE);
    }

    /**
     * Layout for a billed period: days left to the repay date and the unformed amount, then the
     * bill's amounts when MyMoneyManager has info for this period, or zeros with the dollar views
     * hidden when it does not.
     */
    private void showBilledState() {
        cardLabelA.setText(getString(R.string.carditem_text_middle_two1));
        amountValueMain.setText(DateUtil.formatPeriodLabel(visaBill.getLeftDaysToRepayDate()));
        amountValueSub.setText(getString(R.string.carditem_text_day));
        cardLabelD.setText(R.string.carditem_text_bottom_three1);
        dueAmountMain.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(visaBill.getBillMoneyOfNotFormed())));
        dueAmountSub.setText(AmountFormat.decimalPart(visaBill.getBillMoneyOfNotFormed()));

        MyMoneyManager.getInstance();
        String.valueOf(cardInfo.getCardId());
        if (MyMoneyManager.hasInfo(visaBill.getBillPeriod())) {
            billDetailLayout.setVisibility(View.VISIBLE);
            // pickValueByKey takes the value stored under the "人民币" key of the repay money string,
            // which is then split into the integer and decimal views.
            billAmountMain.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(AmountFormat.pickValueByKey(
                    visaBill.getRepayMoney(), "人民币"))));
            billAmountSub.setText(AmountFormat.decimalPart(AmountFormat.pickValueByKey(
                    visaBill.getRepayMoney(), "人民币")));
            String usdAmt = AmountFormat.pickValueByKey(cardInfo.getLocalMonthRepayMoney(), "美元");
            // The dollar line uses the bill's rest repay money when it is non-empty, otherwise the
            // card's "美元" value of its monthly repay money; "-0.00" shows "未获取到", any other value
            // gets a "$" prefix, e.g. "12.50" shows "$12.50".
            if (StringUtil.isNotEmpty(visaBill.getRestRepayMoney())) {
                if (visaBill.getRestRepayMoney().equals("-0.00")) {
                    overdueAmountSign.setText("未获取到");
                } else {
                    overdueAmountSign.setText("$" + visaBill.getRestRepayMoney());
                }
            } else {
                if (usdAmt.equals("-0.00")) {
                    overdueAmountSign.setText("未获取到");
                } else {
                    overdueAmountSign.setText("$" + usdAmt);
                }
            }
            // Only a selected card shows the minimum repay here; a minimum that parses to -1 reads
            // "未获取到". For a card that is not selected, updateOverdueHints writes the minimum cell
            // instead.
            if (cardInfo.isSelected()) {
                // 最小还款额为-1时显示未获取到
                if (parseAmount(visaBill.getMinRepayMoney()) == -1.0) {
                    minimumPaymentMain.setTextSize(13.0F);
                    minimumPaymentMain.setText("未获取到");
                    minimumPaymentSub.setVisibility(View.GONE);
                } else {
                    minimumPaymentMain.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(AmountFormat.pickValueByKey(
                            visaBill.getMinRepayMoney(), "人民币"))));
                    minimumPaymentSub.setText(AmountFormat.decimalPart(AmountFormat.pickValueByKey(
                            visaBill.getMinRepayMoney(), "人民币")));
                }
            }
            AmountFormat.pickValueByKey(cardInfo.getLowRepayMoney(), "美元");
            // The secondary dollar view is set invisible first, so the check below holds whenever
            // the sign is visible and only resets its text to "$0.00", leaving it hidden.
            overdueAmountSecondary.setVisibility(View.INVISIBLE);
            if (overdueAmountSign.getVisibility() == View.VISIBLE && overdueAmountSecondary.getVisibility() != View.VISIBLE) {
                overdueAmountSecondary.setVisibility(View.INVISIBLE);
                overdueAmountSecondary.setText("$0.00");
            }
        } else {
            // Without period info, the bill and minimum cells show zero and both dollar views are
            // hidden.
            billDetailLayout.setVisibility(View.VISIBLE);
            billAmountMain.setText(AmountFormat.toIntegerPart("0.00"));
            billAmountSub.setText(AmountFormat.decimalPart("0.00"));
            overdueAmountSign.setVisibility(View.INVISIBLE);
            minimumPaymentMain.setText(AmountFormat.toIntegerPart("0.00"));
            minimumPaymentSub.setText(AmountFormat.decimalPart("0.00"));
            overdueAmountSecondary.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Closes both dialogs, then leaves by caller. card_list and the default case return result
     * 1000 with the card, visaBill and index; with no SlidingActivity in ActivityStack a new one
     * is started and this screen finishes. The stack check comes before the alarm, sms_receiver,
     * msgcenter and merge-card cases, so those apply only while a SlidingActivity exists.
     */
    final void finishWithResult() {
        // Dialogs are dismissed before finish so none stays attached to the closing window, and
        // set to null so later calls skip them.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (cardDialog != null) {
            cardDialog.dismiss();
            cardDialog = null;
        }
        if (comeFrom != null && comeFrom.equals("card_list")) {
            Intent intent = new Intent();
            intent.putExtra("cardBean", cardInfo);
            intent.putExtra("visaBill", visaBill);
            intent.putExtra("index", cardIndex);
            setResult(1000, intent);
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else if (!ActivityStack.hasActivity(SlidingActivity.class.getSimpleName())) {
            Intent intent = new Intent();
            intent.setClass(this, SlidingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else if (comeFrom != null && (comeFrom.equals("alarm") || comeFrom.equals("sms_receiver"))) {
            Intent intent = new Intent();
            intent.setClass(this, SlidingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else if (comeFrom != null && (comeFrom.equals("msgcenter"))) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else if (fromMergeCard) {
            Intent intent = new Intent(this, SlidingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else {
            Intent intent = new Intent();
            intent.putExtra("cardBean", cardInfo);
            intent.putExtra("visaBill", visaBill);
            intent.putExtra("index", cardIndex);
            setResult(1000, intent);
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    /**
     * Module tag reported for data collection.
     */
    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_CARD_MANAGER;
    }

    @Override
    public final String buildContent(ContentBuilder extraInfo) {
        // No extra content is attached to collected actions.
        return null;
    }

    /**
     * Builds a cyclic wheel of days 1 to 28 inside view and syncs selectedDay and lastDay with its
     * position. A selectedDay of 15 means none chosen, so defaultDay places the wheel; any other
     * value places it at index selectedDay - 1, e.g. day 20 at index 19.
     */
    public final void setupDayWheel(LinearLayout view) {
        final WheelView day = (WheelView) view.findViewById(R.id.whv_repaydate);
        NumericRange dayRange = new NumericWheelAdapter(1, 28);
        day.setAdapter(dayRange);
        day.setCyclic(true);
        day.initWheel();
        if (selectedDay != 15) {
            day.setCurrentItem(selectedDay - 1);
        } else {
            day.setCurrentItem(defaultDay - 1);
        }
        // 去掉末尾的单位字符
        String currentDay = day.getItemText(day.getCurrentItem());
        // The parsed day becomes both selectedDay and lastDay, so the change and scroll listeners
        // added next start from the same value.
        selectedDay = Integer.parseInt(currentDay.substring(0, currentDay.length() - 1));
        lastDay = selectedDay;
        day.addChangingListener(new DayWheelChangeListener(this, day));
        day.addScrollingListener(new DayWheelScrollListener(this, day));
    }

    @Override
    public final String getPageName() {
        // Page tag reported for data collection.
        return DataCollectActionData.PAGE_CARD_DETAIL;
    }

    /**
     * Acts only when DallanexCardSettingActivity.limitChanged is set, clearing it first so one
     * change is applied once. The billed amount is visaBill's repay money unless the bill is
     * missing or repaid (state 1), in which case 0; CardDBManager works out the new balance from
     * the card, the current period and that amount, and a negative result is stored as 0, e.g.
     * -120.5 becomes 0.0.
     */
    public final void updateCardBalance() {
        if (DallanexCardSettingActivity.limitChanged) {
            DallanexCardSettingActivity.limitChanged = false;
            MyMoneyManager.getInstance();
            BillPeriod currentPeriod = MyMoneyManager.findInfo(cardInfo.getCardNumber(), cardInfo.getNote(), cardInfo.getCardKey(), cardInfo);
            BillPeriod anchorPeriod = visaBill;
            double billedRmb = (anchorPeriod != null && anchorPeriod.getRepayState() != 1)
                    ? parseAmount(anchorPeriod.getRepayMoney()) : 0.0;

            CardDBManager.getInstance(this);
            double newBalance = CardDBManager.calculateBalance(cardInfo, currentPeriod, billedRmb);
            cardInfo.setRestMoney(newBalance < 0 ? 0.0 : newBalance);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 comes from openCardSetting and 9999 from openCardAlarm; 1001 also collapses the
        // bill groups. Each needs a non-null intent carrying the updated card under "data".
        if ((requestCode == 1 || requestCode == 1001 || requestCode == 9999) && data != null) {
            cardInfo = (CardBean) data.getSerializableExtra("data");
            // A card whose MCardReal is 0 only replaces cardInfo; the header is not redrawn.
            if (cardInfo.getMCardReal() != 0) {
                // For a credit card the current bill is rebuilt from MyMoneyManager before
                // anything reads visaBill.
                if (cardInfo.getFlag() == 1) {
                    MyMoneyManager.getInstance();
                    visaBill = MyMoneyManager.updateCurrentBill(cardInfo.getCardNumber(),
                            cardInfo.getNote(), cardInfo.getCardKey(), cardInfo);

                    // When no current bill comes back, a BillPeriod keyed by card key and days,
                    // holding number, owner and note, is passed to removeInfo and the lookup is
                    // tried once more.
                    if (visaBill == null) {
                        BillPeriod billPeriod = new BillPeriod(cardInfo.getCardKey(), cardInfo.getBillDate(), cardInfo.getRepayDate());
                        billPeriod.setRemark(cardInfo.getCardNumber());
                        billPeriod.setPrevPeriod(cardInfo.getOwner());
                        billPeriod.setNextPeriod(cardInfo.getNote());
                        MyMoneyManager.getInstance();
                        MyMoneyManager.removeInfo(billPeriod);
                        MyMoneyManager.getInstance();
                        visaBill = MyMoneyManager.updateCurrentBill(cardInfo.getCardNumber(),
                                cardInfo.getNote(), cardInfo.getCardKey(), cardInfo);
                    }
                    // Runs after visaBill is rebuilt, so the balance uses the new bill's repay
                    // state and amount.
                    updateCardBalance();
                    // As in CardLoadTask, a bill built from today and the card's days stands in
                    // when none could be created.
                    if (visaBill == null) {
                        visaBill = new BillPeriod(cardInfo.getCardName(), DateUtil.getToday(), cardInfo.getBillDate(), cardInfo.getRepayDate());
                    }
                }
                // For code 1001, credit cards collapse groups in primaryAdapter and other cards in
                // secondaryAdapter, each keeping group 0 as it was.
                if (requestCode == 1001) {
                    if (cardInfo.getFlag() == 1) {
                        collapseGroupsExceptFirst(primaryAdapter);
                    } else {
                        collapseGroupsExceptFirst(secondaryAdapter);
                    }
                }
                // Redraws the header from the new card, with currencyUnit for the debit currency.
                refreshCardViews(cardInfo, currencyUnit);
            }
        }
    }

    /**
     * Reads the card and caller extras, builds both dialogs, binds the title bar, the list with
     * its inflated header and every header view, then starts the background loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dallanex_card_detail_layout);
        DallanexActivityManager.getInstance().push(this);
        // Screen width and height are kept for refreshCardViews, which sizes the card number by
        // exact resolution.
        display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        cardInfo = (CardBean) getIntent().getSerializableExtra("data");
        comeFrom = getIntent().getStringExtra("come_from");
        cardIndex = getIntent().getIntExtra("index", -1);
        fromMergeCard = getIntent().getBooleanExtra("from_merge_card", false);

        // cardStatus, the two day values and cardType are all taken from the card before any view
        // is drawn.
        cardStatus = cardInfo.getMCardReal();
        limitOne = cardInfo.getBillDate();
        limitTwo = cardInfo.getRepayDate();
        cardType = cardInfo.getFlag();

        // Both dialogs are only built here; setupRepayDialog and setupHintDialog fill and show
        // them later, and each has its own cancel listener.
        loadingDialog = new CustomDialog(this, R.layout.dallanex_dialog_cardinfo_confirm);
        loadingDialog.setOnCancelListener(new CardDetailCancelListener(this));
        cardDialog = new CustomDialog(this, R.layout.dallanex_dialog_nullcard_tip);
        cardDialog.setOnCancelListener(new DetailCancelListener(this));
        TextView titleTwo = (TextView) findViewById(R.id.tvTitle);
        titleTwo.setText(R.string.dallanex_carddetail_tilte_name);

        LinearLayout backLayout = (LinearLayout) findViewById(R.id.title_back);
        ((ImageView) findViewById(R.id.img_Back)).setImageResource(R.drawable.title_back_icon);
        backLayout.setOnClickListener(layoutClickListener);

        LinearLayout editLayout = (LinearLayout) findViewById(R.id.title_setting);
        ((ImageView) findViewById(R.id.img_Setting)).setImageResource(R.drawable.title_edit_icon);
        editLayout.setVisibility(View.VISIBLE);
        editLayout.setOnClickListener(layoutClickListener);

        expandableList = (ExpandableListView) findViewById(R.id.cardBillList);
        expandableList.setGroupIndicator(null);
        expandableList.setOnChildClickListener(childListener);
        expandableList.setOnGroupClickListener(new CardDetailGroupClickListener(this));
        // The header is inflated with no parent and added as a list header, so the card view
        // scrolls together with the bill groups.
        headerView = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.dallanex_card_detail_header_layout, null);
        expandableList.addHeaderView(headerView);

        footerLayout = (LinearLayout) findViewById(R.id.dallanex_carddetail_norecord);
        // Every card header view below is looked up inside this card sub-view rather than the
        // whole activity.
        headerCardView = headerView.findViewById(R.id.cardInfo);
        View cardHeader = headerCardView;

        cardHeaderLayout = (RelativeLayout) cardHeader.findViewById(R.id.carditem_wholeoutward);
        bankLogoImage = (RoundedImageView) cardHeader.findViewById(R.id.carditem_cardbg_img);
        bankIconImage = (ImageView) cardHeader.findViewById(R.id.carditem_banklogo);
        cardTypeIcon = (ImageView) cardHeader.findViewById(R.id.dallanex_card_typeicon_visa);
        bankNameText = (TextView) cardHeader.findViewById(R.id.carditem_bankname);
        cardNumberText = (TextView) cardHeader.findViewById(R.id.carditem_tv_banknumber);
        bankBackgroundImage = (ImageView) cardHeader.findViewById(R.id.dallanex_index_card_cover);
        autoRepayToggle = (ToggleButton) cardHeader.findViewById(R.id.toggle_is_repayment);
        autoRepayButton = (ImageButton) cardHeader.findViewById(R.id.toggle_imageButton_is_repayment);
        repayStatusLayout = (RelativeLayout) cardHeader.findViewById(R.id.toggle_repayment_layout);
        repayStatusText = (TextView) cardHeader.findViewById(R.id.dallanex_carditem_haverepayed_month);
        repayLayout = (LinearLayout) cardHeader.findViewById(R.id.dallanex_indexpage_recommendlayout);
        iconPrimary = (ImageView) cardHeader.findViewById(R.id.carditem_recommendicon);
        iconSecondary = (ImageView) cardHeader.findViewById(R.id.carditem_recommend_point);
        iconTertiary = (ImageView) cardHeader.findViewById(R.id.carditem_recommend_line);
        statusText = (TextView) cardHeader.findViewById(R.id.carditem_nterestfree);
        monthText = (TextView) cardHeader.findViewById(R.id.carditem_month);
        dayText = (TextView) cardHeader.findViewById(R.id.carditem_text_month);
        weekdayText = (TextView) cardHeader.findViewById(R.id.carditem_text_recomm);

        billDetailLayout = (LinearLayout) cardHeader.findViewById(R.id.carditem_middle_one_lay);
        billTitleText = (TextView) cardHeader.findViewById(R.id.carditem_text_paybacktip);
        billAmountMain = (TextView) cardHeader.findViewById(R.id.carditem_payback_money_header);
        billAmountSub = (TextView) cardHeader.findViewById(R.id.carditem_payback_money_footer);
        overdueAmountSign = (TextView) cardHeader.findViewById(R.id.carditem_spend_dollor);
        cardLabelA = (TextView) cardHeader.findViewById(R.id.carditem_text_arrivedtime_tip);
        amountValueMain = (TextView) cardHeader.findViewById(R.id.carditem_arrived_day);
        amountValueSub = (TextView) cardHeader.findViewById(R.id.carditem_text_day);

        cardLabelB = (TextView) cardHeader.findViewById(R.id.carditem_text_bottom_one);
        balanceMain = (TextView) cardHeader.findViewById(R.id.carditem_bottom_money_one_header);
        balanceSub = (TextView) cardHeader.findViewById(R.id.carditem_bottom_money_one_footer);

        cardLabelC = (TextView) cardHeader.findViewById(R.id.carditem_text_bottom_two);
        minimumPaymentMain = (TextView) cardHeader.findViewById(R.id.carditem_bottom_money_two_header);
        minimumPaymentSub = (TextView) cardHeader.findViewById(R.id.carditem_bottom_money_two_footer);
        overdueAmountSecondary = (TextView) cardHeader.findViewById(R.id.carditem_all_spend_dollor);
        // Starts hidden; no layout in this class makes it visible.
        overdueAmountSecondary.setVisibility(View.INVISIBLE);
        cardLabelD = (TextView) cardHeader.findViewById(R.id.carditem_text_bottom_three);
        dueAmountMain = (TextView) cardHeader.findViewById(R.id.carditem_bottom_money_three_header);
        dueAmountSub = (TextView) cardHeader.findViewById(R.id.carditem_bottom_money_three_footer);

        // The top bar icons all share layoutClickListener, which tells them apart.
        topIconOne = (ImageView) findViewById(R.id.ivLoan);
        topIconOne.setOnClickListener(layoutClickListener);
        topIconTwo = (ImageView) findViewById(R.id.ivWebsite);
        topIconTwo.setOnClickListener(layoutClickListener);
        topIconThree = (ImageView) findViewById(R.id.ivService);
        topIconThree.setOnClickListener(layoutClickListener);
        topIconFour = (ImageView) findViewById(R.id.ivPrefer);
        topDivider = findViewById(R.id.vPreferLine);
        topIconFour.setOnClickListener(layoutClickListener);
        topIconFive = (ImageView) findViewById(R.id.ivAlarm);
        topIconFive.setOnClickListener(layoutClickListener);

        // Started only after every view field is bound.
        new CardLoadTask(this).execute(null, null);

        // The bill thread starts only for a card with a usage count above 0.
        if (cardInfo.getUsageCount() > 0) {
            new BillLoadThread(this).start();
        }
    }

    /**
     * Dismisses the two cancelable dialogs if they were created and clears their references.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialogOne != null) {
            dialogOne.dismissDialog();
            dialogOne = null;
        }
        if (dialogTwo != null) {
            dialogTwo.dismissDialog();
            dialogTwo = null;
        }
    }

    /**
     * 返回键监听器.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finishWithResult and returns false; any other key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }
}
