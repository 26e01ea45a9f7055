/*
 * Runs a map screen that finds bank outlets near the device. It follows the current location, runs
 * nearby POI searches for one or more keywords, and shows the results either as map markers or as
 * a list that can be filtered. The lifecycle callbacks work in pairs: onCreate wires the views and
 * listeners and registers a connectivity receiver, onResume restarts the map manager, location
 * updates and the bank list, and onPause and onDestroy undo that work. Static helpers take the
 * activity as a parameter and change its fields directly. viewState records how deep the user has
 * gone, so the back key can step out one level at a time.
 */
package com.zalrorix.dallanex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.zalrorix.dallanex.bank.data.BankAccessLevel;
import com.zalrorix.dallanex.bank.data.BankFunction;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankQuery;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.bank.data.BankScope;
import com.zalrorix.dallanex.dialog.LoadingDialog;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.surroundpromote.IndexListener;
import com.zalrorix.dallanex.map.MyOverlay;
import com.zalrorix.dallanex.ui.search.AtmKeywordMatcher;
import com.zalrorix.dallanex.ui.search.BankSearchPanel;
import com.zalrorix.dallanex.ui.search.SelectRangeActivity;
import com.zalrorix.dallanex.ui.search.SelectionListener;
import com.zalrorix.dallanex.ui.search.model.BankItem;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.zalrorix.framework.dialog.LoadingDialogHelper;
import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.util.StringUtil;

public class SearchActivity extends Activity {
    LinearLayout titleBar;
    /**
     * keywordCount and keywordIndex track a search over several keywords. The count is the number
     * of keywords and the index is the next one to send. startKeywordSearch sends index 0 itself
     * and leaves the index at 1.
     */
    int keywordCount;
    int keywordIndex;
    /**
     * Radius from the last startKeywordSearch call, the same value passed to poiSearchNearBy.
     */
    int searchRange;
    /**
     * Reset to 0 by stopRefreshTimer and handleSearchTimeout.
     */
    long lastSearchTime;

    LinearLayout backButton;
    Toast toast;
    ImageView leftImage;
    ImageView rightImage;
    LocationClient locationClient;
    BDLocation currentLocation;
    View mapPopupView = null;
    View filterPanel = null;
    /**
     * When true, the next onResume skips re-registering and restarting location updates, then
     * clears the flag.
     */
    private boolean skipNextResume = false;
    boolean isFirstLoad = true;
    String bankName = null;
    String bankId = null;
    String filterType = "all";
    String keyword = "";
    int defaultRange = 1000;
    boolean hasLocation = false;
    /**
     * Banks for the PAROCHIAL region that have the BANK_POI feature, queried again on every
     * onResume.
     */
    List<BankRecord> countryBanks = null;
    /**
     * Value of the key_data intent extra; the back-key handling compares it with "back".
     */
    String dataKey = null;
    LinearLayout bottomBar = null;
    View bubbleView = null;
    LinearLayout listLayout = null;
    ScrollView listScroll = null;
    RelativeLayout searchPanel = null;
    private RelativeLayout headerLayout = null;
    ImageView typeIconOne = null;
    ImageView typeIconTwo = null;
    ImageView typeIconThree = null;
    ImageView closeIcon = null;
    private Button searchButton = null;
    RelativeLayout optionPanelOne = null;
    RelativeLayout optionPanelTwo = null;
    /**
     * When set, the next back press out of viewState 1 rebuilds the map overlays; onKeyDown clears
     * it after the rebuild.
     */
    boolean overlayDirty = false;
    private final int stateIdle = 0;
    private final int stateList = 1;
    private final int stateDetail = 2;
    private final int stateNearby = 3;
    TextView titleText = null;
    TextView subtitleText = null;
    boolean filterChanged = false;
    /**
     * Filter chosen with the three icons: selectFilterType stores 2, 1 or 3 for the first, second
     * and third icon.
     */
    int currentFilter = 1;
    private final int stateMapSelect = 1;
    private final int stateFilter = 2;
    private final int stateOther = 3;
    /**
     * Navigation depth. It is -1 until onCreate sets 0, then 1 to 3 as deeper panels open; each
     * back press in onKeyDown lowers it by one.
     */
    int viewState = -1;
    BankItem routeSummary = null;
    LinearLayout bottomPanel = null;
    LoadingDialog firstRunDialog = null;
    View headerView = null;
    /**
     * The raw bankname intent extra. When it is non-empty, returning to the top level shows the
     * right-hand icon instead of the left one.
     */
    String bankNameArg = "";
    TextView statusText = null;
    /**
     * Zoom picked by showMapResults, kept equal to the value set on the map controller.
     */
    private int zoomLevel = 12;
    public LocationReceiver locationListener = null;
    LocationData locationData = null;
    String[] keywords = null;
    String currentBankName = "";
    boolean searchDone = false;
    boolean searchFailed = false;
    private BroadcastReceiver networkReceiver = null;
    BankSearchPanel bankSearchPanel = null;
    MapView mapView = null;
    MyOverlay poiOverlay = null;
    /**
     * While set, showBubble does nothing. onKeyDown and clearBubbleShown reset it.
     */
    boolean bubbleShown = false;
    MyLocationOverlay locationOverlay = null;
    BankMarkerOverlay routeOverlay = null;
    /**
     * Set each time showMapResults runs while the search panel is not visible.
     */
    boolean mapReady = false;
    /**
     * Either "mapmode" or "listmode"; showMapResults and onKeyDown use it to choose between
     * markers and the row list.
     */
    String viewMode = "mapmode";
    private final String listModeValue = "listmode";
    private final String mapModeValue = "mapmode";
    ImageView modeToggleIcon = null;
    TextView titleLabel = null;
    LoadingDialogHelper loadingDialog = null;
    String pendingKeyword = "";
    NetworkChecker uiManager = null;
    /**
     * Names of the intermediate route steps, which buildRouteSteps places between a start row and
     * a destination row. onDestroy sets it to null, and buildRouteSteps recreates it as an empty
     * list when it is null.
     */
    ArrayList<String> searchHistory = null;
    LinearLayout bankListLayout = null;
    ScrollView bankListScroll = null;
    TextView detailNameText = null;
    TextView detailAddressText = null;
    String nearbyBankName = "";
    String nearbyBankId = "";
    boolean nearbyPending = false;
    GeoPoint centerPoint = null;
    boolean isFromBank = false;
    Handler searchHandler = null;
    /**
     * Spell values of the owned BANK_POI banks, refilled in place by loadBankList.
     */
    ArrayList<String> bankNames = null;
    /**
     * Snapshot of bankNames taken in onCreate and again in each onPause. On later calls,
     * showBankSearch compares against it to tell the panel whether the bank list changed.
     */
    private ArrayList<String> previousBankNames = null;
    /**
     * Holds the count returned by BankMgr.countBanks(null), not a time.
     */
    long lastLoadTime = 0;
    private long lastLocationTime = 0;
    Handler refreshHandler = null;
    private View.OnClickListener searchClickListener = new ShareBankInfoListener(this);
    private View.OnClickListener backClickListener = new DialClickListener(this);
    private View.OnClickListener filterClickListener = new RouteButtonListener(this);
    private View.OnClickListener mapClickListener = new MapModeListener(this);
    private View.OnClickListener iconClickListener = new SearchClickListener(this);
    private DialogInterface.OnCancelListener dialogCancelListener = new SearchCancelListener(this);
    private View.OnClickListener titleClickListener = new ViewModeToggleListener(this);
    private View.OnClickListener resultClickListener = new BankItemClickListener(this);
    IndexListener poiSelectListener = new MarkerPopupShower(this);
    public MKSearch mapSearch = null;
    MKPlanNode startPlanNode = null;
    String startNodeName = "";
    private SearchResultListener searchListener = null;
    /**
     * Set when a search is cancelled or the screen is destroyed; startRefreshTimer clears it.
     */
    boolean searchCancelled = false;
    /**
     * A cancelled java.util.Timer cannot schedule anything again, so startRefreshTimer replaces
     * this timer each time it runs.
     */
    Timer refreshTimer = new Timer();
    PeriodicRefreshTask timeoutTask = null;
    String lastQuery = "";
    /**
     * While true, startNearbySearch ignores requests. stopRefreshTimer and handleSearchTimeout
     * clear it.
     */
    boolean searchBlocked = false;
    /**
     * Results of the current keyword search; startKeywordSearch replaces it with a new empty list.
     */
    ArrayList<BankItem> bankItems = null;
    private View.OnClickListener bankClickListener = new BackPressListener(this);
    /**
     * Set to "around" by showBankSearch; only in that mode does showMapResults derive the zoom
     * from the selected range.
     */
    String searchMode = "";
    private final String aroundMode = "around";
    public SelectionListener searchCallback = new SearchFilterListener(this);
    /**
     * Current position in integer microdegrees (degrees times one million), read when building the
     * GeoPoint for nearby searches, plan nodes and reverse geocoding. As static fields, they are
     * shared by every instance. reverseGeocodeCenter treats a 0 in either field as no position.
     */
    public static int longitude = 0;
    public static int latitude = 0;
    public static String cityName = "";
    public static int searchPageIndex = 0;
    public static int searchGeneration = 0;
    public static boolean isMapSearching = false;

