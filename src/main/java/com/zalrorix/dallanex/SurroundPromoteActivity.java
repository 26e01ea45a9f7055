/*
 * Shows a pull-to-refresh list of nearby promotions that can be filtered by bank, promotion style
 * and sort order, asking the shared LocationClient for a fix before each load. onCreate wires the
 * views, three full-screen popups and many listener objects built with this activity, and it
 * starts location only when the network is available. refreshLocation and searchNearby restart the
 * location request and the idle timer. loadPage turns the current filter state into a
 * SurroundPreferentialParser for BankInfoLoader. The static helpers take the activity as a
 * parameter so those listener classes can change its fields, and showPromoteList merges each page
 * into itemInfo. onDestroy unregisters both receivers and stops location.
 */
package com.zalrorix.dallanex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.MKSearch;
import com.zalrorix.dallanex.bank.data.BankAccessLevel;
import com.zalrorix.dallanex.bank.data.BankFunction;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankQuery;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.bank.data.BankScope;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.dialog.PromptDialog;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.map.MessageSink;
import com.zalrorix.dallanex.map.MyLocationListenner;
import com.zalrorix.dallanex.parser.SurroundPreferentialParser;
import com.zalrorix.dallanex.receiver.FlushReceiver;
import com.zalrorix.dallanex.alarm2.AlarmDbHelper;
import com.zalrorix.dallanex.ui.surroundpromote.IndexListener;
import com.zalrorix.dallanex.ui.surroundpromote.MyListView;
import com.zalrorix.dallanex.ui.surroundpromote.SurroundProAdapter;
import com.zalrorix.dallanex.ui.surroundpromote.b.PromoteCallback;
import com.zalrorix.dallanex.ui.surroundpromote.b.ShareDraft;
import com.zalrorix.dallanex.ui.surroundpromote.b.ShareText;
import com.zalrorix.dallanex.ui.surroundpromote.promotion.PromoteIdleTimer;
import com.zalrorix.dallanex.ui.surroundpromote.promotion.PromoteListBuilder;
import com.zalrorix.dallanex.ui.surroundpromote.promotion.PromoteHelper;
import com.zalrorix.dallanex.ui.surroundpromote.promotion.SelectCallback;
import com.umeng.analytics.MobclickAgent;

import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements MessageSink so that onCreate can hand this activity to locationListenner through
 * setMessageSink.
 */
public class SurroundPromoteActivity extends YXBGeneralActivity implements MessageSink {
    
    public static boolean debugMode = false;

    /** Range filter display text */
    public static String currentRange = "";

    /**
     * Static so that static helpers such as showEmptyView can reach it without an instance; it
     * holds the bar found by the most recently created instance.
     */
    static ProgressBar loadingBar = null;

    /**
     * isBusy counts both flags as busy; searchPending is set at the end of searchNearby and reset
     * by clearSearchPending.
     */
    static boolean searchPending = false;
    static boolean locationPending = false;

    public static LocationListener locationListener = null;
    public static MKSearch mapSearch = null;
    public static int bankCount = 0;

