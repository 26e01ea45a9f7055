/*
 * Runs the nearby-promotions search screen. It gets a location fix, then requests promotions
 * around it using the keyword, the selected items, the search and consume types and the page
 * number, and shows them in a pull-to-refresh list. onCreate wires the views, the filter, category
 * and sort popups, the location client and many listener objects, each built with this activity so
 * it can read and write the package-visible fields. startSearch attaches searchCallback to the
 * location listener before requesting a fix. loadPage reads the listener's coordinates and city,
 * builds a SurroundPreferentialParser and hands it with responseCallback to BankInfoLoader. The
 * last refresh time lives in the app_cfg preferences, and the broadcast receiver registered in
 * showResults is released in onDestroy.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.alarm2.AlarmDbHelper;
import com.zalrorix.dallanex.database2.BankInfoHelper;
import com.zalrorix.dallanex.collection.FavoriteBankHelper;
import com.zalrorix.dallanex.parser.SurroundPreferentialParser;
import com.zalrorix.dallanex.BankInfoLoader;
import com.zalrorix.dallanex.map.MessageSink;
import com.zalrorix.dallanex.map.MyLocationListenner;
import com.zalrorix.dallanex.receiver.FlushReceiver;
import com.zalrorix.dallanex.ui.surroundpromote.promotion.IdleTimer;
import com.zalrorix.dallanex.ui.surroundpromote.promotion.PromoteHelper;
import com.zalrorix.dallanex.ui.surroundpromote.promotion.PromoteListBuilder;
import com.zalrorix.dallanex.ui.surroundpromote.promotion.SearchHistory;
import com.zalrorix.dallanex.ui.surroundpromote.b.PromoteCallback;
import com.zalrorix.dallanex.ui.surroundpromote.b.ShareDraft;
import com.zalrorix.dallanex.ui.surroundpromote.b.ShareText;
import com.umeng.analytics.MobclickAgent;

import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.net.ResultCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * @类名: SurroundProSearchActivity
 * @功能描述: 周边优惠查询
 */