    // Rows of the route list: a fixed first row, one row per step, then the destination name.
    static List buildRouteSteps(SearchActivity activity) {
        List<Map<String, Object>> steps = new ArrayList<>();
        // A null history is replaced with an empty list, which produces no rows.
        if (activity.searchHistory == null) {
            activity.searchHistory = new ArrayList<>(3);
        }
        // With n history entries the loop builds n + 2 rows; with none it builds no rows, so the
        // start and destination rows never appear on their own. Example: history [A, B] gives row
        // 0 = the my-address string, 1 = A, 2 = B, 3 = the routeSummary name.
        for (int i = 0; i < activity.searchHistory.size() + 2 && !activity.searchHistory.isEmpty(); i++) {
            Map<String, Object> step = new HashMap<>();
            if (i == 0) {
                step.put("stepNum", i);
                step.put("stepInfo", activity.getString(R.string.myaddr));
            } else if (i == activity.searchHistory.size() + 1) {
                step.put("stepNum", i);
                // routeSummary must be set whenever the history is non-empty, because the last row
                // reads its name.
                step.put("stepInfo", activity.routeSummary.getName());
            } else {
                step.put("stepNum", i);
                step.put("stepInfo", activity.searchHistory.get(i - 1));
            }
            steps.add(step);
        }
        return steps;
    }

    static boolean markSearchDone(SearchActivity activity) {
        activity.searchDone = true;
        return true;
    }

    /**
     * Ends the search-timeout cycle: new searches are unblocked, the search time is reset and the
     * search is marked cancelled. The cancelled timer and task stay in their fields, and
     * startRefreshTimer replaces both before it schedules again.
     */
    static void stopRefreshTimer(SearchActivity activity) {
        activity.searchBlocked = false;
        activity.lastSearchTime = 0L;
        activity.searchCancelled = true;
        if (activity.refreshTimer != null) {
            activity.refreshTimer.cancel();
        }
        if (activity.timeoutTask != null) {
            activity.timeoutTask.cancel();
        }
    }

    /**
     * The first call builds the panel with the bank count and the preset name and id. Later calls
     * only update the count, and pass true when bankNames no longer equals the previousBankNames
     * snapshot. The preset name and id therefore take effect only on the first call.
     */
    private void showBankSearch(int count, String preset, String presetId) {
        if (this.bankSearchPanel == null) {
            this.bankSearchPanel = new BankSearchPanel(this, count, preset, presetId);
        } else {
            this.bankSearchPanel.setDistance(count, !this.previousBankNames.equals(this.bankNames));
        }
        // The listener and the "around" mode are set on every call, not only when the panel is
        // first created.
        this.bankSearchPanel.setListener(this.searchCallback);
        this.searchMode = "around";
    }

    void centerOnLocation(BDLocation location) {
        // Does nothing when there is no fix or the map view does not exist yet.
        if (location != null && this.mapView != null) {
            // GeoPoint takes integer microdegrees, and the cast truncates toward zero. Example:
            // 31.2304 degrees becomes 31230400.
            GeoPoint center = new GeoPoint((int) (location.getLatitude() * 1000000.0d), (int) (location.getLongitude() * 1000000.0d));
            this.mapView.getController().animateTo(center);
        }
    }

    // Highlights the chosen filter icon (all, net, atm) and remembers the choice.
    static void selectFilterType(SearchActivity activity, int viewId) {
        // Each case gives only the chosen icon its selected drawable and resets the other two. An
        // unknown view id changes nothing, including filterChanged.
        switch (viewId) {
            case R.id.filter_item_one:
                activity.typeIconOne.setImageResource(R.drawable.walked);
                activity.typeIconTwo.setImageResource(R.drawable.choice_property_net);
                activity.typeIconThree.setImageResource(R.drawable.choice_property_atm);
                activity.currentFilter = 2;
                activity.filterChanged = true;
                break;
            case R.id.filter_item_two:
                activity.typeIconOne.setImageResource(R.drawable.choice_property_all);
                activity.typeIconTwo.setImageResource(R.drawable.bused);
                activity.typeIconThree.setImageResource(R.drawable.choice_property_atm);
                activity.currentFilter = 1;
                activity.filterChanged = true;
                break;
            case R.id.filter_item_three:
                activity.typeIconOne.setImageResource(R.drawable.choice_property_all);
                activity.typeIconTwo.setImageResource(R.drawable.choice_property_net);
                activity.typeIconThree.setImageResource(R.drawable.drived);
                activity.currentFilter = 3;
                activity.filterChanged = true;
                break;
            default:
                break;
        }
    }