    /**
     * Comes from the application object and is shared; this activity only registers its own
     * listener and unregisters it and stops the client in onDestroy.
     */
    LocationClient locationClient;
    /**
     * The three popups are checked in this order by onKeyDown, so Back closes the first one
     * showing before any other.
     */
    PopupWindow allPopup;
    PopupWindow bankListPopup;
    PopupWindow sortPopup;
    ImageView distanceSortMark;
    ImageView discountSortMark;
    /**
     * Overwritten from locationListenner on every loadPage; both are still null when onCreate
     * passes them to the MyLocationListenner constructor.
     */
    public String latitude;
    public String longitude;
    Button searchButton;
    String TAG = "SurroundPromoteActivity";
    /**
     * Rows of the list, one String array each, filled by PromoteHelper.appendRows; the same list
     * object is handed to the adapter and to FlushReceiver, so it must be changed in place, never
     * replaced.
     */
    ArrayList<String[]> itemInfo = null;
    /**
     * Item ids read from AlarmDbHelper in loadLocalBanks and shared with the adapter and
     * FlushReceiver.
     */
    ArrayList<String> itemIdList = null;
    /**
     * Parallel lists: index i of bankNames and of bankIds come from the same BankRecord in
     * loadLocalBanks.
     */
    List<String> bankNames = new LinkedList<String>();
    List<String> bankIds = new LinkedList<String>();
    /**
     * Set in onResume from a query for PAROCHIAL banks with the PROMOTE feature.
     */
    List<BankRecord> bankInfoList = null;
    SurroundProAdapter adapter = null;
    Button sortButton = null;
    Button bankNameButton = null;
    Button styleButton = null;
    private RelativeLayout distanceSortItem = null;
    private RelativeLayout discountSortItem = null;
    /**
     * Names of the user's own banks with the PROMOTE feature, rebuilt in place by loadBankFilter;
     * previousBankNames holds the copy taken in onPause for isBankRangeChanged.
     */
    ArrayList<String> rangeBankName = null;
    ArrayList<String> previousBankNames = null;
    /**
     * Bank ids sent with each request; loadPage joins them into bankListText, and result code 1024
     * replaces them with one id.
     */
    ArrayList<String> rangeBankIds = null;
    /**
     * Sort order sent with each request; the two sort items in sortPopup carry the tags "0" and
     * "1".
     */
    String sortTypeStr = "0";
    String rangeText = "";
    /**
     * searchType is compared with this value in onActivityResult and collectSearchData.
     */
    private final String ALL_TYPE = "0";
    private final String NEAR_BY_TYPE = "1";
    /**
     * In onActivityResult, the value "-1" selects the all_style filter state; any other id selects
     * select_style.
     */
    public String selectBankID = "";
    private final String ACTION_ADDRESS = "getaddress";
    public int bankType = 0;
    /**
     * Starts equal to ALL_TYPE and is replaced by the "type" extra of result code 600.
     */
    String searchType = "0";
    /**
     * Time in milliseconds, as a string, of the latest loadPage; written into the collected search
     * data.
     */
    private String searchTime = "";
    /**
     * Null until the first loadPage, which sets it to a string; collectSearchData calls equals on
     * it, so it relies on loadPage having run first.
     */
    private String bankListText = null;
    /**
     * Registered at most once, in showPromoteList, guarded by receiverRegistered; onDestroy
     * unregisters it only while the flag is true.
     */
    FlushReceiver flushReceiver = null;
    boolean receiverRegistered = false;
    private ImageView backButtonView = null;
    MyListView listView = null;
    AlarmDbHelper dbHandler = null;
    LinearLayout loadingLayout = null;
    LinearLayout emptyLayout = null;
    String[] addressParamArr = { "全部类型", "餐饮美食", "购物消费", "休闲娱乐", "生活服务", "酒店宾馆", "积分消费" };
    TextView loadingText = null;
    ImageView filterIcon = null;
    /**
     * Its text starts as the same label as the first entry of addressParamArr and becomes the
     * "setstyle" extra after result code 770.
     */
    ShareDraft styleInfo = null;
    /**
     * Its text is either "all_style" or "select_style", following the chosen bank filter.
     */
    ShareText bankFilterInfo = null;
    /**
     * When true, isBusy reports busy and showFooterLoading switches the footer to its loading
     * text.
     */
    boolean locating = false;
    /**
     * Page id of the last request; "0" means the first page, which showPromoteList treats
     * differently from later pages.
     */
    String itemId = "0";
    /**
     * Built in onCreate with failureCallback and restarted every time a location request is
     * started.
     */
    PromoteIdleTimer listLoader = null;
    NetworkChecker permissionChecker = new NetworkChecker();
    private BroadcastReceiver loginReceiver = null;
    /**
     * Style filter sent with each request; replaced by the "type" extra of result code 770.
     */
    public int styleType = 0;
    /**
     * Receives location fixes; its callback is switched to null, searchCallback or
     * allLocationCallback depending on which path started the request.
     */
    MyLocationListenner locationListenner = null;
    LinearLayout allBankLayout = null;
    LinearLayout bankLayout = null;
    LinearLayout topLayout = null;
    private EditText keywords = null;
    Handler spHandler = null;
    ProgressBar refreshProgressBar = null;
    /**
     * Read from the key_bankid and key_bankname extras; only when both are present is the bank
     * preselected and the first back button shown.
     */
    private String selectParentID = null;
    private String selectBankName = null;
    LinearLayout headerView = null;
    LinearLayout footerView = null;
    /**
     * Taken from the "come_from" extra; it stays "" when the intent carries no extras.
     */
    String comeFrom = "";

    /**
     * These listener and callback objects hold this activity and are created while the instance is
     * constructed, before onCreate, so every view field is still null at that moment.
     */
    View.OnClickListener layoutClickListener = new SurroundPromoteDiscountTypeAction(this);
    
    private View.OnClickListener backClickListener = new SurroundPromoteQueryClickListener(this);
    
    private View.OnClickListener dismissClickListener = new SurroundPromoteDismissAllClickListener(this);

    Handler refreshHandler = new SurroundPromoteHandler(this);

    /**
     * Callback after the user selects a bank range in the popup list.
     */
    View.OnClickListener rangeClickListener = new SurroundPromoteBankSelectAction(this);

    View.OnClickListener selectClickListener = new SurroundPromoteCollectAction(this);
    
    private View.OnClickListener sortItemClickListener = new SurroundPromoteSortAction(this);

    Runnable refreshRunnable = new SurroundPromoteScrollToTopRunnable(this);

    private IndexListener loadMoreListener = new SurroundPromoteItemClickListener(this);

    private DialogInterface.OnClickListener dialogClickListener = new SurroundPromoteExitAction(this);
    
    /**
     * Used by refreshLocation(true): set on locationListenner when the listener and client exist,
     * and run directly otherwise.
     */
    PromoteCallback allLocationCallback = new PromoteViewResetCallback(this);
    
    PromoteCallback nearbyLocationCallback = new SurroundPromoteCloseCallback(this);

    public ResultCallback responseCallback = new SurroundPromoteDataCallback(this);

    /**
     * Passed to checkNetwork and set on locationListenner by searchNearby; run directly there when
     * no listener or client exists.
     */
    PromoteCallback searchCallback = new SurroundPromoteDelayedCallback(this);

    PromoteCallback activityResultCallback = new SurroundPromoteEmptyCallback(this);

