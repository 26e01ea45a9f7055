/*
 * Holds process-wide mutable state as public static fields that activities, receivers and threads
 * read and write directly, with no locking; only the private state string has accessors. One
 * static initializer sets the defaults when the class is first loaded, so values such as today's
 * date are captured once and never refreshed here. Several groups of fields are assigned from one
 * value in chained assignments. Most of them start equal but can change apart later. The two list
 * fields are different: they reference one shared list object.
 */
package com.zalrorix.dallanex;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;

public final class AppState {

	
    public static boolean shortcutFlag;
    public static boolean icsAdInserted;
    public static boolean piccUser;
    public static String pushClientId;
    public static String deviceId;
    public static String birthday;
    public static long cardUpdateTime;
    public static long naviUpdateTime;
    public static boolean securePluginInited;
    public static boolean initialized;
    public static boolean bbsMatched;
    public static Context currentActivity;
    /**
     * Boxed Boolean, unlike the primitive flags, so it can hold null if a caller assigns null; the
     * initializer sets it to true.
     */
    public static Boolean firstOpen;
	public static String firstCallTelKey;
	public static boolean syncContacts;
	public static boolean smsCreateFinished;
	public static boolean mainRefreshAllowed;
	public static boolean backgroundScanning;
	public static boolean dragShortcut;
	public static boolean fromNotification;
	public static boolean isCopyRunning;
	public static boolean serverUpdating;
	public static boolean loginPending;
	public static boolean firstTelNavi;
	public static String smsNotificationKey;
	public static String appId;
	public static boolean firstOpenMain;
	public static boolean firstShowMain;
	public static String updateRemindKey;
	public static int telNaviCacheId;
	public static boolean userLeftApp;
	public static int bankUpdateCode;
	public static int incomingCallCode;
	public static boolean mainAppNotInited;
	/**
	 * Private, so it is reached only through getState and setState; it starts as "Init".
	 */
	private static String state;
	public static ArrayList<String> pendingSmsList;
	public static boolean ucSmartOnline;
	public static boolean updateDownloading;
	public static boolean autoRefreshEnabled;
	public static int updateStart;
	public static long lastPauseTime;
	public static int currentIndex;
	public static int unreadCount;
	public static int pageSize;
	public static int screenWidth;
	public static int screenHeight;
	public static int densityDpi;

	/**
	 * Of these flags the static block sets only isNotificationEnabled (to true), so every other
	 * one starts at the Java default, false.
	 */
	public static boolean isLoginShown, shareInProgress, isNaviOpen, hasNewVersion, isDebugMode,
			isLoggedIn, isSlidingVisible, isFirstLaunch, isSyncing, isUpdating, slidingActive,
			isAutoLogin, isBackgroundTask, isLocked, isNotificationEnabled, smsCopyStarted,
			activating, activationPending, activationThreadStarted, apkDownloading,
			appLockSettingShown, bankInfoRequested, connected, destroyed, downloading, hasNewBbsMsg,
			hasNewNotice, inBackground, isExiting, isMessageOpen, isPaused, isReady,
			isRefreshing, isShowAlertList, isUpdateChecked, isWaitingResult, loginRequested,
			sendEnabled, showDownloadProgress, showingUpdate, smsScanStarted, syncEnabled,
			tabUpdateEnabled, tabUpdateReady, updateChecking, updateDialogActive, updateInProgress,
			userLeft;
	/**
	 * None of these is assigned in the static block, so each starts as null until some caller sets
	 * it.
	 */
	public static Context AppContext, appContext, currentContext;
	/**
	 * Also left unassigned by the static block, so both start as null.
	 */
	public static Activity current, myCardsActivity;
	/**
	 * In the static block serviceNumber, updatePromptKey and versionNoticeKey are copied from
	 * other fields, and the rest start as empty strings.
	 */
	public static String token, userName, sessionId, downloadUrl, channel, userId,
			imei, appVersion, serviceNumber, updatePromptKey, versionNoticeKey;
	/** Today's date, month 1-based; the selected* and tabIndex names hold the same date. */
	public static int currentYear, currentMonth, currentDay, selectedYear, selectedIndex,
			selectedMonth, tabIndex;
	/**
	 * pageIndex and lastIndex get values in the static block, while touchPointerCount,
	 * indexCardExpandState and logLevel stay at 0.
	 */
	public static int pageIndex, lastIndex, touchPointerCount, indexCardExpandState, logLevel;
	/**
	 * The static block gives these four distinct values, 100001 to 100004 in declaration order.
	 */
	public static int alarmRequestCode, pushRequestCode, updateAlarmRequestCode,
			versionUpdateRequestCode;
	/**
	 * Not initialized anywhere here, so both start at 0.
	 */
	public static long backgroundTime, exitTime;
	public static ArrayList<String> recentItems, tomorrowAlarmIds;

