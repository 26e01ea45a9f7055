/*
 * Shows one shop on a Baidu map. The shop's coordinates, name, address and distance come from the
 * launch intent; the activity places a popup and a marker overlay at that point and picks a zoom
 * level from the distance and the screen size. It also runs the app-wide Baidu location client
 * with a my-location overlay, and prepares an MKSearch whose results go to a route listener. The
 * route-mode icons, route back button and locate icon all share one click tracker. Static fields
 * hold the current position, start point name and route mode so static helpers such as
 * buildStartNode can read them. onPause stops locating and the map manager, onResume restarts
 * both, and onDestroy undoes what onCreate registered.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.MapListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.DallaNexApplication;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import org.zalrorix.framework.activity.ActivityStack;
import org.zalrorix.framework.dialog.LoadingDialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class ShowMapActivity extends Activity
{
	/**
	 * Current position in integer microdegrees, held statically; buildStartNode turns these into a
	 * GeoPoint when the start is the current position.
	 */
	static int currentLongitudeE6 = 0, currentLatitudeE6 = 0;
	/**
	 * Cleared to null in onDestroy.
	 */
	static String pendingInfo = null;
	static String startPointName = "";
	/**
	 * Set by selectRouteMode: 2 for walk, 1 for bus, 3 for car; the initial 1 matches the bus
	 * mode.
	 */
	static int routeMode = 1;

	private int screenWidth, screenHeight;
	private LocationClient locationClient;
	private String logTag = ShowMapActivity.class.getSimpleName();

	View popupView = null, infoView = null;
	MapView mapView = null;
	RelativeLayout bottomBar = null, routeBar = null, sideBar = null;
	LoadingDialogHelper shareHelper = null;
	MyLocationOverlay locationOverlay = null;
	PoiItemizedOverlay shopOverlay = null;
	public MKSearch poiSearch = null;
	private MapRouteResultListener searchListener = null;
	private NetworkStateReceiver routeHelper = null;
	private String longitudeText = "", latitudeText = "";
	String shopName = "";
	private String addressText = "";
	String distanceText = "";
	boolean inRouteMode = false;
	boolean infoShown = false, routeChanged = false, hasRoute = false;
	/**
	 * Route step texts; buildStepList frames them for display, and onDestroy clears them.
	 */
	ArrayList<String> stepList = new ArrayList<String>(3);
	ImageView walkIcon = null, busIcon = null, carIcon = null;
	private Button backButton = null;
	ImageView locateIcon = null;
	/**
	 * Its pt is set in onCreate to the shop point from the intent, and the popup is anchored
	 * there.
	 */
	MKPlanNode startNode = new MKPlanNode();
	/**
	 * Set false when startRouteTimer restarts the timeout, and true by clearRouteTimers and
	 * onDestroy.
	 */
	boolean timerExpired = false;
	Timer timer = new Timer();
	MessageTimerTask timerTask = null;
	Handler delayHandler = null;
	public MapLocationListener locationListener = null;
	LocationData locationData = null;
	private long startTime = 0L;

	/**
	 * One listener instance serves the walk, bus and car icons, the route back button and the
	 * locate icon.
	 */
	private ShowMapTrackerBase clickListener = new RouteSearchTracker(this);

	// Uses the current position when no start name is set or the start is "my location"
	static MKPlanNode buildStartNode(String name)
	{
		MKPlanNode node = new MKPlanNode();
		// A custom start name makes the node resolve by the passed name, not by startPointName
		// itself. Example: with startPointName "", the node takes pt from the static coordinates
		// and startPointName is set to the fixed marker string, so the next call takes the same
		// branch. GeoPoint takes latitude first.
		if (!"\u6211\u7684\u4f4d\u7f6e".equals(startPointName) && !"".equals(startPointName))
		{
			node.name = name;
		}
		else
		{
			node.pt = new GeoPoint(currentLatitudeE6, currentLongitudeE6);
			if ("".equals(startPointName))
			{
				startPointName = "\u6211\u7684\u4f4d\u7f6e";
			}
		}
		return node;
	}

	/**
	 * Shows the highlighted drawable for the tapped icon and resets the other two, then stores the
	 * mode and marks the route as changed; any other view id leaves all state untouched.
	 */
	void selectRouteMode(int viewId)
	{
		switch (viewId)
		{
		case R.id.line_type_walk:
			walkIcon.setImageResource(R.drawable.walked);
			busIcon.setImageResource(R.drawable.bus);
			carIcon.setImageResource(R.drawable.drive);
			routeMode = 2;
			routeChanged = true;
			break;
		case R.id.line_type_bus:
			walkIcon.setImageResource(R.drawable.walk);
			busIcon.setImageResource(R.drawable.bused);
			carIcon.setImageResource(R.drawable.drive);
			routeMode = 1;
			routeChanged = true;
			break;
		case R.id.line_type_car:
			walkIcon.setImageResource(R.drawable.walk);
			busIcon.setImageResource(R.drawable.bus);
			carIcon.setImageResource(R.drawable.drived);
			routeMode = 3;
			routeChanged = true;
			break;
		default:
			break;
		}
	}

	/**
	 * Acts only while infoShown is false. A previously inflated infoView is removed before it is
	 * added again; otherwise it is inflated on first use. It is added with no point, then moved so
	 * its bottom centre sits on the given point, the same pattern onCreate uses for the popup.
	 * infoShown stays true until hideInfoView or onPause resets it.
	 */
	void showInfoView(GeoPoint point)
	{
		if (!infoShown)
		{
			if (infoView != null)
			{
				mapView.removeView(infoView);
			}
			else
			{
				infoView = super.getLayoutInflater().inflate(R.layout.v2_map_topbar, null);
			}
			mapView.addView(infoView, new MapView.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null,
					MapView.LayoutParams.TOP_LEFT));
			mapView.updateViewLayout(infoView, new MapView.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					point, MapView.LayoutParams.BOTTOM_CENTER));
			infoShown = true;
		}
	}

	/**
	 * Only raises the flag; the Timer and its task are left scheduled.
	 */
	static void clearRouteTimers(ShowMapActivity activity)
	{
		activity.timerExpired = true;
	}

	static void hideInfoView(ShowMapActivity activity)
	{
		activity.infoShown = false;
	}

	/**
	 * Shows the timeout dialog only if the activity recorded in AppState.currentActivity is a map
	 * activity, so nothing pops up over another screen. The loading dialog is dismissed either
	 * way, and any exception from dismiss is printed and swallowed.
	 */
	void showSearchError()
	{
		if (AppState.currentActivity instanceof ShowMapActivity)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(AppState.currentActivity);
			builder.setMessage(R.string.timeoutpleasetry);
			builder.setPositiveButton(R.string.ok, null);
			builder.show();
		}
		try
		{
			if (shareHelper != null)
			{
				shareHelper.dismiss();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Restarts the one-minute route search timeout
	void startRouteTimer()
	{
		timerExpired = false;
		if (timer != null)
		{
			// A cancelled java.util.Timer cannot schedule again, so a fresh Timer replaces it on
			// every call.
			timer.cancel();
		}
		timer = new Timer();
		if (timerTask != null)
		{
			// A cancelled TimerTask cannot be rescheduled either, so a new MessageTimerTask is
			// always built.
			timerTask.cancel();
			timerTask = null;
		}
		if (timerTask == null)
		{
			timerTask = new MessageTimerTask(this, (byte) 0);
		}
		// Runs once, 60000 ms after this call.
		timer.schedule(timerTask, 60000L);
	}

	// Step list framed by a start entry and the shop name as the last entry
	List<Map<String, Object>> buildStepList()
	{
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (stepList == null)
		{
			stepList = new ArrayList<String>(3);
		}
		// The loop runs size + 2 times, but only when stepList has entries; an empty stepList
		// yields an empty list. Example: steps [a, b] give four maps: 0 is the own-address string,
		// 1 is a, 2 is b and 3 is shopName.
		for (int i = 0; i < stepList.size() + 2 && !stepList.isEmpty(); i++)
		{
			Map<String, Object> map = new HashMap<String, Object>();
			if (i == 0)
			{
				map.put("stepNum", i);
				map.put("stepInfo", getString(R.string.myaddr));
			}
			else if (i == stepList.size() + 1)
			{
				map.put("stepNum", i);
				map.put("stepInfo", shopName);
			}
			else
			{
				map.put("stepNum", i);
				map.put("stepInfo", stepList.get(i - 1));
			}
			list.add(map);
		}
		return list;
	}

	/**
	 * Any action other than "enter" is logged as an exit; action must not be null, because equals
	 * is called on it.
	 */
	private static void logDiscountAction(String action) {
		DataCollectActionData data = new DataCollectActionData();
		data.setModule(DataCollectActionData.MODULE_DISCOUNT);
		data.setAction(DataCollectActionData.ACTION_AUTO);
		if(action.equals("enter"))
		{
			data.setName(DataCollectActionData.NAME_ENTER);
		}
		else
		{
			data.setName(DataCollectActionData.NAME_EXIT);
		}
		data.setPage(DataCollectActionData.PAGE_SHOW_MAP);
		ActionCollector.getInstance().addData(data);
	}
	/**
	 * Matches exact pixel sizes. 720 wide with 1280 or 1184 high gives 1, the four listed smaller
	 * sizes give 2, and every other size gives 3, so 1080x1920 falls to 3.
	 */
	private int getScreenLevel() {
		if ((screenHeight == 1280 && screenWidth == 720)||(screenHeight == 1184 && screenWidth == 720)) {
			return 1;
		} else if ((screenHeight == 960 && screenWidth == 640)||(screenHeight == 960 && screenWidth == 540)||(screenHeight == 854 && screenWidth == 480)||(screenHeight == 800 && screenWidth == 480)) {
			return 2;
		} else
			return 3;
	}

	/**
	 * Re-registers the listener that stopLocating removed before restarting the client; onResume
	 * restarts the map manager separately.
	 */
	final void resumeLocating()
	{
		if (locationOverlay != null)
		{
			locationOverlay.enableCompass();
		}
		if (locationClient != null)
		{
			locationClient.registerLocationListener(locationListener);
			locationClient.start();
		}

	}

	/**
	 * Also stops the application-wide map manager, which onResume starts again.
	 */
	final void stopLocating()
	{
		DallaNexApplication umpApp = (DallaNexApplication) getApplication();

		if (locationOverlay != null)
		{
			locationOverlay.disableCompass();
		}
		if (locationClient != null)
		{
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
		}
		if (umpApp.mapManager != null)
		{
			umpApp.mapManager.stop();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppState.currentActivity = this;
		DallanexActivityManager.getInstance().push(this);
		// The start time, as a string, is the key for ActivityStack; onDestroy removes it with the
		// same key.
		startTime = System.currentTimeMillis();
		ActivityStack.addActivity("" + startTime, this);

		DallaNexApplication umpApp = (DallaNexApplication) this.getApplication();

		// Creates and initialises the shared BMapManager only when the application has none yet.
		if (umpApp.mapManager == null)
		{
			umpApp.mapManager = new BMapManager(umpApp);
			umpApp.mapManager.init(new MapListener());
		}
		
		this.setContentView(R.layout.showmap_activity);

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// The extras bundle must exist, and "lai" and "lag" must hold numeric text, because both
		// are parsed as doubles below.
		latitudeText = this.getIntent().getExtras().getString("lai");
		longitudeText = this.getIntent().getExtras().getString("lag");
		shopName = this.getIntent().getExtras().getString("shop");
		addressText = this.getIntent().getExtras().getString("address");
		distanceText = this.getIntent().getExtras().getString("distance");

		// Degrees are scaled by 1E6 and truncated; for example "31.2304" becomes 31230400.
		GeoPoint gp = new GeoPoint((int) (Double.parseDouble(latitudeText) * 1E6), (int) (Double.parseDouble(longitudeText) * 1E6));
		startNode.pt = gp;

		infoView = super.getLayoutInflater().inflate(R.layout.v2_map_topbar, null);
		
		View commonBar = findViewById(R.id.v2_common_title);
		LinearLayout btnBack = (LinearLayout)commonBar.findViewById(R.id.v2_back_area);
		btnBack.setOnClickListener(new ShowMapBackTracker(
				ShowMapActivity.this));
		TextView titleMap = (TextView) commonBar.findViewById(R.id.v2_title_text);
		titleMap.setText(getString(R.string.v_location));
		titleMap.setVisibility(View.VISIBLE);
		
		shareHelper = new LoadingDialogHelper(this);

		if (umpApp.mapManager == null)
		{
			umpApp.mapManager = new BMapManager(umpApp);
			umpApp.mapManager.init(new MapListener());
		}

		mapView = (MapView) findViewById(R.id.view_map);
		mapView.getController().enableClick(true);
		mapView.getController().setCenter(gp);

		popupView = this.getLayoutInflater().inflate(R.layout.v2_map_popup,
				null);
		
		LinearLayout layout = (LinearLayout)popupView.findViewById(R.id.v2_popup_bg);
		TextView textName = (TextView)layout.findViewById(R.id.v2_popup_title);
		textName.setText(shopName);
		TextView textAddress = (TextView)layout.findViewById(R.id.v2_popup_info);
		textAddress.setText(addressText);

		// Added with no point, then moved so the popup's bottom centre sits on the shop point.
		mapView.addView(popupView, new MapView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null,
				MapView.LayoutParams.TOP_LEFT));

		mapView.updateViewLayout(popupView, new MapView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				startNode.pt, MapView.LayoutParams.BOTTOM_CENTER));

		locationListener = new MapLocationListener(this);
		// The location client belongs to the application; the listener is registered here and
		// removed in stopLocating and onDestroy.
		locationClient = ((DallaNexApplication)getApplication()).locationClient;

		
		locationClient.registerLocationListener(locationListener);
		LocationClientOption locationOption = new LocationClientOption();
		// GPS is off, results use bd09ll coordinates with full address data, and the scan span is
		// 100.
		locationOption.setOpenGps(false);
		locationOption.setCoorType("bd09ll");
		locationOption.setAddrType("all");
		locationOption.setScanSpan(100);
		locationOption.setProdName("yinxinbao");
		locationClient.setLocOption(locationOption);
		if (locationClient != null)
		{
			locationClient.start();
			locationClient.requestLocation();
		}
		
		Drawable marker = getResources()
				.getDrawable(R.drawable.v2_location_pin);
		// Bounds are set to the drawable's intrinsic size so the overlay has a drawing rectangle.
		marker.setBounds(0, 0, marker.getIntrinsicWidth(),
				marker.getIntrinsicHeight());

		shopOverlay = new PoiItemizedOverlay(this, marker, latitudeText,
				longitudeText, mapView);

		mapView.getOverlays().add(shopOverlay);

		locationOverlay = new MyLocationOverlay(mapView);
		locationData = new LocationData();

		locationOverlay.setData(locationData);

		mapView.getOverlays().add(locationOverlay);
		// The search is bound to the shared map manager, results go to MapRouteResultListener, and
		// pages hold up to 50 POIs.
		poiSearch = new MKSearch();
		searchListener = new MapRouteResultListener(this);
		poiSearch.init(umpApp.mapManager, searchListener);
		poiSearch.setPoiPageCapacity(50);

		routeBar = (RelativeLayout) findViewById(R.id.line_type_bar);
		sideBar = (RelativeLayout) findViewById(R.id.line_step_bar);
		bottomBar = (RelativeLayout) findViewById(R.id.line_bottom);
		walkIcon = (ImageView) findViewById(R.id.line_type_walk);
		walkIcon.setOnClickListener(clickListener);
		busIcon = (ImageView) findViewById(R.id.line_type_bus);
		busIcon.setOnClickListener(clickListener);
		carIcon = (ImageView) findViewById(R.id.line_type_car);
		carIcon.setOnClickListener(clickListener);
		backButton = (Button) findViewById(R.id.route_back);
		backButton.setOnClickListener(clickListener);
		locateIcon = (ImageView) findViewById(R.id.line_curr);
		locateIcon.setOnClickListener(clickListener);
		// Defaults to 3000 when the extra is missing or empty; a value that is not an integer,
		// such as "1.5", makes Integer.valueOf throw.
		int distance = 3000;
		if(distanceText!=null&&!"".equals(distanceText))
		{
			distance = Integer.valueOf(distanceText);
		}
		
		// Shorter distances get closer zoom, and in several bands screen level 1 gets one level
		// closer than levels 2 and 3. Example: 2000 gives 15 on 720x1280 but 14 on 480x800, and
		// 8000 on a level 3 screen gives 12.
		if(distance<=500)
		{
			mapView.getController().setZoom(17.0f);
		}
		else if(distance<=1000&&distance>500)
		{
			switch (getScreenLevel()) {
			case 1:
				mapView.getController().setZoom(17.0f);
				break;
			case 2:
				mapView.getController().setZoom(16.0f);
				break;
			case 3:
				mapView.getController().setZoom(16.0f);
				break;
			default:
				break;
			}
		}
		else if(distance<=1500&&distance>1000)
		{
			mapView.getController().setZoom(15.0f);
		}
		else if(distance<=2500&&distance>1500)
		{
			switch (getScreenLevel()) {
			case 1:
				mapView.getController().setZoom(15.0f);
				break;
			case 2:
				mapView.getController().setZoom(14.0f);
				break;
			case 3:
				mapView.getController().setZoom(14.0f);
				break;
			default:
				break;
			}
		}
		else if(distance<=3000&&distance>2500)
		{
			switch (getScreenLevel()) {
			case 1:
				mapView.getController().setZoom(15.0f);
				break;
			case 2:
				mapView.getController().setZoom(14.0f);
				break;
			case 3:
				mapView.getController().setZoom(13.0f);
				break;
			default:
				break;
			}
			
		}
		else if(distance<=5000&&distance>3000)
		{
			switch (getScreenLevel()) {
			case 1:
				mapView.getController().setZoom(14.0f);
				break;
			case 2:
				mapView.getController().setZoom(13.0f);
				break;
			case 3:
				mapView.getController().setZoom(13.0f);
				break;
			default:
				break;
			}
		}
		else if(distance<=7000&&distance>5000)
		{
			switch (getScreenLevel()) {
			case 1:
				mapView.getController().setZoom(13.0f);
				break;
			case 2:
				mapView.getController().setZoom(13.0f);
				break;
			case 3:
				mapView.getController().setZoom(12.0f);
				break;
			default:
				break;
			}
			
		}
		else
		{
			if(getScreenLevel()==1)
			{
				mapView.getController().setZoom(13.0f);
			}
			else
			{
				mapView.getController().setZoom(12.0f);
			}
		}
	
		mapView.setBuiltInZoomControls(false);
		bottomBar.setVisibility(View.VISIBLE);
		bottomBar.bringToFront();

		mapView.refresh();

		delayHandler = new ShowMapHandler(this);
		// Receives connectivity changes with a back reference to this activity; onDestroy
		// unregisters it.
		routeHelper = new NetworkStateReceiver();
		routeHelper.activity = this;
		registerReceiver(routeHelper, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

		logDiscountAction("enter");
	
	}


	@Override
	protected void onDestroy()
	{
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(routeHelper);
		mapView.destroy();
		ActivityStack.removeActivity("" + startTime);
		if (pendingInfo != null)
		{
			pendingInfo = null;
		}
		if (locationClient != null)
		{
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
			locationClient = null;
		}
		
		// The flag is raised and the timer and task are cancelled, so a pending one-minute timeout
		// cannot fire after destruction.
		timerExpired = true;
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
		if (timerTask != null)
		{
			timerTask.cancel();
			timerTask = null;
		}
		infoShown = false;
		routeChanged = false;

		if (stepList != null)
		{
			if (stepList.isEmpty() || stepList.size() == 0)
			{
			}
			else
			{
				stepList.clear();
			}
		}
		logDiscountAction("exit");
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back in route mode restores the plain map view and hides the route bars instead of
		// leaving. super is not called for Back, so the default back handling is bypassed in both
		// branches.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (inRouteMode)
			{
				mapView.setVisibility(View.VISIBLE);
				mapView.setDoubleClickZooming(true);
				mapView.setClickable(true);
				locateIcon.setVisibility(View.VISIBLE);
				bottomBar.setVisibility(View.VISIBLE);
				bottomBar.bringToFront();
				routeBar.setVisibility(View.GONE);
				sideBar.setVisibility(View.GONE);
				inRouteMode = false;
			}
			else
			{
				finish();
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause()
	{
		// Clearing infoShown lets showInfoView add the info view again after a resume.
		mapView.setVisibility(View.INVISIBLE);
		mapView.onPause();
		stopLocating();
		infoShown = false;
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		// Clears the flag that onUserLeaveHint sets.
		AppState.userLeftApp = false;
		mapView.setVisibility(View.VISIBLE);
		mapView.onResume();
		((DallaNexApplication) this.getApplication()).mapManager.start();
		resumeLocating();
		super.onResume();
		// Set again after resume so that showSearchError finds this activity in front.
		AppState.currentActivity = this;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	@Override
	protected void onUserLeaveHint() {
		AppState.userLeftApp = true;
	}
}
