/*
 * Shows one bank branch from a search result on a Baidu map, with its phone, address and a save
 * button, and lets the user choose a driving, bus or walking route from the current position.
 * onCreate reads a BankItem from the intent, centres the map on the branch, adds a
 * name-and-address bubble and a marker overlay, and starts the shared location client and an
 * MKSearch. The listener and handler helper objects each receive this activity and work through
 * its package-visible fields and methods. Route planning is bounded by a 60-second Timer, and
 * showTimeoutDialog reports when it runs out. The back key steps from route detail to map, from
 * map to the branch details, and then closes the activity.
 */
package com.zalrorix.dallanex.ui.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.DallaNexApplication;
import com.zalrorix.dallanex.MapListener;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.ui.search.model.BankItem;
import com.umeng.analytics.MobclickAgent;

import org.zalrorix.framework.activity.ActivityStack;
import com.zalrorix.dallanex.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 查看一条搜索结果对应的地图显示activity
 */
public class ViewBankActivity extends Activity
{

    /**
     * Created in onCreate and passed to locationOverlay through setData, so the overlay and this
     * field refer to the same object.
     */
    LocationData locationData;

    /** 记录整个过程的开始时间 */
    private long startTime;

    /** 路线规划按钮监听 */
    private DataCollectViewClickListener routeClickListener = new RouteClickHandler(this);

    /** 网点名称和地址的气泡 */
    View routePopView = null;

    /** 起点的气泡 */
    View startPopView = null;

    /** 地图 */
    MapView mapView = null;

    /** 上层布局 */
    RelativeLayout topLayout = null;

    /** 路线明细布局 */
    RelativeLayout detailRouteLayout = null;

    /** 路线最终步骤布局 */
    RelativeLayout routeFootLayout = null;

    /** 滚动视图 */
    ScrollView scrollView = null;

    /** 加载提示 */
    LoadingDialog loader = null;

    /** 显示到当前位置的图标 */
    ImageView locationIcon;

    /** 位置覆盖层 */
    MyLocationOverlay locationOverlay = null;

    /** 网点标记覆盖层 */
    RouteOverlay routeOverlay = null;

    /**
     * Pixel size from DisplayMetrics, read once in onCreate. getScreenSizeLevel compares these
     * against fixed sizes, so the portrait and landscape values of one screen can give different
     * levels.
     */
    private int screenWidth;
    private int screenHeight;

    /** 主线程的handler */
    Handler handler = null;

    /** 当前的位置系统给的经度 */
    int defaultLongitude = 116365790;

    /** 当前的位置系统给的纬度 */
    int defaultLatitude = 39919242;

    /** 适用于暂时中转处理 */
    String tempText = "";

    /** 百度地图搜索 */
    public MKSearch mkSearch = null;

    /** 定位监听器 */
    private LocationListener locationListener;

    /** 搜索监听器 */
    private SearchListener searchListener = null;

    /** 到银行网点的电话呼叫按钮监听 */
    private View.OnClickListener telClickListener = new TelClickHandler(this);

    /**
     * Search result passed in under the intent extra "bankinfo". onCreate requires it and derives
     * the name, address, radius, coordinates and phone list from its getters.
     */
    BankItem bankInfo;

    /** 银行网点的经度和纬度 */
    private int bankLongitude = 0;
    private int bankLatitude = 0;

    /**
     * Shown in the map bubble, used to pick the ATM or branch marker, and placed as the last entry
     * of buildRouteStepList.
     */
    String bankName = "";
    private String bankAddress = "";
    private TextView addressView;

    /** 到银行网点的联系电话 */
    TextView telView;

    /** 到银行网点的地址监听 */
    private View.OnClickListener addressClickListener = new AddressClickHandler(this);

    /** 存为常用点的按钮监听 */
    private View.OnClickListener favoriteClickListener = new FavoriteClickHandler(this);

