/*
 * Runs the SMS rescan screen: it shows the current SMS, card and bookkeeping-record counts, the
 * income and expense totals, and one row per known bank card, then updates them as scan progress
 * arrives. onCreate reads the totals from the SMS, card and record stores, fills the views, lists
 * the stored cards, posts a delayed timer message and registers a receiver for the scan actions.
 * The static helpers take the activity as an argument, so other classes in the package can add
 * card rows at the top, add amounts to a row's sums, report progress and set the refresh flags.
 * Window focus starts a RescanStartThread while scanning is true and a RescanStopThread when focus
 * is lost. finishScan ends the scan, and onDestroy broadcasts list refreshes when either refresh
 * flag was set.
 */
package com.zalrorix.dallanex.ui.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.CopySysSmsThread;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card.SmsCardCreator;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.card2.Record;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.AccountDetailCache;
import com.zalrorix.dallanex.myMoney.RecordQuery;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.ui.util.AmountFormat;
import com.zalrorix.dallanex.ui.util.ImageCache;
import org.zalrorix.framework.util.StringUtil;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

/**
 * 扫描短信
 */
public class RescanSmsActivity extends Activity{
    
    TextView smsCountText;//显示短信条数TextView
    
    TextView cardCountText;//显示银行卡数TextView
    
    TextView recordCountText;//显示记录条数
    
    static int MSG_SCAN_DONE = 123;//扫描完成Msg
    private TextView percentText;//百分比TextView
    Thread scanThread = null;
    public RescanSmsHandler scanTask = null;//扫描短信后台操作
    private final int initialState = -1;// 未设置标识
    SmsCardCreator smsScanHelper = null;
    boolean scanning = true;//是否正在扫描
    /**
     * Despite the name, holds the SMS total from SmsDatabaseHelper2.countAll() and is shown in
     * smsCountText.
     */
    int cardCount = 0;//短信总数
    int cardTotal = 0;//总银行卡数
    
    /**
     * Sum of MyMoneyManager's record count and bill count, read once in onCreate.
     */
    int accountCount = 0; //记账本消费笔数
    /**
     * Kept in whole cents and only turned into decimal text through formatCents; onCreate sums
     * only records whose amount type is 人民币.
     */
    long incomeTotalCents = 0;//收入总额
    long outcomeTotalCents = 0;//支出总额
    
    int scannedSmsCount = 0;//短信条数
    int scannedCardCount = 0;//银行卡数
    int scannedRecordCount = 0;//记录条数

    long lastProgressTime = 0;
    long startTime = 0;
    int progressStep = 0;
    
    CardBean currentCard;
    Record currentEntry = null;//当前记录
    AccountRecord currentAccountRecord;
    private List<CardBean> cardList = null;
    
    AnimationDrawable loadingAnimation = null;
    ImageView loadingImage = null;
    LinearLayout cardListLayout = null;
    LayoutInflater inflater = null;
    
    ViewFlipper flipper = null;
    ProgressBar progressBar = null;
    private final int resultNone = 1;
    private BroadcastReceiver scanReceiver = null;
    private final int MSG_LOAD_DELAY = 19881219;
    boolean cardFound = false;
    boolean needRefreshRecord;
    boolean needRefreshCard;
    
    private View titleBar;
    private TextView titleText;
    private LinearLayout backButton;
    TextView summaryText;
    LinearLayout incomeLayout;
    LinearLayout outcomeLayout;
    private TextView incomeTotalText;
    private TextView incomeTotalYuanText;
    private TextView outcomeTotalText;
    private TextView outcomeTotalYuanText;
    