    /**
     * Removes only the route overlay from the map's overlay list; no refresh is called here.
     */
    final void clearRouteResult() {
        mapView.getOverlays().remove(routeOverlay);
    }

    /**
     * Static entry point to the private showMapResults for code that holds only the activity
     * reference.
     */
    static void displayMapResults(SearchActivity activity, List items, String itemType) {
        activity.showMapResults(items, itemType);
    }

    // Starts a nearby POI search with the first keyword; the remaining keywords follow one by one.
    static void startKeywordSearch(SearchActivity activity, String[] keywords, int range) {
        // Resets the per-search state before sending. keywords must contain at least one element,
        // because index 0 is read unconditionally, and mapSearch must already exist.
        activity.keywordIndex = 0;
        activity.searchDone = false;
        activity.searchFailed = false;
        activity.bankItems = new ArrayList<>(3);
        activity.keywords = keywords;
        activity.keywordCount = keywords.length;
        activity.currentBankName = activity.keywords[activity.keywordIndex];
        activity.searchRange = range;
        LogWriter.printLog(Log.INFO, "hcl", "search0:" + Arrays.toString(activity.keywords));
        System.currentTimeMillis();
        // The search is centred on the static latitude and longitude, not on currentLocation.
        // Example: keywords {A, B, C} sends A here and leaves keywordIndex at 1, so B is next.
        activity.mapSearch.poiSearchNearBy(activity.keywords[activity.keywordIndex], new GeoPoint(latitude, longitude), range);
        activity.keywordIndex++;
    }

    /**
     * Rebuilds the result rows from bankItems. "all" adds every item, "net" adds only items whose
     * name AtmKeywordMatcher does not flag, "atm" adds only flagged items, and any other type adds
     * none. bankListLayout must already be bound, which showMapResults does in map mode.
     */
    private void renderBankList(String bankType) {
        if (this.bankListLayout != null) {
            this.bankListLayout.removeAllViews();
        }
        if (this.bankItems != null) {
            int idx = 0;
            while (idx < this.bankItems.size()) {
                // A fresh row is inflated for every item, even when the filter then skips it.
                View itemView = getLayoutInflater().inflate(R.layout.listview_item, null);
                String itemName = this.bankItems.get(idx).getName();
                if (bankType.equals("all")) {
                    // Each kept row stores its BankItem as the view tag and shares
                    // resultClickListener. The prefix image and the value text are hidden, and the
                    // key text shows the item's code.
                    itemView.setOnClickListener(this.resultClickListener);
                    itemView.setTag(this.bankItems.get(idx));
                    ((ImageView) itemView.findViewById(R.id.img_prefix)).setVisibility(View.GONE);
                    ((TextView) itemView.findViewById(R.id.txt_name)).setText(this.bankItems.get(idx).getName());
                    ((TextView) itemView.findViewById(R.id.txt_key)).setText(this.bankItems.get(idx).getCode());
                    ((TextView) itemView.findViewById(R.id.txt_value)).setVisibility(View.GONE);
                    this.bankListLayout.addView(itemView);
                } else if (bankType.equals("net")) {
                    if (!AtmKeywordMatcher.containsAtmKeyword(itemName)) {
                        itemView.setOnClickListener(this.resultClickListener);
                        itemView.setTag(this.bankItems.get(idx));
                        ((ImageView) itemView.findViewById(R.id.img_prefix)).setVisibility(View.GONE);
                        ((TextView) itemView.findViewById(R.id.txt_name)).setText(this.bankItems.get(idx).getName());
                        ((TextView) itemView.findViewById(R.id.txt_key)).setText(this.bankItems.get(idx).getCode());
                        ((TextView) itemView.findViewById(R.id.txt_value)).setVisibility(View.GONE);
                        this.bankListLayout.addView(itemView);
                    }
                } else if (bankType.equals("atm") && AtmKeywordMatcher.containsAtmKeyword(itemName)) {
                    itemView.setOnClickListener(this.resultClickListener);
                    itemView.setTag(this.bankItems.get(idx));
                    ((ImageView) itemView.findViewById(R.id.img_prefix)).setVisibility(View.GONE);
                    ((TextView) itemView.findViewById(R.id.txt_name)).setText(this.bankItems.get(idx).getName());
                    ((TextView) itemView.findViewById(R.id.txt_key)).setText(this.bankItems.get(idx).getCode());
                    ((TextView) itemView.findViewById(R.id.txt_value)).setVisibility(View.GONE);
                    this.bankListLayout.addView(itemView);
                }
                idx++;
            }
        }
    }