    /**
     * Decimal text taken from the item's getPhone value. showMapWithZoom parses it as a distance,
     * and an empty or null value means 3000.
     */
    String searchRadius = "";

    /**
     * Route request button; its clicks go to routeClickListener, the same listener as the
     * route-type icons.
     */
    private Button getRouteButton = null;

    /** 显示地图？ */
    boolean mapShown = false;

    /** 显示明细？ */
    boolean detailShown = false;

    /** 是否添加了起点的气泡 */
    boolean startPopAdded = false;

    /** 是否已选择路线方式 */
    boolean routeSelected = false;

    boolean pendingFlag = false;

    /** 保存从当前位置到目标位置的规划步骤 */
    ArrayList routeSteps = null;

    /** 当前位置的描述 */
    String myLocationName = "";

    /** 标识当前路线状况 - 汽车路线 */
    private final int routeCar = 1;

    /** 标识当前路线状况 - 公交路线 */
    private final int routeBus = 2;

    /** 标识当前路线状况 - 步行路线 */
    private final int routeWalk = 3;

    /** 当前显示的路线状况，默认是汽车路线 */
    int routeType = routeCar;

    private final int drive = 1;
    private final int bus = 2;
    private final int walk = 3;

    /** 公交路线 */
    ImageView busIcon = null;
    /** 汽车路线 */
    ImageView driveIcon = null;
    /** 步行路线 */
    ImageView walkIcon = null;

    /** 网点目标的节点 */
    MKPlanNode destinationNode = null;

    /** 当前规划路线的状态，是不是超时 */
    boolean timedOut = false;

    /** 定时器 */
    Timer timer = null;

    /** 定时任务 */
    TimeoutTask timeoutTask = null;

    /** 生成路线步骤列表，首项为我的位置，末项为网点名称 */
    List buildRouteStepList()
    {
        // Each entry is a map with the keys stepNum and stepInfo, and the list is two longer than
        // routeSteps. For example, steps A and B give 0 = my location, 1 = A, 2 = B, 3 = bankName.
        List list = new ArrayList();
        // The isEmpty test ends the loop at once when there are no steps, so an empty routeSteps
        // gives an empty list rather than just the two end points. routeSteps must not be null
        // here.
        for (int i = 0; i < routeSteps.size() + 2 && !routeSteps.isEmpty(); i++)
        {
            Map map = new HashMap();
            if (i == 0)
            {
                map.put("stepNum", i);
                map.put("stepInfo", getString(R.string.myaddr));
            } else if (i == routeSteps.size() + 1)
            {
                map.put("stepNum", i);
                map.put("stepInfo", bankName);
            } else
            {
                map.put("stepNum", i);
                // Middle indexes are shifted by one because index 0 holds the starting point.
                map.put("stepInfo", routeSteps.get(i - 1));
            }
            list.add(map);
        }
        return list;
    }