	public static String getState() {
		return state;
	}

	/**
	 * The parameter shadows the field, so the class-qualified name is what makes the assignment
	 * reach the static field.
	 */
	public static void setState(String state) {
		AppState.state = state;
	}

	static {
		shortcutFlag=false;
		icsAdInserted = false;
		piccUser =false;
		pushClientId ="";
		deviceId="";
		birthday="";
		cardUpdateTime=0;
		naviUpdateTime = 0;
		securePluginInited =false;
		initialized =false;
		bbsMatched =false;
		currentActivity =null;
		firstOpen =true;
		firstCallTelKey="firstcalltel";
		syncContacts =false;
		smsCreateFinished =false;
		mainRefreshAllowed =false;
		backgroundScanning =false;
		dragShortcut =false;
		fromNotification =false;
		isCopyRunning=false;
		serverUpdating =false;
		loginPending =false;
		firstTelNavi =false;
		smsNotificationKey ="smsnotification";
		appId ="YOUR_APP_ID";
		
		firstOpenMain =false;
		firstShowMain =false;
		updateRemindKey ="update_remind";
		telNaviCacheId =668668;
		userLeftApp =false;
		bankUpdateCode =2546381;
		incomingCallCode =699699;
		mainAppNotInited =false;
		state ="Init";
		// The capacity of 3 is only the starting size, and the list still grows past it.
		pendingSmsList =new ArrayList<String>(3);
		ucSmartOnline =false;
		updateDownloading =false;
		autoRefreshEnabled =true;
		updateStart =0;
		lastPauseTime =0;
		currentIndex =-1;
		unreadCount =0;
		pageSize =15;
		updateStart =0;
		screenWidth =0;
		screenHeight =0;
		densityDpi =0;
		isNotificationEnabled = true;
		// Calendar.getInstance uses the default time zone and locale, and these values are read
		// only once, so a process that runs past midnight keeps the earlier day.
		Calendar today = Calendar.getInstance();
		currentYear = selectedYear = today.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so adding 1 turns January (0) into 1 and December (11)
		// into 12.
		currentMonth = selectedIndex = selectedMonth = today.get(Calendar.MONTH) + 1;
		currentDay = tabIndex = today.get(Calendar.DAY_OF_MONTH);
		pageIndex = 60;
		lastIndex = -1;
		alarmRequestCode = 100001;
		pushRequestCode = 100002;
		updateAlarmRequestCode = 100003;
		versionUpdateRequestCode = 100004;
		// Copies the value appId holds at this moment, so a later assignment to appId does not
		// change serviceNumber.
		serviceNumber = appId;
		// Both keys get the same string as updateRemindKey, "update_remind".
		updatePromptKey = versionNoticeKey = updateRemindKey;
		token = userName = sessionId = downloadUrl = channel = userId = imei = appVersion = "";
		// One ArrayList is assigned to both names, so an item added through recentItems also
		// appears in tomorrowAlarmIds, and the reverse.
		recentItems = tomorrowAlarmIds = new ArrayList<String>();
		
	}
}