    /**
     * Drives listLoader, the PromoteIdleTimer created in onCreate.
     */
    PromoteCallback failureCallback = new SurroundPromoteRefreshCallback(this);

    /**
     * Written with its full package name because a different SelectCallback type from the
     * promotion package is imported under the same simple name.
     */
    private com.zalrorix.dallanex.ui.surroundpromote.SelectCallback directionListener = new SurroundPromoteSlideListener(this);

    private SelectCallback locationCallback = new SurroundPromoteKeywordListener(this);

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_DISCOUNT;
    }

    @Override
    public final String buildContent(ContentBuilder builder) {
        // Returns null; the search content for this page is built in collectSearchData and sent
        // through ActionCollector.
        return null;
    }

    /**
     * Requests the promotion list for the current location and filters.
     * 
     * @param pageNum the item id sent with the request
     */
    @Override
    public final void loadPage(String pageNum) {
        // Stamps the request time; collectSearchData later writes it into the collected data.
        searchTime = String.valueOf(System.currentTimeMillis());
        loadingText.setText(getString(R.string.web_loading_msg));
        loadingText.setVisibility(View.VISIBLE);

        // Sets the static timedOut flag shared by all PromoteIdleTimer users before a new request
        // starts; onDestroy sets it as well.
        PromoteIdleTimer.timedOut = true;

        // Stored so that showPromoteList can tell a first page ("0") from a later one when the
        // reply arrives.
        this.itemId = pageNum;

        // Reset on every call so that ids from an earlier request do not build up; with ids a, b
        // and c the loop adds "a, b, " and the last step adds "c", giving "a, b, c", while an
        // empty list leaves "".
        bankListText = "";
        // join the selected bank ids with ", "
        int bankArrSize = rangeBankIds.size();
        if (bankArrSize > 0) {
            for (int i = 0; i < bankArrSize - 1; i++) {
                bankListText = bankListText + rangeBankIds.get(i) + ", ";
            }
            bankListText = bankListText + rangeBankIds.get(bankArrSize - 1);
        } 
        
        // Mobile number stored in app_cfg, or "" when none is saved.
        String mobile = getSharedPreferences("app_cfg", Context.MODE_PRIVATE).getString(
                "mobile_number", "");
        // Coordinates and city are read from locationListenner at request time, so they reflect
        // the last fix it received.
        longitude = locationListenner.getLatitude();
        latitude = locationListenner.getLongitude();
        String city = locationListenner.getCity();
        
        LogWriter.printLog(Log.INFO, "SurroundPromoteActivity", "range:" + bankListText);
        // The parser carries the whole filter state: styleType, the joined bank ids, the page id,
        // searchType and sortTypeStr. BankInfoLoader receives it together with responseCallback,
        // which gets the reply.
        SurroundPreferentialParser requestParser = new SurroundPreferentialParser(longitude,
                latitude, styleType, bankListText, pageNum, mobile, searchType, "", city,
                sortTypeStr, this);
        BankInfoLoader.loadBankInfo(this, responseCallback, requestParser);

    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_PROMOTE_LIST;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	// Records when this page was last opened, under surround_last_time in the message_center
    	// preferences.
    	SharedPreferences prefs = getSharedPreferences("message_center", MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("surround_last_time", System
                .currentTimeMillis());
        editor.commit();
        setContentView(R.layout.surround_promote);
        // Also set in onResume, so it points at the instance that was created or resumed most
        // recently.
        AppState.appContext = this;
        DallanexActivityManager.getInstance().push(this);
        itemInfo = new ArrayList<String[]>();
        spHandler = new Handler();

        selectParentID = getIntent().getStringExtra("key_bankid");
        selectBankName = getIntent().getStringExtra("key_bankname");
        
        Intent intent = getIntent();
        // getExtras is null when the intent has no extras; then comeFrom keeps "", and getString
        // may still return null, which onKeyDown checks for.
        if(intent != null && intent.getExtras() != null)
        {
            comeFrom = intent.getExtras().getString("come_from");
        }
        
        // Must run before populateBankList below, because it fills rangeBankName, whose size is
        // passed there, as well as bankNames, bankIds and itemIdList.
        loadLocalBanks();

        previousBankNames = new ArrayList<String>(3);
        rangeBankIds = new ArrayList<String>();

        keywords = (EditText) findViewById(R.id.surround_promote_keywords);

        keywords.setText("");

        styleInfo = new ShareDraft();
        styleInfo.text = "全部类型";
        bankFilterInfo = new ShareText();

        loadingLayout = (LinearLayout) findViewById(R.id.surround_pro_loading);
        emptyLayout = (LinearLayout) findViewById(R.id.surround_pro_empty);
        loadingText = (TextView) findViewById(R.id.surround_pro_loading_text);
        searchButton = (Button) findViewById(R.id.main_srph_top_search_btn);
        
        listView = (MyListView) findViewById(R.id.listView_surround_promote);
        listView.setOnLoadMoreListener(loadMoreListener);
        listView.setOnScrollDirectionListener(directionListener);
        loadingBar = (ProgressBar) findViewById(R.id.surround_promote_search_progress);
        headerView = (LinearLayout) findViewById(R.id.surround_promote_top);
        // Keeps the header drawn above the list, which shares its parent layout.
        headerView.bringToFront();
        footerView = (LinearLayout) findViewById(R.id.surround_promote_footer);
        TextView headerText = (TextView) findViewById(R.id.surround_promote_headertext);
        filterIcon = (ImageView) findViewById(R.id.surround_promote_filter);
        LinearLayout titleBackView = (LinearLayout) findViewById(R.id.query_title_back);
        titleBackView.setVisibility(View.VISIBLE);
        titleBackView.setOnClickListener(new SurroundPromoteBackAction(this));
        // The tag value matches ACTION_ADDRESS.
        searchButton.setTag("getaddress");
        searchButton.setOnClickListener(new SurroundPromoteRefreshAction(this));
        headerText.setText(getString(R.string.surround_promote));
        headerText.setVisibility(View.VISIBLE);

        LinearLayout tableLayout = (LinearLayout) findViewById(R.id.layoutFilter);
        LinearLayout typeLayout = (LinearLayout) findViewById(R.id.layoutType);
        tableLayout.setOnClickListener(new SurroundPromoteSearchAction(this));
        typeLayout.setOnClickListener(layoutClickListener);

        bankNameButton = (Button) findViewById(R.id.sp_bank);
        bankNameButton.setShadowLayer(1, 1, 1, Color.WHITE);// 设置阴影数值，包括模糊程度
        bankFilterInfo.text = "all_style";

        listView.setOnItemClickListener(new SurroundPromoteListAction(this));
        // When opened for one bank, that bank's id becomes the only filter entry and its name is
        // shown on the bank button.
        if (selectParentID != null && selectBankName != null) {
            rangeBankIds.add(selectParentID);
            selectBankID = selectParentID;
            bankNameButton.setText(selectBankName);
        }

        // Hidden until data arrives; showPromoteList and finishRefresh make it visible again.
        listView.setVisibility(View.GONE);
        listLoader = new PromoteIdleTimer(failureCallback);

        /** init popup window elements  */
        LayoutInflater inflater = LayoutInflater.from(this);
        View popupView = inflater.inflate(R.layout.surround_promote_all_popup, null);
        allBankLayout = (LinearLayout) popupView.findViewById(R.id.sp_bank_list);
        // Each popup fills the screen, and a click on its root view runs dismissClickListener. The
        // background drawable is set so that the PopupWindow reacts to touches outside its
        // content.
        allPopup = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        allPopup.setBackgroundDrawable(new BitmapDrawable());
        popupView.setOnClickListener(dismissClickListener);
        
        View bankListView = inflater.inflate(R.layout.promotion_select_layout, null);
        bankLayout = (LinearLayout) bankListView.findViewById(R.id.promotion_select_layout);
        bankListPopup = new PopupWindow(bankListView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        bankListPopup.setBackgroundDrawable(new BitmapDrawable());

        // Builds the bank choices inside the bank list popup, marking selectBankID and using the
        // number of owned promotion banks.
        PromoteListBuilder.populateBankList(this, bankLayout, selectBankID,
                rangeClickListener, rangeBankName.size());
        
        bankListView.setOnClickListener(dismissClickListener);

        View sortView = inflater.inflate(R.layout.surround_promote_bank_filter, null);
        topLayout = (LinearLayout) sortView.findViewById(R.id.surround_promote_bank_filter_layout);
        sortPopup = new PopupWindow(sortView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        sortPopup.setBackgroundDrawable(new BitmapDrawable());
        distanceSortMark = (ImageView) topLayout.findViewById(R.id.promote_all_bank_icon);
        discountSortMark = (ImageView) topLayout
                .findViewById(R.id.select);

        sortView.setOnClickListener(dismissClickListener);

        distanceSortItem = (RelativeLayout) topLayout
                .findViewById(R.id.surround_promote_bank_filter_all);
        // The tags identify the item to sortItemClickListener and use the same string form as
        // sortTypeStr.
        distanceSortItem.setTag("0");
        distanceSortItem.setClickable(true);
        distanceSortItem.setBackgroundResource(R.drawable.common_list_area_bg);
        distanceSortItem.setOnClickListener(sortItemClickListener);

        discountSortItem = (RelativeLayout) topLayout.findViewById(R.id.surround_promote_bank_filter_bank);
        discountSortItem.setTag("1");
        discountSortItem.setClickable(true);
        discountSortItem.setBackgroundResource(R.drawable.common_list_area_bg);
        discountSortItem.setOnClickListener(sortItemClickListener);

        bankNameButton.setOnClickListener(new SurroundPromoteBankFilterAction(this));

        styleButton = (Button) findViewById(R.id.sp_style);
        styleButton.setShadowLayer(1, 1, 1, Color.WHITE);// 设置阴影数值，包括模糊程度
        styleButton.setOnClickListener(new SurroundPromoteDiscountFilterAction(this));

        sortButton = (Button) findViewById(R.id.sp_bank_type);
        sortButton.setShadowLayer(1, 1, 1, Color.WHITE);// 设置阴影数值，包括模糊程度
        sortButton.setOnClickListener(new SurroundPromoteSortPopupAction(this));

        // Receives the still-null latitude and longitude fields and the keyword box; a null
        // callback means the first fix triggers neither the search path nor the refresh path.
        locationListenner = new MyLocationListenner(locationCallback, latitude, longitude, keywords);
        locationListenner.setMessageSink(this);
        locationListenner.setCallback((PromoteCallback) null);
        locationListenner.setContext(this);
        
        locationClient = ((DallaNexApplication) getApplication()).locationClient;
        locationClient.registerLocationListener(locationListenner);
        
        // Network location only: GPS is off and the address type is "all", so the fix can carry
        // the city that loadPage sends.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(false);
        option.setCoorType("");
        option.setAddrType("all");
        option.setScanSpan(100);
        option.setProdName("");
        locationClient.setLocOption(option);
        // Location is started only with a network; otherwise no request is made and the list stays
        // hidden until a refresh.
        if (permissionChecker.isNetworkAvailable(this, true)) {
            loadingLayout.setVisibility(View.VISIBLE);
            locationClient.start();
            locationClient.requestLocation();
            listLoader.restart();
        }
        listView.setOnRefreshListener(new SurroundPromoteReloadCallback(this));
        
        // Seeds refreshtime on first use so that finishRefresh and getRefreshTime always read a
        // stored value.
        SharedPreferences sp = getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
        if (!sp.contains("refreshtime")) {
        	SharedPreferences.Editor edit = sp.edit();
        	edit.putLong("refreshtime", System
                    .currentTimeMillis());
            edit.commit();
        }
        
        backButtonView =(ImageView) findViewById(R.id.surround_promote_back_btn);
        backButtonView.setOnClickListener(backClickListener);
        ImageView backButtonView1 = (ImageView) findViewById(R.id.surround_promote_back_btn1);
        backButtonView1.setOnClickListener(backClickListener);
        // Exactly one of the two back buttons is visible, depending on whether the page was opened
        // for a preselected bank.
        if (selectParentID != null && selectBankName != null) {
            backButtonView.setVisibility(View.VISIBLE);
            backButtonView1.setVisibility(View.GONE);
        }else{
            backButtonView.setVisibility(View.GONE);
            backButtonView1.setVisibility(View.VISIBLE);
        }
        
        // Shows the full-screen PromptDialog only while first_in_promote is not yet stored and the
        // other PreferencesManager checks pass.
        if (PreferencesManager.contains("")
                && PreferencesManager.getString2("", "")
                .equals("0") && !PreferencesManager.contains("first_in_promote")) {
            final PromptDialog dialog = new PromptDialog(this);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(new SurroundPromoteDismissListener(this));
            final SurroundPromoteConfirmClickListener listener = new SurroundPromoteConfirmClickListener(this, dialog);

            ImageView btnConfirm = (ImageView) dialog
                    .findViewById(R.id.promote_first_in_dialog_confirm);
            // Null-checked because findViewById returns null when the dialog layout has no confirm
            // view.
            if (btnConfirm != null)
                btnConfirm.setOnClickListener(listener);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = LayoutParams.FILL_PARENT;
            wlp.height = LayoutParams.FILL_PARENT;
            dialog.getWindow().setAttributes(wlp);
            dialog.show();

        }
        // Registered once for the login and logout broadcasts and unregistered in onDestroy.
        if (loginReceiver == null) {
            loginReceiver = new SurroundPromoteLoginReceiver(this);

            IntentFilter filter = new IntentFilter();
            filter.addAction("userlogin_success");
            filter.addAction("userlogout");
            filter.addAction("login_success");

            registerReceiver(loginReceiver, filter);
        }
    }

    /**
     * Shows the two-option dialog.
     */
    static void showOptionDialog(SurroundPromoteActivity activity) {
        // Reuses the exit-app dialog layout with the login-before-collect text: the first option
        // goes to SurroundPromoteLoginClickListener and the second only dismisses.
        CustomDialog dialog = new CustomDialog(activity, R.layout.dallanex_dialog_exitapp);
        TextView firstOption = (TextView) dialog.findViewById(R.id.dallanex_dialog_exitapp_yes);
        TextView secondOption = (TextView) dialog.findViewById(R.id.dallanex_dialog_exitapp_no);
        ((TextView) dialog.findViewById(R.id.dallanex_dialog_exitapp_tiptext)).setText(R.string.login_before_collect);
        firstOption.setText(R.string.ok);
        secondOption.setText(R.string.cancel);
        firstOption.setOnClickListener(new SurroundPromoteLoginClickListener(activity, dialog));
        secondOption.setOnClickListener(new SurroundPromoteDialogDismissClickListener(activity, dialog));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Compares the onPause snapshot with the list rebuilt in onResume. ArrayList.equals compares
     * elements in order, so the same names in a different order also count as a change.
     */
    static boolean isBankRangeChanged(SurroundPromoteActivity activity) {
        return !activity.previousBankNames.equals(activity.rangeBankName);
    }

    static void showEmptyView(SurroundPromoteActivity activity) {
        // Shows only the empty layout, hiding the list, the loading layout and the shared static
        // progress bar.
        loadingBar.setVisibility(View.GONE);
        activity.loadingLayout.setVisibility(View.GONE);
        activity.listView.setVisibility(View.GONE);
        activity.emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Ends the pull-to-refresh header and shows the stored refresh time, read from app_cfg with
     * the current time as fallback and formatted as year-month-day hour:minute.
     */
    static void finishRefresh(SurroundPromoteActivity activity) {
        activity.listView.hideHeader();
        activity.listView.setVisibility(View.VISIBLE);
        long time = activity.getSharedPreferences("app_cfg", Context.MODE_PRIVATE)
                .getLong("refreshtime", System.currentTimeMillis());
        String timeText = String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)));
        activity.listView.showRefreshTime(timeText);
    }

    static void showFooterLoading(SurroundPromoteActivity activity, View view) {
        // Changes the footer only while a location request is running; otherwise the view is left
        // as it is.
        if (activity.locating) {
            ((TextView) view.findViewById(R.id.text)).setText(activity.getString(R.string.regetmoreinfo));
            ((ProgressBar) view.findViewById(R.id.head_progressBar)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Merges the received items into the list and shows it.
     */
    static void showPromoteList(SurroundPromoteActivity activity, ArrayList list, String refreshTime) {
        if ("0".equals(activity.itemId)) {
            PromoteHelper.appendRows(activity.itemInfo, list, false);
            if (activity.adapter == null) {
                activity.adapter = new SurroundProAdapter(activity, activity.itemInfo, activity.bankIds,
                        activity.bankNames, activity.itemIdList, activity.listView);
                activity.adapter.setEmptyText(refreshTime);
                activity.listView.setRefreshAdapter(activity.adapter);
            } else {
                activity.adapter.setEmptyText(refreshTime);
                activity.adapter.notifyDataSetChanged();
            }
            if (!activity.receiverRegistered) {
                activity.flushReceiver = new FlushReceiver(activity.itemIdList, activity.adapter,
                        activity.itemInfo, activity.dbHandler);
                FlushReceiver receiver = activity.flushReceiver;
                boolean registered = activity.receiverRegistered;
                IntentFilter filter = new IntentFilter();
                filter.addAction("flush_list");
                filter.addAction("collect");
                activity.registerReceiver(receiver, filter);
                activity.receiverRegistered = true;
                activity.receiverRegistered = true;
            }
        } else {
            PromoteHelper.appendRows(activity.itemInfo, list, true);
            activity.adapter.setEmptyText(refreshTime);
            activity.adapter.notifyDataSetChanged();
        }
        activity.loadingLayout.setVisibility(View.GONE);
        activity.listView.setVisibility(View.VISIBLE);
        // Reports the total row count as the search status; a first page of 10 rows followed by a
        // page of 8 reports "18".
        activity.collectSearchData(String.valueOf(activity.itemInfo.size()));
    }

    static void requestRefresh(SurroundPromoteActivity activity, boolean fromCache) {
        activity.refreshLocation(fromCache);
    }

    /**
     * Returns the stored refresh time, optionally storing the current time afterwards.
     */
    static String getRefreshTime(SurroundPromoteActivity activity, boolean update) {
        long time = activity.getSharedPreferences("app_cfg", Context.MODE_PRIVATE)
                .getLong("refreshtime", System.currentTimeMillis());
        String timeText = String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)));
        if (update) {
            PreferencesManager.putLong("refreshtime", System.currentTimeMillis());
        }
        return timeText;
    }

    static void collectSearch(SurroundPromoteActivity activity, String searchStatus) {
        activity.collectSearchData(searchStatus);
    }

    /**
     * Always returns false after clearing the flag.
     */
    static boolean clearSearchPending() {
        searchPending = false;
        return false;
    }

    /**
     * Does nothing when checkNetwork fails, since searchCallback is handed to the checker.
     * Otherwise it restarts the idle timer and asks for a fix without forcing an update, or runs
     * searchCallback directly when no listener or client exists, then marks a search as pending.
     */
    static void searchNearby(SurroundPromoteActivity activity) {
        if (activity.permissionChecker.checkNetwork(activity, true, activity.searchCallback)) {
            activity.listLoader.restart();
            activity.locationListenner.setCallback(activity.searchCallback);
            if (activity.locationListenner != null && activity.locationClient != null) {
                activity.locationListenner.setForceUpdate(false);
                if (!activity.locationClient.isStarted()) {
                    activity.locationClient.start();
                }
                activity.locationClient.requestLocation();
            } else {
                activity.searchCallback.execute();
            }
            searchPending = true;
        }
    }
    
    /**
     * Checks if the activity is currently busy with a background task
     * (loading, searching, or acquiring location).
     * @return true if an operation is in progress
     */
    final boolean isBusy() {
    	// Busy means the loading layout is showing or one of the three flags is set;
    	// onActivityResult ignores filter results while busy.
    	boolean isBusy = false;
    	
    	if( loadingLayout.getVisibility()==View.VISIBLE || searchPending || locationPending || locating ){
    		isBusy = true;
    	}
    	
        return isBusy;
    }
    
    /**
     * Collects local bank names from the database for the bank filter.
     */
    private void loadLocalBanks(){
        // Called once from onCreate, so the bank lists are filled once without duplicates. Any
        // exception is logged and reported with a toast, and the remaining steps, including
        // loadBankFilter, are skipped.
        try {
            itemIdList = new AlarmDbHelper(this).getSurroundItemIds();

            List<BankRecord> banks = BankMgr.getInstance().listAllBanks();
            if (banks != null) {
                for (int i = 0; i < banks.size(); i += 1) {
                    bankNames.add(banks.get(i).getName());
                    bankIds.add(banks.get(i).getCode());
                }
            }
             
            loadBankFilter();

        } catch (Exception e) {
            LogWriter.printLog(Log.WARN, TAG, e.toString());
            e.printStackTrace();
            Toast.makeText(this, "您的本地数据库损坏，请完全卸载并重新安装！", Toast.LENGTH_SHORT).show();
        }
        
    }
    
    /**
     * Loads the names of the user's own banks that offer promotions.
     */
    private void loadBankFilter() {
        
        // The list is cleared instead of replaced, so repeated calls from onResume neither
        // duplicate names nor change the object used by onPause and isBankRangeChanged.
        if (rangeBankName == null) {
            rangeBankName = new ArrayList<String>();
        }

        else {
            rangeBankName.clear();
        }
        // BankMgr.init runs before getInstance so that the manager is set up with this context;
        // the query keeps banks the user owns that have the PROMOTE feature.
        BankMgr.init(this);
        BankMgr bankMgr = BankMgr.getInstance();
        BankQuery query = new BankQuery();
        query.setOwnership(BankAccessLevel.OWNER);
        EnumSet<BankFunction> functions = EnumSet.noneOf(BankFunction.class);
        functions.add(BankFunction.PROMOTE);
        query.setFeatures(functions);
        List<BankRecord> bankList = bankMgr.queryBanks(query);
        if (bankList != null) {
            for (BankRecord record : bankList) {
                rangeBankName.add(record.getName());
            }
        }
    }

    /**
     * Collects user actions data in this page.
     */
    private void collectSearchData(String searchStatus) {
        // Builds one backtick-separated content string per search. The banklist part appears only
        // when bankListText is non-empty, and the string ends with the item id: with itemId "0"
        // and ids "a, b" it holds "$banklist a, b`" and ends "$itemid 0".
        DataCollectActionData data = new DataCollectActionData();
        data.setModule(DataCollectActionData.MODULE_DISCOUNT);
        data.setAction(DataCollectActionData.ACTION_CLICK);
        data.setName(DataCollectActionData.NAME_SEARCH);
        data.setPage(DataCollectActionData.PAGE_PROMOTE_LIST);

        String conSearchType = "";
        String conStyleType = "";
        if (!searchType.equals(ALL_TYPE)) {
            conSearchType = "";
        }
        // Values outside 0 to 4 match no case and leave conStyleType at its initial value.
        switch (styleType) {
        case 0:
            conStyleType = "";
            break;
        case 1:
            conStyleType = "";
            break;
        case 2:
            conStyleType = "";
            break;
        case 3:
            conStyleType = "";
            break;
        case 4:
            conStyleType = "";
            break;
        }
        StringBuilder dataPack = new StringBuilder("");
        dataPack.append("" + searchTime + "" + rangeText + "`");

        if (!bankListText.equals("")) {
            dataPack.append("$banklist " + bankListText + "`");
        }
        dataPack.append("" + conSearchType + "`$searchType " + conStyleType + "`");
        dataPack.append("" + searchStatus + "`$itemid " + itemId);
        data.setContent(dataPack.toString());
        ActionCollector.getInstance().addData(data);
    }
    
    /**
     * Requests a location fix and reloads the promotion list.
     * @param fromCache false to show the loading view and force a location update
     */
    void refreshLocation(boolean fromCache) {
        // Without the cache, the view switches to the loading text on a first load or to the
        // refreshing text with the list hidden once something has been shown, and then a forced
        // fix is requested with no callback. With the cache, allLocationCallback handles the fix,
        // or runs directly when location is unavailable.
        if (!fromCache) {
            if (emptyLayout.getVisibility() != View.VISIBLE && listView.getVisibility() != View.VISIBLE) {
                emptyLayout.setVisibility(View.GONE);
                loadingBar.setVisibility(View.VISIBLE);
                loadingText.setText(R.string.web_loading_msg);
                loadingLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                loadingText.setText(R.string.surround_promote_refreshing);
                loadingBar.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
            }
            if (locationListenner != null && locationClient != null) {
                locationListenner.setCallback((PromoteCallback) null);
                locationListenner.setForceUpdate(true);
                if (!locationClient.isStarted()) {
                    locationClient.start();
                }
                locationClient.requestLocation();
            }
        } else {
            if (locationListenner != null && locationClient != null) {
                locationListenner.setCallback(allLocationCallback);
                locationListenner.setForceUpdate(false);
                if (!locationClient.isStarted()) {
                    locationClient.start();
                }
                locationClient.requestLocation();
            } else {
                allLocationCallback.execute();
            }
        }
        // Restarted in both branches, so every refresh begins a new idle period.
        listLoader.restart();
    }
    
    /**
     * Applies the filter chosen in a started activity and reloads the list.
     * 
     * @param requestCode the request code
     * @param resultCode the result code
     * @param intent the result data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Result codes choose the filter: 600 sets searchType, 1024 replaces the bank ids with one
        // id, 770 sets styleType and its label, and 1000 sets the selected bank. Each match
        // reloads with a forced location request. Nothing happens when checkNetwork fails, and
        // codes 600, 770 and 1000 are ignored while isBusy is true.
        super.onActivityResult(requestCode, resultCode, intent);
        if (!permissionChecker.checkNetwork(this, true, activityResultCallback)) {
            return;
        }
        if (resultCode == 600) {
            if (isBusy() || intent==null) {
                return;
            }
            String type = intent.getExtras().getString("type");
            searchType = type;
            if (searchType.equals(ALL_TYPE)) {
                sortButton.setText("");
            } else {
                sortButton.setText("");
            }
            refreshLocation(false);
        }
        if (resultCode == 1024) {
            // The reload runs even when bankid is empty, keeping the previous bank ids.
            if(intent.getExtras()!=null){
                String bankid = intent.getExtras().getString("bankid");
                if (StringUtil.isNotEmpty(bankid)) {
                    LogWriter.printLog(Log.INFO, "", "bankid:" + bankid);
                    rangeBankIds.clear();
                    rangeBankIds.add(bankid);
                    bankFilterInfo.text = "select_style";
                }
                refreshLocation(false);
            }    
        }

        if (resultCode == 770) {
            if (intent == null || isBusy()) {
                return;
            }
            styleType = intent.getExtras().getInt("type");
            styleButton.setText(intent.getExtras().getString("setstyle"));
            styleInfo.text = intent.getExtras().getString("setstyle");
            refreshLocation(false);
        }

        if (resultCode == 1000) {
            if (isBusy() || intent == null) {
                return;
            }

            String bankName = intent.getStringExtra("bankname");
            selectBankID = intent.getStringExtra("bankid");
            Toast.makeText(this, selectBankID, Toast.LENGTH_SHORT).show();
            bankNameButton.setText(bankName);
            if (selectBankID.equals("-1")) {
                bankFilterInfo.text = "all_style";
            } else {
                bankFilterInfo.text = "select_style";
            }
            refreshLocation(false);
        }
    }

    @Override
    protected void onDestroy() {

        // The flush receiver is unregistered only if showPromoteList registered it; pending loads
        // are cancelled, and the listener is removed before the shared client is stopped, all
        // before super.onDestroy.
        FlushReceiver receiver = flushReceiver;
        if (receiverRegistered && receiver != null) {
            this.unregisterReceiver(receiver);
        }
        PromoteIdleTimer.timedOut = true;
        BankInfoLoader.cancel();
        receiverRegistered = false;

        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListenner);
            locationClient.stop();
        }
        super.onDestroy();
    }
    
    /**
     * Handles the Back key: dismisses an open popup window or closes the page.
     * @return true to handle the event, false otherwise
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the first popup found open and keeps the page; only with no popup open does
        // it finish with a slide-out animation. Other keys go to the superclass.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (allPopup.isShowing()) {
                allPopup.dismiss();
            } else if (bankListPopup.isShowing()) {
                bankListPopup.dismiss();
            } else if (sortPopup.isShowing()) {
                sortPopup.dismiss();
            } else {
            	finish();
                overridePendingTransition(R.anim.right_push_in_from_cur, R.anim.rignt_push_out_to_ri);
                if (comeFrom != null) {
                    comeFrom.equals("notify");
                }
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    protected void onPause() {
        // Snapshot of the owned bank names, compared after onResume by isBankRangeChanged.
        previousBankNames.clear();
        previousBankNames.addAll(rangeBankName);
        // Ends the "usetime" event that onResume begins, so each visible period is timed once.
        MobclickAgent.onEventEnd(getApplicationContext(), "usetime", "");
        MobclickAgent.onPause(getApplicationContext());
        super.onPause();
    }

    /**
     * Reloads the bank lists when the page is shown again.
     */
    @Override
    protected void onResume() {
        // Views are looked up again and both bank queries rebuilt each time the page returns, so
        // banks added elsewhere show up.
        MyListView.pullEnabled = true;
        AppState.appContext = this;
        loadingText = (TextView) findViewById(R.id.surround_pro_loading_text);
        loadingLayout = (LinearLayout) findViewById(R.id.surround_pro_loading);
        emptyLayout = (LinearLayout) findViewById(R.id.surround_pro_empty);
        BankMgr.init(this);
        BankMgr bankMgr = BankMgr.getInstance();
        BankQuery query = new BankQuery();
        query.setRegion(BankScope.PAROCHIAL);
        EnumSet<BankFunction> functions = EnumSet.noneOf(BankFunction.class);
        functions.add(BankFunction.PROMOTE);
        query.setFeatures(functions);
        
        bankInfoList = bankMgr.queryBanks(query);
        
        loadBankFilter();
        
        // When the user owns no promotion bank and no bank name is shown, the bank filter is reset
        // to all banks and the list reloaded with a forced fix.
        if (rangeBankName.size() == 0 && "".equals(bankNameButton.getText().toString())) {
            bankNameButton.setText("");
            selectBankID = "";
            rangeBankIds.clear();
            bankFilterInfo.text = "all_style";
            refreshLocation(false);
        }
        MobclickAgent.onResume(getApplicationContext());
        MobclickAgent.onEventBegin(getApplicationContext(), "usetime", "");
        super.onResume();
    }
}