    /** 按距离和屏幕大小设置地图缩放级别并显示地图 */
    void showMapWithZoom()
    {
        mapView.setBuiltInZoomControls(true);
        String distance = searchRadius;
        int intValue;
        if (distance != null && !"".equals(distance))
        {
            // Integer.valueOf throws NumberFormatException for text that is not a plain integer.
            intValue = Integer.valueOf(distance);
        } else
        {
            intValue = 3000;
        }
        // A smaller radius gives a closer zoom, and in the middle bands lower screen levels pull
        // back one step. For example, radius "2000" on a 720x1280 screen is level 1 and gives zoom
        // 15; the same radius at 480x800 is level 2 and gives zoom 14.
        if (intValue <= 500)
        {
            mapView.getController().setZoom(17.0F);
        } else if (intValue <= 1000 && intValue > 500)
        {
            // Level 1 keeps zoom 17 for the 500 to 1000 band; every other level uses 16.
            switch (getScreenSizeLevel())
            {
            case 1:
                mapView.getController().setZoom(17.0F);
                break;
            default:
                mapView.getController().setZoom(16.0F);
                break;
            }
        } else if (intValue <= 1500 && intValue > 1000)
        {
            mapView.getController().setZoom(15.0F);
        } else if (intValue <= 2500 && intValue > 1500)
        {
            switch (getScreenSizeLevel())
            {
            case 1:
                mapView.getController().setZoom(15.0F);
                break;
            case 2:
                mapView.getController().setZoom(14.0F);
                break;
            case 3:
                mapView.getController().setZoom(14.0F);
                break;
            // getScreenSizeLevel only returns 1, 2 or 3, so the default branches in these switches
            // leave the zoom unchanged.
            default:
                break;
            }
        } else if (intValue <= 3000 && intValue > 2500)
        {
            switch (getScreenSizeLevel())
            {
            case 1:
                mapView.getController().setZoom(15.0F);
                break;
            case 2:
                mapView.getController().setZoom(14.0F);
                break;
            case 3:
                mapView.getController().setZoom(13.0F);
                break;
            default:
                break;
            }
        } else if (intValue <= 5000 && intValue > 3000)
        {
            switch (getScreenSizeLevel())
            {
            case 1:
                mapView.getController().setZoom(14.0F);
                break;
            case 2:
                mapView.getController().setZoom(13.0F);
                break;
            case 3:
                mapView.getController().setZoom(13.0F);
                break;
            default:
                break;
            }
        } else if (intValue <= 7000 && intValue > 5000)
        {
            switch (getScreenSizeLevel())
            {
            case 1:
                mapView.getController().setZoom(13.0F);
                break;
            case 2:
                mapView.getController().setZoom(13.0F);
                break;
            case 3:
                mapView.getController().setZoom(12.0F);
                break;
            default:
                break;
            }
        } else if (getScreenSizeLevel() == 1)
        {
            mapView.getController().setZoom(13.0F);
        } else
        {
            mapView.getController().setZoom(12.0F);
        }
        // The route-type bar is shown and raised above the map only after the zoom is set.
        // mapShown tells onKeyDown that the map screen is active.
        topLayout.setVisibility(View.VISIBLE);
        topLayout.bringToFront();
        mapShown = true;
    }

    /** 获取屏幕大小分辨率 */
    final int getScreenSizeLevel()
    {
        // Only exact pixel pairs match. Width 720 with height 1280 or 1184 gives 1; 640x960,
        // 540x960, 480x854 or 480x800 gives 2; anything else, including larger screens or these
        // sizes in landscape, gives 3.
        if (screenHeight == 1280 && screenWidth == 720 || screenHeight == 1184
                && screenWidth == 720)
        {
            return 1;
        } else if (screenHeight == 960 && screenWidth == 640
                || screenHeight == 960 && screenWidth == 540
                || screenHeight == 854 && screenWidth == 480
                || screenHeight == 800 && screenWidth == 480)
        {
            return 2;
        } else
        {
            return 3;
        }
    }

    /** 生成路线规划的起点，未指定位置时使用当前坐标 */
    MKPlanNode createStartNode(String name)
    {
        MKPlanNode node = new MKPlanNode();
        // A real place name makes the node use the name argument (not myLocationName). An empty
        // name, or the fixed default label, falls back to the stored default coordinates instead.
        if (!"\u6211\u7684\u4f4d\u7f6e".equals(myLocationName)
                && !"".equals(myLocationName))
        {
            node.name = name;
        } else
        {
            node.pt = new GeoPoint(defaultLatitude, defaultLongitude);
            if ("".equals(myLocationName))
            {
                // Stores the default label, so later calls still see a non-real name and keep
                // using coordinates.
                myLocationName = "\u6211\u7684\u4f4d\u7f6e";
            }
        }
        return node;
    }