    /**
     * Converts decimal text to cents by splitting at the dot: "12" gives 1200, "12.34" gives 1234
     * and "12.5" gives 1250. Three or more decimals, or a trailing dot as in "12.", match no
     * branch and give 0. Text that is not a number, including the empty string, makes Long.valueOf
     * throw NumberFormatException.
     */
    static long parseAmountCents(String amt) {
        long cents = 0;
        int dotIndex = amt.indexOf(".");
        int len = amt.length();
        
        if (dotIndex == -1) {
            //全是整数
            cents = Long.valueOf(amt) * 100;
        } else if (len - dotIndex == 3) {
            // 两位小数
            String[] arr = amt.split("[.]");
            long yuan = (Long.valueOf(arr[0]) * 100);
            cents = yuan + Long.valueOf(arr[1]);
        } else if (len - dotIndex == 2) {
            // 一位小数
            String[] arr = amt.split("[.]");
            long yuan = (Long.valueOf(arr[0]) * 100);
            cents = yuan + (Long.valueOf(arr[1]) * 10);
        }
        return cents;
    }
    
    /**
     * Updates the progress.
     * 
     * @param step  进度
     * @param totalStep 总共
     */
    private void updateProgress(int step, int totalStep) {
        // Step is clamped to totalStep, and totalStep must not be 0 because of the integer
        // division. For example, step 30 of 60 shows "50".
        if(step > totalStep){
            step = totalStep;
        }
        int percent = step * 100 / totalStep;
        percentText.setText( "" + percent);
        progressBar.setMax(totalStep);
        progressBar.setProgress(step);
    }

    /**
     * 显示卡名称
     * @param nameField
     * @param card
     */
    private static void showCardName(TextView nameField, CardBean card) {
        // Name priority: a non-empty note wins; otherwise a blank owner falls back to the card
        // kind, or to the fixed no-tail-number text; otherwise the owner is shown.
        if (card.getNote() != null
                && card.getNote().length() > 0) {
            nameField.setText(card.getNote());
        } else if (card.getOwner() == null
                || card.getOwner().trim().equals("")) {
            if (card.getCardKind() != null
                    && card.getCardKind().length() > 0) {
                nameField.setText(card.getCardKind());
            } else {
                nameField.setText("无尾号卡");
            }
        } else {
            nameField.setText(card.getOwner());
        }
    }
    
    /**
     * Called from finishScan and whenever the window loses focus.
     */
    final void startRescan() {
        RescanStopThread ss = new RescanStopThread(RescanSmsActivity.this);
        ss.start();
    }

