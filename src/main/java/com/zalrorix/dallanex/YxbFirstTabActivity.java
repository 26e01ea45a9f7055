/*
 * Builds and refreshes the home tab: it shows a repayment-clock countdown, the latest SMS summary,
 * a promotion, and one bank card with its balance and unread-message badge. onCreate registers two
 * broadcast receivers, binds the click listeners and view fields, copies the bank names from
 * BankMgr, and posts the product and summary refreshes to the shared static uiHandler. Each
 * onResume picks the card tied to the newest money record, or falls back to the first card
 * CardManager finds, and fills the card panel from it. The static helpers take the activity as a
 * parameter, so code outside an instance method, such as posted runnables and listeners, can
 * update its views. onDestroy unregisters the receivers, guarded by the flags set at registration.
 */
package com.zalrorix.dallanex;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.account.AccountManager;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.calc.TimeCalc;
import com.zalrorix.dallanex.cardManager.CardManager;
import com.zalrorix.dallanex.cardManager.CardQuery;
import com.zalrorix.dallanex.cardManager.model.CardInfo;
import com.zalrorix.dallanex.clock.AlarmCounter;
import com.zalrorix.dallanex.clock.ClockAlarm;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.AccountDataManager;
import com.zalrorix.dallanex.myMoney.AccountFilter;
import com.zalrorix.dallanex.myMoney.model.MoneyRecord;
import com.zalrorix.dallanex.receiver.AppDownloadService;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.ui.surroundpromote.promotion.LatestDataLoader;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import com.umeng.analytics.MobclickAgent;