    /** 在指定位置添加起点气泡 */
    void addStartPopView(GeoPoint point)
    {
        // startPopAdded stops the same view from being added to mapView twice; onPause and
        // onDestroy reset it.
        if (!startPopAdded)
        {
            // The view is added without a point and then moved with updateViewLayout, so its
            // bottom centre sits on the given position. onCreate uses the same pattern for
            // routePopView.
            mapView.addView(startPopView, new MapView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, null,
                    MapView.LayoutParams.TOP_LEFT));
            mapView.updateViewLayout(startPopView, new MapView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, point,
                    MapView.LayoutParams.BOTTOM_CENTER));
            startPopAdded = true;
        }
    }

    /**
     * Queues one automatic enter or exit event for the map page with the shared ActionCollector.
     * The text "enter" selects NAME_ENTER, any other text records an exit, and a null argument
     * throws NullPointerException.
     */
    private static void trackMapPage(String enter)
    {
        DataCollectActionData data = new DataCollectActionData();
        data.setModule(DataCollectActionData.MODULE_DISCOUNT);
        data.setAction(DataCollectActionData.ACTION_AUTO);
        if (enter.equals("enter"))
        {
            data.setName(DataCollectActionData.NAME_ENTER);
        } else
        {
            data.setName(DataCollectActionData.NAME_EXIT);
        }
        data.setPage(DataCollectActionData.PAGE_SHOW_MAP);
        ActionCollector.getInstance().addData(data);
    }

    /** 路线规划超时提示 */
    void showTimeoutDialog()
    {
        // The dialog is built on AppState.current, so it appears only while an activity of this
        // class is the one last recorded there. Otherwise only the loader is closed.
        if (AppState.current instanceof ViewBankActivity)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    AppState.current);
            builder.setMessage(R.string.timeoutpleasetry);
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
        }
        // Any exception from dismiss is printed and not rethrown, so the method still returns
        // normally.
        try
        {
            if (loader != null)
            {
                loader.dismiss();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /** 切换路线方式的图标并记录选择的路线方式 */
    void selectRouteType(int viewId)
    {
        // Exactly one icon gets its selected image, and routeType takes 2, 1 or 3, the same values
        // as routeBus, routeCar and routeWalk. Any other id changes nothing and leaves
        // routeSelected as it was.
        switch (viewId)
        {
        case R.id.busRoute:
            busIcon.setImageResource(R.drawable.bused);
            driveIcon.setImageResource(R.drawable.drive);
            walkIcon.setImageResource(R.drawable.walk);
            routeType = 2;
            routeSelected = true;
            break;
        case R.id.carRoute:
            busIcon.setImageResource(R.drawable.bus);
            driveIcon.setImageResource(R.drawable.drived);
            walkIcon.setImageResource(R.drawable.walk);
            routeType = 1;
            routeSelected = true;
            break;
        case R.id.walkRoute:
            busIcon.setImageResource(R.drawable.bus);
            driveIcon.setImageResource(R.drawable.drive);
            walkIcon.setImageResource(R.drawable.walked);
            routeType = 3;
            routeSelected = true;
            break;
        default:
            break;
        }
    }

    /** 启动路线规划的超时计时，60秒 */
    void startTimeoutTimer()
    {
        // The flag is cleared before scheduling, so a new planning run starts out as not timed
        // out.
        timedOut = false;
        if (timer != null)
        {
            // A cancelled java.util.Timer accepts no new tasks, and a TimerTask cannot be
            // scheduled twice, so both are replaced on every call.
            timer.cancel();
        }
        timer = new Timer();
        if (timeoutTask != null)
        {
            timeoutTask.cancel();
            timeoutTask = null;
        }
        if (timeoutTask == null)
        {
            timeoutTask = new TimeoutTask(this);
        }
        // Runs once, 60000 ms after this call, unless onPause cancels it first.
        timer.schedule(timeoutTask, 60000L);
    }

    /**
     * Must run before any other method here, because it fills every view field, the search and
     * location objects and the handler. It also expects the "bankinfo" extra to be present.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 记录当前activity
        AppState.current = this;
        // startTime also serves as the ActivityStack key, and onDestroy removes the entry using
        // the same string.
        startTime = System.currentTimeMillis();
        setContentView(R.layout.viewbank);
        ActivityStack.push("" + startTime, this);

        routeSteps = new ArrayList(3);
        destinationNode = new MKPlanNode();
        timer = new Timer();
        DallaNexApplication app = (DallaNexApplication) this.getApplication();
        bankInfo = (BankItem) getIntent()
                .getSerializableExtra("bankinfo");
        // Item getters are used as they stand: getCode gives the address, getPhone the search
        // radius, getCardCount the latitude and getSortOrder the longitude.
        bankName = bankInfo.getName();
        bankAddress = bankInfo.getCode();
        searchRadius = bankInfo.getPhone();
        bankLatitude = bankInfo.getCardCount();
        bankLongitude = bankInfo.getSortOrder();

        // 获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // 银行网点目标位置
        GeoPoint geo = new GeoPoint(bankLatitude, bankLongitude);
        // The destination is fixed here from the item's coordinates, and it also anchors
        // routePopView further down.
        destinationNode.pt = geo;

        // 加载起始位置路线规划的气泡
        startPopView = super.getLayoutInflater().inflate(R.layout.startpopview,
                null);
        // 导航条
        View titleView = findViewById(R.id.title);
        // 返回按钮
        Button backButton = (Button) titleView.findViewById(R.id.titile_image);
        backButton.setOnClickListener(new BackClickListener(this));
        // 设置标题内容
        TextView textView = (TextView) titleView.findViewById(R.id.name);
        textView.setText(getString(R.string.getaddrmap));
        textView.setVisibility(View.VISIBLE);
        // 添加收藏的按钮隐藏
        ((Button) titleView.findViewById(R.id.modify))
                .setVisibility(View.INVISIBLE);

        loader = new LoadingDialog(this);

        // The BMapManager lives on the application and is created and initialised only the first
        // time. It is started in every onCreate and onResume and stopped in onPause.
        if (app.mapManager == null)
        {
            app.mapManager = new BMapManager(app);

            app.mapManager.init(new MapListener());
        }
        // 启动百度地图管理服务
        app.mapManager.start();

        mapView = (MapView) findViewById(R.id.mapView);

        mapView.getController().setCenter(geo);

        // 明细页面整体界面的滚动，还是当内容超出屏幕的时候
        scrollView = (ScrollView) findViewById(R.id.scrollView1);

        // 电话联系
        telView = (TextView) findViewById(R.id.banktel);
        String tel = bankInfo.getUrl();
        // Phone numbers are comma-separated, and only the first one is shown, underlined through
        // Html.fromHtml. For example, "a,b" shows "a", and text without a comma shows whole.
        String[] telStrs = tel.split(",");
        // 显示第一个电话号码
        tel = telStrs[0];
        telView.setText(Html.fromHtml("<u>" + tel + "</u>"));
        ((RelativeLayout) findViewById(R.id.viewtel))
                .setOnClickListener(telClickListener);

        // 地址
        addressView = (TextView) findViewById(R.id.bankadd);
        // Shows the same getCode value that is stored in bankAddress.
        addressView.setText(bankInfo.getCode());
        ((RelativeLayout) findViewById(R.id.viewaddress))
                .setOnClickListener(addressClickListener);

        // 存为常用点
        ((Button) findViewById(R.id.favoritebysms))
                .setOnClickListener(favoriteClickListener);

        // 网点名称和地址的气泡视图
        routePopView = this.getLayoutInflater().inflate(R.layout.routepopview,
                null);
        // 气泡上面的文本信息
        LinearLayout lay_text = (LinearLayout) routePopView
                .findViewById(R.id.routepop_lay);
        TextView tv1 = (TextView) lay_text.findViewById(R.id.routepop_name);
        tv1.setText(bankName);
        TextView tv2 = (TextView) lay_text.findViewById(R.id.routepop_address);
        tv2.setText(bankAddress);
        // 加入MapView中
        mapView.addView(routePopView, new MapView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, null,
                MapView.LayoutParams.TOP_LEFT));
        // 更新窗口到指定的位置
        mapView.updateViewLayout(routePopView, new MapView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                destinationNode.pt, MapView.LayoutParams.BOTTOM_CENTER));

        // 显示位置
        locationOverlay = new MyLocationOverlay(mapView);
        locationOverlay.enableCompass();
        locationData = new LocationData();
        locationOverlay.setData(locationData);
        mapView.getOverlays().add(locationOverlay);

        // 网点标记覆盖层
        Drawable drawable;
        // The ATM marker image is used when AtmKeywordMatcher finds its keyword in the branch
        // name; otherwise the ordinary branch marker is used.
        if (AtmKeywordMatcher.containsAtmKeyword(bankName))
        {
            drawable = this.getResources().getDrawable(R.drawable.atmaptips);
        } else
        {
            drawable = this.getResources().getDrawable(R.drawable.maptips);
        }
        // Bounds are set to the drawable's own size, because a drawable keeps zero bounds until
        // they are set and would draw at no size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());// 为maker定义位置和边界

        routeOverlay = new RouteOverlay(ViewBankActivity.this, drawable,
                bankLatitude, bankLongitude, mapView);
        mapView.getOverlays().add(routeOverlay);

        // Redraws the map once both overlays and the bubble are in place.
        mapView.refresh();
        // 创建mkSearch对象 百度地图
        mkSearch = new MKSearch();
        searchListener = new SearchListener(this);
        // 百度地图地址解析
        mkSearch.init(app.mapManager, searchListener);
        // setPoiPageCapacity is static, so the page size of 50 applies to every MKSearch, not only
        // this one.
        MKSearch.setPoiPageCapacity(50);

        locationListener = new LocationListener(this);
        // The LocationClient is shared through the application. This activity only adds its own
        // listener, which onPause and onDestroy remove again.
        locationClient = app.locationClient;
        locationClient.registerLocationListener(locationListener); // 注册监听函数

        // GPS is off, coordinates come as bd09ll, full address data is requested, and the client
        // is asked to report every 100 ms.
        LocationClientOption option = new LocationClientOption();
        // 不打开gps
        option.setOpenGps(false);
        // 设置坐标类型
        option.setCoorType("bd09ll");
        // 设置地址类型
        option.setAddrType("all");
        // 设置定位时间间隔，单位毫秒
        option.setScanSpan(100);
        // 设置产品线名称
        option.setProdName("yinxinbao");
        locationClient.setLocOption(option);

        if (locationClient != null)
        {
            locationClient.start();
            locationClient.requestLocation();
        }

        // 路线规划之后的街道等明细信息
        detailRouteLayout = (RelativeLayout) findViewById(R.id.text_detailRoute);
        // 线路规划布局中，上面有一截部分，是标识汽车，公交等
        routeFootLayout = (RelativeLayout) findViewById(R.id.routeft_lay);
        // 上部的标识导航条布局
        topLayout = (RelativeLayout) findViewById(R.id.top);
        // The three route icons, the route button and the locate icon all share
        // routeClickListener. selectRouteType expects the ids of these icons.
        busIcon = (ImageView) findViewById(R.id.busRoute);
        busIcon.setOnClickListener(routeClickListener);
        driveIcon = (ImageView) findViewById(R.id.carRoute);
        driveIcon.setOnClickListener(routeClickListener);
        walkIcon = (ImageView) findViewById(R.id.walkRoute);
        walkIcon.setOnClickListener(routeClickListener);
        getRouteButton = (Button) findViewById(R.id.getRoute);
        getRouteButton.setOnClickListener(routeClickListener);
        locationIcon = (ImageView) findViewById(R.id.newLocIconImg);
        locationIcon.setOnClickListener(routeClickListener);

        // 主线程的handler
        handler = new ViewBankHandler(this);

        // Paired with trackMapPage("exit") in onDestroy.
        trackMapPage("enter");
    }

    private LocationClient locationClient;

    @Override
    protected void onDestroy()
    {
        // Destroys the map view, then removes the ActivityStack entry pushed in onCreate under the
        // same startTime key.
        mapView.destroy();
        ActivityStack.remove("" + startTime);
        if (tempText != null)
        {
            tempText = null;
        }

        if (locationClient != null)
        {
            // Removes this activity's listener and stops the shared client, then drops the field.
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
            locationClient = null;
        }
        startPopAdded = false;
        routeSelected = false;
        // routeSteps is cleared and set to null only when it holds entries; an empty list stays
        // assigned.
        if (!routeSteps.isEmpty() || routeSteps.size() != 0)
        {
            routeSteps.clear();
            routeSteps = null;
        }

        trackMapPage("exit");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back goes back one screen at a time: from route detail to the map, from the map to the
        // branch details, and from the details it closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (mapShown)
            {
                if (detailShown)
                {
                    // Leaving the detail screen restores the map, the locate icon and the route
                    // bar, and hides the scroll view, the detail text and the foot bar.
                    mapView.setVisibility(View.VISIBLE);
                    locationIcon.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.VISIBLE);
                    topLayout.bringToFront();
                    scrollView.setVisibility(View.GONE);
                    detailRouteLayout.setVisibility(View.GONE);
                    routeFootLayout.setVisibility(View.GONE);
                    detailShown = false;
                } else
                {
                    scrollView.setVisibility(View.VISIBLE);
                    mapView.setVisibility(View.GONE);
                    locationIcon.setVisibility(View.GONE);
                    topLayout.setVisibility(View.GONE);
                    mapShown = false;
                }
            } else
            {
                finish();
            }
            // super is not called for the back key, so the default handling in onKeyDown does not
            // run for this event.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause()
    {
        // Pauses the map, the MobclickAgent session, the compass, location updates and the shared
        // map manager.
        mapView.onPause();
        super.onPause();
        MobclickAgent.onPause(getApplicationContext());
        DallaNexApplication app = (DallaNexApplication) this.getApplication();
        if (locationOverlay != null)
        {
            locationOverlay.disableCompass();
        }
        if (locationClient != null)
        {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        if (app.mapManager != null)
        {
            app.mapManager.stop();
        }

        // timedOut is set, and both the timer and the task are cancelled and nulled. Nothing can
        // time out while paused, and startTimeoutTimer will create fresh ones.
        timedOut = true;
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }

        if (timeoutTask != null)
        {
            timeoutTask.cancel();
            timeoutTask = null;
        }

        // Reset so that addStartPopView adds the start bubble again after the activity returns.
        startPopAdded = false;
    }

    @Override
    protected void onResume()
    {
        // Clears the flag that onUserLeaveHint sets, then restarts the map and the map manager
        // that onPause stopped.
        AppState.userLeft = false;
        mapView.onResume();
        MobclickAgent.onResume(getApplicationContext());
        DallaNexApplication app = (DallaNexApplication) this.getApplication();
        // app.mapManager is expected to be non-null here, since onCreate always creates it.
        app.mapManager.start();
        if (locationClient != null)
        {
            // Registers again the listener that onPause removed, before restarting the client.
            locationClient.registerLocationListener(locationListener); // 注册监听函数
            locationClient.start();
        }
        // Recorded again so that showTimeoutDialog, which checks AppState.current, finds this
        // activity after another one has been in front.
        AppState.current = this;
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * 用户主动离开activity时记录状态
     */
    @Override
    protected void onUserLeaveHint()
    {
        // Set when the user leaves by their own action, such as the home key; onResume clears it.
        AppState.userLeft = true;
    }

}