    /**
     * Draws results in the current view mode. When items is null or empty, the map is still set up
     * and zoomed, but its overlays are left as they were.
     */
    private void showMapResults(List<BankItem> items, String itemType) {
        // Nothing is redrawn while the search panel covers the screen.
        if (this.searchPanel.getVisibility() != View.VISIBLE) {
            this.mapReady = true;
            setTitle("main");
            this.titleBar.setVisibility(View.VISIBLE);
            try {
                // In map mode, the map view and its popup are bound if they are not yet bound, the
                // zoom is chosen and the markers are replaced.
                if (this.viewMode.equals("mapmode")) {
                    this.modeToggleIcon.setImageResource(R.drawable.filter_listmode);
                    if (this.mapView == null) {
                        this.mapView = (MapView) findViewById(R.id.map);
                        this.mapView.setBuiltInZoomControls(false);
                        if (this.mapPopupView == null) {
                            this.mapPopupView = super.getLayoutInflater().inflate(R.layout.mappopupview, null);
                            this.mapPopupView.setVisibility(View.GONE);
                            this.mapView.addView(this.mapPopupView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.TOP_LEFT));
                        }
                    }
                    try {
                        // In "around" mode the zoom follows the selected range: 500 gives 17, 1000
                        // gives 16, 2000 gives 15, 5000 gives 13 and any other value gives 12.
                        // Every other mode uses 12.
                        if (this.searchMode.equals("around")) {
                            switch (SelectRangeActivity.getRange()) {
                                case 500:
                                    this.mapView.getController().setZoom(17.0f);
                                    this.zoomLevel = 17;
                                    break;
                                case 1000:
                                    this.mapView.getController().setZoom(16.0f);
                                    this.zoomLevel = 16;
                                    break;
                                case 2000:
                                    this.mapView.getController().setZoom(15.0f);
                                    this.zoomLevel = 15;
                                    break;
                                case 5000:
                                    this.mapView.getController().setZoom(13.0f);
                                    this.zoomLevel = 13;
                                    break;
                                default:
                                    this.mapView.getController().setZoom(12.0f);
                                    this.zoomLevel = 12;
                                    break;
                            }
                        } else {
                            this.mapView.getController().setZoom(12.0f);
                            this.zoomLevel = 12;
                        }
                    } catch (Exception e) {
                        // A failure while zooming is logged and reported, and the markers are
                        // still drawn afterwards.
                        LogWriter.logWithReport(this, Log.ERROR, "SearchActivity", StackTraces.stackTraceToString(e), false);
                        e.printStackTrace();
                    }
                    if (items != null && items.size() > 0) {
                        // The POI overlay is created once and reused; later calls only hand it new
                        // items.
                        if (this.poiOverlay == null) {
                            this.poiOverlay = new MyOverlay(this, getResources().getDrawable(R.drawable.bank_icon), this.mapView);
                            this.poiOverlay.setTapListener(this.poiSelectListener);
                        }
                        this.poiOverlay.showItems(items, itemType);
                        // Clearing the list also removes the route overlay. The location overlay
                        // goes back first, when a fix exists, so the POI markers come after it in
                        // the list.
                        this.mapView.getOverlays().clear();
                        if (this.currentLocation != null) {
                            this.mapView.getOverlays().add(this.locationOverlay);
                            centerOnLocation(this.currentLocation);
                        }
                        this.mapView.getOverlays().add(this.poiOverlay);
                        this.mapView.refresh();
                    }
                    // The list views are bound here because renderBankList needs them once list
                    // mode is used.
                    this.bankListScroll = (ScrollView) findViewById(R.id.bankstore_listdata);
                    this.bankListLayout = (LinearLayout) findViewById(R.id.bankstore_classview);
                    this.mapView.setDoubleClickZooming(true);
                    this.mapView.setClickable(true);
                } else {
                    // List mode shows the map-mode toggle icon and draws rows instead of markers.
                    this.modeToggleIcon.setImageResource(R.drawable.ic_filter_mapmode);
                    renderBankList(itemType);
                }
            } catch (Exception e) {
                // Any other failure is only logged as a warning, and the view may be left partly
                // updated.
                LogWriter.printLog(Log.WARN, "SearchActivity", e.toString());
                e.printStackTrace();
            }
            this.viewMode.equals("mapmode");
        }
    }

    /**
     * Copies element by element. target must be at least as long as source, or the copy stops with
     * an ArrayIndexOutOfBoundsException.
     */
    static void copyKeywords(String[] source, String[] target) {
        for (int i = 0; i < source.length; i++) {
            target[i] = source[i];
        }
    }

    /**
     * Like the other small static setters here, it returns the value it stores.
     */
    static boolean clearBubbleShown(SearchActivity activity) {
        activity.bubbleShown = false;
        return false;
    }

    static boolean clearFilterChanged(SearchActivity activity) {
        activity.filterChanged = false;
        return false;
    }

    static boolean markSearchCancelled(SearchActivity activity) {
        activity.searchCancelled = true;
        return true;
    }

    /**
     * Refills bankNames from BankMgr with the spell value of each OWNER bank that has the BANK_POI
     * feature, then opens or updates the search panel with that count. When BankMgr has no
     * instance, neither bankNames nor the panel changes.
     */
    private void loadBankList() {
        BankMgr.init(this);
        BankMgr manager = BankMgr.getInstance();
        if (manager != null) {
            // The list is cleared in place, so bankNames keeps the same object. previousBankNames
            // holds its own copy, so the comparison in showBankSearch still sees the old names.
            if (this.bankNames == null) {
                this.bankNames = new ArrayList();
            } else {
                this.bankNames.clear();
            }
            this.lastLoadTime = manager.countBanks(null);
            BankQuery query = new BankQuery();
            query.setOwnership(BankAccessLevel.OWNER);
            EnumSet<BankFunction> functions = EnumSet.noneOf(BankFunction.class);
            functions.add(BankFunction.BANK_POI);
            query.setFeatures(functions);
            List<BankRecord> results = manager.getBanks(query);
            if (results != null) {
                for (BankRecord record : results) {
                    this.bankNames.add(record.getSpell());
                }
            }
            // A null query result or an empty match gives a count of 0.
            if (this.bankNames == null || this.bankNames.size() <= 0) {
                showBankSearch(0, this.bankName, this.bankId);
            } else {
                showBankSearch(this.bankNames.size(), this.bankName, this.bankId);
            }
        }
    }

    static void moveToLocation(SearchActivity activity, BDLocation location) {
        activity.centerOnLocation(location);
    }

    // Shows the bubble view on the map at the given point, once until it is reset.
    static void showBubble(SearchActivity activity, GeoPoint point) {
        if (!activity.bubbleShown) {
            // An existing bubble is removed before it is added again, because an Android view
            // cannot have two parents.
            if (activity.bubbleView != null) {
                activity.mapView.removeView(activity.bubbleView);
            } else {
                activity.bubbleView = activity.superLayoutInflater().inflate(R.layout.map_bubble, null);
            }
            // The view is first added with no point, then moved to the given point.
            activity.mapView.addView(activity.bubbleView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.TOP_LEFT));
            // BOTTOM_CENTER anchors the bubble's bottom middle at the point, so the bubble sits
            // above it.
            activity.mapView.updateViewLayout(activity.bubbleView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, point, MapView.LayoutParams.BOTTOM_CENTER));
            activity.bubbleView.setVisibility(View.VISIBLE);
            // The flag stays set until clearBubbleShown or the back key resets it, so repeated
            // calls leave the bubble where it is.
            activity.bubbleShown = true;
        }
    }

    /**
     * Adds items to the existing POI overlay without clearing the map, unlike showMapResults. A
     * null or empty list does nothing.
     */
    static void appendMapResults(SearchActivity activity, List items, String itemType) {
        if (items != null && items.size() > 0) {
            if (activity.poiOverlay == null) {
                activity.poiOverlay = new MyOverlay(activity, activity.getResources().getDrawable(R.drawable.bank_icon),
                        activity.mapView);
                activity.poiOverlay.setTapListener(activity.poiSelectListener);
            }
            activity.poiOverlay.appendItems(items, itemType);
            activity.mapView.refresh();
        }
    }

    // Uses the current position when the start is "my location" or empty, otherwise the given name.
    static MKPlanNode buildPlanNode(SearchActivity activity, String name) {
        MKPlanNode node = new MKPlanNode();
        // When a named start is set, the node takes the name argument, not startNodeName. The
        // comparison is against a fixed escaped marker string.
        if (!"\u6211\u7684\u4f4d\u7f6e".equals(activity.startNodeName) && !"".equals(activity.startNodeName)) {
            node.name = name;
        } else {
            node.pt = new GeoPoint(latitude, longitude);
            // An empty start name is replaced by the marker, so the next call takes the same
            // position branch. Example: startNodeName "" gives a node at (latitude, longitude),
            // and startNodeName becomes the marker.
            if ("".equals(activity.startNodeName)) {
                activity.startNodeName = "\u6211\u7684\u4f4d\u7f6e";
            }
        }
        return node;
    }

    static void displayBankList(SearchActivity activity, String bankType) {
        activity.renderBankList(bankType);
    }

    static boolean clearFirstLoad(SearchActivity activity) {
        activity.isFirstLoad = false;
        return false;
    }

    /**
     * Reports a timed-out search and resets the search state. The alert uses
     * AppState.currentActivity as its context and is shown only when that activity is a
     * SearchActivity, so no dialog appears over another screen.
     */
    static void handleSearchTimeout(SearchActivity activity) {
        if (AppState.currentActivity instanceof SearchActivity) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AppState.currentActivity);
            builder.setMessage(R.string.timeoutpleasetry);
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
        }
        activity.searchBlocked = false;
        // A failure while dismissing the loading dialog is logged and reported, and lastSearchTime
        // is still reset afterwards.
        try {
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
            }
        } catch (Exception e) {
            LogWriter.logWithReport(activity, Log.ERROR, "SearchActivity", StackTraces.stackTraceToString(e), false);
            e.printStackTrace();
        }
        activity.lastSearchTime = 0L;
    }

    // Schedules the search timeout task to fire after one minute.
    static void startRefreshTimer(SearchActivity activity) {
        // The cancel flag is cleared first, then a new Timer and a new task are swapped in. A
        // cancelled Timer or TimerTask cannot be scheduled again, so neither can be reused.
        activity.searchCancelled = false;
        if (activity.refreshTimer != null) {
            activity.refreshTimer.cancel();
        }
        activity.refreshTimer = new Timer();
        if (activity.timeoutTask != null) {
            activity.timeoutTask.cancel();
            activity.timeoutTask = null;
        }
        if (activity.timeoutTask == null) {
            activity.timeoutTask = new PeriodicRefreshTask(activity, (byte) 0);
        }
        // The task runs once after 60000 ms; schedule without a period does not repeat.
        activity.refreshTimer.schedule(activity.timeoutTask, 60000L);
    }

    /**
     * Ignored while searchBlocked is true; otherwise each call starts a new PoiSearchTask with
     * this keyword and range.
     */
    public final void startNearbySearch(String keyword, int range) {
        if (!this.searchBlocked) {
            new PoiSearchTask(this, keyword, range).execute(new Void[]{null, null, null});
        }
    }

    /**
     * Returns false without sending a request when either static coordinate is 0. Otherwise it
     * sends a reverse geocode of that point, creating MKSearch first if needed. The return value
     * only says whether a request went out.
     */
    public final boolean reverseGeocodeCenter() {
        if (latitude == 0 || longitude == 0) {
            return false;
        }
        if (this.mapSearch != null) {
            this.mapSearch.reverseGeocode(new GeoPoint(latitude, longitude));
        } else {
            this.mapSearch = new MKSearch();
            this.mapSearch.reverseGeocode(new GeoPoint(latitude, longitude));
        }
        return true;
    }

    /**
     * Dispatches on resultCode, not requestCode. For 1024, a non-empty bankname extra is run
     * through the bank search panel; any other code is ignored. data must be non-null when the
     * code is 1024.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogWriter.printLog(Log.INFO, "hcl", "searcaa");
        switch (resultCode) {
            case 1024:
                if (data.getExtras() != null) {
                    String str = data.getExtras().getString("bankname");
                    if (StringUtil.isNotEmpty(str)) {
                        LogWriter.printLog(Log.INFO, "hcl", "searchname:" + str);
                        this.bankSearchPanel.search(str);
                    }
                }
                break;
        }
    }

    /**
     * Builds the screen, and the order matters in several places. previousBankNames must exist
     * before loadBankList and is filled right after it. The location client is configured before
     * it is started. searchHistory starts as an empty list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DallanexActivityManager.getInstance().push(this);
        LogWriter.printLog(Log.INFO, "hcl", "searcht1: " + System.currentTimeMillis());
        DallaNexApplication app = (DallaNexApplication) getApplication();
        // One map manager is kept on the application. It is created only when absent, before the
        // layout containing the map is set.
        if (app.mapManager == null) {
            app.mapManager = new BMapManager(getApplication());
            app.mapManager.init(new MapListener());
        }
        LogWriter.printLog(Log.INFO, "hcl", "searcht2: " + System.currentTimeMillis());
        setContentView(R.layout.layout_map);
        LogWriter.printLog(Log.INFO, "hcl", "searcht221: " + System.currentTimeMillis());
        // Stored globally; handleSearchTimeout checks this reference before showing its alert.
        AppState.currentActivity = this;
        this.uiManager = new NetworkChecker();
        this.startPlanNode = new MKPlanNode();
        this.viewState = 0;
        this.bankNameArg = null;
        // A non-empty bankname extra means the screen was opened for one bank: the right icon
        // replaces the left one and isFromBank is set.
        String bankName = getIntent().getStringExtra("bankname");
        this.bankNameArg = bankName;
        String bankId = getIntent().getStringExtra("bankid");
        this.leftImage = (ImageView) findViewById(R.id.locbtn_pro);
        this.rightImage = (ImageView) findViewById(R.id.locbtn11);
        this.bottomBar = (LinearLayout) findViewById(R.id.bankstore_bottom);
        this.listScroll = (ScrollView) findViewById(R.id.bankstore_listdata);
        this.listLayout = (LinearLayout) findViewById(R.id.bankstore_listlayout);
        this.titleText = (TextView) findViewById(R.id.txt_title_left);
        this.subtitleText = (TextView) findViewById(R.id.txt_title_right);
        ((RelativeLayout) findViewById(R.id.Left_tainer)).setOnClickListener(this.backClickListener);
        this.bubbleView = super.getLayoutInflater().inflate(R.layout.map_bubble, null);
        this.bottomPanel = (LinearLayout) findViewById(R.id.bank_address_layout);
        this.currentBankName = getString(R.string.bankstore_search);
        LogWriter.printLog(Log.INFO, "hcl", "searcht3: " + System.currentTimeMillis());
        ((Button) findViewById(R.id.btn_Search)).setOnClickListener(this.searchClickListener);
        ((RelativeLayout) findViewById(R.id.Right_tainer)).setOnClickListener(this.mapClickListener);
        this.searchPanel = (RelativeLayout) findViewById(R.id.searchpanel);
        this.searchHistory = new ArrayList(3);
        if (!StringUtil.isEmpty(bankName)) {
            this.bankName = bankName;
            this.bankId = bankId;
            this.leftImage.setVisibility(View.GONE);
            this.rightImage.setVisibility(View.VISIBLE);
            this.isFromBank = true;
        } else {
            // Otherwise the search label is used as the bank name, and bankId is set only by the
            // check below.
            this.bankName = getResources().getString(R.string.bankstore_search);
            this.leftImage.setVisibility(View.VISIBLE);
            this.rightImage.setVisibility(View.GONE);
        }
        // The bankid extra is read again so bankId is set even when bankname was empty; an empty
        // id leaves the field unchanged.
        String bankId_string = getIntent().getStringExtra("bankid");
        if (!StringUtil.isEmpty(bankId_string)) {
            this.bankId = bankId_string;
        }
        this.loadingDialog = new LoadingDialogHelper(this, getString(R.string.wait));
        this.loadingDialog.setCancelListener(this.dialogCancelListener);
        this.isFirstLoad = true;
        this.dataKey = getIntent().getStringExtra("key_data");
        View commentView = findViewById(R.id.search_listdata_header);
        this.backButton = (LinearLayout) commentView.findViewById(R.id.btn_Left_back);
        this.backButton.setOnClickListener(this.bankClickListener);
        this.backButton.setVisibility(View.VISIBLE);
        this.titleBar = (LinearLayout) commentView.findViewById(R.id.Middle_tainer);
        this.modeToggleIcon = (ImageView) commentView.findViewById(R.id.Middle_Left);
        // The middle title bar stays hidden until showMapResults runs while the search panel is
        // not visible.
        this.titleBar.setVisibility(View.INVISIBLE);
        this.modeToggleIcon.setOnClickListener(this.titleClickListener);
        this.titleLabel = (TextView) commentView.findViewById(R.id.bankstore_titles);
        this.titleLabel.setVisibility(View.VISIBLE);
        this.titleLabel.setText(R.string.filter);
        // Filled with the names from the first loadBankList; later calls compare against this
        // snapshot.
        this.previousBankNames = new ArrayList(3);
        LogWriter.printLog(Log.INFO, "hcl", "searcht4: " + System.currentTimeMillis());
        loadBankList();
        LogWriter.printLog(Log.INFO, "hcl", "searcht5: " + System.currentTimeMillis());
        this.previousBankNames.addAll(this.bankNames);
        this.searchHandler = new SearchActivityHandler(this);
        this.mapView = (MapView) findViewById(R.id.map);
        this.mapView.getController().enableClick(true);
        // The location client belongs to the application and is shared. This activity only
        // registers its own listener on it.
        this.locationListener = new LocationReceiver(this, (byte) 0);
        this.locationClient = app.locationClient;
        this.locationClient.registerLocationListener(this.locationListener);
        // Positioning is set up with GPS off, bd09ll coordinates, full address data and a scan
        // span of 100.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(false);
        option.setCoorType("bd09ll");
        option.setAddrType("all");
        option.setScanSpan(100);
        option.setProdName("yinxinbao");
        this.locationClient.setLocOption(option);
        LogWriter.printLog(Log.INFO, "hcl", "searcht6: " + System.currentTimeMillis());
        if (this.mapPopupView == null) {
            this.mapPopupView = super.getLayoutInflater().inflate(R.layout.mappopupview, null);
            this.mapPopupView.setVisibility(View.GONE);
            this.mapView.addView(this.mapPopupView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.TOP_LEFT));
        }
        LogWriter.printLog(Log.INFO, "hcl", "searcht7: " + System.currentTimeMillis());
        // Called with no items so that, in map mode, the zoom is set and the list views are bound;
        // no markers are drawn.
        showMapResults(null, null);
        LogWriter.printLog(Log.INFO, "hcl", "searcht8: " + System.currentTimeMillis());
        this.locationOverlay = new MyLocationOverlay(this.mapView);
        this.locationData = new LocationData();
        this.locationOverlay.setData(this.locationData);
        this.mapView.getOverlays().add(this.locationOverlay);
        // Each POI result page holds up to 50 items.
        this.mapSearch = new MKSearch();
        this.mapSearch.init(app.mapManager, this.searchListener);
        this.mapSearch.setPoiPageCapacity(50);
        this.searchListener = new SearchResultListener(this);
        this.mapView.setBuiltInZoomControls(false);
        // The header view inflated here is not attached in this method; only its name and address
        // text views are kept.
        this.filterPanel = getLayoutInflater().inflate(R.layout.headview, null);
        LinearLayout infoLayout = (LinearLayout) this.filterPanel.findViewById(R.id.bank_item_layout);
        this.detailNameText = (TextView) infoLayout.findViewById(R.id.txt_bankname);
        this.detailAddressText = (TextView) infoLayout.findViewById(R.id.txt_address);
        // The three filter icons, the search button and the close icon all share
        // filterClickListener.
        this.typeIconOne = (ImageView) findViewById(R.id.filter_item_one);
        this.typeIconOne.setOnClickListener(this.filterClickListener);
        this.typeIconTwo = (ImageView) findViewById(R.id.filter_item_two);
        this.typeIconTwo.setOnClickListener(this.filterClickListener);
        this.typeIconThree = (ImageView) findViewById(R.id.filter_item_three);
        this.typeIconThree.setOnClickListener(this.filterClickListener);
        this.searchButton = (Button) findViewById(R.id.switch_map_bottom_search);
        this.searchButton.setOnClickListener(this.filterClickListener);
        this.closeIcon = (ImageView) findViewById(R.id.switch_map_bottom_close);
        this.closeIcon.setOnClickListener(this.filterClickListener);
        this.optionPanelOne = (RelativeLayout) findViewById(R.id.filter_panel_one);
        this.optionPanelTwo = (RelativeLayout) findViewById(R.id.filter_panel_two);
        this.leftImage.setOnClickListener(this.iconClickListener);
        this.rightImage.setOnClickListener(this.iconClickListener);
        // Location updates start here; onPause stops them and onResume starts them again.
        if (this.locationClient != null) {
            this.locationClient.start();
            this.locationClient.requestLocation();
        }
        LogWriter.printLog(Log.INFO, "hcl", "searcht10: " + System.currentTimeMillis());
        this.refreshHandler = new PoiSearchHandler(this);
        LogWriter.printLog(Log.INFO, "hcl", "searcht11: " + System.currentTimeMillis());
        // The connectivity receiver is registered only once and is unregistered in onDestroy.
        if (this.networkReceiver == null) {
            this.networkReceiver = new SearchNetworkReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(this.networkReceiver, filter);
        }
    }

    /**
     * Releases what onCreate and onResume set up: the map view, the connectivity receiver,
     * notification 333333, the timeout timer and task, the location listener and the route
     * history.
     */
    @Override
    protected void onDestroy() {
        // A failure while destroying the map view is logged, so the rest of the cleanup still
        // runs.
        try {
            if (this.mapView != null) {
                this.mapView.destroy();
            }
        } catch (Exception e) {
            LogWriter.logWithReport(this, Log.ERROR, "SearchActivity", StackTraces.stackTraceToString(e), false);
            e.printStackTrace();
        }
        if (this.networkReceiver != null) {
            unregisterReceiver(this.networkReceiver);
        }
        NotificationManager notifManager = (NotificationManager) getSystemService("notification");
        notifManager.cancel(333333);
        this.searchCancelled = true;
        // Unlike in stopRefreshTimer, the timer and task are also set to null here.
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }
        if (this.timeoutTask != null) {
            this.timeoutTask.cancel();
            this.timeoutTask = null;
        }
        // The shared client is stopped and the field is dropped; the client object itself stays on
        // the application.
        if (this.locationClient != null) {
            this.locationClient.unRegisterLocationListener(this.locationListener);
            this.locationClient.stop();
            this.locationClient = null;
        }
        if (this.searchHistory != null) {
            if (!this.searchHistory.isEmpty() || this.searchHistory.size() != 0) {
                this.searchHistory.clear();
            }
            this.searchHistory = null;
        }
        super.onDestroy();
    }

    /**
     * Handles the back key by stepping down one level of viewState, restoring the views of the
     * level it returns to.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // For the back key, an open popup in the search panel is closed first and
        // consumes the press. Only otherwise does viewState step back one level, and at level 0
        // the activity finishes. All other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((!this.bankSearchPanel.dismissOnePopup())) {
                // Leaving viewState 1 returns to the top level. Markers are rebuilt only when
                // overlayDirty is set, then the map or the list is shown again according to
                // viewMode.
                if (this.viewState == 1) {
                    this.viewState = 0;
                    if (this.overlayDirty) {
                        // A POI overlay is filled here only when it has to be created, with
                        // keyword passed as the item type. An existing overlay keeps the items it
                        // already shows.
                        if (this.poiOverlay == null) {
                            this.poiOverlay = new MyOverlay(this, getResources().getDrawable(R.drawable.bank_icon), this.mapView);
                            this.poiOverlay.setTapListener(this.poiSelectListener);
                            this.poiOverlay.showItems(this.bankItems, this.keyword);
                        }
                        // Clearing the overlay list already removes the route overlay. The
                        // location overlay, when a fix exists, goes back before the POI markers.
                        this.mapView.getOverlays().remove(this.routeOverlay);
                        this.mapView.getOverlays().clear();
                        if (this.currentLocation != null) {
                            this.mapView.getOverlays().add(this.locationOverlay);
                            centerOnLocation(this.currentLocation);
                        }
                        this.mapView.getOverlays().add(this.poiOverlay);
                        this.mapView.refresh();
                        this.overlayDirty = false;
                    }
                    this.searchPanel.setVisibility(View.GONE);
                    // The icon pair depends on whether the screen was opened for a specific bank.
                    if (StringUtil.isNotEmpty(this.bankNameArg)) {
                        this.rightImage.setVisibility(View.VISIBLE);
                        this.leftImage.setVisibility(View.GONE);
                    } else {
                        this.rightImage.setVisibility(View.GONE);
                        this.leftImage.setVisibility(View.VISIBLE);
                    }
                    if (this.viewMode.equals("mapmode")) {
                        this.mapView.setVisibility(View.VISIBLE);
                        this.mapView.setDoubleClickZooming(true);
                        this.mapView.setClickable(true);
                    } else {
                        // In list mode the map stops taking taps and zooms, both icons are hidden,
                        // and the row list is raised above the map.
                        this.mapView.setDoubleClickZooming(false);
                        this.mapView.setClickable(false);
                        this.bankListLayout.setVisibility(View.VISIBLE);
                        this.listScroll.setVisibility(View.VISIBLE);
                        this.rightImage.setVisibility(View.GONE);
                        this.leftImage.setVisibility(View.GONE);
                        this.bankListLayout.bringToFront();
                    }
                    this.titleLabel.setText(getString(R.string.filter));
                    this.titleBar.setVisibility(View.VISIBLE);
                    this.bottomPanel.setVisibility(View.VISIBLE);
                    this.bottomBar.setVisibility(View.VISIBLE);
                    this.bottomBar.bringToFront();
                    this.listLayout.setVisibility(View.GONE);
                    if ((this.dataKey == null) || (!this.dataKey.equals("back"))) {
                        this.backButton.setVisibility(View.VISIBLE);
                    } else {
                        this.backButton.setVisibility(View.VISIBLE);
                    }
                } else if (this.viewState == 2) {
                    // Leaving viewState 2 hides the detail header, raises the result list, and
                    // hides the bubble and the close icon.
                    this.viewState = 1;
                    if (this.filterPanel != null) {
                        this.filterPanel.setVisibility(View.GONE);
                    }
                    this.listLayout.setVisibility(View.VISIBLE);
                    this.listLayout.bringToFront();
                    this.bubbleShown = false;
                    this.bubbleView.setVisibility(View.GONE);
                    this.closeIcon.setVisibility(View.GONE);
                    this.bottomBar.setVisibility(View.INVISIBLE);
                    this.mapView.setDoubleClickZooming(false);
                    this.mapView.setClickable(false);
                    this.bankListLayout.setVisibility(View.GONE);
                    this.listScroll.setVisibility(View.GONE);
                    // An unapplied filter choice is dropped: filterChanged is cleared and all
                    // three icons get their unselected drawables.
                    this.filterChanged = false;
                    this.typeIconOne.setImageResource(R.drawable.choice_property_all);
                    this.typeIconTwo.setImageResource(R.drawable.choice_property_net);
                    this.typeIconThree.setImageResource(R.drawable.choice_property_atm);
                    this.searchPanel.setVisibility(View.INVISIBLE);
                    this.rightImage.setVisibility(View.GONE);
                    this.leftImage.setVisibility(View.GONE);
                } else if (this.viewState == 3) {
                    // Leaving viewState 3 reopens the search panel over an interactive map, with
                    // both option panels hidden.
                    this.viewState = 2;
                    this.mapView.setVisibility(View.VISIBLE);
                    this.mapView.setDoubleClickZooming(true);
                    this.mapView.setClickable(true);
                    this.closeIcon.setVisibility(View.VISIBLE);
                    this.searchPanel.setVisibility(View.VISIBLE);
                    this.searchPanel.bringToFront();
                    this.optionPanelOne.setVisibility(View.GONE);
                    this.optionPanelTwo.setVisibility(View.GONE);
                } else if (this.viewState == 0 && (this.dataKey == null || !this.dataKey.equals("back"))) {
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } else {
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                // The back key is consumed in every case, whether it closed a popup, stepped back
                // a level or finished the activity.
                handled = true;
            } else {
                handled = true;
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Stops the work started in onResume and takes a snapshot of state for the next resume.
     */
    @Override
    protected void onPause() {
        LogWriter.printLog(Log.INFO, "hcl", "search onpause");
        this.mapView.setVisibility(MapView.INVISIBLE);
        this.mapView.onPause();
        this.searchDone = true;
        // Pending messages with what 1024 are removed from refreshHandler, so none of them runs
        // while the screen is paused.
        this.refreshHandler.removeMessages(1024);
        DallaNexApplication app = (DallaNexApplication) getApplication();
        if (this.locationOverlay != null) {
            this.locationOverlay.disableCompass();
        }
        if (this.locationClient != null) {
            this.locationClient.unRegisterLocationListener(this.locationListener);
            this.locationClient.stop();
        }
        // The map manager is stopped here and started again in onResume.
        if (app.mapManager != null) {
            app.mapManager.stop();
        }
        MobclickAgent.onPause(getApplicationContext());
        // This snapshot of bankNames lets the loadBankList call in onResume tell the panel whether
        // the list changed.
        this.previousBankNames.clear();
        this.previousBankNames.addAll(this.bankNames);
        this.mapPopupView.setVisibility(View.GONE);
        if (this.firstRunDialog != null) {
            this.firstRunDialog.dismiss();
        }
        // Ends the usage-time event that onResume began with the same key and label.
        MobclickAgent.onEventEnd(getApplicationContext(), "usetime", "\u94f6\u884c\u7f51\u70b9");
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * The map view keeps its own state, so both save and restore are forwarded to it.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.mapView.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Restores map interaction, the search binding, location updates and the bank data each time
     * the screen returns.
     */
    @Override
    protected void onResume() {
        LogWriter.printLog(Log.INFO, "hcl", "searcht12: " + System.currentTimeMillis());
        // The map view is looked up again if the field is null, before any call is made on it.
        if (this.mapView == null) {
            this.mapView = (MapView) findViewById(R.id.map);
        }
        this.mapView.setVisibility(MapView.VISIBLE);
        this.mapView.onResume();
        super.onResume();
        DallaNexApplication app = (DallaNexApplication) getApplication();
        // Restarts the map manager that onPause stopped; app.mapManager must already exist from
        // onCreate.
        app.mapManager.start();
        if (this.mapSearch == null) {
            this.mapSearch = new MKSearch();
        }
        // The search is bound to the manager again on every resume, with the current
        // searchListener and a page size of 50.
        this.mapSearch.init(app.mapManager, this.searchListener);
        this.mapSearch.setPoiPageCapacity(50);
        long startTime = System.currentTimeMillis();
        this.mapView.refresh();
        // The location overlay is recreated only if it is missing.
        if (this.locationOverlay == null) {
            this.locationOverlay = new MyLocationOverlay(this.mapView);
            this.locationData = new LocationData();
            this.locationOverlay.setData(this.locationData);
            this.mapView.getOverlays().add(this.locationOverlay);
        }
        LogWriter.printLog(Log.INFO, "hcl", "searcht14: " + System.currentTimeMillis());
        long endTime = System.currentTimeMillis();
        LogWriter.printLog(Log.INFO, "hcl", "time8:  " + String.valueOf(endTime - startTime));
        this.mapView.setDoubleClickZooming(true);
        this.mapView.setClickable(true);
        // viewState 1 shows listLayout (see onKeyDown), so the map is hidden and stops taking
        // input.
        if (this.viewState == 1) {
            this.mapView.setVisibility(MapView.INVISIBLE);
            this.mapView.setDoubleClickZooming(false);
            this.mapView.setClickable(false);
        }
        LogWriter.printLog(Log.INFO, "hcl", "searcht15: " + System.currentTimeMillis());
        this.mapView.getController().enableClick(true);
        AppState.currentActivity = this;
        this.uiManager.isNetworkAvailable(this, true);
        // When skipNextResume is set, the location restart is skipped once and the flag is
        // cleared.
        if (this.skipNextResume) {
            this.skipNextResume = false;
        } else {
            if (this.locationOverlay != null) {
                this.locationOverlay.setData(this.locationData);
                this.mapView.refresh();
            }
            // If the client field is null, the application's shared client is fetched before the
            // listener is registered.
            if (this.locationClient != null) {
                this.locationClient.registerLocationListener(this.locationListener);
                this.locationClient.start();
                this.locationClient.requestLocation();
            } else {
                this.locationClient = ((DallaNexApplication) getApplication()).locationClient;
                this.locationClient.registerLocationListener(this.locationListener);
                this.locationClient.start();
                this.locationClient.requestLocation();
            }
        }
        LogWriter.printLog(Log.INFO, "hcl", "searcht16: " + System.currentTimeMillis());
        BankMgr.init(this);
        BankMgr manager = BankMgr.getInstance();
        BankQuery query = new BankQuery();
        // The size log needs queryBanks to return a non-null list.
        query.setRegion(BankScope.PAROCHIAL);
        EnumSet<BankFunction> bankFuntions = EnumSet.noneOf(BankFunction.class);
        bankFuntions.add(BankFunction.BANK_POI);
        query.setFeatures(bankFuntions);
        this.countryBanks = manager.queryBanks(query);
        LogWriter.printLog(Log.INFO, "hcl", "countrycount:" + this.countryBanks.size());
        LogWriter.printLog(Log.INFO, "hcl", "searcht17: " + System.currentTimeMillis());
        // Reloads bankNames, so the panel learns whether the list differs from the onPause
        // snapshot.
        loadBankList();
        LogWriter.printLog(Log.INFO, "hcl", "searcht18: " + System.currentTimeMillis());
        // The first-run tip is shown full screen whenever the preference still reads true. onPause
        // dismisses it.
        if (PreferencesManager.getBoolean("first_in_bankstore", true)) {
            this.firstRunDialog = new LoadingDialog(this);
            this.firstRunDialog.setCanceledOnTouchOutside(true);
            View.OnClickListener dismissListener = new DismissTipListener(this);
            RelativeLayout container = (RelativeLayout) this.firstRunDialog.findViewById(R.id.tip_main);
            // Tapping the tip container runs DismissTipListener; the dialog also closes on a touch
            // outside it.
            if (container != null) {
                container.setOnClickListener(dismissListener);
            }
            WindowManager.LayoutParams windowParams = this.firstRunDialog.getWindow().getAttributes();
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            this.firstRunDialog.getWindow().setAttributes(windowParams);
            this.firstRunDialog.show();
        }
        long n = System.currentTimeMillis();
        LogWriter.printLog(Log.INFO, "hcl", "time9:  " + String.valueOf(n - endTime));
        // Analytics resume and the usage-time event begin here and end in onPause.
        MobclickAgent.onResume(getApplicationContext());
        MobclickAgent.onEventBegin(getApplicationContext(), "usetime", "\u94f6\u884c\u7f51\u70b9");
        LogWriter.printLog(Log.INFO, "SearchActivity", "onResume");
        LogWriter.printLog(Log.INFO, "hcl", "searcht19: " + System.currentTimeMillis());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.mapView.onSaveInstanceState(outState);
    }

    /**
     * Map taps and double-tap zoom are turned off while the screen is stopped; onResume turns them
     * back on.
     */
    @Override
    protected void onStop() {
        LogWriter.printLog(Log.INFO, "hcl", "search onstop");
        super.onStop();
        this.mapView.setDoubleClickZooming(false);
        this.mapView.setClickable(false);
    }

    /**
     * Gives the static showBubble access to the superclass inflater.
     */
    private LayoutInflater superLayoutInflater() {
        return super.getLayoutInflater();
    }
}