import org.zalrorix.framework.util.TextChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class YxbFirstTabActivity extends YXBGeneralActivity
{

    TextView tvProDiscount;
    TextView tvProTitleNoData;
    TextView tvProContentNoData;
    TextView tvDiscountTxt;
    private TextView tvBankOfCard;
    private TextView tvCreditType;
    private TextView tvCreditNum;
    private TextView tvBalance;
    private TextView tvBalanceTxt;
    TextView tvMsgTitleNoData;
    TextView tvMsgContentNoData;
    TextView tvProDiscountText;
    private TextView tvUnreadNum;
    private ImageView ivClockShowHow;
    ImageView ivProRight;
    private ImageView ivCardShowHow;
    ImageView ivCardShowHow1;
    private RelativeLayout layoutToSms;
    private RelativeLayout layoutToRepayClock;
    private RelativeLayout layoutToCreditCardNull;
    private RelativeLayout layoutToCollect;
    BroadcastReceiver clockReceiver;
    BroadcastReceiver msgReceiver;
    TextView tvBankName;
    TextView tvMsgContent;
    TextView tvMsgNum;
    private TextView tvUnread;
    private TextView tvClockContent;
    private TextView tvClockDay;
    private TextView tvBuzu;
    private TextView tvDay;
    Button actionButton = null;
    private boolean initialized = true;
    /**
     * Set right after registerReceiver in onCreate and cleared in onDestroy. Together with
     * msgReceiverRegistered, it makes each receiver unregister once, because unregisterReceiver
     * throws IllegalArgumentException for a receiver that is not registered.
     */
    boolean clockReceiverRegistered = false;
    boolean msgReceiverRegistered = false;
    TextView tvProName;
    TextView tvProBank;
    public static boolean isTabVisible = true;
    public static boolean isActive = true;
    /**
     * Only showPromotion writes this. It becomes true when a promotion with a bank and a name is
     * shown, and false when getPromotion returns null. A promotion that lacks either field leaves
     * it unchanged.
     */
    boolean hasProduct;
    /**
     * The private "app_cfg" preferences, opened in onCreate. It is read for the first-inact flag,
     * the user id, MSGENCRYPTION, and the promotion lookup, so it must be opened before onResume
     * and the posted runnables use it.
     */
    SharedPreferences prefs;
    /**
     * Holds the most recent login-before-collect dialog built by showLoginBeforeCollectDialog.
     */
    AlertDialog dialog;
    /**
     * Recomputed on every onResume: true only when key_user_id holds a non-empty string.
     */
    boolean loggedIn;
    private TextView tvHeader;
    ImageView handleView;
    /**
     * A FirstInactHandler created in onCreate. It gets message 1 one second later when the
     * first-inact flag is missing or true.
     */
    Handler delayHandler;
    /**
     * The names from BankMgr, used as the argument to AlarmCounter.findNext. It stays null until
     * onCreate, and after that it is a list, possibly empty.
     */
    private ArrayList bankNames;
    /**
     * A static Handler bound to the Looper of the thread that first initializes this class. Every
     * refresh* method posts here, so the runnables run later on that thread and not inside the
     * caller.
     */
    public static Handler uiHandler = new Handler();
    /**
     * Shared by all instances. It orders the candidate cards in onResume before the source-512
     * search.
     */
    private static Comparator cardComparator = new CardOrderComparator();


    /**
     * Each listener is built during construction with a reference to this activity. They are
     * attached to views only in onCreate.
     */
    View.OnClickListener onCollectClick = new CollectClickListener(this);
    View.OnClickListener onSmsClick = new SmsClickListener(this);
    View.OnClickListener onRepayClick = new RepayClickListener(this);
    View.OnClickListener onHandleClick = new HandleClickListener(this);
    View.OnClickListener onCreditNullClick = new CreditNullClickListener(this);

    /**
     * The positive button of the back-key exit dialog. Pressing No only dismisses, because the
     * negative listener is null.
     */
    private android.content.DialogInterface.OnClickListener exitDialogListener = new ExitClickListener(this);

    @Override
    public final String getModuleName()
    {
        return DataCollectActionData.MODULE_HOME;
    }

    /**
     * Adds nothing to the collected content: it ignores the builder and always returns null.
     */
    @Override
    public final String buildContent(ContentBuilder contentBuilder)
    {
        return null;
    }

    @Override
    public final String getPageName()
    {
        return DataCollectActionData.PAGE_YXB;
    }

    /**
     * Resets these fields before onCreate. No view field is bound yet, so nothing here may touch
     * the UI.
     */
    public YxbFirstTabActivity()
    {
        hasProduct = false;
        prefs = null;
        dialog = null;
        loggedIn = false;
        tvHeader = null;
        handleView = null;
        delayHandler = null;
        bankNames = null;
    }

    /**
     * Posts a BankInfoRunnable and does not run it. The bank info updates after the current
     * message on uiHandler finishes, not before this method returns.
     */
    public final void refreshBankInfo()
    {
        uiHandler.post(new BankInfoRunnable(this));
    }

    /**
     * Posts a ProductInfoRunnable to uiHandler, so the product panel updates later on the
     * handler's thread.
     */
    public final void refreshProductInfo()
    {
        uiHandler.post(new ProductInfoRunnable(this));
    }

    /**
     * Fills the clock panel from the next alarm for bankNames. With no alarm it shows the
     * placeholder state: the help image visible, the day label, the tips text and the number "8".
     * With an alarm, the countdown's unit chooses the hours or the days layout.
     */
    public final void refreshClockInfo()
    {
        ClockAlarm alarm = (new AlarmCounter(this)).findNext(bankNames);
        if (alarm == null || !(alarm instanceof ClockAlarm))
        {
            ivClockShowHow.setVisibility(View.VISIBLE);
            tvDay.setText("\u5929  ");
            tvClockContent.setText(com.zalrorix.dallanex.R.string.tabindex_clock_tips);
            tvClockDay.setText("8");
            return;
        }
        // The due time and the reminder lead in days and hours are the only alarm values passed to
        // TimeCalc.countdown.
        long l = alarm.getDueTime();
        int j = alarm.getRemindDays();
        int k = alarm.getRemindHours();
        alarm.getRemindMinutes();
        Integer.valueOf(alarm.getType()).intValue();
        // countdown[0] holds the amount, countdown[1] its unit (-1 hours, 1 days)
        int[] countdown = TimeCalc.countdown(l, j, k);

        // Any unit other than -1 or 1 leaves every clock view as it was before this call.
        switch (countdown[1])
        {
        // Hours layout. For example, countdown {5, -1} shows "5" with the hours label and hides
        // tvBuzu.
        case -1:
            tvDay.setText("\u5C0F\u65F6  ");
            // An amount of -1 in hours gets special handling. A non-repeating alarm (repeat mode
            // "-1") that is already past due shows the expired text with an empty number and hides
            // tvBuzu. Any other alarm shows "1" with tvBuzu visible.
            if (countdown[0] == -1)
            {
                if (alarm.getRepeatMode().equals("-1") && alarm.getDueTime() < System.currentTimeMillis())
                {
                    tvDay.setText("\u5DF2\u8FC7\u671F");
                    tvClockDay.setText("");
                    tvBuzu.setVisibility(View.GONE);
                } else {
                    tvClockDay.setText("1");
                    tvBuzu.setVisibility(View.VISIBLE);
                }

            } else
            {
                tvClockDay.setText(String.valueOf(countdown[0]));
                tvBuzu.setVisibility(View.GONE);
            }
            tvClockContent.setText(alarm.getContent());
            ivClockShowHow.setVisibility(View.INVISIBLE);
            break;
        // Days layout. For example, countdown {3, 1} shows "3" with the day label, hides tvBuzu,
        // and hides the help image.
        case 1:
            tvDay.setText("\u5929  ");
            tvBuzu.setVisibility(View.GONE);
            ivClockShowHow.setVisibility(View.INVISIBLE);
            tvClockContent.setText(alarm.getContent());
            tvClockDay.setText(String.valueOf(countdown[0]));
            break;
        default:
            break;
        }
    }

    /**
     * Order matters: setContentView must come before any findViewById, and prefs must be opened
     * before the first-inact check reads it. The two refresh calls at the end only post runnables,
     * which run after onCreate returns, when every view field below is bound. The clock panel is
     * not refreshed here.
     */
    public void onCreate(Bundle bundle)
    {
        int i = 0;
        super.onCreate(bundle);
        setContentView(com.zalrorix.dallanex.R.layout.yxbtab_first);

        IntentFilter intentfilter;

        // One receiver handles all the message, collect, handle and login actions listed below.
        // Only broadcasts whose action matches one of these exact strings reach it.
        msgReceiver = new MsgReceiver(this);
        intentfilter = new IntentFilter();
        intentfilter.addAction("NewMessageReceiver");
        intentfilter.addAction("sendpsms");
        intentfilter.addAction("getPushSms");
        intentfilter.addAction("newMessage");
        intentfilter.addAction("promote_collect");
        intentfilter.addAction("collect");
        intentfilter.addAction("cancle");
        intentfilter.addAction("show_handle");
        intentfilter.addAction("login_success");
        intentfilter.addAction("userlogin_success");
        registerReceiver(msgReceiver, intentfilter);
        // Marks the receiver as registered, so onDestroy unregisters it.
        msgReceiverRegistered = true;


        // A second receiver handles the clock, list-flush and tab-setting actions. It is tracked
        // by its own flag.
        clockReceiver = new ClockReceiver(this);
        intentfilter = new IntentFilter();
        intentfilter.addAction("clock action");
        intentfilter.addAction("clock action");
        intentfilter.addAction("flush_list");
        intentfilter.addAction("tab_tag_setting");
        registerReceiver(clockReceiver, intentfilter);
        clockReceiverRegistered = true;


        layoutToRepayClock=(RelativeLayout)findViewById(R.id.layout_torepayclock);
        layoutToSms=(RelativeLayout)findViewById(R.id.layout_tosms);

        layoutToRepayClock.setOnClickListener(onRepayClick);
        layoutToSms.setOnClickListener(onSmsClick);
        layoutToCollect = (RelativeLayout)findViewById(R.id.layout_tocollec);
        layoutToCollect.setOnClickListener(onCollectClick);
        layoutToCreditCardNull = (RelativeLayout)findViewById(R.id.layout_tocreditcard_null);
        layoutToCreditCardNull.setOnClickListener(onCreditNullClick);

        // Opened before handleView is bound and before the first-inact check at the end of
        // onCreate, which reads it.
        prefs = getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
        handleView = (ImageView)findViewById(R.id.handle);
        handleView.setOnClickListener(onHandleClick);

        // BankMgr is initialized with this context before getInstance is used. A null bank list
        // leaves bankNames empty rather than null.
        BankMgr.init(this);
        List list = BankMgr.getInstance().listAllBanks();
        bankNames = new ArrayList();
        if (list != null)
        {
            // Starts at i, which is 0, so every bank record's name is copied in list order.
            for (int k = i; k < list.size(); k++)
            {
                bankNames.add(((BankRecord)list.get(k)).getName());
            }

        }
        tvBankName = (TextView)findViewById(com.zalrorix.dallanex.R.id.tv_bankname);
        tvMsgContent = (TextView)findViewById(com.zalrorix.dallanex.R.id.tv_msgcontent);
        tvMsgNum = (TextView)findViewById(com.zalrorix.dallanex.R.id.tv_msgnum);
        tvMsgTitleNoData = (TextView)findViewById(com.zalrorix.dallanex.R.id.tv_msg_title_nodata);
        tvMsgContentNoData = (TextView)findViewById(com.zalrorix.dallanex.R.id.tv_msg_content_nodata);
        tvUnread = (TextView)findViewById(com.zalrorix.dallanex.R.id.tv_unread);

        tvProDiscount = (TextView)findViewById(com.zalrorix.dallanex.R.id.tv_prodiscount);
        tvProBank = (TextView)findViewById(com.zalrorix.dallanex.R.id.tv_probank);
        tvProName = (TextView)findViewById(com.zalrorix.dallanex.R.id.tv_proname);
        tvProDiscountText = (TextView)findViewById(com.zalrorix.dallanex.R.id.tv_prodiscount_text);
        tvUnreadNum = (TextView)findViewById(com.zalrorix.dallanex.R.id.tv_unreadnum);
        ivProRight = (ImageView)findViewById(com.zalrorix.dallanex.R.id.iv_proright);
        tvProTitleNoData = (TextView)findViewById(com.zalrorix.dallanex.R.id.tv_prontitle_nodata);
        tvProContentNoData = (TextView)findViewById(com.zalrorix.dallanex.R.id.tv_procontent_nodata);
        tvDiscountTxt = (TextView)findViewById(com.zalrorix.dallanex.R.id.tv_discounttxt);

        tvBankOfCard = (TextView)findViewById(com.zalrorix.dallanex.R.id.tv_bankofcard);
        tvCreditType = (TextView)findViewById(com.zalrorix.dallanex.R.id.tv_credit);
        tvCreditNum = (TextView)findViewById(com.zalrorix.dallanex.R.id.tv_creditnum);
        tvBalance = (TextView)findViewById(com.zalrorix.dallanex.R.id.tv_balance);
        tvBalanceTxt = (TextView)findViewById(com.zalrorix.dallanex.R.id.tv_balancetxt);
        ivCardShowHow = (ImageView)findViewById(com.zalrorix.dallanex.R.id.iv_card_show_how);
        ivClockShowHow = (ImageView)findViewById(com.zalrorix.dallanex.R.id.iv_clock_showhow);
        ivCardShowHow1 = (ImageView)findViewById(com.zalrorix.dallanex.R.id.iv_card_show_how1);

        tvClockContent = (TextView)findViewById(com.zalrorix.dallanex.R.id.tv_clockcontent);
        tvClockDay = (TextView)findViewById(com.zalrorix.dallanex.R.id.tv_clockday);
        tvBuzu = (TextView)findViewById(com.zalrorix.dallanex.R.id.tv_buzu);
        tvDay = (TextView)findViewById(com.zalrorix.dallanex.R.id.tv_day);
        // Both calls post to uiHandler. They must follow the view bindings above, because the
        // posted runnables use those fields.
        refreshProductInfo();
        refreshSummary();
        delayHandler = new FirstInactHandler(this);
        // The default is true, so a missing key_frist_inact also schedules message 1 to the
        // handler after 1000 ms. Nothing in this class writes that key.
        if(prefs.getBoolean("key_frist_inact", true))
            delayHandler.sendEmptyMessageDelayed(1, 1000L);
    }

    /**
     * Each receiver is unregistered only if it exists and its flag is set. The flag is cleared at
     * once, so a second pass skips it.
     */
    protected void onDestroy()
    {
        if(clockReceiver != null && clockReceiverRegistered)
        {
            unregisterReceiver(clockReceiver);
            clockReceiverRegistered = false;
        }
        if(msgReceiver != null && msgReceiverRegistered)
        {
            unregisterReceiver(msgReceiver);
            msgReceiverRegistered = false;
        }
        super.onDestroy();
    }

    /**
     * Back is consumed (returns true) and opens a Yes/No confirmation. Only the Yes button,
     * through exitDialogListener, acts on it. Every other key goes to the superclass, and its
     * result is returned.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = true;
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
        	String message="";
        	// The download prompt appears only when both AppDownloadService.isDownloading and
        	// AppState.isUpdating are true. Otherwise the message is built from the exitapp and
        	// app_name strings plus "?".
        	if(AppDownloadService.isDownloading && AppState.isUpdating)
        	{
        		message="正在下载最新版本，是否退出?";
        	}else{
                message = (new StringBuilder()).append(this.getResources().getString(com.zalrorix.dallanex.R.string.exitapp)).append(this.getResources().getString(com.zalrorix.dallanex.R.string.app_name)).append("?").toString();
        	}
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

            builder.setMessage(message);
            builder.setPositiveButton(com.zalrorix.dallanex.R.string.yes, exitDialogListener);
            builder.setNegativeButton(com.zalrorix.dallanex.R.string.no, null);
            builder.show();
        }
        else
        {

            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Ends the "usetime" event that onResume began with the same label, and pauses the analytics
     * session started there.
     */
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(getApplicationContext());
        MobclickAgent.onEventEnd(getApplicationContext(), "usetime", "\u6211\u7684");
    }

    protected void onRestart()
    {
        super.onRestart();
    }

    /**
     * Refreshes the bank info, then chooses which card to show. The first record in sms_time order
     * is the reference. Each card with the same bank code is a candidate when one of its own
     * records has exactly the same time. Finally loggedIn and the analytics session are updated.
     */
    protected void onResume()
    {
        super.onResume();
        refreshBankInfo();
        boolean flag;
        CardInfo matchedCard;


        matchedCard = null;
        // Any exception while matching cards is logged and printed, and the card panel keeps its
        // previous contents. The login and analytics steps after the try still run.
        try{
            AccountFilter accountfilter = new AccountFilter();
            AccountDataManager.getInstance();
            accountfilter.setOrderBy("sms_time");
            LinkedList linkedlist = AccountDataManager.queryRecords(-1L, accountfilter);
            if (linkedlist != null && linkedlist.size() > 0)
            {
                // Only the first record of the sms_time ordering is used. Its bank code narrows
                // the cards, and its time is the value that each candidate's records must match.
                MoneyRecord moneyrecord = (MoneyRecord)linkedlist.get(0);
                String bankCode = moneyrecord.getBankCode();
                long recordTime = moneyrecord.getTime();
                CardQuery cardquery = new CardQuery();
                cardquery.setBankCode(bankCode);
                CardManager.getInstance();
                linkedlist = CardManager.queryCards(-1L, cardquery);
                LinkedList matchCardList = new LinkedList();
                if (linkedlist != null)
                {
                    // The filter is reused for each card. Each pass overwrites its user id, bank
                    // code and card type, so each query matches that card's records only.
                    AccountFilter matchFilter = new AccountFilter();
                    for (int k = 0; k < linkedlist.size(); k++)
                    {
                        matchFilter.setUserId(((CardInfo)linkedlist.get(k)).getUserId());
                        matchFilter.setBankCode(bankCode);
                        matchFilter.setCardType(((CardInfo)linkedlist.get(k)).getCardType());
                        AccountDataManager.getInstance();
                        LinkedList matchRecordList = AccountDataManager.queryRecords(-1L, matchFilter);
                        if (matchRecordList != null)
                        {
                            for (int i = 0; i < matchRecordList.size(); i++)
                            {
                                // A card is added at most once: the break stops at its first
                                // record whose time equals the reference time.
                                if (((MoneyRecord)matchRecordList.get(i)).getTime() != recordTime)
                                    continue;
                                matchCardList.add(linkedlist.get(k));
                                break;
                            }

                        }
                    }

                }
                // No candidate means matchedCard stays null. One candidate is used directly. With
                // two or more, the list is sorted and the first card whose source is 512 wins,
                // otherwise the first card after sorting. For example, sorted [A(0), B(512),
                // C(512)] picks B.
                if (matchCardList.size() == 0)
                    matchedCard = null;
                else
                if (matchCardList.size() == 1)
                    matchedCard = (CardInfo)matchCardList.get(0);
                else
                if (matchCardList.size() >= 2)
                {
                    Collections.sort(matchCardList, cardComparator);
                    int j = 0;
                    do
                    {
                        if (j >= matchCardList.size())
                            break;
                        if (((CardInfo)matchCardList.get(j)).getSource() == 512)
                        {
                            matchedCard = (CardInfo)matchCardList.get(j);
                            break;
                        }
                        j++;
                    } while (true);
                    if (matchedCard == null)
                        matchedCard = (CardInfo)matchCardList.get(0);
                }
                // The unread badge is computed first. Then any status other than 16 shows the help
                // image and hides the badge again.
                if (matchedCard != null)
                {
                    updateUnreadCount(matchedCard);
                    if (matchedCard.getStatus() == 16)
                    {
                        ivCardShowHow.setVisibility(View.INVISIBLE);
                    } else
                    {
                        ivCardShowHow.setVisibility(View.VISIBLE);
                        tvUnreadNum.setVisibility(View.INVISIBLE);
                    }
                    if (matchedCard.getCardType() == 1)
                    {
                        tvBalance.setVisibility(View.VISIBLE);
                        tvBalanceTxt.setVisibility(View.VISIBLE);
                    } else
                    {
                        tvBalance.setVisibility(View.GONE);
                        tvBalanceTxt.setVisibility(View.GONE);
                    }
                    // This check comes after the card-type check and sets the same two views, so
                    // the balance's string form alone decides the final visibility. For example, a
                    // card with a balance of 120 shows it whatever its type.
                    if (!String.valueOf(matchedCard.getBalance()).equals("0"))
                    {
                        tvBalance.setVisibility(View.VISIBLE);
                        tvBalanceTxt.setVisibility(View.VISIBLE);
                    } else
                    {
                        tvBalance.setVisibility(View.GONE);
                        tvBalanceTxt.setVisibility(View.GONE);
                    }
                    updateCardDetail(matchedCard);
                } else
                {
                    // Cards exist for the bank, but none has a record at the reference time, so
                    // the first card from a plain query is shown instead.
                    refreshCardView();
                }
            } else
            {
                // No money records were found, so the same fallback is used.
                refreshCardView();
            }
        } catch(Exception exception)
        {
        	LogWriter.log(Log.ERROR, "YxbFirstTabActivity", StackTraces.stackTraceToString(exception), false);
        	exception.printStackTrace();
        }


        // A missing key reads as "", so an absent user id counts as logged out.
        if(prefs.getString("key_user_id", "").equals(""))
            flag = false;
        else
            flag = true;
        loggedIn = flag;
        // Records this activity as the current one on every resume, after the card work and
        // whether or not it threw.
        AppState.currentActivity = this;
        MobclickAgent.onResume(getApplicationContext());
        MobclickAgent.onEventBegin(getApplicationContext(), "usetime", "\u6211\u7684");
    }


    /**
     * Every write is guarded: a null view or a null bank name or number is skipped. Card type 1 is
     * labeled with credit_card and type 2 with deposit_card. Any other type leaves tvCreditType
     * unchanged.
     */
    private void updateCardDetail(CardInfo info)
    {
        if (tvBankOfCard != null && info.getBankName() != null)
            tvBankOfCard.setText(info.getBankName());
        if (tvCreditType != null)
            if (info.getCardType() == 1)
                tvCreditType.setText(getString(com.zalrorix.dallanex.R.string.credit_card));
            else
            if (info.getCardType() == 2)
                tvCreditType.setText(getString(com.zalrorix.dallanex.R.string.deposit_card));
        if (tvCreditNum != null && info.getCardNumber() != null)
            if (prefs != null)
            {
                // Masking needs MSGENCRYPTION (true when unset) and a trimmed number of 16 to 19
                // characters. For example, a 16-digit number is masked by default, while a
                // 12-digit number is only formatted even with encryption on. Without prefs, the
                // number is always masked.
                if (prefs.getBoolean("MSGENCRYPTION", true) && (info.getCardNumber().trim().length() == 16 || info.getCardNumber().trim().length() == 17 || info.getCardNumber().trim().length() == 18 || info.getCardNumber().trim().length() == 19))
                {
                    CardManager.getInstance();
                    tvCreditNum.setText(CardManager.maskCardNumber(info.getCardNumber()));
                } else
                {
                    CardManager.getInstance();
                    tvCreditNum.setText(CardManager.formatCardNumber(info.getCardNumber()));
                }
            } else
            {
                CardManager.getInstance();
                tvCreditNum.setText(CardManager.maskCardNumber(info.getCardNumber()));
            }
        // The balance's string form is cut to its first 5 characters plus "..." when it is longer
        // than 5. For example, "1234567" shows as "12345...", while "8800" shows unchanged.
        if (tvBalance != null)
            if (String.valueOf(info.getBalance()).length() > 5)
            {
                tvBalance.setText((new StringBuilder()).append(String.valueOf(info.getBalance()).substring(0, 5)).append("...").toString());
            } else
            {
                tvBalance.setText(String.valueOf(info.getBalance()));
            }
    }

    /**
     * Counts messages with read state "u" for this card's user, bank, type and number. It shows 1
     * to 9 on the single-count background, 10 to 99 on the double background, and "99+" from 100
     * up. A count of 0 or below hides the badge, because the digit length is used only after the i
     * > 0 test.
     */
    private void updateUnreadCount(CardInfo info)
    {
        AccountFilter accountfilter = new AccountFilter();
        accountfilter.setUserId(info.getUserId());
        accountfilter.setBankCode(info.getBankCode());
        accountfilter.setCardType(info.getCardType());
        accountfilter.setCardNumber(info.getCardNumber());
        accountfilter.setReadState("u");
        AccountDataManager.getInstance();
        int i = AccountDataManager.countMessages(accountfilter);
        LogWriter.log(Log.INFO, "hcl", (new StringBuilder("count1: ")).append(i).toString());
        int j = String.valueOf(i).length();
        if (i > 0)
        {
            if (j >= 2)
            {
                if (j >= 3)
                    tvUnreadNum.setText("99+");
                else
                    tvUnreadNum.setText(String.valueOf(i));
                tvUnreadNum.setBackgroundResource(com.zalrorix.dallanex.R.drawable.double_count_img);
            } else
            {
                tvUnreadNum.setText(String.valueOf(i));
                tvUnreadNum.setBackgroundResource(com.zalrorix.dallanex.R.drawable.single_count_img);
            }
            tvUnreadNum.setVisibility(View.VISIBLE);
        } else
        {
            tvUnreadNum.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The fallback card display. CardManager.findCard is given an empty CardQuery, with no field
     * set. With no card, the panel shows the placeholder bank, type and tips texts and hides the
     * balance and badge.
     */
    private void refreshCardView()
    {
        CardQuery cardquery = new CardQuery();
        CardManager.getInstance();
        CardInfo cardinfo = CardManager.findCard(cardquery);
        if (cardinfo == null)
        {
            ivCardShowHow.setVisibility(View.VISIBLE);
            tvBalance.setVisibility(View.GONE);
            tvBalanceTxt.setVisibility(View.GONE);
            tvBankOfCard.setText(com.zalrorix.dallanex.R.string.tabindex_card_bankname);
            tvCreditType.setText(com.zalrorix.dallanex.R.string.tabindex_card_cardtype);
            tvCreditNum.setText(com.zalrorix.dallanex.R.string.tabindex_card_tips);
            tvUnreadNum.setVisibility(View.INVISIBLE);
        } else
        {
            // The same steps as onResume's matched branch, except that the balance test here is
            // numeric: any value other than 0 shows the balance.
            updateUnreadCount(cardinfo);
            if (cardinfo.getStatus() == 16)
            {
                ivCardShowHow.setVisibility(View.INVISIBLE);
            } else
            {
                ivCardShowHow.setVisibility(View.VISIBLE);
                tvUnreadNum.setVisibility(View.INVISIBLE);
            }
            if (cardinfo.getCardType() == 1)
            {
                tvBalance.setVisibility(View.VISIBLE);
                tvBalanceTxt.setVisibility(View.VISIBLE);
            } else
            {
                tvBalance.setVisibility(View.GONE);
                tvBalanceTxt.setVisibility(View.GONE);
            }
            if (cardinfo.getBalance() != 0)
            {
                tvBalance.setVisibility(View.VISIBLE);
                tvBalanceTxt.setVisibility(View.VISIBLE);
            } else
            {
                tvBalance.setVisibility(View.GONE);
                tvBalanceTxt.setVisibility(View.GONE);
            }
            updateCardDetail(cardinfo);
        }
    }

    protected void onStart()
    {
        super.onStart();
    }

    protected void onStop()
    {
        super.onStop();
    }

    /**
     * Sets the flag whenever the user leaves the app by a user action such as Home. The superclass
     * is not called.
     */
    protected void onUserLeaveHint()
    {
        AppState.userLeftApp = true;
    }

    /**
     * Static so that code holding only an activity reference can call it. fillLatestSummary fills
     * a four-slot array, and slots 0, 2 and 3 are read here. A false return switches to the
     * no-data views and shows a count of "0".
     */
    static void showSmsSummary(YxbFirstTabActivity activity)
    {
        String[] summary = new String[4];
        if (new SmsDatabaseHelper2(activity).fillLatestSummary(summary))
        {
            activity.tvMsgContentNoData.setVisibility(View.INVISIBLE);
            activity.tvMsgTitleNoData.setVisibility(View.INVISIBLE);
            // An empty or null bank name still shows the view, with the my_smsbox string in its
            // place.
            if (summary[0] != null && !"".equals(summary[0]))
            {
                activity.tvBankName.setVisibility(View.VISIBLE);
                activity.tvBankName.setText(summary[0]);
            } else
            {
                activity.tvBankName.setVisibility(View.VISIBLE);
                activity.tvBankName.setText(activity.getString(com.zalrorix.dallanex.R.string.my_smsbox));
            }
            if (summary[2] != null && !"".equals(summary[2]))
            {
                activity.tvMsgContent.setVisibility(View.VISIBLE);
                activity.tvMsgContent.setText(summary[2]);
            } else
            {
                activity.tvMsgContent.setVisibility(View.INVISIBLE);
            }
            // An empty or null count shows "0" rather than leaving the previous number.
            if (summary[3] != null && !"".equals(summary[3]))
            {
                activity.tvMsgNum.setText(summary[3]);
            } else
            {
                activity.tvMsgNum.setText("0");
            }
        } else
        {
            activity.tvMsgNum.setText("0");
            activity.tvBankName.setVisibility(View.INVISIBLE);
            activity.tvMsgContent.setVisibility(View.INVISIBLE);
            activity.tvMsgContentNoData.setVisibility(View.VISIBLE);
            activity.tvMsgTitleNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Slots 0, 1 and 2 of the promotion are the bank, the name and the discount. A non-null array
     * that lacks a bank or a name changes no view and leaves hasProduct as it was.
     */
    static void showPromotion(YxbFirstTabActivity activity)
    {
        String[] promotion = AccountManager.getInstance().getPromotion(activity.prefs);
        if (promotion != null)
        {
            if (promotion[0] != null && promotion[1] != null)
            {
                activity.ivProRight.setVisibility(View.VISIBLE);
                activity.tvProTitleNoData.setVisibility(View.INVISIBLE);
                activity.tvProContentNoData.setVisibility(View.INVISIBLE);
                activity.ivCardShowHow1.setVisibility(View.INVISIBLE);
                activity.tvProBank.setVisibility(View.VISIBLE);
                activity.tvProName.setVisibility(View.VISIBLE);
                activity.tvProBank.setText(promotion[0]);
                activity.tvProName.setText(promotion[1]);
                // Empty is checked first, so the substring below always gets a length of at least
                // 1. A one-character discount gives an empty string to TextChecker.isNumber.
                if (promotion[2] == null || "".equals(promotion[2]))
                {
                    activity.tvDiscountTxt.setVisibility(View.INVISIBLE);
                } else
                {
                    // the discount without its last character is shown as a number when it is one
                    String discount = promotion[2].substring(0, promotion[2].length() - 1);
                    // If the checker accepts the shortened text, it shows in tvProDiscount with
                    // its suffix label. If not, the full discount text shows in tvProDiscountText
                    // and the numeric views are hidden.
                    if (TextChecker.isNumber(discount))
                    {
                        activity.tvDiscountTxt.setVisibility(View.VISIBLE);
                        activity.tvProDiscount.setVisibility(View.VISIBLE);
                        activity.tvProDiscountText.setVisibility(View.INVISIBLE);
                        activity.tvProDiscount.setText(discount);
                    } else
                    {
                        activity.tvProDiscount.setVisibility(View.INVISIBLE);
                        activity.tvDiscountTxt.setVisibility(View.INVISIBLE);
                        activity.tvProDiscountText.setVisibility(View.VISIBLE);
                        activity.tvProDiscountText.setText(promotion[2]);
                    }
                }
                activity.hasProduct = true;
            }
        } else
        {
            // With no promotion, fixed sample texts from resources fill the panel and the help
            // image is shown. hasProduct becomes false.
            activity.ivProRight.setVisibility(View.VISIBLE);
            activity.tvProBank.setVisibility(View.VISIBLE);
            activity.tvProBank.setText(activity.getString(com.zalrorix.dallanex.R.string.yxb_bankname));
            activity.tvProName.setVisibility(View.VISIBLE);
            activity.tvProName.setText(activity.getString(com.zalrorix.dallanex.R.string.yxb_restaurant));
            activity.ivCardShowHow1.setVisibility(View.VISIBLE);
            activity.tvProDiscount.setVisibility(View.VISIBLE);
            activity.tvProDiscount.setText(activity.getString(com.zalrorix.dallanex.R.string.yxb_discont));
            activity.tvDiscountTxt.setVisibility(View.VISIBLE);
            activity.tvProDiscountText.setVisibility(View.INVISIBLE);
            activity.tvProTitleNoData.setVisibility(View.INVISIBLE);
            activity.tvProContentNoData.setVisibility(View.INVISIBLE);
            activity.hasProduct = false;
        }
    }

    /**
     * Creates a new LatestDataLoader on each call and starts its fetch. Nothing here waits for the
     * result.
     */
    static void loadSurroundPromote(YxbFirstTabActivity activity)
    {
        new LatestDataLoader(activity).fetchLatestData();
    }

    /**
     * The dialog is stored in activity.dialog before it is shown. OK runs LoginConfirmListener,
     * and Cancel only dismisses, because its listener is null.
     */
    static void showLoginBeforeCollectDialog(YxbFirstTabActivity activity)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(com.zalrorix.dallanex.R.string.login_before_collect));
        builder.setPositiveButton(activity.getString(com.zalrorix.dallanex.R.string.ok), new LoginConfirmListener(activity));
        builder.setNegativeButton(activity.getString(com.zalrorix.dallanex.R.string.cancel), null);
        activity.dialog = builder.create();
        activity.dialog.show();
    }

    /**
     * Posts a SummaryRunnable to uiHandler. onCreate calls this after binding the message views
     * that the runnable's work relies on.
     */
    final void refreshSummary()
    {
        uiHandler.post(new SummaryRunnable(this));
    }

}
