/*
 * Drives the bank service home screen: a paged grid of shortcut entries, plus tel, sms and website
 * buttons. onCreate runs initShortcuts, then refreshPages, then buildIndicators. That order
 * matters because the first fills the static shortcutList, the second pages it and sets pageCount,
 * and the third draws one indicator per page. A button press leads to selectBankType, which
 * queries BankMgr for owned ("focus") and other banks having the chosen function. It then opens
 * FocusBankSelectActivity or the grouped search list. The chosen bank comes back through a
 * Messenger or through onActivityResult and opens NaviActivity with the bank type stored in
 * bankType.
 */
package com.zalrorix.dallanex;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.bank.BankListSearchActivity;
import com.zalrorix.dallanex.bank.FocusBankSelectActivity;
import com.zalrorix.dallanex.bank.data.BankFunction;
import com.zalrorix.dallanex.bank.data.BankItem;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankAccessLevel;
import com.zalrorix.dallanex.bank.data.BankQuery;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.bank.data.BankScope;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.receiver.AppDownloadService;
import com.zalrorix.dallanex.ui.collection.ApplyVisaEntry;
import com.zalrorix.dallanex.ui.collection.BankListEntry;
import com.zalrorix.dallanex.ui.collection.ChargeNotice;
import com.zalrorix.dallanex.ui.collection.CollectionItem;
import com.zalrorix.dallanex.ui.collection.CreditCardPayEntry;
import com.zalrorix.dallanex.ui.collection.FundEntry;
import com.zalrorix.dallanex.ui.collection.PersonalLoanEntry;
import com.zalrorix.dallanex.ui.collection.PlaceholderShortcutHelper;
import com.zalrorix.dallanex.ui.collection.ShortcutAdapter;
import com.zalrorix.dallanex.ui.collection.SmsShortcutHandler;
import com.zalrorix.dallanex.ui.collection.TelShortcutHelper;
import com.zalrorix.dallanex.ui.collection.WebShortcutHelper;
import com.zalrorix.dallanex.yxbutil.DragGrid;
import com.zalrorix.dallanex.yxbutil.DragState;
import com.zalrorix.dallanex.yxbutil.ScrollLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class BankServiceActivity extends YXBGeneralActivity {

    /**拖拽GRID**/
    private DragGrid currentGrid;
    /**滑动LAYOUT**/
    ScrollLayout pagerLayout;
    /**下方的指示器**/
    RadioGroup indicatorGroup = null;
    /**当前的分页数据**/
    ArrayList<ArrayList<CollectionItem>> pages = new ArrayList<ArrayList<CollectionItem>>();
    /**页面总页数**/
    private int pageCount = 0;
    /**当前的页码**/
    int currentPage = 0;
    /**银行类型**/
    String bankType = null;
    /**
     * Results of the last selectBankType call; null when that query counted no banks. openSearch
     * checks focusBanks to decide whether to show the focus explanation.
     */
    List<BankRecord> focusBanks = null;
    List<BankRecord> otherBanks = null;

    /**
     * Set to the activity itself in onCreate.
     */
    Context context = null;
    
    /**
     * Static bridge for helper classes, taking raw lists and delegating to buildGroups.
     */
    static List groupBanks(BankServiceActivity activity, List list) {
        return activity.buildGroups(list);
    }

    /**
     * 构建其他银行列表
     * @param banks
     * @return
     */
    private List<BankItem> buildGroups(List<BankRecord> banks){
        // Splits records by region into at most two groups of bank codes. Records [A national, B
        // local, C national] give a national group [A,C] followed by a local group [B]. An empty
        // group is left out, and a null input gives an empty list.
        ArrayList<BankItem> result = new ArrayList<BankItem>();
        ArrayList<String> countryBanks = new ArrayList<String>();
        ArrayList<String> localBanks = new ArrayList<String>();

        if(banks != null){
            int size = banks.size();
            for(int i = 0; i < size; i++){
                //判断是全国性银行还是地方性银行
                if(banks.get(i).getRegion()==BankScope.NATIONWIDE){
                    countryBanks.add(banks.get(i).getCode());
                }else{
                    localBanks.add(banks.get(i).getCode());
                }
            }

            if(countryBanks.size() > 0){
                BankItem countyItem = new BankItem();
                countyItem.setName(getResources().getString(R.string.txt_country_bank));
                countyItem.setTags(countryBanks);
                result.add(countyItem);
            }
            if(localBanks.size() > 0){
                BankItem localItem = new BankItem();
                localItem.setName(getResources().getString(R.string.txt_local_bank));
                localItem.setTags(localBanks);
                result.add(localItem);
            }
        }
        return result;
    }

    /**
     * 按类型(tel/sms/website)查询关注银行和其他银行,
     * 有关注银行时进入关注银行选择,否则打开银行列表
     */
    static void selectBankType(BankServiceActivity activity, String type) {
        // type must be non-null because equals is called on it; an unrecognised type leaves both
        // queries without features or ownership.
        activity.bankType = type;
        BankMgr.init(activity);
        BankMgr bankMgr = BankMgr.getInstance();
        BankQuery otherQuery = new BankQuery();
        BankQuery focusQuery = new BankQuery();
        if (type.equals("tel")) {
            // Each branch builds the same pair of queries for its own function: focus means
            // ownership OWNER, and other means ownership NONE.
            EnumSet set = EnumSet.noneOf(BankFunction.class);
            set.add(BankFunction.TEL_BANK);
            otherQuery.setFeatures(set);
            otherQuery.setOwnership(BankAccessLevel.NONE);
            focusQuery.setFeatures(set);
            focusQuery.setOwnership(BankAccessLevel.OWNER);
        } else if (type.equals("sms")) {
            EnumSet set = EnumSet.noneOf(BankFunction.class);
            set.add(BankFunction.SMS_BANK);
            otherQuery.setFeatures(set);
            otherQuery.setOwnership(BankAccessLevel.NONE);
            focusQuery.setFeatures(set);
            focusQuery.setOwnership(BankAccessLevel.OWNER);
        } else if (type.equals("website")) {
            EnumSet set = EnumSet.noneOf(BankFunction.class);
            set.add(BankFunction.URL_BANK);
            otherQuery.setFeatures(set);
            otherQuery.setOwnership(BankAccessLevel.NONE);
            focusQuery.setFeatures(set);
            focusQuery.setOwnership(BankAccessLevel.OWNER);
        }
        // Counts are taken before the queries so that a list is only fetched when its count is
        // positive.
        long otherCount = bankMgr.countBanks(otherQuery);
        LogWriter.printLog(Log.INFO, "hcl", "ohter:" + otherCount);
        long focusCount = bankMgr.countBanks(focusQuery);
        LogWriter.printLog(Log.INFO, "hcl", "fav:" + focusCount);
        // Clears the previous type's results so stale lists cannot affect this selection or the
        // showalert check in openSearch.
        activity.focusBanks = null;
        activity.otherBanks = null;
        if (focusCount > 0L) {
            activity.focusBanks = bankMgr.queryBanks(focusQuery);
        }
        if (otherCount > 0L) {
            activity.otherBanks = bankMgr.queryBanks(otherQuery);
        }
        // Owned banks take priority: the focus selection screen receives their serialized list,
        // the count of other banks and a Messenger for the reply. Only with no owned banks does
        // the grouped list of other banks open, and with neither nothing opens.
        if (focusCount > 0L) {
            if (activity.focusBanks != null) {
                Handler handler = new Handler(new BankIdMessageHandler(activity));
                Messenger messager = new Messenger(handler);
                Intent intent = new Intent(activity, FocusBankSelectActivity.class);
                intent.putExtra("focusdata", (Serializable) activity.focusBanks);
                intent.putExtra("othercount", otherCount);
                intent.putExtra("messager", messager);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                activity.startActivity(intent);
            }
        } else if (activity.otherBanks != null) {
            activity.openSearch(activity.buildGroups(activity.otherBanks), true);
        }
    }

    /**
     * Opens navigation with the same extras as the onActivityResult path, using the type stored by
     * the last selectBankType.
     */
    static void openNavi(BankServiceActivity activity, String bankId, String bankName) {
        Intent intent = new Intent(activity, NaviActivity.class);
        intent.putExtra("bankid", bankId);
        intent.putExtra("type", activity.bankType);
        intent.putExtra("bankname", bankName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        activity.startActivity(intent);
    }

    /**所有可用的快捷入口图标**/
    private static List<CollectionItem> shortcutList = null;
    /**
     * 添加快捷入口
     * @param item
     */
    /** Starts the list that the entries made next add their shortcuts to, and returns it. */
    static List<CollectionItem> newShortcutList() {
        shortcutList = new ArrayList<CollectionItem>();
        return shortcutList;
    }

    /**
     * Creates the list on first use so that an entry can add its item before any reset has run.
     */
    public static void addShortcut(CollectionItem item){
    	if(shortcutList == null){
    		shortcutList = new ArrayList<CollectionItem>();
    	}
    	shortcutList.add(item);
    }

    /**
     * 打开银行列表搜索界面
     * @param data 银行分组数据
     * @param isCredit 决定界面标题
     */
    final void openSearch(List<BankItem> data, boolean isCredit){
    	// Null or empty group data opens nothing.
    	if(data == null || data.size() == 0){
    		return;
    	}
    	// The handler is built on this activity so the search screen can send the chosen bank
    	// back.
    	Handler handler = new Handler(new BankIdMessageHandler(this));
       	Messenger messager = new Messenger(handler);
		Intent intent = new Intent(this,
				BankListSearchActivity.class);
		intent.putExtra("data", (Serializable) data);
		if(isCredit) {
			intent.putExtra("title", getString(R.string.shortcut_credit_card_change_quote));	
		}else {
			intent.putExtra("title", getString(R.string.shortcut_loan_apply));
		}
		//用于显示聚焦银行说明
		if(focusBanks == null || focusBanks.size() == 0){
			intent.putExtra("showalert", true);
		}
		intent.putExtra("messager", messager);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		startActivity(intent);		
    }

    /**
     * Static bridge that always opens the search with the loan-application title.
     */
    static void openSearchList(BankServiceActivity activity, List list) {
        activity.openSearch(list, false);
    }

    /**
     * 刷新页面
    **/
    final void refreshPages() {

        // pageCount is kept in DragState as well, so the drag grids can read it.
        DragState.pageCount = 0;

        LogWriter.printLog(Log.INFO, "BankServiceActivity",
                "数据大小:" + String.valueOf(shortcutList.size()));

        // 分页数据容器
        for (int i = 0; i < shortcutList.size(); i++) {
            pages.add(new ArrayList());
        }

        // 总页数
        DragState.pageCount = (int) Math.ceil(shortcutList.size() / 6f);

        pageCount = DragState.pageCount;

        LogWriter.printLog(Log.INFO, "BankServiceActivity",
                "size:" + String.valueOf(pageCount));

        // Old grids are only removed when an earlier run has built one.
        if (currentGrid != null) {
            pagerLayout.removeAllViews();
        }

        // 构造分页数据
        for (int i = 0; i < DragState.pageCount; i++) {
            int start = i * 6;
            int end = (i + 1) * 6;

            // The upper bound is clamped to the list size, so the last page may hold fewer than
            // six: for page 1 of 9 entries, end 12 becomes 9.
            for (int j = start; j < (end > shortcutList.size() ? shortcutList
                    .size() : end); j++) {
                pages.get(i).add(shortcutList.get(j));
            }

            currentGrid = new DragGrid(this);

            currentGrid.setAdapter(new ShortcutAdapter(this, pages.get(i)));

            // Three columns with six entries per page give two rows per grid.
            currentGrid.setNumColumns(3);

            currentGrid.setHorizontalSpacing(-29);

            currentGrid.setVerticalSpacing(0);

            currentGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

            pagerLayout.addView(currentGrid);

            // Each grid gets its own page and drag listeners bound to this activity.
            currentGrid.setPageListener(new GridPageIndicatorListener(this));

            /**
             * 对拖拽进行监听
             */
            currentGrid.setDragListener(new BankServiceListener(this));

        }
        // Pulls the current page back when the pages shrink: currentPage 2 with pageCount 2
        // becomes page 1, and the layout snaps to it.
        if (pageCount < currentPage + 1) {
            currentPage = pageCount - 1;
            pagerLayout.snapToPage(pageCount - 1);
        }
	}
    
    /**
     * Resets the static list and the page data, then constructs each entry with this activity;
     * refreshPages pages whatever shortcutList holds afterwards.
     */
    final void initShortcuts(){
    	//初始化
    	shortcutList = new ArrayList<CollectionItem>();
    	pages = null;
    	pages = new ArrayList<ArrayList<CollectionItem>>();
    	
    	//充值卡
    	new ChargeNotice(this);
    	//信用卡
    	new ApplyVisaEntry(this);
    	//个人贷款
    	new PersonalLoanEntry(this);
    	//基金
    	new FundEntry(this);
    	//信用卡还款
    	new CreditCardPayEntry(this);
    	//银行电话
    	new TelShortcutHelper(this);
    	//短信入口
    	new SmsShortcutHandler(this, "shourcutsms");
    	//手机银行入口
    	new WebShortcutHelper(this);
    	//网银入口
    	new BankListEntry(this);
    	// 补齐最后一行,使入口数为3的倍数
       	if(shortcutList != null && shortcutList.size() != 0 && shortcutList.size() % 3 != 0){
       		// Pads to a multiple of three for full grid rows: 8 entries give 3 − 2 = 1
       		// placeholder, while 9 entries need none.
       		int leftSize = 3 - shortcutList.size() % 3;
           	new PlaceholderShortcutHelper(this, leftSize);
       	}
    }

    final void buildIndicators(){
    	// No indicator is drawn for zero or one page.
    	if(pageCount <= 1){
            return;
        } else{
            for(int i = 0; i < pageCount; i++){
                RadioButton point = new RadioButton(this);
                // Each button's id is its page index; the button for currentPage starts checked,
                // and clicks are disabled so the indicator only reflects paging.
                point.setId(i);
                point.setBackgroundResource(R.drawable.more_indicator_bg);
                point.setButtonDrawable(R.drawable.more_indicator_btn);
                if(i == currentPage){
                    point.setChecked(true);
                }
                point.setClickable(false);
                indicatorGroup.addView(point);
            }
        }
    }


    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_SHORTCUT_BANK;
    }

    /**
     * 数据采集页面名
     *
     * @return {@link DataCollectActionData#PAGE_SHORTCUTS}
     */
    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_SHORTCUTS;
    }

    /**
     * 无需数据采集
     */
    @Override
    public final String buildContent(ContentBuilder builder) {
        return null;
    }
    /**
     * 动作响应
     */
    private BaseShortcutHandler itemClickListener = new BankShortcutHandler(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Relies on data being non-null for this result code; only missing extras are skipped. The
    	// bank type comes from the last selectBankType call.
    	if(resultCode == 1024){
        	if(data.getExtras() == null) {
        		return;
        	}
    		String bankId = data.getExtras().getString("bankid");
    		String bankName = data.getExtras().getString("bankname");
    		LogWriter.printLog(Log.INFO, "hcl", "bankid:" + bankId
    				+ " bankname:" + bankName);
    		Intent intent = new Intent(BankServiceActivity.this,
    				NaviActivity.class);
    		intent.putExtra("bankid", bankId);
    		intent.putExtra("type", bankType);
    		intent.putExtra("bankname", bankName);
    		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
    		this.startActivity(intent);
    	}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	// Registers this screen as the current activity in the shared application state.
    	AppState.currentActivity = this;    	
        context = this;
        setContentView(R.layout.collection_main);

        pagerLayout = (ScrollLayout) findViewById(R.id.customWorkspace);

        indicatorGroup = (RadioGroup) findViewById(R.id.homePageControl);

        // 卡片位置
        ImageView cardView = (ImageView) findViewById(R.id.cardImage);

        // Brings the card, phone and sms images in front of the other views of the layout.
        cardView.bringToFront();

        // 手机位置
        ImageView telView = (ImageView) findViewById(R.id.phone_image);

        telView.bringToFront();

        ImageView smsView = (ImageView) findViewById(R.id.sms_image);

        smsView.setVisibility(View.VISIBLE);

        smsView.bringToFront();

        //标题
		View titleView = findViewById(R.id.title_bank);
		
		LinearLayout btnBack = (LinearLayout) titleView
				.findViewById(R.id.button1_back);
		btnBack.setOnClickListener(new FinishClickListener(this));
		btnBack.setVisibility(View.VISIBLE);

		TextView viewText = (TextView) titleView
				.findViewById(R.id.textView1_second_title_text);
		viewText.setText(getString(R.string.title_bank_service));
		viewText.setVisibility(View.VISIBLE);

        // initShortcuts must run before refreshPages, which reads shortcutList, and refreshPages
        // before buildIndicators, which reads pageCount.
        initShortcuts();

        refreshPages();
        buildIndicators();
        
        RelativeLayout  tel = (RelativeLayout) findViewById(R.id.tel_btn);

        // The tag is the type string that the shared click handler reads.
        tel.setTag("tel");
        tel.setOnClickListener(itemClickListener);

        RelativeLayout sms = (RelativeLayout) findViewById(R.id.sms_send_btn);

        sms.setTag("sms");
        sms.setOnClickListener(itemClickListener);

        RelativeLayout website = (RelativeLayout) findViewById(R.id.website_btn);

        website.setTag("website");
        website.setOnClickListener(itemClickListener);

        pagerLayout.setPageListener(new BankServicePageListener(this));

        /**
         * 快捷入口状态广播接收
         */
        refreshReceiver = new RefreshReceiver(this, (byte)0);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalrorix.dallanex.action_refresh");
        registerReceiver(refreshReceiver, filter);
    }

    private RefreshReceiver refreshReceiver;

    
    @Override
    protected void onDestroy() {
        NotificationManager notiManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Cancels the notification posted under this fixed id before the screen goes away.
        notiManager.cancel(333333);

        // Unregisters only when registration happened, since onCreate may not have reached it.
        if(refreshReceiver != null)
            this.unregisterReceiver(refreshReceiver);

        super.onDestroy();
    }


    private DialogInterface.OnClickListener exitListener = new ExitDialogHandler(this);
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows an exit confirmation instead of closing, and returning true consumes the key.
        // The positive button is handled by exitListener, while cancel only dismisses.
        if (keyCode == event.KEYCODE_BACK) {

            String message = "";

            // The download prompt is used only while a download runs during the first launch;
            // otherwise the message is assembled from the exit title and the app name.
            if(AppDownloadService.isDownloading && AppState.isFirstLaunch){
                message = "正在下载最新版本，是否退出?";
            }else{
               message = getResources().getString(R.string.exit_app_title)
                        + getResources().getString(R.string.app_name) + "?";
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage(message);

            builder.setPositiveButton(R.string.btn_exit, exitListener);

            builder.setNegativeButton(R.string.btn_cancel, null);

            builder.show();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the "usetime" event begun in onResume, so analytics measures the time this screen
        // is visible.
        MobclickAgent.onEventEnd(this.getApplicationContext(), "usetime", "银行服务");
    }

    @Override
    protected void onResume() {
        super.onResume();
    	MobclickAgent.onResume(this.getApplicationContext());
        MobclickAgent.onEventBegin(this.getApplicationContext(), "usetime", "银行服务");
        // Re-registers this screen as current, since another activity may have replaced it while
        // this one was paused.
        AppState.currentActivity = this;
    }
}
