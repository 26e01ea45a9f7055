package com.zalrorix.dallanex.ui.card;

import android.app.Dialog;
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

import com.zalrorix.dallanex.ActivityManager2;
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
    private TextView cardLabelA;
    private TextView cardLabelB;
    private TextView cardLabelC;
    private TextView cardLabelD;
    private TextView overdueAmountSign;
    private TextView overdueAmountSecondary;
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
    Dialog cardDialog;
    Button dialogButtonOne;
    Button dialogButtonTwo;
    Button dialogButtonThree;
    CardBean cardInfo;
    int cardType;
    CustomDialog loadingDialog;
    private Display display;
    private int screenWidth;
    private int screenHeight;
    /**
     * Boxed, and unboxed in refreshCardViews, so it must not be null there.
     */
    Integer cardIndex;
    List<RecordSummary> bankBillList;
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
    String currencyUnit = "人民币";
    private boolean fromMergeCard = false;
    /**
     * Must be set before refreshCardAmounts runs for a real card.
     */
    BillPeriod visaBill = null;
    /**
     * Null means no currency history, in which case currencyUnit is shown.
     */
    LinkedList<String> historyList = null;
    private String comeFrom = "";
    int cardStatus = 1;
    Handler cardHandler = new CardDetailHandler(this);
    InputMethodManager inputMethodManager = null;
    /**
     * These defaults are replaced in onCreate by the card's bill and repay days.
     */
    int limitOne = 1;
    int limitTwo = 20;
    boolean isEditing = false;
    /**
     * 15 is the starting value and also the value setupDayWheel treats as no selection.
     */
    int selectedDay = 15;
    int lastDay = -1;
    int defaultDay = -1;
    String amountText = "";
    Handler uiHandler = new CardDetailHandler2(this);
    View.OnClickListener optionClickListener = new CardDetailClickListener(this);
    public ActionCallback listener = new CardDetailRefreshCallback(this);
    private ExpandableListView.OnChildClickListener childListener = new BillRecordClickListener(this);
    private View.OnClickListener layoutClickListener = new CardDetailActionClickListener(this);
    View.OnClickListener repayClickListener = new CardMergeClickListener(this);
    View.OnClickListener repayDisabledListener = new CardEditClickListener(this);
    View.OnClickListener clickListener = new CardDetailItemListener(this);
    TextWatcher amountTextWatcher = new AmountTextWatcher(this);

    static void openCardSetting(DallanexCardDetailActivity activity) {
        Intent intent = new Intent();
        intent.putExtra("carddata", activity.cardInfo);
        // Request code 1 comes back through onActivityResult, which reads an updated CardBean from
        // "data". The card id is sent as a string.
        intent.putExtra("cardid", String.valueOf(activity.cardInfo.getUserId()));
        intent.putExtra("from", "normal");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(activity, DallanexCardSettingActivity.class);
        activity.startActivityForResult(intent, 1);
        activity.overridePendingTransition(2130968592, 2130968593);
    }

    static void showUnderConstruction(DallanexCardDetailActivity activity) {
        Toast.makeText(activity, "攻城狮正在施工，敬请期待", Toast.LENGTH_LONG).show();
    }

    static void openSearch(DallanexCardDetailActivity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, SearchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The bank extras come from getHolderName and getCardNumber, the same pair
        // refreshCardViews uses for the bank name text and the logo lookup.
        intent.putExtra("bankname", activity.cardInfo.getHolderName());
        intent.putExtra("bankid", activity.cardInfo.getCardNumber());
        activity.startActivity(intent);
        activity.overridePendingTransition(2130968592, 2130968593);
    }

    static void openBankService(DallanexCardDetailActivity activity) {
        Intent intent = new Intent();
        intent.putExtra("bankid", activity.cardInfo.getCardNumber());
        intent.putExtra("bankname", activity.cardInfo.getHolderName());
        intent.setClass(activity, DallanexBankservicePage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.overridePendingTransition(2130968592, 2130968593);
    }

    static void openSurroundPromote(DallanexCardDetailActivity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, SurroundPromoteActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key_bankid", activity.cardInfo.getCardNumber());
        intent.putExtra("key_bankname", activity.cardInfo.getHolderName());
        activity.startActivity(intent);
        activity.overridePendingTransition(2130968592, 2130968593);
    }

    static void openCardAlarm(DallanexCardDetailActivity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, DallanexCardAlarmActivity.class);
        intent.putExtra("cardreal", activity.cardInfo.getMCardReal());
        intent.putExtra("visaBillInfo", activity.visaBill);
        intent.putExtra("type", activity.cardType);
        intent.putExtra("cardid", String.valueOf(activity.cardInfo.getUserId()));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 9999 is handled in onActivityResult the same way as code 1.
        activity.startActivityForResult(intent, 9999);
        activity.overridePendingTransition(2130968592, 2130968593);
    }

    static void finishAmountEdit(DallanexCardDetailActivity activity) {
        // The keyboard is hidden through the edit field's window token, so the field must still be
        // attached to a window.
        activity.inputMethodManager.hideSoftInputFromWindow(activity.amountEditText.getWindowToken(), 0);
        activity.amountEditText.setTag(Integer.valueOf(0));
        activity.amountEditText.setVisibility(View.INVISIBLE);
        activity.amountEditLayout.setVisibility(View.VISIBLE);
        String input = activity.amountEditText.getText().toString();
        // Empty or blank input becomes "0.00". The text must be a plain number for new Double. The
        // pattern "###,##0.00" turns 1234.5 into "1,234.50", whose integer and decimal parts feed
        // the two text views.
        activity.amountText = input == null || input.trim().equals("") ? "0.00" : input;
        String formatted = new DecimalFormat("###,##0.00").format(new Double(activity.amountText));
        String integerPart = AmountFormat.formatThousands(AmountFormat.toIntegerPart(formatted));
        activity.amountMainText.setText(integerPart);
        activity.amountSubText.setText(AmountFormat.decimalPart(formatted));
    }

    /**
     * Gives package-level access to parseAmount with the same comma handling.
     */
    static double parseAmountString(String numberString) {
        return parseAmount(numberString);
    }

    /**
     * Group 0 keeps its current state, and every other group is collapsed.
     */
    private void collapseGroupsExceptFirst(BaseExpandableListAdapter adapter) {
        int count = adapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            if (i != 0) {
                expandableList.collapseGroup(i);
            }
        }
    }

    private void setupRepayButton(RelativeLayout relativeLayout, CardBean cardBean,
            ToggleButton toggle, ImageButton alarmSetButton, View cardContainer, String cardKey,
            String billId, String billMonth) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) alarmSetButton.getLayoutParams();
        // 2131166818 is the id bound to autoRepayToggle in onCreate, so the button's right edge is
        // aligned to the toggle.
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 2131166818);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, RelativeLayout.TRUE);
        alarmSetButton.setLayoutParams(layoutParams);
        alarmSetButton.setImageResource(2130837791);
        toggle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // A new switch listener carrying the current bill id and month is created on every call
        // and replaces the previous one.
        toggle.setOnCheckedChangeListener(new SlidingMenuAlarmSwitch(this, cardBean, toggle,
                alarmSetButton, relativeLayout, cardContainer, cardKey, billId, billMonth,
                listener));
        // One ToggleClickListener serves both the alarm button and the surrounding layout, so a
        // tap on either reaches the same handler.
        ToggleClickListener toggleClickListener = new ToggleClickListener(this, toggle);
        alarmSetButton.setOnClickListener(toggleClickListener);
        relativeLayout.setOnClickListener(toggleClickListener);
    }

    final void refreshCardViews(CardBean data, String currency) {
        // isGray chooses between two color sets. The same value is passed to refreshCardAmounts or
        // refreshAccountInfo and then on to applyThemeColors, so header, labels and amounts agree.
        // getCardBg must not return null here.
        boolean isGray = cardInfo.getCardBg().equals("gray");

        if (isGray) {
            dayText.setTextColor(getResources().getColor(2131230784));
            dayText.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230809));
            weekdayText.setTextColor(getResources().getColor(2131230784));
            weekdayText.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230809));
            bankNameText.setTextColor(getResources().getColor(2131230784));
            bankNameText.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230809));
            cardNumberText.setTextColor(getResources().getColor(2131230784));
            cardNumberText.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230809));
            repayStatusText.setTextColor(getResources().getColor(2131230784));
            repayStatusText.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230809));
            iconPrimary.setImageResource(2130837789);
            iconSecondary.setImageResource(2130837802);
            iconTertiary.setBackgroundResource(2130837805);
            repayStatusText.setBackgroundResource(2130838896);
        } else {
            dayText.setTextColor(getResources().getColor(2131230783));
            dayText.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230810));
            weekdayText.setTextColor(getResources().getColor(2131230783));
            weekdayText.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230810));
            bankNameText.setTextColor(getResources().getColor(2131230783));
            bankNameText.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230810));
            cardNumberText.setTextColor(getResources().getColor(2131230783));
            cardNumberText.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230810));
            repayStatusText.setTextColor(getResources().getColor(2131230783));
            repayStatusText.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230810));
            iconPrimary.setImageResource(2130837788);
            iconSecondary.setImageResource(2130837801);
            iconTertiary.setBackgroundResource(2130837804);
            repayStatusText.setBackgroundResource(2130838895);
        }

        // Views hidden here for a non-zero index are never shown again by this method.
        if (cardIndex.intValue() != 0) {
            weekdayText.setVisibility(View.GONE);
            iconSecondary.setVisibility(View.GONE);
        }

        // isGray reads cardInfo, while the background and texts below read data. onActivityResult
        // passes cardInfo as data, so the two match there.
        CardUtils.setCardBackground(this, cardHeaderLayout, bankLogoImage, data.getCardBg());

        bankNameText.setText(data.getHolderName());
        String badgeFile = ImageCache.getBankLogoPath(this, data.getCardNumber());
        if (null != badgeFile) {
            bankIconImage.setImageBitmap(BitmapFactory.decodeFile(badgeFile));
        }
        String bottomFile = ImageCache.getWatermarkPath(this, data.getCardNumber());
        if (null != bottomFile) {
            bankBackgroundImage.setImageBitmap(BitmapFactory.decodeFile(bottomFile));
        }
        cardType = cardInfo.getFlag();
        TextView numberView = cardNumberText;
        // A card with a note shows it spaced out in the custom asset font. Screens not matched
        // below get padding 3 and size 7.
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
            if (screenWidth == 1080 && screenHeight == 1800) {
                numberView.setTextSize(12);
            } else {
                numberView.setTextSize(10);
            }
            // Without a note, the owner is shown when it has non-blank text, then the card kind,
            // then "无尾号卡". The owner test trims spaces; the card kind test does not.
            if (cardInfo.getOwner() != null && !cardInfo.getOwner().trim().equals("")) {
                numberView.setText(cardInfo.getOwner());
            } else if (cardInfo.getCardKind() != null && cardInfo.getCardKind().length() > 0) {
                numberView.setText(cardInfo.getCardKind());
            } else {
                numberView.setText("无尾号卡");
            }
        }

        // Flag 1 draws the credit layout and loads credit bills; any other flag draws the debit
        // layout. cardType is refreshed from the flag on every call.
        if (cardType == 1) {
            cardTypeIcon.setImageResource(2130838846);
            repayLayout.setVisibility(View.VISIBLE);
            iconPrimary.setVisibility(View.VISIBLE);
            topIconOne.setImageResource(2130838889);
            topIconFour.setVisibility(View.VISIBLE);
            topDivider.setVisibility(View.VISIBLE);
            CardDao.getInstance();
            cardBillList = CardDao.createBillPeriods();
            loadBillsAsync();
            refreshCardAmounts(isGray);
        } else {
            cardTypeIcon.setImageResource(2130838841);
            repayLayout.setVisibility(View.INVISIBLE);
            iconPrimary.setVisibility(View.INVISIBLE);
            repayStatusText.setVisibility(View.INVISIBLE);
            repayStatusLayout.setVisibility(View.INVISIBLE);
            overdueAmountSign.setVisibility(View.INVISIBLE);
            overdueAmountSecondary.setVisibility(View.INVISIBLE);
            topIconOne.setImageResource(2130838887);
            topIconFour.setVisibility(View.GONE);
            topDivider.setVisibility(View.GONE);
            // 获取银行卡的历史币种
            View header = headerView;
            // The debit header views are looked up again on every refresh, and the loading layout
            // is made visible. refreshCardAmounts is where it gets hidden.
            loadingLayout = (LinearLayout) header.findViewById(2131166773);
            loadingLayout.setVisibility(View.VISIBLE);
            secondaryFrame = (FrameLayout) header.findViewById(2131166774);
            secondaryText = (TextView) header.findViewById(2131166775);
            secondaryArrow = (ImageView) header.findViewById(2131166776);
            secondaryRow = (RelativeLayout) header.findViewById(2131166777);
            secondaryLayout = (LinearLayout) header.findViewById(2131166410);
            // A null history shows currencyUnit with no arrow. A non-null history must hold at
            // least one entry. A single entry is shown without the arrow; more entries make the
            // frame clickable.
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
            bankBillList = CardDao.createRecordSummaries();
            loadCardInfoAsync(currency);
            refreshAccountInfo(isGray);
        }
    }

    static void setupHintDialog(DallanexCardDetailActivity activity, Dialog dialog) {
        activity.dialogButtonOne = (Button) dialog.findViewById(2131167092);
        activity.dialogButtonTwo = (Button) dialog.findViewById(2131167093);
        activity.dialogButtonThree = (Button) dialog.findViewById(2131167094);
        activity.dialogButtonThree.setVisibility(View.INVISIBLE);
        String cardKey = activity.cardInfo.getCardKey();
        int flag = activity.cardInfo.getFlag();
        MyMoneyManager.getInstance();
        List<Long> recordIds = MyMoneyManager.queryIds(flag, cardKey);
        List<String> texts = new SmsDatabaseHelper2(activity).getBodiesByDates(recordIds);
        CardDao.getInstance();
        // Supported banks get the repay actions. For other banks the first button gets the
        // disabled handler, and the other two get replacement text and are disabled.
        if (CardDao.isBankSupported(activity.cardInfo.getCardNumber(), activity.cardInfo.getFlag())) {
            activity.dialogButtonOne.setOnClickListener(activity.repayClickListener);
            activity.dialogButtonTwo.setOnTouchListener(new CardDetailTouchListener(activity));
        } else {
            activity.dialogButtonOne.setText(activity.getString(2131428310));
            activity.dialogButtonOne.setOnClickListener(activity.repayDisabledListener);
            activity.dialogButtonTwo.setText(activity.getString(2131428311));
            activity.dialogButtonThree.setText(activity.getString(2131428311));
            activity.dialogButtonTwo.setEnabled(false);
            activity.dialogButtonTwo.setTextColor(activity.getResources().getColor(2131230792));
            activity.dialogButtonThree.setEnabled(false);
        }
        String owner = activity.cardInfo.getOwner();
        String cardKind = activity.cardInfo.getCardKind();
        TextView titleView = (TextView) dialog.findViewById(2131167086);
        TextView ownerView = (TextView) dialog.findViewById(2131167089);
        TextView kindView = (TextView) dialog.findViewById(2131167090);
        TextView contentView = (TextView) dialog.findViewById(2131167091);
        // Records are separated by a blank line, with none after the last. With two or more, each
        // gets a number, as in "1) first", blank line, "2) second". A single record has no number.
        // Text is appended to whatever the view already holds.
        if (!texts.isEmpty()) {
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
                    contentView.append(Html.fromHtml("<br><br>"));
                }
            }
            // Owner and card kind each show only when non-empty. When both are empty, their
            // container row is hidden too.
            if (StringUtil.isNotEmpty(owner) && StringUtil.isNotEmpty(cardKind)) {
                ownerView.setText(activity.getString(2131427936, owner));
                kindView.setText(activity.getString(2131427935, cardKind));
            } else if (StringUtil.isNotEmpty(owner) && StringUtil.isEmpty(cardKind)) {
                kindView.setVisibility(View.GONE);
                ownerView.setText(activity.getString(2131427936, owner));
            } else if (StringUtil.isEmpty(owner) && StringUtil.isNotEmpty(cardKind)) {
                ownerView.setVisibility(View.GONE);
                kindView.setText(activity.getString(2131427935, cardKind));
            } else {
                kindView.setVisibility(View.GONE);
                ownerView.setVisibility(View.GONE);
                dialog.findViewById(2131167087).setVisibility(View.GONE);
            }
        } else {
            titleView.setText(activity.getString(2131428309));
            dialog.findViewById(2131167088).setVisibility(View.GONE);
        }
        // The dialog shown is the activity's cardDialog, and tapping outside does not dismiss it.
        activity.cardDialog.setCanceledOnTouchOutside(false);
        activity.cardDialog.show();
    }

    static void loadBillGroup(DallanexCardDetailActivity activity, View view, int position) {
        // Two null arguments are passed; the tapped view and position reach the task through its
        // constructor.
        new BillListLoadTask(activity, view, position).execute(new Void[]{null, null});
    }

    static void updateCreditView(DallanexCardDetailActivity activity, boolean isGray) {
        activity.refreshCardAmounts(isGray);
    }

    void refreshAccountInfo(boolean isGray) {
        cardTypeIcon.setImageResource(2130838841);
        // A card whose real flag is 0 shows its stored bill month instead of the current month.
        if (cardInfo.getMCardReal() == 0) {
            monthText.setText(cardInfo.getBillDateMonth());
        } else {
            // Calendar months start at 0, so one is added. Months below 10 get a leading zero:
            // March gives "03", November "11".
            int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
            monthText.setText(month > 9 ? String.valueOf(month) : "0" + month);
        }

        billTitleText.setText(getString(2131428188));
        billAmountMain.setVisibility(View.VISIBLE);
        billAmountMain.setTextSize(16);
        billAmountMain.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(cardInfo.formatLocalMonthOutcome())));
        billAmountSub.setVisibility(View.VISIBLE);
        billAmountSub.setText(AmountFormat.decimalPart(cardInfo.formatLocalMonthOutcome()));

        // In the debit layout the views keep their credit-side names but hold other figures. The
        // balance views show the credit limit, the due amount views show total income, and the
        // minimum payment views show total outcome.
        cardLabelA.setText(getString(2131428189));
        amountValueMain.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(cardInfo.formatLocalMonthIncome())));
        amountValueSub.setText(AmountFormat.decimalPart(cardInfo.formatLocalMonthIncome()));

        cardLabelB.setText(getText(2131428197));
        balanceMain.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(cardInfo.getCreditLimit())));
        balanceSub.setText(AmountFormat.decimalPart(cardInfo.getCreditLimit()));

        cardLabelD.setText(getString(2131428199));
        dueAmountMain.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(cardInfo.formatTotalIncome())));
        dueAmountSub.setText(AmountFormat.decimalPart(cardInfo.formatTotalIncome()));

        cardLabelC.setText(getString(2131428200));
        minimumPaymentMain.setVisibility(View.VISIBLE);
        minimumPaymentMain.setTextSize(16);
        minimumPaymentMain.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(cardInfo.formatTotalOutcome())));
        minimumPaymentSub.setVisibility(View.VISIBLE);
        minimumPaymentSub.setText(AmountFormat.decimalPart(cardInfo.formatTotalOutcome()));
        applyThemeColors(isGray);
    }

    static void scheduleDelayedTask(DallanexCardDetailActivity activity) {
        // Each call creates a new Timer. The task runs on that timer's thread after 200 ms, not on
        // the UI thread.
        new Timer().schedule(new ShowKeyboardTask(activity), 200L);
    }

    static void setupRepayDialog(DallanexCardDetailActivity activity, Dialog dialog) {
        // The two messages are queued. When this runs on the handler's thread, they are handled
        // only after this method has bound the dialog views below.
        activity.uiHandler.sendEmptyMessage(9990);
        activity.uiHandler.sendEmptyMessage(9991);
        activity.cardImageView = (ImageView) dialog.findViewById(2131166997);
        ImageView logoView = (ImageView) dialog.findViewById(2131166998);
        String logoFile = ImageCache.getBankLogoPath(activity, activity.cardInfo.getCardNumber());
        if (logoFile != null) {
            logoView.setImageBitmap(BitmapFactory.decodeFile(logoFile));
        }
        ((TextView) dialog.findViewById(2131166999)).setText(activity.cardInfo.getHolderName());
        TextView numberView = (TextView) dialog.findViewById(2131167000);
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
        activity.cardTopLeftLayout = (LinearLayout) dialog.findViewById(2131167001);
        activity.cardTopRightLayout = (LinearLayout) dialog.findViewById(2131167002);
        activity.cardBottomLeftLayout = (LinearLayout) dialog.findViewById(2131167003);
        activity.cardBottomRightLayout = (LinearLayout) dialog.findViewById(2131167004);
        activity.cardRowOneLayout = (RelativeLayout) dialog.findViewById(2131167005);
        activity.cardLimitMain = (TextView) dialog.findViewById(2131167007);
        activity.cardExtraLayout = (LinearLayout) dialog.findViewById(2131167008);
        activity.cardExtraLayout.setVisibility(View.GONE);
        activity.cardDividerOne = dialog.findViewById(2131167014);
        activity.cardRowTwoLayout = (RelativeLayout) dialog.findViewById(2131167015);
        activity.cardLimitSub = (TextView) dialog.findViewById(2131167017);
        activity.limitLayout = (LinearLayout) dialog.findViewById(2131167035);
        activity.cardInfoTitle = (TextView) dialog.findViewById(2131167029);
        activity.amountEditLayout = (LinearLayout) dialog.findViewById(2131167031);
        activity.amountMainText = (TextView) dialog.findViewById(2131167032);
        activity.amountSubText = (TextView) dialog.findViewById(2131167033);
        activity.amountEditText = (EditText) dialog.findViewById(2131167034);
        activity.inputMethodManager = (InputMethodManager) activity.amountEditText.getContext()
                .getSystemService("input_method");
        activity.amountEditIcon = (ImageView) dialog.findViewById(2131167030);
        activity.extraSecondLayout = (LinearLayout) dialog.findViewById(2131167018);
        activity.extraSecondLayout.setVisibility(View.GONE);
        activity.cardDividerTwo = dialog.findViewById(2131167027);
        activity.optionRowOne = (RelativeLayout) dialog.findViewById(2131167009);
        activity.optionRowTwo = (RelativeLayout) dialog.findViewById(2131167012);
        activity.optionRowThree = (RelativeLayout) dialog.findViewById(2131167019);
        activity.optionRowFour = (RelativeLayout) dialog.findViewById(2131167022);
        activity.optionRowFive = (RelativeLayout) dialog.findViewById(2131167025);
        activity.extraTitleText = (TextView) dialog.findViewById(2131167011);
        activity.extraTextOne = (TextView) dialog.findViewById(2131167021);
        activity.extraTextTwo = (TextView) dialog.findViewById(2131167024);
        activity.extraIconTwo = (ImageView) dialog.findViewById(2131167010);
        activity.extraIconThree = (ImageView) dialog.findViewById(2131167013);
        activity.extraIconFive = (ImageView) dialog.findViewById(2131167020);
        activity.extraIconSix = (ImageView) dialog.findViewById(2131167023);
        activity.extraIconSeven = (ImageView) dialog.findViewById(2131167026);
        activity.extraIconOne = (ImageView) dialog.findViewById(2131167006);
        activity.extraIconFour = (ImageView) dialog.findViewById(2131167016);
        // Type 2 shows one amount: the credit limit when set and above zero, else the account
        // balance, else "0.00". For example, limit "0" with balance "350.5" shows 350.50. The bill
        // and repay days go to limitValueOne and limitValueTwo.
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
            activity.cardInfoTitle.setText(2131428250);
            activity.cardType = 2;
            activity.amountText = StringUtil.isNotEmpty(activity.cardInfo.getCreditLimit())
                    && parseAmount(activity.cardInfo.getCreditLimit()) > 0.0 ? activity.cardInfo.getCreditLimit()
                    : StringUtil.isNotEmpty(activity.cardInfo.formatTotalBalance())
                            ? activity.cardInfo.formatTotalBalance() : "0.00";
            // amountText must be a plain number without grouping commas for new Double. The limit
            // test above strips commas, but this conversion does not.
            String formatted = new DecimalFormat("###,##0.00").format(new Double(activity.amountText));
            String integerPart = AmountFormat.formatThousands(AmountFormat.toIntegerPart(formatted));
            activity.amountMainText.setText(integerPart);
            activity.amountSubText.setText(AmountFormat.decimalPart(formatted));
            activity.limitValueOne = activity.cardInfo.getBillDate();
            activity.limitValueTwo = activity.cardInfo.getRepayDate();
        } else {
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
            activity.cardInfoTitle.setText(2131428249);
            activity.cardType = 1;
            activity.amountText = activity.cardInfo.getCreditLimit();
            if (StringUtil.isEmpty(activity.amountText)) {
                activity.amountText = "0.00";
            }
            String formatted = new DecimalFormat("###,##0.00").format(new Double(activity.amountText));
            String integerPart = AmountFormat.formatThousands(AmountFormat.toIntegerPart(formatted));
            activity.amountMainText.setText(integerPart);
            activity.amountSubText.setText(AmountFormat.decimalPart(formatted));
        }
        activity.amountEditLayout.setOnClickListener(activity.optionClickListener);
        activity.amountEditIcon.setOnClickListener(activity.optionClickListener);
        activity.cardImageView.setOnClickListener(activity.optionClickListener);
        activity.limitLayout.setOnClickListener(activity.optionClickListener);
        // The dialog shown is loadingDialog, not the dialog parameter, and tapping outside does
        // not close it.
        activity.loadingDialog.setCanceledOnTouchOutside(false);
        activity.loadingDialog.show();
    }

    static void loadPeriodGroup(DallanexCardDetailActivity activity, View view, int position) {
        new BillPeriodLoadTask(activity, view, position).execute(new Void[]{null, null});
    }

    static void saveCardAmounts(DallanexCardDetailActivity activity, CardBean card, String value) {
        CardDao.getInstance();
        // The monthly figures below come from card, while the totals come from cardInfo. Pass
        // cardInfo as card when both should show the saved value.
        CardDao.setCurrency(card, value);
        activity.billAmountMain.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(card.formatLocalMonthOutcome())));
        activity.billAmountSub.setText(AmountFormat.decimalPart(card.formatLocalMonthOutcome()));
        activity.amountValueMain.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(card.formatLocalMonthIncome())));
        activity.amountValueSub.setText(AmountFormat.decimalPart(card.formatLocalMonthIncome()));
        activity.dueAmountMain.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(activity.cardInfo.formatTotalIncome())));
        activity.dueAmountSub.setText(AmountFormat.decimalPart(activity.cardInfo.formatTotalIncome()));
        activity.minimumPaymentMain.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(activity.cardInfo.formatTotalOutcome())));
        activity.minimumPaymentSub.setText(AmountFormat.decimalPart(activity.cardInfo.formatTotalOutcome()));
    }

    static void reloadCardPeriods(DallanexCardDetailActivity activity, String currency) {
        activity.loadCardInfoAsync(currency);
    }

    static void updateDebitView(DallanexCardDetailActivity activity, boolean isGray) {
        activity.refreshAccountInfo(isGray);
    }

    private void loadCardInfoAsync(String currency) {
        // The task receives these by position: flag, card number, note, from value, currency,
        // real-card flag. Reordering changes what it finds at each index.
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

    private void refreshCardAmounts(boolean isGray) {
        MyMoneyManager.getInstance();
        // 查询对应账单期的数据
        BillPeriod billPeriodInfo = MyMoneyManager.getInfoByItem(cardInfo);

        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.INVISIBLE);
        }
        cardTypeIcon.setImageResource(2130838846);
        // cardStatus is the real-card flag copied once in onCreate. When it is non-zero, visaBill
        // must already be set, because the month and every branch below read it.
        if (cardStatus == 0) {
            monthText.setText(cardInfo.getBillDateMonth());
        } else {
            monthText.setText(visaBill.getBillPeriodMonth());
        }

        cardInfo.getMCardReal();
        statusText.setText(getString(2131428183, Integer.valueOf(cardInfo.getFreeDutyDays())));
        if (isGray) {
            statusText.setTextColor(getResources().getColor(2131230784));
            statusText.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230809));
        } else {
            statusText.setTextColor(getResources().getColor(2131230783));
            statusText.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230810));
        }

        billTitleText.setText(getString(2131428185));

        cardLabelC.setText(getString(2131428193));
        cardLabelB.setText(getText(2131428192));
        // A positive adjust value takes precedence over the computed rest money for the balance
        // figure.
        if (cardInfo.getAdjustValue() > 0) {
            DecimalFormat df = new DecimalFormat("###,##0.00");
            String dd = df.format(new Double(cardInfo.getAdjustValue()));
            String dd1 = AmountFormat.formatThousands(AmountFormat.toIntegerPart(dd));
            // Amounts longer than seven characters shrink both parts to sizes 13 and 8. For
            // example, "1,234,567" has nine characters and shrinks, while "999,999" has seven and
            // keeps its size.
            if (dd1.length() > 7) {
                balanceMain.setTextSize(13);
                balanceSub.setTextSize(8);
            }
            balanceMain.setText(dd1);
            balanceSub.setText(AmountFormat.decimalPart(dd));
        } else {
            DecimalFormat df = new DecimalFormat("###,##0.00");
            String dd = df.format(new Double(cardInfo.formatRestMoney()));
            String dd1 = AmountFormat.formatThousands(AmountFormat.toIntegerPart(dd));
            if (dd1.length() > 7) {
                balanceMain.setTextSize(13);
                balanceSub.setTextSize(8);
            }
            balanceMain.setText(dd1);
            balanceSub.setText(AmountFormat.decimalPart(dd));
        }
        if (isGray) {
            overdueAmountSecondary.setTextColor(getResources().getColor(2131230784));
            overdueAmountSign.setTextColor(getResources().getColor(2131230784));
        } else {
            overdueAmountSecondary.setTextColor(getResources().getColor(2131230783));
            overdueAmountSign.setTextColor(getResources().getColor(2131230783));
            overdueAmountSecondary.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230810));
            overdueAmountSign.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230810));
        }
        // A card whose real flag is 0 gets the auto-repay toggle disabled and fixed figures
        // instead of card data: 24,000 billed, 10,000 minimum and 45,000 balance, each with the
        // decimal part of "0.00". This overwrites the balance set above.
        if (cardInfo.getMCardReal() == 0) {
            repayStatusText.setVisibility(View.INVISIBLE);
            repayStatusLayout.setVisibility(View.VISIBLE);
            autoRepayToggle.setEnabled(false);

            cardLabelA.setText(getString(2131428186));
            amountValueMain.setText(DateUtil.formatPeriodLabel(cardInfo.getRepayDeadLine()));
            amountValueSub.setText(getString(2131428190));
            cardLabelD.setText(2131428194);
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
            // State 3 is treated this way only while daysFromToday(billDate) is zero or more. With
            // a negative count the same bill falls to the next branch.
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
                        repayStatusText.setText(getString(2131428191, CardUtils.previousMonth(visaBill.getBillPeriodMonth())));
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
                int billDate2 = cardInfo.getBillDate();
                cardInfo.getRepayDate();
                // If the current cycle's bill date, built from the card's bill day, is still ahead
                // and the local period is in state 1, the card is drawn as not yet billed. The
                // minimum payment is then overwritten with "未获取到" after showUnbilledState has set
                // it.
                if (DateUtil.daysFromToday(DateUtil.getCurrentPeriodDate(billDate2)) > 0
                        && billPeriodInfo.getRepayState() == 1) {
                    // 显示未出账
                    repayStatusText.setVisibility(View.VISIBLE);
                    repayStatusLayout.setVisibility(View.INVISIBLE);
                    repayStatusText.setText(getString(2131428191, CardUtils.previousMonth(visaBill.getBillPeriodMonth())));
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
        // Colors go on last, so every label and amount chosen in the branches above gets the same
        // palette.
        applyThemeColors(isGray);
    }

    static double parseAmount(String numberString) {
        // Grouping commas are removed before parsing, so "1,234.50" gives 1234.5. Null input
        // throws NullPointerException, and other non-numeric text throws NumberFormatException.
        String nonCommaString = numberString.replaceAll(",", "");
        return Double.parseDouble(nonCommaString);
    }

    private void applyThemeColors(boolean isGray) {
        if (isGray) {
            monthText.setTextColor(getResources().getColor(2131230784));
            monthText.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230809));
            billTitleText.setTextColor(getResources().getColor(2131230793));
            billTitleText.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230809));
            billAmountMain.setTextColor(getResources().getColor(2131230784));
            billAmountMain.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230809));
            billAmountSub.setTextColor(getResources().getColor(2131230784));
            billAmountSub.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230809));
            cardLabelA.setTextColor(getResources().getColor(2131230793));
            cardLabelA.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230809));
            amountValueMain.setTextColor(getResources().getColor(2131230784));
            amountValueMain.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230809));
            amountValueSub.setTextColor(getResources().getColor(2131230784));
            amountValueSub.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230809));
            cardLabelB.setTextColor(getResources().getColor(2131230793));
            cardLabelB.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230809));
            balanceMain.setTextColor(getResources().getColor(2131230784));
            balanceMain.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230809));
            balanceSub.setTextColor(getResources().getColor(2131230784));
            balanceSub.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230809));
            cardLabelD.setTextColor(getResources().getColor(2131230793));
            cardLabelD.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230809));
            dueAmountMain.setTextColor(getResources().getColor(2131230784));
            dueAmountMain.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230809));
            dueAmountSub.setTextColor(getResources().getColor(2131230784));
            dueAmountSub.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230809));
            cardLabelC.setTextColor(getResources().getColor(2131230793));
            cardLabelC.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230809));
            minimumPaymentMain.setTextColor(getResources().getColor(2131230784));
            minimumPaymentMain.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230809));
            minimumPaymentSub.setTextColor(getResources().getColor(2131230784));
            minimumPaymentSub.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230809));
        } else {
            monthText.setTextColor(getResources().getColor(2131230783));
            monthText.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230810));
            billTitleText.setTextColor(getResources().getColor(2131230789));
            billTitleText.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230810));
            billAmountMain.setTextColor(getResources().getColor(2131230783));
            billAmountMain.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230810));
            billAmountSub.setTextColor(getResources().getColor(2131230783));
            billAmountSub.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230810));
            cardLabelA.setTextColor(getResources().getColor(2131230789));
            cardLabelA.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230810));
            amountValueMain.setTextColor(getResources().getColor(2131230783));
            amountValueMain.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230810));
            amountValueSub.setTextColor(getResources().getColor(2131230783));
            amountValueSub.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230810));
            cardLabelB.setTextColor(getResources().getColor(2131230789));
            cardLabelB.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230810));
            balanceMain.setTextColor(getResources().getColor(2131230783));
            balanceMain.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230810));
            balanceSub.setTextColor(getResources().getColor(2131230783));
            balanceSub.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230810));
            cardLabelD.setTextColor(getResources().getColor(2131230789));
            cardLabelD.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230810));
            dueAmountMain.setTextColor(getResources().getColor(2131230783));
            dueAmountMain.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230810));
            dueAmountSub.setTextColor(getResources().getColor(2131230783));
            dueAmountSub.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230810));
            cardLabelC.setTextColor(getResources().getColor(2131230789));
            cardLabelC.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230810));
            minimumPaymentMain.setTextColor(getResources().getColor(2131230783));
            minimumPaymentMain.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230810));
            minimumPaymentSub.setTextColor(getResources().getColor(2131230783));
            minimumPaymentSub.setShadowLayer(0.1f, 0.5f, 0.5f, getResources().getColor(2131230810));
        }
    }

    /**
     * 按银行卡账单日加载账单信息.
     */
    final void loadBillsAsync() {
        // Values are passed by position: card number, note, card key, from value, real-card flag.
        final String[] stdStrings = new String[]{cardInfo.getCardNumber(), cardInfo.getNote(),
                cardInfo.getCardKey(), String.valueOf(cardInfo.getFrom()), String.valueOf(cardInfo.getMCardReal())};
        new CardBillLoadTask(this).execute(stdStrings);
    }

    /**
     * A rest repay amount of exactly "-0.00" counts as missing and hides the sign. For unselected
     * cards the minimum payment always reads "未获取到". The bill amount also reads "未获取到" when the
     * repay money parses to zero; "0.00" and "-0.00" both count, since -0.0 == 0.
     */
    private void updateOverdueHints() {
        if (cardInfo.isSelected()) {
            if (visaBill.getRestRepayMoney().equals("-0.00")) {
                overdueAmountSign.setVisibility(View.INVISIBLE);
            }
        } else {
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

    private void showUnbilledState() {
        cardLabelA.setText(getString(2131428187));
        amountValueMain.setText(DateUtil.formatPeriodLabel(visaBill.getLeftDaysToBillDate()));
        amountValueSub.setText(getString(2131428190));

        cardLabelD.setText(getText(2131428195));
        dueAmountMain.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(visaBill.getBillMoneyOfNotFormed())));
        dueAmountSub.setText(AmountFormat.decimalPart(visaBill.getBillMoneyOfNotFormed()));

        billDetailLayout.setVisibility(View.VISIBLE);
        billAmountMain.setText(2131428196);
        billAmountMain.setTextSize(13.0F);
        billAmountMain.setPadding(0, 3, 0, 3);
        billAmountSub.setText("");
        overdueAmountSign.setVisibility(View.INVISIBLE);
        minimumPaymentMain.setText(AmountFormat.toIntegerPart("0"));
        minimumPaymentSub.setText(AmountFormat.decimalPart("0"));
        overdueAmountSecondary.setVisibility(View.INVISIBLE);
    }

    private void showBilledState() {
        cardLabelA.setText(getString(2131428186));
        amountValueMain.setText(DateUtil.formatPeriodLabel(visaBill.getLeftDaysToRepayDate()));
        amountValueSub.setText(getString(2131428190));
        cardLabelD.setText(2131428194);
        dueAmountMain.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(visaBill.getBillMoneyOfNotFormed())));
        dueAmountSub.setText(AmountFormat.decimalPart(visaBill.getBillMoneyOfNotFormed()));

        MyMoneyManager.getInstance();
        String.valueOf(cardInfo.getCardId());
        // Amounts are picked from keyed strings: "人民币" for the bill and minimum figures, "美元" for
        // the dollar line. Without local info for this bill period, every figure is zeroed and the
        // dollar sign hidden.
        if (MyMoneyManager.hasInfo(visaBill.getBillPeriod())) {
            billDetailLayout.setVisibility(View.VISIBLE);
            billAmountMain.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(AmountFormat.pickValueByKey(
                    visaBill.getRepayMoney(), "人民币"))));
            billAmountSub.setText(AmountFormat.decimalPart(AmountFormat.pickValueByKey(
                    visaBill.getRepayMoney(), "人民币")));
            String usdAmt = AmountFormat.pickValueByKey(cardInfo.getLocalMonthRepayMoney(), "美元");
            // A non-empty rest repay amount on the bill wins over the card's own USD amount. In
            // both sources "-0.00" means not available and is shown as "未获取到". Other values get a
            // "$" prefix, so "12.30" becomes "$12.30".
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
            // The minimum payment is written here only for selected cards. For other cards it is
            // set by updateOverdueHints, which every caller runs after this method.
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
            overdueAmountSecondary.setVisibility(View.INVISIBLE);
            // The line above has just made overdueAmountSecondary invisible, so this test passes
            // whenever overdueAmountSign is visible. It only resets the hidden text to "$0.00".
            // Nothing here makes the secondary amount visible.
            if (overdueAmountSign.getVisibility() == View.VISIBLE && overdueAmountSecondary.getVisibility() != View.VISIBLE) {
                overdueAmountSecondary.setVisibility(View.INVISIBLE);
                overdueAmountSecondary.setText("$0.00");
            }
        } else {
            billDetailLayout.setVisibility(View.VISIBLE);
            billAmountMain.setText(AmountFormat.toIntegerPart("0.00"));
            billAmountSub.setText(AmountFormat.decimalPart("0.00"));
            overdueAmountSign.setVisibility(View.INVISIBLE);
            minimumPaymentMain.setText(AmountFormat.toIntegerPart("0.00"));
            minimumPaymentSub.setText(AmountFormat.decimalPart("0.00"));
            overdueAmountSecondary.setVisibility(View.INVISIBLE);
        }
    }

    final void finishWithResult() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (cardDialog != null) {
            cardDialog.dismiss();
            cardDialog = null;
        }
        // Results go back with code 1000 and the extras cardBean, visaBill and index. The final
        // else sends the same result, so any source not named below ends the same way as
        // card_list.
        if (comeFrom != null && comeFrom.equals("card_list")) {
            Intent intent = new Intent();
            intent.putExtra("cardBean", cardInfo);
            intent.putExtra("visaBill", visaBill);
            intent.putExtra("index", cardIndex);
            setResult(1000, intent);
            finish();
            overridePendingTransition(2130968594, 2130968595);
        } else if (!ActivityStack.hasActivity(SlidingActivity.class.getSimpleName())) {
            Intent intent = new Intent();
            intent.setClass(this, SlidingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            overridePendingTransition(2130968594, 2130968595);
        } else if (comeFrom != null && (comeFrom.equals("alarm") || comeFrom.equals("sms_receiver"))) {
            Intent intent = new Intent();
            intent.setClass(this, SlidingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(2130968594, 2130968595);
        } else if (comeFrom != null && (comeFrom.equals("msgcenter"))) {
            finish();
            overridePendingTransition(2130968594, 2130968595);
        } else if (fromMergeCard) {
            Intent intent = new Intent(this, SlidingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            overridePendingTransition(2130968594, 2130968595);
        } else {
            Intent intent = new Intent();
            intent.putExtra("cardBean", cardInfo);
            intent.putExtra("visaBill", visaBill);
            intent.putExtra("index", cardIndex);
            setResult(1000, intent);
            finish();
            overridePendingTransition(2130968594, 2130968595);
        }
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_CARD_MANAGER;
    }

    @Override
    public final String buildContent(ContentBuilder extraInfo) {
        // Returns null, so this page adds no extra content.
        return null;
    }

    public final void setupDayWheel(LinearLayout view) {
        final WheelView day = (WheelView) view.findViewById(2131166970);
        // The wheel offers only days 1 to 28, so every choice exists in every month, February
        // included. Cyclic scrolling wraps from 28 back to 1.
        NumericRange dayRange = new NumericWheelAdapter(1, 28);
        day.setAdapter(dayRange);
        day.setCyclic(true);
        day.initWheel();
        // A selectedDay of 15, its initial value, is taken as unset, so the wheel starts at
        // defaultDay instead. Picking day 15 therefore also restarts from defaultDay on the next
        // call. Wheel positions are zero-based, so day d sits at index d - 1; day 10 is at index
        // 9.
        if (selectedDay != 15) {
            day.setCurrentItem(selectedDay - 1);
        } else {
            day.setCurrentItem(defaultDay - 1);
        }
        // 去掉末尾的单位字符
        String currentDay = day.getItemText(day.getCurrentItem());
        // Each item text is the day number followed by one unit character. Dropping that last
        // character leaves the number, for example 10. lastDay starts equal to the day shown.
        selectedDay = Integer.parseInt(currentDay.substring(0, currentDay.length() - 1));
        lastDay = selectedDay;
        day.addChangingListener(new DayWheelChangeListener(this, day));
        day.addScrollingListener(new DayWheelScrollListener(this, day));
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_CARD_DETAIL;
    }

    public final void updateCardBalance() {
        // The static flag is cleared before recalculating, so each time it is raised the balance
        // is recomputed once.
        if (DallanexCardSettingActivity.limitChanged) {
            DallanexCardSettingActivity.limitChanged = false;
            MyMoneyManager.getInstance();
            BillPeriod vbi = MyMoneyManager.findInfo(cardInfo.getCardNumber(), cardInfo.getNote(), cardInfo.getCardKey(), cardInfo);
            BillPeriod vbi2 = visaBill;
            // Billed RMB counts only when a local period exists and its state is not 1; otherwise
            // 0.0 is passed.
            double billedRmb = (vbi2 != null && vbi2.getRepayState() != 1)
                    ? parseAmount(vbi2.getRepayMoney()) : 0.0;

            CardDBManager.getInstance(this);
            double newBalance = CardDBManager.calculateBalance(cardInfo, vbi, billedRmb);
            // A negative computed balance is stored as 0.0, so -120.50 becomes 0.0.
            cardInfo.setRestMoney(newBalance < 0 ? 0.0 : newBalance);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1 and 9999 come from openCardSetting and openCardAlarm. The returned
        // intent must carry a CardBean under "data", which replaces cardInfo. Cards whose real
        // flag is 0 are not redrawn here.
        if ((requestCode == 1 || requestCode == 1001 || requestCode == 9999) && data != null) {
            cardInfo = (CardBean) data.getSerializableExtra("data");
            if (cardInfo.getMCardReal() != 0) {
                if (cardInfo.getFlag() == 1) {
                    MyMoneyManager.getInstance();
                    visaBill = MyMoneyManager.createRecordInfo(cardInfo.getCardNumber(),
                            cardInfo.getNote(), cardInfo.getCardKey(), cardInfo);

                    // When no record can be created, the stored period keyed by card key and both
                    // dates is removed and creation is tried once more. visaBill can still be null
                    // after the second attempt.
                    if (visaBill == null) {
                        BillPeriod billPeriod = new BillPeriod(cardInfo.getCardKey(), cardInfo.getBillDate(), cardInfo.getRepayDate());
                        billPeriod.setRemark(cardInfo.getCardNumber());
                        billPeriod.setPrevPeriod(cardInfo.getOwner());
                        billPeriod.setNextPeriod(cardInfo.getNote());
                        MyMoneyManager.getInstance();
                        MyMoneyManager.removeInfo(billPeriod);
                        MyMoneyManager.getInstance();
                        visaBill = MyMoneyManager.createRecordInfo(cardInfo.getCardNumber(),
                                cardInfo.getNote(), cardInfo.getCardKey(), cardInfo);
                    }
                    updateCardBalance();
                    // As in CardLoadTask, a bill built from today and the card's days stands in
                    // when none could be created.
                    if (visaBill == null) {
                        visaBill = new BillPeriod(cardInfo.getCardName(), DateUtil.getToday(), cardInfo.getBillDate(), cardInfo.getRepayDate());
                    }
                }
                // After code 1001, only the first group of the matching adapter keeps its state
                // and all others collapse. Flag 1 uses the bill adapter; any other flag uses the
                // month adapter.
                if (requestCode == 1001) {
                    if (cardInfo.getFlag() == 1) {
                        collapseGroupsExceptFirst(primaryAdapter);
                    } else {
                        collapseGroupsExceptFirst(secondaryAdapter);
                    }
                }
                // The redraw uses currencyUnit, which stays "人民币" unless reassigned.
                refreshCardViews(cardInfo, currencyUnit);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903298);
        ActivityManager2.getInstance().push(this);
        // Screen size is read once. refreshCardViews tunes the card-number font and padding only
        // for exactly 720x1280, 1080x1800 and 1080x1920.
        display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        cardInfo = (CardBean) getIntent().getSerializableExtra("data");
        // comeFrom is null when the extra is absent, which replaces the "" default.
        // finishWithResult checks for null before comparing.
        comeFrom = getIntent().getStringExtra("come_from");
        // A missing index defaults to -1. Any index other than 0 hides the weekday text and its
        // icon in refreshCardViews.
        cardIndex = getIntent().getIntExtra("index", -1);
        fromMergeCard = getIntent().getBooleanExtra("from_merge_card", false);

        // These copies are taken once. onActivityResult replaces cardInfo but does not update
        // cardStatus, limitOne or limitTwo.
        cardStatus = cardInfo.getMCardReal();
        limitOne = cardInfo.getBillDate();
        limitTwo = cardInfo.getRepayDate();
        cardType = cardInfo.getFlag();

        // setupRepayDialog shows loadingDialog, and setupHintDialog shows cardDialog.
        // finishWithResult dismisses and clears both.
        loadingDialog = new CustomDialog(this, 2130903330);
        loadingDialog.setOnCancelListener(new CardDetailCancelListener(this));
        cardDialog = new CustomDialog(this, 2130903339);
        cardDialog.setOnCancelListener(new DetailCancelListener(this));
        TextView titleTwo = (TextView) findViewById(2131166591);
        titleTwo.setText(2131428255);

        LinearLayout backLayout = (LinearLayout) findViewById(2131166351);
        ((ImageView) findViewById(2131166352)).setImageResource(2130839065);
        backLayout.setOnClickListener(layoutClickListener);

        LinearLayout editLayout = (LinearLayout) findViewById(2131167457);
        ((ImageView) findViewById(2131167459)).setImageResource(2130839066);
        editLayout.setVisibility(View.VISIBLE);
        editLayout.setOnClickListener(layoutClickListener);

        expandableList = (ExpandableListView) findViewById(2131166787);
        expandableList.setGroupIndicator(null);
        expandableList.setOnChildClickListener(childListener);
        expandableList.setOnGroupClickListener(new CardDetailGroupClickListener(this));
        headerView = (RelativeLayout) this.getLayoutInflater().inflate(2130903297, null);
        // Before Android 4.4, ListView accepts header views only before an adapter is set, so the
        // header is attached here first.
        expandableList.addHeaderView(headerView);

        footerLayout = (LinearLayout) findViewById(2131166788);
        // refreshCardViews and the bill state methods write to the header fields bound below.
        // These views must therefore be found before the load tasks at the end of this method
        // start.
        headerCardView = headerView.findViewById(2131166772);
        View cardHeader = headerCardView;

        cardHeaderLayout = (RelativeLayout) cardHeader.findViewById(2131166811);
        bankLogoImage = (RoundedImageView) cardHeader.findViewById(2131166810);
        bankIconImage = (ImageView) cardHeader.findViewById(2131166813);
        cardTypeIcon = (ImageView) cardHeader.findViewById(2131166815);
        bankNameText = (TextView) cardHeader.findViewById(2131166814);
        cardNumberText = (TextView) cardHeader.findViewById(2131166816);
        bankBackgroundImage = (ImageView) cardHeader.findViewById(2131166860);
        autoRepayToggle = (ToggleButton) cardHeader.findViewById(2131166818);
        autoRepayButton = (ImageButton) cardHeader.findViewById(2131166819);
        repayStatusLayout = (RelativeLayout) cardHeader.findViewById(2131166817);
        repayStatusText = (TextView) cardHeader.findViewById(2131166820);
        repayLayout = (LinearLayout) cardHeader.findViewById(2131166821);
        iconPrimary = (ImageView) cardHeader.findViewById(2131166826);
        iconSecondary = (ImageView) cardHeader.findViewById(2131166823);
        iconTertiary = (ImageView) cardHeader.findViewById(2131166825);
        statusText = (TextView) cardHeader.findViewById(2131166824);
        monthText = (TextView) cardHeader.findViewById(2131166829);
        dayText = (TextView) cardHeader.findViewById(2131166830);
        weekdayText = (TextView) cardHeader.findViewById(2131166822);

        billDetailLayout = (LinearLayout) cardHeader.findViewById(2131166834);
        billTitleText = (TextView) cardHeader.findViewById(2131166831);
        billAmountMain = (TextView) cardHeader.findViewById(2131166835);
        billAmountSub = (TextView) cardHeader.findViewById(2131166836);
        overdueAmountSign = (TextView) cardHeader.findViewById(2131166838);
        cardLabelA = (TextView) cardHeader.findViewById(2131166839);
        amountValueMain = (TextView) cardHeader.findViewById(2131166841);
        amountValueSub = (TextView) cardHeader.findViewById(2131166842);

        cardLabelB = (TextView) cardHeader.findViewById(2131166849);
        balanceMain = (TextView) cardHeader.findViewById(2131166851);
        balanceSub = (TextView) cardHeader.findViewById(2131166852);

        cardLabelC = (TextView) cardHeader.findViewById(2131166844);
        minimumPaymentMain = (TextView) cardHeader.findViewById(2131166846);
        minimumPaymentSub = (TextView) cardHeader.findViewById(2131166847);
        overdueAmountSecondary = (TextView) cardHeader.findViewById(2131166848);
        overdueAmountSecondary.setVisibility(View.INVISIBLE);
        cardLabelD = (TextView) cardHeader.findViewById(2131166853);
        dueAmountMain = (TextView) cardHeader.findViewById(2131166855);
        dueAmountSub = (TextView) cardHeader.findViewById(2131166856);

        topIconOne = (ImageView) findViewById(2131166779);
        topIconOne.setOnClickListener(layoutClickListener);
        topIconTwo = (ImageView) findViewById(2131166780);
        topIconTwo.setOnClickListener(layoutClickListener);
        topIconThree = (ImageView) findViewById(2131166781);
        topIconThree.setOnClickListener(layoutClickListener);
        topIconFour = (ImageView) findViewById(2131166782);
        topDivider = findViewById(2131166783);
        topIconFour.setOnClickListener(layoutClickListener);
        topIconFive = (ImageView) findViewById(2131166784);
        topIconFive.setOnClickListener(layoutClickListener);

        new CardLoadTask(this).execute(null, null);

        // The bill thread starts only for cards with at least one bill.
        if (cardInfo.getUsageCount() > 0) {
            new BillLoadThread(this).start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the two cancelable dialogs here keeps their windows from outliving the
        // activity.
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
        // Back is handled entirely by finishWithResult. super is not called for it, so the default
        // finish does not run. Other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }
}