    /**
     * Divides by 100.0 and always prints two decimals, so 1250 gives "12.50" and 5 gives "0.05".
     */
    static String formatCents(long cents) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(cents / 100.0);
    }

    /**
     * 扫描结束：进度置满并提示结果
     */
    static void finishScan(RescanSmsActivity activity) {
        // The order matters: progress is filled first, CopySysSmsThread.scanFinished is set, the
        // stop thread is started, and scanning is cleared so regaining focus does not start
        // another scan. The toast depends on cardFound, and MSG_SCAN_DONE reaches finishHandler
        // after 2000 ms.
        if (activity.flipper != null) {
            activity.flipper.stopFlipping();
        }
        activity.updateProgress(100, 100);
        CopySysSmsThread.scanFinished = true;
        activity.startRescan();
        activity.scanning = false;
        if (activity.cardFound) {
            Toast.makeText(activity, "小宝有新发现了！快去银行卡页面看看吧", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, "小宝没有发现任何新增银行卡和记账数据", Toast.LENGTH_LONG).show();
        }
        activity.finishHandler.sendEmptyMessageDelayed(MSG_SCAN_DONE, 2000);
    }

    /**
     * 将一条记录的金额累加到对应卡片行的收支合计上
     */
    static void updateCardSum(LinearLayout layout, AccountRecord record) {
        // Matches rows by the same key that onCreate and addCardRow store as the tag: the card
        // number, plus the card description when it is not empty. Every matching row is updated,
        // and rows with a null tag are skipped. The shown sum is parsed back with its commas
        // removed and the record amount is added. For example, "1,234.50" plus "20.5" gives 123450
        // + 2050 = 125500 cents, which is written as "1255.00" through formatThousands.
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = layout.getChildAt(i);
            String tag = StringUtil.isEmpty(record.getCardDesc()) ? record.getCardNumber() : record.getCardNumber() + record.getCardDesc();
            if (child.getTag() != null && (child.getTag() == null || ((String) child.getTag()).equals(tag))) {
                LinearLayout sumLayout = (LinearLayout) child.findViewById(R.id.sum_layout);
                LinearLayout incomeSumLayout = (LinearLayout) child.findViewById(R.id.dallanex_scansms_bankcard_item_income_lay);
                LinearLayout outcomeSumLayout = (LinearLayout) child.findViewById(R.id.dallanex_scansms_bankcard_item_outcome_lay);
                TextView incomeSumText = (TextView) child.findViewById(R.id.dallanex_scansms_bankcard_item_income);
                TextView outcomeSumText = (TextView) child.findViewById(R.id.dallanex_scansms_bankcard_item_outcome);
                // Rows without a sum_layout are left unchanged, and transaction types other than
                // "income" and "outcome" add nothing.
                if (sumLayout != null) {
                    sumLayout.setVisibility(View.VISIBLE);
                    if (record.getTransactionType().equals("income")) {
                        incomeSumLayout.setVisibility(View.VISIBLE);
                        incomeSumText.setText(AmountFormat.formatThousands(formatCents(
                                parseAmountCents(incomeSumText.getText().toString().replaceAll(",", ""))
                                + parseAmountCents(record.getMoney()))));
                    } else if (record.getTransactionType().equals("outcome")) {
                        outcomeSumLayout.setVisibility(View.VISIBLE);
                        outcomeSumText.setText(AmountFormat.formatThousands(formatCents(
                                parseAmountCents(outcomeSumText.getText().toString().replaceAll(",", ""))
                                + parseAmountCents(record.getMoney()))));
                    }
                }
            }
        }
    }

    /**
     * 开始扫描短信
     */
    static void startScan(RescanSmsActivity activity) {
        // A fresh SmsCardCreator is made for each scan, and scanning is set before the thread
        // starts. If starting the thread throws, a toast is shown and the activity finishes;
        // AppState.smsScanStarted is set in either case.
        activity.smsScanHelper = new SmsCardCreator(activity);
        activity.scanning = true;
        try {
            activity.scanThread = new Thread(new RescanTask(activity));
            activity.scanThread.start();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "扫描短信异常，请重试", Toast.LENGTH_LONG).show();
            activity.finish();
        }
        AppState.smsScanStarted = true;
    }

    static void showProgress(RescanSmsActivity activity, int step, int totalStep) {
        activity.updateProgress(step, totalStep);
    }

    /**
     * 在列表顶部添加新发现的银行卡
     */
    static void addCardRow(RescanSmsActivity activity, LinearLayout layout, CardBean card) {
        // The row is inflated without a parent and inserted at index 0, so newly found cards
        // appear above the stored ones. Its visible flag icon marks it as new, while the rows
        // built in onCreate hide it.
        View row = activity.inflater.inflate(R.layout.scanned_card_row, null);
        ImageView logoIcon = (ImageView) row.findViewById(R.id.logo);
        TextView text = (TextView) row.findViewById(R.id.cardUser);
        TextView detailText = (TextView) row.findViewById(R.id.cardName);
        TextView typeText = (TextView) row.findViewById(R.id.cardType);
        LinearLayout sumLayout = (LinearLayout) row.findViewById(R.id.sum_layout);
        ImageView flagIcon = (ImageView) row.findViewById(R.id.flag);
        if (card != null) {
            String logo = ImageCache.getBankLogoPath(activity, card.getCardNumber());
            if (logo != null) {
                logoIcon.setImageBitmap(BitmapFactory.decodeFile(logo));
            }
            text.setText(card.getHolderName());
            showCardName(detailText, card);
            if (card.getFlag() == 1) {
                typeText.setText(R.string.credit_card);
            } else {
                typeText.setText(R.string.debit_card);
            }
        }
        sumLayout.setVisibility(View.INVISIBLE);
        flagIcon.setVisibility(View.VISIBLE);
        // Tag key must stay identical to the one built in onCreate and in updateCardSum, or
        // amounts will not reach this row.
        row.setTag(StringUtil.isEmpty(card.getNote()) ? card.getCardNumber() : card.getCardNumber() + card.getNote());
        layout.addView(row, 0);
    }

    /**
     * 通过progressHandler发送扫描进度
     */
    static void sendProgress(RescanSmsActivity activity, int arg1, int arg2) {
        // A zero arg1 is dropped and nothing is sent; other values reach progressHandler as
        // message what 1.
        if (arg1 != 0) {
            Message message = Message.obtain();
            message.what = 1;
            message.arg1 = arg1;
            message.arg2 = arg2;
            activity.progressHandler.sendMessage(message);
        }
    }

    /**
     * This flag and needRefreshRecord are read only in onDestroy, where either one triggers the
     * refresh broadcasts; the return value is always true.
     */
    static boolean setNeedRefreshCard(RescanSmsActivity activity) {
        activity.needRefreshCard = true;
        return true;
    }

    /**
     * Read by finishScan to choose between the "new findings" toast and the "nothing new" toast.
     */
    static boolean setCardFound(RescanSmsActivity activity) {
        activity.cardFound = true;
        return true;
    }

    static boolean setNeedRefreshRecord(RescanSmsActivity activity) {
        activity.needRefreshRecord = true;
        return true;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features once content
        // has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppState.currentActivity = this;
        setContentView(R.layout.scan_progress);
        DallanexActivityManager.getInstance().push(this);
        
        // AppState.currentActivity was set to this a few lines above, so the inflater uses this
        // activity's context.
        inflater = LayoutInflater.from(AppState.currentActivity);
        scanning = true;
        
        //获取短信总数
        cardCount = new SmsDatabaseHelper2(this).countAll();
        
        //获取记账本总条数
        accountCount = MyMoneyManager.getInstance().getRecordCount() + MyMoneyManager.getInstance().getBillCount(); 
        
        //获取卡总数
        cardList = CardDao.getInstance().getAllCards();
        // getAllCards is expected to return a list, since size() is called on it without a null
        // check; the list is also reused below to build the rows.
        cardTotal = cardList.size();
        
        RecordQuery rq = new RecordQuery();
        rq.setAmountType("人民币");
        LinkedList<AccountRecord> rs = MyMoneyManager.getInstance().queryRecordsByFilter(rq);
        
        //获得总收支
        if(rs != null){
            String tmpStr = null;
            for(int i=0; i<rs.size(); i++){
                String money = rs.get(i).getMoney();
                
                // Blank amounts are skipped. An amount that fails to parse is swallowed by the
                // empty catch and counts as 0.
                if(!StringUtil.isEmpty(money)){
                    long cents = 0;
                    try{
                        tmpStr = rs.get(i).getMoney();
                        if (tmpStr != null) {
                            cents = parseAmountCents(tmpStr);
                        }
                    }catch(Exception e){
                    }
                    
                    // Only "income" and "outcome" records change the totals; other types are
                    // ignored.
                    if(rs.get(i).getTransactionType().equals("income")){
                        incomeTotalCents = incomeTotalCents + cents;
                    }else if(rs.get(i).getTransactionType().equals("outcome")){
                        outcomeTotalCents = outcomeTotalCents + cents;
                    }
                }
            }
        }
        
        this.titleBar = this.findViewById(R.id.title_rl);
        this.titleText = (TextView) this.findViewById(R.id.title_text);
        this.backButton = (LinearLayout) titleBar.findViewById(R.id.title_back);
        this.titleText.setText(R.string.re_scan_sms_title);
        this.backButton.setOnClickListener(new RescanCloseListener(this));

        smsCountText = (TextView) this
                .findViewById(R.id.progress_melding_number);
        cardCountText = (TextView) this
                .findViewById(R.id.progress_card_number);
        recordCountText = (TextView) this
                .findViewById(R.id.progress_record_number);
        percentText = (TextView) findViewById(R.id.tvCreateProcess);
        progressBar = (ProgressBar) findViewById(R.id.rescan_progress_bar);
        cardListLayout = (LinearLayout) findViewById(R.id.title_card_container);
        emptyHintText = (TextView) findViewById(R.id.no_title_card_tip);
        loadingImage = (ImageView) findViewById(R.id.rescan_loading_image);
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        countText = (TextView) findViewById(R.id.tvRecordCount);
        summaryText = (TextView) findViewById(R.id.results_tv);
        incomeLayout = (LinearLayout) findViewById(R.id.incomeLayout);
        outcomeLayout = (LinearLayout) findViewById(R.id.outcome_layout);
        
        incomeTotalText = (TextView) findViewById(R.id.income_amount_value_tv);
        incomeTotalYuanText = (TextView) findViewById(R.id.income_amount_value_unit_tv);
        outcomeTotalText = (TextView) findViewById(R.id.outcome_amount_value_tv);
        outcomeTotalYuanText = (TextView) findViewById(R.id.outcome_amount_value_unit_tv);
        
        // Both amount blocks start invisible. The zero placeholders written next are replaced a
        // few lines later by the computed totals.
        incomeLayout.setVisibility(View.INVISIBLE);
        outcomeLayout.setVisibility(View.INVISIBLE);
        
        //收支总额显示
        incomeTotalText.setText(AmountFormat.toIntegerPart("0"));
        incomeTotalYuanText.setText(AmountFormat.decimalPart("0"));
        outcomeTotalText.setText(AmountFormat.toIntegerPart("0"));
        outcomeTotalYuanText.setText(AmountFormat.decimalPart("0"));
        
        // 显示短信条数
        smsCountText.setText(String.valueOf(cardCount));
        // 显示银行卡总数
        cardCountText.setText(String.valueOf(cardTotal));
        // 显示银行卡消费笔数
        recordCountText.setText(String.valueOf(accountCount));
        // 显示收支总额
        incomeTotalText.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(formatCents(incomeTotalCents))));
        // The formatCents text is split by AmountFormat into an integer part, which goes through
        // formatThousands, and a decimal part, which goes into the separate unit view.
        incomeTotalYuanText.setText(AmountFormat.decimalPart(formatCents(incomeTotalCents)));
        outcomeTotalText.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(formatCents(outcomeTotalCents))));
        outcomeTotalYuanText.setText(AmountFormat.decimalPart(formatCents(outcomeTotalCents)));
        
        // The flipper is optional in the layout. Its animations are set here, flipping starts in
        // onResume, and it stops in onPause and finishScan.
        flipper = (ViewFlipper)findViewById(R.id.flipper);
        if( flipper != null){
            flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
        }
         
        updateProgress(0,100);
        
        LinearLayout scanContainer = cardListLayout;
        List<CardBean> cards = cardList;
        
        // With no stored cards, emptyHintText stays as laid out; it is hidden only when at least
        // one card exists.
        if (cards != null && cards.size() > 0) {
            emptyHintText.setVisibility(View.GONE);
            scanContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < cards.size(); i++) {
                CardBean card = cards.get(i);
                View row = inflater.inflate(R.layout.scanned_card_row, null);
                TextView text = (TextView) row.findViewById(R.id.cardUser);
                TextView detailText = (TextView) row.findViewById(R.id.cardName);
                TextView typeText = (TextView) row.findViewById(R.id.cardType);
                // This local shadows the outcomeLayout field but holds the row's sum_layout, which
                // is hidden until updateCardSum adds an amount.
                LinearLayout outcomeLayout = (LinearLayout) row.findViewById(R.id.sum_layout);
                ImageView flagIcon = (ImageView) row.findViewById(R.id.flag);
                if (card != null) {
                    ImageView logoIcon = (ImageView) row.findViewById(R.id.logo);
                    String logo = ImageCache.getBankLogoPath(this, card.getCardNumber());
                    if(logo != null){
                        Bitmap bm = BitmapFactory.decodeFile(logo);
                        logoIcon.setImageBitmap(bm);
                    }
                    
                    text.setText(card.getHolderName()); // 设置卡主姓名
                    showCardName(detailText, card); 
                    if(card.getFlag() == 1){
                        typeText.setText(R.string.credit_card);
                    }else{
                        typeText.setText(R.string.debit_card);
                    }
                }
                
                outcomeLayout.setVisibility(View.INVISIBLE);//设置invisibility
                flagIcon.setVisibility(View.INVISIBLE);//设置invisibility
                
                // Same tag key as addCardRow and updateCardSum: the card number, plus the note
                // when it is not empty.
                row.setTag(StringUtil.isEmpty(card.getNote())?card.getCardNumber():card.getCardNumber()+card.getNote());
                scanContainer.addView(row);
            }
        }
        // timerHandler gets MSG_LOAD_DELAY one second after creation.
        timerHandler.sendEmptyMessageDelayed(MSG_LOAD_DELAY, 1000);
        
        scanTask = new RescanSmsHandler(this);
        // The receiver is registered at most once per instance for the listed scan actions, and it
        // is unregistered in onDestroy.
        if( scanReceiver == null){
            
            scanReceiver = new RescanSmsReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("show_sms_count");
            filter.addAction("show_card_count");
            filter.addAction("show_record_count");
            filter.addAction("com.zalrorix.dallanex.scan_finish");
            filter.addAction("com.zalrorix.dallanex.myoney.scan_progress");
            filter.addAction("sms_insert_db");
            filter.addAction("insert_yxbdb");
            filter.addAction("getNewRecord");
            filter.addAction("NewMessageReceiver");
            registerReceiver(scanReceiver, filter);
        }
    }
    
    @Override
    protected void onDestroy() {
        if( scanReceiver != null ){
            unregisterReceiver(scanReceiver);
        }
        // loadingAnimation is assigned in onCreate from the image background, so onDestroy relies
        // on onCreate having reached that line.
        loadingAnimation.stop();
        scanning = false;
        super.onDestroy();
        AccountDetailCache.getInstance().clearCache();
        
        CardDao.getInstance().release();
        // Both flags send the same two broadcasts, so when both are set, each broadcast goes out
        // twice.
        if(needRefreshCard){
            sendBroadcast(new Intent("refresh_card_list_action"));
            sendBroadcast(new Intent("refresh_topright_month_data"));
        }
            
        if(needRefreshRecord){
            sendBroadcast(new Intent("refresh_card_list_action"));
            sendBroadcast(new Intent("refresh_topright_month_data"));
        }
    }
    
    /**
     * 屏蔽返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed on key down so the default handling does not finish the
        // activity; onKeyUp finishes it instead, with the custom transition.
        if( keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if( keyCode == KeyEvent.KEYCODE_BACK){
            this.finish();
            overridePendingTransition(R.anim.push_to_left_in,R.anim.push_to_left_out);
        }
        return super.onKeyUp(keyCode, event);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Flipping is paused while the activity is not in the foreground and restarted in
        // onResume.
        if( flipper != null){
            flipper.stopFlipping();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppState.currentActivity = this;
        if( flipper != null){
            flipper.startFlipping();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time focus is regained while scanning is true, a new RescanStartThread is started;
        // losing focus always runs startRescan, which starts a RescanStopThread.
        if(hasFocus){
            if(scanning){
                RescanStartThread startThread = new RescanStartThread(RescanSmsActivity.this);
                startThread.start();
            }
        }else{
            startRescan();
        }
    }

    /**
     * These handlers are created by the field initializers, before onCreate runs, and each handler
     * other than uiHandler is given this activity.
     */
    public Handler uiHandler = new Handler();

    Handler progressHandler = new RescanHandler(this);

    Handler finishHandler = new RescanFinishHandler(this);

    private Handler timerHandler = new RescanRefreshHandler(this);
    /**
     * Assigned in onCreate from no_title_card_tip and tvRecordCount.
     */
    TextView emptyHintText;
    TextView countText;
}