public class SurroundProSearchActivity extends YXBGeneralActivity implements
        MessageSink {

    /**
     * Created in onCreate with myLocationListener registered. startSearch and startLocate start it
     * if needed, and onDestroy stops it.
     */
    LocationClient locationClient;
    /**
     * Receives location fixes. Its callback decides what runs after a fix: startSearch sets
     * searchCallback and relocate sets null. loadPage reads latitude, longitude and city from it.
     */
    MyLocationListenner myLocationListener = null;
    public LocationListener locationListener = null;

    /** 获取数据加载标识 */
    private final String getDataTag = "getdata";

    /** 获取地址加载标识 */
    private final String getAddressTag = "getaddress";

    /** popup弹出的view */
    PopupWindow areaPopup;
    LinearLayout areaLayout;
    /**
     * Passed to PromoteListBuilder when the category popup is filled in onCreate.
     */
    public String selectedBank = "";
    /** 排序弹出的view */
    PopupWindow sortPopup;
    /** 排序菜单 */
    private LinearLayout sortLayout;
    private RelativeLayout sortOptionFirst;
    ImageView sortIconFirst;
    private RelativeLayout sortOptionSecond;
    ImageView sortIconSecond;
    /**
     * Set as tags on the two sort options, so the single shared sortOrderClickListener can tell
     * which one was tapped.
     */
    private final String sortAscTag = "0";
    private final String sortDescTag = "1";

    /** 筛选布局 */
    LinearLayout filterLayout;
    PopupWindow filterPopup;

    LinearLayout listContainer;
    LinearLayout loadingLayout = null;
    LinearLayout emptyLayout = null;
    ProgressBar progressBar;
    private ImageView clearButton;
    TextView statusText = null;
    ImageView refreshIcon = null;
    Button sortButton = null;
    Button searchDropButton = null;
    Button sortDropButton = null;
    ProgressBar loadMoreProgress = null;

    AutoCompleteTextView searchInput;
    ArrayAdapter<String> searchAdapter;

    NetworkChecker networkChecker = new NetworkChecker();

    MyListView resultList = null;

    public SurroundProAdapter resultAdapter = null;

    FlushReceiver flushReceiver;

    /**
     * Read together with isSearching and loading visibility by isSearchBlocked.
     */
    boolean isLoadingMore = false;

    /** 是否正在发起搜索 */
    boolean isSearching = false;

    public String latitude;
    public String longitude;
    /**
     * Sent to the parser in loadPage as the requested page.
     */
    public int pageNo = 0;

    /** 选中项拼接成的字符串 */
    private String selectedNames = null;

    /**
     * Joined into selectedNames by loadPage before each request.
     */
    ArrayList<String> selectedItems = null;// 选中的列表id集合
    ArrayList<String> surroundItemIds = null;
    List<String> bankNames = new LinkedList<String>();
    List<String> bankCodes = new LinkedList<String>();

    /**
     * Set by loadPage from its page argument. The value "0" takes the first-page branch of
     * showResults, which creates the adapter and receiver.
     */
    String selectedType = "0";

    AlarmDbHelper alarmHelper = null;
    String lastQuery = "";
    private BankInfoHelper bankInfoHelper;
    String searchType = "0";

    /**
     * Makes sure the receiver is registered at most once and unregistered only if it was
     * registered.
     */
    boolean receiverRegistered = false;
    ArrayList<String> favoriteIds = null;

    public String lastAddress = "";
    /**
     * Created in onCreate and shared by reference with resultAdapter and FlushReceiver. Rows added
     * through PromoteHelper appear in both.
     */
    ArrayList<String[]> rows = null;

    ImageView clearTextButton = null;

    /** 空闲记时类 */
    IdleTimer idleTimer = null;

    Handler uiHandler = null;

    /**
     * app偏好类
     */
    SharedPreferences appPrefs;

    String[] slots = new String[] { "", "", "", "", "", "", "", };

    /** 搜索按钮 */
    Button searchButton = null;
    /** 当前的行业id */
    String consumeType = "0";

    /** 搜索的历史记录文本信息 */
    String[] historyItems = null;

    ShareDraft shareDraft = null;
    ShareText shareText = null;

    /**
     * Each listener below is built with this activity and works on its fields. They are created at
     * field initialisation, before onCreate runs.
     */
    TextWatcher searchWatcher = new SearchInputWatcher(this);

    /** 排列顺序点击监听 */
    private View.OnClickListener sortOrderClickListener = new SortOrderClickListener(this);

    /** 行业目录选择响应 */
    View.OnClickListener categoryClickListener = new CategoryClickListener(this);

    /** 点击popup背景时关闭 */
    private View.OnClickListener dismissListener = new PopupDismissClickListener(this);

    View.OnClickListener emptyClickListener = new EmptyClickListener(this);

    /** 刷新界面触发 */
    PromoteCallback listRefreshCallback = new ListRefreshCallback(this);

    private ResultCallback responseCallback = new SearchResultCallback(this);

    Runnable scrollToTopRunnable = new ScrollToTopRunnable(this);

    private IndexListener itemClickPerformer = new LoadMoreListener(this);

    PromoteCallback delayedRetryCallback = new DelayedRetryCallback(this);

    PromoteCallback searchCallback = new SearchCallback(this);

    Handler searchHandler = new SearchHandler(this);

    /**
     * 重新加载
     */
    PromoteCallback noDataCallback = new NoDataCallback(this);

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_SURROUND_PRO_SEARCH;
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_DISCOUNT;

    }

    @Override
    public final String buildContent(ContentBuilder createBuilder) {
        return null;
    }

    /** 校验输入与网络后发起定位搜索 */
    void startSearch() {
        if (searchInput.getText().toString().trim().equals("")) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            searchCallback.execute();
        } else if (networkChecker.checkNetwork(this, true, searchCallback)) {
            idleTimer.restart();
            myLocationListener.setCallback(searchCallback);
            if (myLocationListener != null && locationClient != null) {
                // Unlike relocate, which sets true, a search sets forceUpdate to false.
                myLocationListener.setForceUpdate(false);
                if (!locationClient.isStarted()) {
                    locationClient.start();
                }
                locationClient.requestLocation();
            } else {
                searchCallback.execute();
            }
            isSearching = true;
        }
    }

    /**
     * Clears the flag set by startSearch. The returned value is always false.
     */
    boolean resetSearching() {
        isSearching = false;
        return false;
    }

    /** 刷新结束，显示上次刷新时间 */
    void finishRefresh() {
        resultList.setVisibility(View.VISIBLE);
        resultList.hideHeader();
        long time = getSharedPreferences("app_cfg", Context.MODE_PRIVATE).getLong(
                "refreshtime", System.currentTimeMillis());
        String text = String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm")
                .format(new Date(time)));
        resultList.showRefreshTime(text);
    }

    /**
     * Hides the progress, loading and list views and shows the empty layout.
     */
    void showEmpty() {
        progressBar.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        resultList.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /** 显示查询结果，首页时替换数据，否则追加数据 */
    void showResults(ArrayList list, String refreshTime) {
        listContainer.setVisibility(View.VISIBLE);
        if ("0".equals(selectedType)) {
            PromoteHelper.appendRows(rows, list, false);
            if (resultAdapter == null) {
                resultAdapter = new SurroundProAdapter(this, rows, bankCodes,
                        bankNames, surroundItemIds, resultList);
                resultAdapter.setEmptyText(refreshTime);
                resultList.setRefreshAdapter(resultAdapter);
            } else {
                resultAdapter.setEmptyText(refreshTime);
                resultAdapter.notifyDataSetChanged();
            }
            // Registered once, for the "flush_list" and "collect" actions. It receives the same
            // item ids, adapter, rows and alarm helper that the list uses.
            if (!receiverRegistered) {
                flushReceiver = new FlushReceiver(surroundItemIds, resultAdapter,
                        rows, alarmHelper);
                FlushReceiver receiver = flushReceiver;
                IntentFilter filter = new IntentFilter();
                filter.addAction("flush_list");
                filter.addAction("collect");
                registerReceiver(receiver, filter);
                receiverRegistered = true;
            }
        } else {
            PromoteHelper.appendRows(rows, list, true);
            resultAdapter.setEmptyText(refreshTime);
            resultAdapter.notifyDataSetChanged();
        }
        loadingLayout.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
    }

    /** 返回上次刷新时间，update为true时记录当前时间 */
    String getRefreshTime(boolean update) {
        SharedPreferences prefs = getSharedPreferences("app_cfg",
                Context.MODE_PRIVATE);
        long time = prefs.getLong("refreshtime", System.currentTimeMillis());
        String text = String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm")
                .format(new Date(time)));
        if (update) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("refreshtime", System.currentTimeMillis());
            editor.commit();
            PreferencesManager.putLong("refreshtime", System.currentTimeMillis());
        }
        return text;
    }

    /**
     * Loads the alarm helper, the surround item ids, the bank lists and the favorite ids. Any
     * exception is printed and shown as a long load_fail toast, and fields assigned before the
     * failure keep their values.
     */
    private void loadData() {
        try {
            new BankInfoHelper(this);
            this.alarmHelper = new AlarmDbHelper(this);
            this.surroundItemIds = new AlarmDbHelper(this).getSurroundItemIds();

            List<BankRecord> banks = BankMgr.getInstance().listAllBanks();
            bankNames.clear();
            bankCodes.clear();
            // Clears both lists and refills them in the same order, so index i refers to the same
            // bank in bankNames and bankCodes, which the adapter receives as a pair.
            for (int i = 0; i < banks.size(); i++) {
                bankNames.add(banks.get(i).getName());
                bankCodes.add(banks.get(i).getCode());
            }
            // 收藏夹
            this.favoriteIds = new FavoriteBankHelper(this).getBankIds();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.load_fail, Toast.LENGTH_LONG).show();
        }
    }

    /** 显示加载中并开始定位 */
    void startLocate() {
        progressBar.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        resultList.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        statusText.setText(R.string.locating);
        idleTimer.restart();
        if (!locationClient.isStarted()) {
            locationClient.start();
        }
        if (locationClient != null) {
            locationClient.requestLocation();
        }
    }

    /** 重新定位 */
    void relocate() {
        if (emptyLayout.getVisibility() != View.VISIBLE
                && resultList.getVisibility() != View.VISIBLE) {
            emptyLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            statusText.setText(getString(R.string.location_ing));
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            statusText.setText(R.string.locating);
            progressBar.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (myLocationListener != null && locationClient != null) {
            myLocationListener.setCallback((PromoteCallback) null);
            myLocationListener.setForceUpdate(true);
            locationClient.requestLocation();
        }
        idleTimer.restart();
    }

    /** 正在加载、正在搜索或输入为空时不能搜索 */
    boolean isSearchBlocked() {
        boolean blocked = true;
        if (loadingLayout.getVisibility() != View.VISIBLE && !isSearching
                && !isLoadingMore) {
            if (searchInput.getText().toString().trim().equals("")) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            } else {
                blocked = false;
            }
        }
        return blocked;
    }

    /**
     * The message center's surround timestamp is written before super.onCreate. idleTimer, rows
     * and uiHandler are created before loadData, and loadData runs before the category popup is
     * built because that popup reads favoriteIds.size().
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 信息盒子时间
        SharedPreferences messageCenter = this.getSharedPreferences(
                "message_center", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = messageCenter.edit();
        editor.putLong("surround_last_time", System.currentTimeMillis()).commit();

        super.onCreate(savedInstanceState);
        AppState.currentActivity = this;
        setContentView(R.layout.surround_promotion_search);

        DallanexActivityManager.getInstance().push(this);
        // 添加空闲计时类
        this.idleTimer = new IdleTimer(this.listRefreshCallback);
        this.rows = new ArrayList<String[]>();
        uiHandler = new Handler();

        this.appPrefs = this.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);

        loadData();

        selectedItems = new ArrayList<String>();
        // 标题布局初始化
        View titleView = this.findViewById(R.id.lay_title);
        LinearLayout back = (LinearLayout) titleView.findViewById(R.id.title_back);
        back.setOnClickListener(new BackClickListener(this));
        TextView title = (TextView) titleView.findViewById(R.id.pageTitle);
        title.setText(getString(R.string.surround_promotion));
        title.setVisibility(View.VISIBLE);

        this.searchInput = (AutoCompleteTextView) this.findViewById(R.id.SearchInput);
        this.clearButton = (ImageView) this.findViewById(R.id.ClearButton);

        // 设置搜索框自动补全
        this.historyItems = SearchHistory.loadSearchHistory(appPrefs);
        this.searchAdapter = new ArrayAdapter<String>(this, R.layout.search_item,
                R.id.textView, this.historyItems);
        this.searchInput.setAdapter(searchAdapter);
        this.searchInput.addTextChangedListener(searchWatcher);
        this.searchInput.setOnItemClickListener(new HistoryItemClickListener(this));
        this.searchInput.setOnClickListener(new ShowDropDownClickListener(this));

        clearTextButton = (ImageView) this.findViewById(R.id.clearText);
        clearTextButton.setOnClickListener(new ClearKeywordClickListener(this));

        // latitude and longitude are still null here, because only loadPage assigns them.
        myLocationListener = new MyLocationListenner(null, longitude, latitude,
                searchInput);
        myLocationListener.setMessageSink(this);
        myLocationListener.setCallback(null);
        myLocationListener.setForceUpdate(true);
        myLocationListener.setContext(this);
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(myLocationListener);
        // The client is set to locate without GPS and to return full address data.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(false);// 不打开GPS
        option.setCoorType("");
        option.setAddrType("all");
        // 设置定位间隔
        option.setScanSpan(100);
        // 设置产品线名称
        option.setProdName("");
        // 设置option
        locationClient.setLocOption(option);

        shareDraft = new ShareDraft();
        shareDraft.text = "";
        shareText = new ShareText();
        shareText.text = "all_style";

        listContainer = (LinearLayout) this.findViewById(R.id.ListContainer);
        loadingLayout = (LinearLayout) this.findViewById(R.id.LoadingLayout);
        statusText = (TextView) this.findViewById(R.id.StatusText);
        progressBar = (ProgressBar) this.findViewById(R.id.ProgressBar);
        emptyLayout = (LinearLayout) this.findViewById(R.id.EmptyLayout);
        refreshIcon = (ImageView) this.findViewById(R.id.RefreshIcon);

        resultList = (MyListView) this.findViewById(R.id.ResultList);
        resultList.setOnLoadMoreListener(itemClickPerformer);

        searchButton = (Button) this.findViewById(R.id.SearchButton);
        // The search button carries getAddressTag as its tag, and RetryClickListener handles its
        // clicks.
        searchButton.setTag(getAddressTag);
        searchButton.setOnClickListener(new RetryClickListener(this));

        clearButton.setOnClickListener(new SearchTrackingClickListener(this));

        View filterView = LayoutInflater.from(this).inflate(
                R.layout.surround_promotion_filter, null);
        this.filterLayout = (LinearLayout) filterView
                .findViewById(R.id.Layout_FilterOption);
        this.filterPopup = new PopupWindow(filterView, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        // Each popup covers the whole screen and gets a background drawable. Its root view gets
        // dismissListener, so tapping the backdrop closes it.
        this.filterPopup.setBackgroundDrawable(new BitmapDrawable());
        filterView.setOnClickListener(dismissListener);

        // 行业选择
        View areaView = LayoutInflater.from(this).inflate(
                R.layout.surround_promotion_search_layout, null);
        this.areaLayout = (LinearLayout) areaView.findViewById(R.id.popupLayout);
        this.areaPopup = new PopupWindow(areaView, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        this.areaPopup.setBackgroundDrawable(new BitmapDrawable());
        // 初始化行业列表
        PromoteListBuilder.populateBankList(this, areaLayout, selectedBank,
                categoryClickListener, favoriteIds.size());
        areaView.setOnClickListener(dismissListener);

        // 排序
        View sortView = LayoutInflater.from(this).inflate(R.layout.sort_dialog,
                null);
        this.sortLayout = (LinearLayout) sortView.findViewById(R.id.layoutRight);
        this.sortPopup = new PopupWindow(sortView, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        this.sortPopup.setBackgroundDrawable(new BitmapDrawable());
        this.sortIconFirst = (ImageView) this.sortLayout
                .findViewById(R.id.isSelected1);
        this.sortIconSecond = (ImageView) this.sortLayout
                .findViewById(R.id.isSelected2);
        sortView.setOnClickListener(dismissListener);

        // 第一个排序选项
        this.sortOptionFirst = (RelativeLayout) this.sortLayout
                .findViewById(R.id.sortOptionFirst);
        // The sort options' tags come from sortAscTag and sortDescTag.
        this.sortOptionFirst.setTag(sortAscTag);
        this.sortOptionFirst.setClickable(true);
        this.sortOptionFirst.setBackgroundResource(R.drawable.promote_list_item_bg);
        this.sortOptionFirst.setOnClickListener(sortOrderClickListener);
        // 第二个排序选项
        this.sortOptionSecond = (RelativeLayout) this.sortLayout
                .findViewById(R.id.sortOptionSecond);
        this.sortOptionSecond.setTag(sortDescTag);
        this.sortOptionSecond.setClickable(true);
        this.sortOptionSecond.setBackgroundResource(R.drawable.promote_list_item_bg);
        this.sortOptionSecond.setOnClickListener(sortOrderClickListener);

        searchDropButton = (Button) this.findViewById(R.id.searchDropButton);
        searchDropButton.setShadowLayer(1f, 1f, 1f, Color.WHITE);
        searchDropButton.setOnClickListener(new SearchDropDownClickListener(this));
        sortDropButton = (Button) this.findViewById(R.id.sortDropButton);
        sortDropButton.setShadowLayer(1f, 1f, 1f, Color.WHITE);
        sortDropButton.setOnClickListener(new SortDropDownClickListener(this));
        sortButton = (Button) this.findViewById(R.id.sortButton);
        sortButton.setShadowLayer(1f, 1f, 1f, Color.WHITE);
        sortButton.setOnClickListener(new SortPopupClickListener(this));

        this.bankInfoHelper = new BankInfoHelper(this);

        // 商户查询
        ListItemClickListener listItemClickListener = new ListItemClickListener(
                this);
        resultList.setOnItemClickListener(listItemClickListener);
        resultList.setOnRefreshListener(new ReloadCallback(this));
    }

    @Override
    protected void onDestroy() {
        // Stops the location client if it is running. It sets the static IdleTimer.timedOut flag
        // and unregisters the receiver only when showResults registered one.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
        IdleTimer.timedOut = true;
        FlushReceiver receiver = flushReceiver;
        if (receiverRegistered && receiver != null) {
            this.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * back键返回
     * 
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the first showing popup, checking filter, then category, then sort, and
        // consumes the key. The default handling runs only when none of them is showing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 如果筛选的PopupWindow正显示着,则退出时,先去隐藏popuwindow
            if (this.filterPopup.isShowing()) {
                this.filterPopup.dismiss();
                return true;
            }
            // 如果选择的PopupWindow正显示着,则退出时,先去隐藏popuwindow
            if (this.areaPopup.isShowing()) {
                this.areaPopup.dismiss();
                return true;
            }
            if (this.sortPopup.isShowing()) {
                this.sortPopup.dismiss();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this.getApplicationContext());
    }

    /*
     * 友盟统计
     */

    @Override
    protected void onResume() {

        // Turns the static pull flag back on and makes this the current activity again each time
        // the screen resumes.
        MyListView.pullEnabled = true;
        AppState.currentActivity = this;
        MobclickAgent.onResume(this.getApplicationContext());
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    // ---------公共返回方法---------
    @Override
    public final void loadPage(final String currentPage) {
        // Marks the idle timer as timed out and stores the requested page in selectedType, which
        // showResults reads. It takes the coordinates and city from the location listener, and the
        // mobile number from app_cfg with "" as the default.
        statusText.setText(getString(R.string.location_ing));
        this.selectedType = currentPage;
        IdleTimer.timedOut = true;
        SharedPreferences appPrefs = getSharedPreferences("app_cfg",
                Context.MODE_PRIVATE);
        latitude = myLocationListener.getLatitude();
        longitude = myLocationListener.getLongitude();

        // 组装selectedItems成字符串
        selectedNames = "";
        // Joins the selected items with ", ". For example ["a","b","c"] gives "a, b, c", one item
        // gives just that item, and none gives "".
        int size = this.selectedItems.size();
        if (size > 0) {
            for (int i = 0; i < size - 1; i++) {
                selectedNames += selectedItems.get(i) + ", ";
            }
            selectedNames = selectedNames + selectedItems.get(size - 1);
        }

        String selCity = myLocationListener.getCity();
        String mobile = appPrefs.getString("mobile_number", "");
        SurroundPreferentialParser parser = new SurroundPreferentialParser(latitude,
                longitude, pageNo, selectedNames, currentPage, mobile, searchType,
                searchInput.getText().toString().trim(), selCity, consumeType, this);
        // The parser gets the trimmed keyword. BankInfoLoader runs the request and delivers the
        // outcome to responseCallback.
        BankInfoLoader.loadBankInfo(this, responseCallback, parser);
    }

}
