/*
 * Loads message rules once per process from the app asset msgData.xml and keeps listeners keyed by
 * action string. On a Handler timer it fires every listener whose rule currently passes its
 * limits. Calls must come in order: init stores the shared context, getInstance reads and parses
 * the rules, and startTracking posts the first timer message, which MessageHandler keeps reposting
 * to checkAndStartEvent. isMissionStart only reads the counters and timestamps in the
 * "message_center" preferences; recordEvent advances them. Rules live in a static list, while
 * listeners, the timer interval and the preferences belong to the single instance.
 */
package com.zalrorix.dallanex.messageCenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.DallaNexApplication;
import com.zalrorix.dallanex.card.ContextHolder;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * 消息中心管理器
 */
public final class MessageCenterManager extends ContextHolder {

	/**
	 * 实例化
	 */
	private static MessageCenterManager instance = new MessageCenterManager();

	/**
	 * 锁
	 */
	private static Object lock = new Object();
	
	/**
	 * 是否已经加载过数据
	 */
	private static boolean dataLoaded = false;
	
	/**
	 * 默认的测试数据-- 不建议使用
	 */
	private static String defaultData = "";
	
	/**
	 * 数据
	 */
	private static List<MessageRule> messageList = null;
	
	/**
	 * 获取实例
	 * @return
	 */
	public static MessageCenterManager getInstance(){
		// The shared lock makes the first-call load happen once even with concurrent callers;
		// addActionListener takes the same lock.
		synchronized(lock){
			LogWriter.printLog(Log.INFO, "MessageCenterManager getInstance() ", "");
			if(!dataLoaded ){
				LogWriter.printLog(Log.INFO, "MessageCenterManager loadData() ", " start ");
				// The flag is set before reading, so a failed read is never retried; later calls
				// just return the instance with whatever list that first attempt produced.
				dataLoaded = true;
				String data = "";
				InputStream is = null;
				try{
					String dir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/yca/msgData.xml";
					new File(dir);
					
					is = appContext.getAssets().open("msgData.xml");
					int len = 0;
	 			    byte[] buf = new byte[512];
	 			    // 先收集全部字节再解码，避免多字节字符被截断
	 			    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	 			    // read returns -1 at end of stream, which ends the loop; each chunk of up to
	 			    // 512 bytes is appended in order.
	 			    while((len = is.read(buf)) > 0){
	 			    	bytes.write(buf, 0, len);
	 			    }
	 			    data = new String(bytes.toByteArray());
				}catch (Exception e) {
					data = defaultData;	//使用测试数据
                }finally{
                	try {
						if(is != null){
							is.close();
						}
					} catch (IOException e) {
						LogWriter.printLog(Log.ERROR, "MessageCenterManager initData() 000", StackTraces.stackTraceToString(e));
					}
                }
				
				MessageDataParser parser = new MessageDataParser(data);
				// The parser can return null, so messageList may be null; recordEvent and
				// startTracking test for that.
				List<MessageRule> dataList = parser.parse();
				LogWriter.printLog(Log.INFO, "MessageCenterManager loadData() ", " parse data ");
				MessageCenterManager.messageList = dataList;
			}
			return instance;
		}
	}

	/**
	 * 默认包名
	 */
	public static String packageName = "com.zalrorix.dallanex.messageCenter";

	public static String eventAction = "com.zalrorix.dallanex.messageCenter.event";

	/**
	 * 构造函数
	 */
	private MessageCenterManager() {
	}
	
	/**
	 * 初始化Context
	 * @param aContext
	 */
	public static void init(Context aContext){
		// Stores the shared context that getInstance, getPreferences and getVersion all read, so
		// it must run before the first getInstance.
		appContext = aContext;
		LogWriter.printLog(Log.INFO, "MessageCenterManager init(Context aContext) ", "");
	}
	
	
	/**
	 * 定时器触发时间
	 */
	float frequency = -1.0f;
	
	/**
	 * 判断一个事件是否该开始执行
	 * @param data
	 * @return
	 */
	private boolean isMissionStart(MessageRule data){
		// Checks run in a fixed order (times limit, install delay, days since last open, date
		// limit, hour limit) and the first failing check returns false. The install-delay check is
		// the exception: once its delay has passed it returns true at once and skips every later
		// check.
		LogWriter.printLog(Log.INFO, "MessageCenterManager isMissionStart(MessageCenterDataBean data) ", "start");
		//////////////////////////////////////////////////////////////
		//限制每个版本、每个月、每天的最大执行次数
		if(!data.getTimesLimit().equals("-1")){
			// Times limits have the form count/period, where the period picks the counter: v per
			// app version, m per month, d per day. "/v" is tested first, and a value that splits
			// into other than two parts imposes no limit.
			if(data.getTimesLimit().contains("/v")){
				String[] vals = data.getTimesLimit().split("/");
				long nowCount = 0;
				if(vals != null && vals.length == 2){
					SharedPreferences sp = getPreferences();
					// The key combines the current versionName and the rule id, so a new version
					// counts from 0; recordEvent writes the same key.
					nowCount = sp.getLong("times_"+MessageCenterManager.getVersion()+"_"+data.getId(), 0);
					long maxCount = 0;
					try{
						// If the count part is not a number, maxCount stays 0 and the test below
						// blocks the rule, since any stored count is at least 0. Example: "3/v"
						// with a stored count of 3 gives 3 >= 3, so the rule is blocked.
						maxCount = Long.valueOf(vals[0]);
					}catch (Exception e) {
						LogWriter.log(Log.ERROR, MessageCenterManager.class.getSimpleName(), StackTraces.stackTraceToString(e), false);
                    }
					if(nowCount >= maxCount ){
						LogWriter.printLog(Log.INFO, "MessageCenterManager isMissionStart(MessageCenterDataBean data) ", "time check fail");
						return false;
					}
				}
				LogWriter.printLog(Log.INFO, "MessageCenterManager isMissionStart(MessageCenterDataBean data) ", "TimesLimit()/"+data.getTimesLimit()+"/1");
			}else if(data.getTimesLimit().contains("/m")){
				String[] vals = data.getTimesLimit().split("/");
				long nowCount = 0;
				if(vals != null && vals.length == 2){
					SharedPreferences sp = getPreferences();
					Date today = Calendar.getInstance().getTime();
					// The month bucket key is times_ plus yyyyMM plus the rule id; it must match
					// the key recordEvent builds, or counts are never seen.
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM", Locale.CHINA);
					nowCount = sp.getLong("times_"+dateFormat.format(today)+"_"+data.getId(), 0);
					long maxCount = 0;
					try{
						maxCount = Long.valueOf(vals[0]);
					}catch (Exception e) {
						LogWriter.log(Log.ERROR, MessageCenterManager.class.getSimpleName(), StackTraces.stackTraceToString(e), false);
                    }
					if(nowCount >= maxCount ){
						return false;
					}
				}
				LogWriter.printLog(Log.INFO, "MessageCenterManager isMissionStart(MessageCenterDataBean data) ", "TimesLimit()/"+data.getTimesLimit()+"/1");
			}else if(data.getTimesLimit().contains("/d")){
				String[] vals = data.getTimesLimit().split("/");
				long nowCount = 0;
				if(vals != null && vals.length == 2){
					SharedPreferences sp = getPreferences();
					Date today = Calendar.getInstance().getTime();
					// The day bucket uses yyyyMMdd, so the count starts over when the calendar day
					// changes.
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
					nowCount = sp.getLong("times_"+dateFormat.format(today)+"_"+data.getId(), 0);
					long maxCount = 0;
					try{
						maxCount = Long.valueOf(vals[0]);
					}catch (Exception e) {
						LogWriter.log(Log.ERROR, MessageCenterManager.class.getSimpleName(), StackTraces.stackTraceToString(e), false);
                    }
					if(nowCount >= maxCount ){
						return false;
					}
				}
				LogWriter.printLog(Log.INFO, "MessageCenterManager isMissionStart(MessageCenterDataBean data) ", "TimesLimit()/"+data.getTimesLimit()+"/1");
			}
			
		}
		
		//////////////////////////////////////////////////////////////
		//安装后延迟执行
		if(data.getFirstInstallDelay() != -1){
			// first_ins_usde stays false until recordEvent sees the delay has passed; once it is
			// true, this block no longer returns early and the later checks decide.
			if(!PreferencesManager.getBoolean("first_ins_usde", false)){
				// Without a stored install time the default is now, giving an elapsed time of 0,
				// so only a delay of 0 passes.
				long firstInstalTime = PreferencesManager.getLong("first_ins_time",System.currentTimeMillis());
				long timeDetal = System.currentTimeMillis()-firstInstalTime;
				// The delay is in hours: 2 gives 7,200,000 ms, after which the rule starts
				// immediately. Before that the method falls through to the next checks rather than
				// returning false.
				if(timeDetal >= 0 && !(timeDetal < (data.getFirstInstallDelay()*60.0f*60.0f*1000.0f))){
					return true;
				}
			}
			LogWriter.printLog(Log.INFO, "MessageCenterManager isMissionStart(MessageCenterDataBean data) ", "FirstInstallDelay()/"+data.getFirstInstallDelay()+"/1");
		}
		
		//////////////////////////////////////////////////////////////
		//未打开x天再弹出
		if(data.getNotOpenDays() != -1){
			SharedPreferences sp = getPreferences();
			long openTime = sp.getLong("last_open_app_time", 0);
			// Blocks when no last-open time was ever stored (0) or fewer than NotOpenDays days
			// have elapsed; 1.5 days is 129,600,000 ms.
			if(openTime==0 || (System.currentTimeMillis()-openTime-(long)(1000.0f*60.0f*60.0f*24.0f*data.getNotOpenDays()) < 0))
			{
				return false;
			}
			LogWriter.printLog(Log.INFO, "MessageCenterManager isMissionStart(MessageCenterDataBean data) ", "NotOpenDays()/"+data.getNotOpenDays()+"/1");
		}
		
		//////////////////////////////////////////////////////////////
		//日期限制
		if(!data.getDateLimit().equals("-1")){
			//每月最后一天
			if(data.getDateLimit().equals("999")){
				Date today = Calendar.getInstance().getTime();
				Date tomorrow = Calendar.getInstance().getTime();
				tomorrow.setDate(tomorrow.getDate()+1);
				if(today.getMonth() == tomorrow.getMonth()){
					return false;
				}
			}else if(data.getDateLimit().contains(",")){//指定月份,9.1, 9.2,...
				// A comma list of "month.day" entries, such as "9.1,9.2", is matched entry by
				// entry against today's month (1-based) and day.
				Date today = Calendar.getInstance().getTime();
				// getMonth is 0-based, hence the +1. Spaces are stripped and both the list and the
				// match are wrapped in commas, so "9.1" cannot match inside "9.11". A single
				// month.day value with no comma or dash matches none of these branches and sets no
				// limit.
				String matchStr = (today.getMonth()+1)+"."+today.getDate();
				if( !(","+data.getDateLimit().replace(" ", "")+",").contains(","+matchStr+",") ){
					return false;
				}
			}else if(data.getDateLimit().contains("-")){
				// A dash range means day of month, inclusive: "10-20" passes on days 10 through
				// 20.
				String[] days = data.getDateLimit().split("-");
				if(days == null || days.length != 2){
					return false;
				}
				int start = 0;
				int end = 0;
				Date today = Calendar.getInstance().getTime();
				try{
					// Any parse failure leaves end at 0, because a bad start skips the parse of
					// end, and every day is then blocked since days start at 1.
					start = Integer.valueOf(days[0]);
					end = Integer.valueOf(days[1]);
				}catch (Exception e) {
                }
				if(today.getDate() < start || today.getDate() > end){
					return false;
				}
			}
			LogWriter.printLog(Log.INFO, "MessageCenterManager isMissionStart(MessageCenterDataBean data) ", "DateLimit()/"+data.getDateLimit()+"/1");
		}
		
		//////////////////////////////////////////////////////////////
		//时间限制
		if(!data.getHourLimit().equals("-1")){
			// Hour range on the 24-hour clock, inclusive of the end hour: "9-18" passes from 9:00
			// until 18:59.
			String[] hours = data.getHourLimit().split("-");
			if(hours == null || hours.length != 2){
				return false;
			}
			int start = 0;
			int end = 0;
			Date today = Calendar.getInstance().getTime();
			try{
				// A parse failure leaves end at 0, so at most hour 0 can pass.
				start = Integer.valueOf(hours[0]);
				end = Integer.valueOf(hours[1]);
			}catch (Exception e) {
            }
			if(today.getHours() < start || today.getHours() > end){
				return false;
			}
			LogWriter.printLog(Log.INFO, "MessageCenterManager isMissionStart(MessageCenterDataBean data) ", "HourLimit()/"+data.getHourLimit()+"/1");
		}
		
		LogWriter.printLog(Log.INFO, "MessageCenterManager isMissionStart(MessageCenterDataBean data) ", "end , succ");
		return true;
	}

	/**
	 * Preferences
	 * @return
	 */
	private SharedPreferences getPreferences(){
		// Created lazily on first use and cached on the instance; this file holds the times
		// counters and last_open_app_time.
		if(preferences == null){
			preferences = appContext.getSharedPreferences("message_center", Context.MODE_PRIVATE);
		}
		return preferences;
	}
	
	/////////////////////////////////////////////////////////////////
	
	/**
	 * 优先级
	 */
	private int priority = 1000;//优先级
	
	/**
	 * 事件列表
	 */
	private List<ActionEntry> actionEntries = new LinkedList<ActionEntry>();
	
	/**
	 * preferences
	 */
	private SharedPreferences preferences = null;
	
	/**
	 * handler
	 */
	final Handler handler = new MessageHandler(this);

	/**
	 * 获取版本号
	 * @return
	 */
	private static String getVersion() {
		// Reads versionName of the fixed package; on NameNotFoundException it logs and returns the
		// initial value, which then becomes part of the /v counter key.
		String version = "";
		try {
			// 版本号
			PackageManager packageManager = appContext.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo("com.zalrorix.dallanex",
                    PackageManager.GET_CONFIGURATIONS);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogWriter.logWithReport(DallaNexApplication.getAppContext(), Log.ERROR, "MessageCenterManager getVersion() ", StackTraces.stackTraceToString(e), false);
		}
		return version;
	}
	
	/**
	 * 记录事件发生次数
	 * @param eventId
	 */
	public void recordEvent(int eventId){
		// Uses the first rule whose id equals eventId; an unknown id, or no loaded rules, does
		// nothing.
		MessageRule data = null;
		if(messageList != null){
			for(int i=0;i<messageList.size();i++){
				if(messageList.get(i).getId() == eventId){
					data = messageList.get(i);
					break;
				}
			}
		}

		if(data == null){
			return;
		}
		
		///////////////////////////////
		//记录发生次数
		if(!data.getTimesLimit().equals("-1")){
			if(data.getTimesLimit().contains("/v")){
				SharedPreferences sp = getPreferences();
				String key = "times_"+MessageCenterManager.getVersion()+"_"+data.getId();
				long nowCount = sp.getLong(key, 0);
				SharedPreferences.Editor editor = sp.edit();
				editor.putLong(key, ++nowCount);
				editor.commit();
				LogWriter.printLog(Log.INFO, "MessageCenterManager sendEvent(MessageCenterDataBean data) ", "times changed "+data.getTimesLimit()+"/"+nowCount);
			}else if(data.getTimesLimit().contains("/m")){
				SharedPreferences sp = getPreferences();
				Date today = Calendar.getInstance().getTime();
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM", Locale.CHINA);
				long nowCount = sp.getLong("times_"+dateFormat.format(today)+"_"+data.getId(), 0);
				SharedPreferences.Editor editor = sp.edit();
				editor.putLong("times_"+dateFormat.format(today)+"_"+data.getId(), ++nowCount);
				editor.commit();
				LogWriter.printLog(Log.INFO, "MessageCenterManager sendEvent(MessageCenterDataBean data) ", "times changed "+data.getTimesLimit()+"/"+nowCount);
			}else{
				SharedPreferences sp = getPreferences();
				Date today = Calendar.getInstance().getTime();
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
				long nowCount = sp.getLong("times_"+dateFormat.format(today)+"_"+data.getId(), 0);
				SharedPreferences.Editor editor = sp.edit();
				editor.putLong("times_"+dateFormat.format(today)+"_"+data.getId(), ++nowCount);
				editor.commit();
				LogWriter.printLog(Log.INFO, "MessageCenterManager sendEvent(MessageCenterDataBean data) ", "times changed "+data.getTimesLimit()+"/"+nowCount);
			}
		}
		
		//////////////////////////////////////////////////////////////
		//安装后延迟执行
		if(data.getFirstInstallDelay() != -1){
			// Same elapsed-time test as isMissionStart; once it passes, the flag is set and the
			// install-delay early return is used no more.
			if(!PreferencesManager.getBoolean("first_ins_usde", false)){
				long firstInstalTime = PreferencesManager.getLong("first_ins_time",System.currentTimeMillis());
				long timeDetal = System.currentTimeMillis()-firstInstalTime;
				if(timeDetal >= 0 && !(timeDetal < (data.getFirstInstallDelay()*60.0f*60.0f*1000.0f))){
					PreferencesManager.putBoolean("first_ins_usde", true);
				}
			}
		}
	}
	
	/**
	 * 添加事件监听
	 * @param eventType -- 事件类型
	 * @param listener	-- 监听
	 */
	public void addActionListener(String eventType, ActionListener listener){
		LogWriter.printLog(Log.INFO, "MessageCenterManager addActionListener(String action, ActionListener listener) ", "");
		// Every entry gets the manager's priority field, 1000, which nothing here changes;
		// Collections.sort is stable, so listeners keep their registration order.
		int priority = this.priority;
		LogWriter.printLog(Log.INFO, "MessageCenterManager addActionListener(String action, int priority, ActionListener listener, String userData) ", "");
		synchronized(lock) {
			ActionEntry entry = new ActionEntry(this);
			entry.action = eventType;
			entry.listener = listener;
			entry.priority = priority;
			entry.userData = null;
			// There is no duplicate check: registering the same listener twice makes it called
			// twice for each matching event.
			actionEntries.add(entry);
			Collections.sort(actionEntries, comparator);
		}
	}
	
	/**
	 * 开始事件监听（定时器）
	 */
	public void startTracking() {
		LogWriter.printLog(Log.INFO, "MessageCenterManager startTracking() ", "");
		List<MessageRule> dataArray = messageList;
		// frequency becomes the smallest checkFrequence among the rules, in hours; rules with 2,
		// 0.5 and 1 give 0.5. It is kept across calls and can only be lowered.
		if(dataArray != null && dataArray.size() != 0){
			for(int i=0;i<dataArray.size();i++){
				if(frequency == -1.0f){
					frequency = dataArray.get(i).getCheckFrequence();
				}else{
					if(frequency > dataArray.get(i).getCheckFrequence()){
						frequency = dataArray.get(i).getCheckFrequence();
					}
				}
			}
			LogWriter.printLog(Log.INFO, "MessageCenterManager initData(List<MessageCenterDataBean> data)() ", "freq="+frequency);
		}
		// With no rules, or a smallest frequency of 0 or less, no timer is started.
		if(frequency <= 0){
			return;
		}
		// Hours to milliseconds: 0.5 gives 1,800,000 ms. Each call posts one message and
		// MessageHandler reposts on every delivery, so each call starts its own repeating chain.
		long time = (long)(3600000.0f*frequency);
		handler.sendEmptyMessageDelayed(20120202, time);
		LogWriter.printLog(Log.INFO, "MessageCenterManager setTrigger() ", "alarm setted, "+time+" ms will be triggered");
	}

	/**
	 * 检测事件是否需要触发
	 */
	public void checkAndStartEvent() {
		LogWriter.printLog(Log.INFO, "MessageCenterManager checkAndStartEvent() ", "");
		// Evaluates every rule in list order; firing does not increment counters, which is left to
		// recordEvent.
		for(int i=0;i<messageList.size();i++){
			if(isMissionStart(messageList.get(i))){
				sendEvent(messageList.get(i));
			}
		}
	}

	/**
	 * 通知监听者
	 * @param data
	 */
	private void sendEvent(MessageRule data) {
		LogWriter.printLog(Log.INFO, "MessageCenterManager sendEvent(MessageCenterDataBean data) ", "start");
		for(int i=0;i<actionEntries.size();i++){
			// Action strings must match exactly; matching listeners are called in list order and
			// the boolean returned by onAction is not used.
			if(actionEntries.get(i).action.equals(data.getAction())){
				LogWriter.printLog(Log.INFO, "MessageCenterManager sendEvent(MessageCenterDataBean data) ", " call "
						+actionEntries.get(i).listener+"/"+
						actionEntries.get(i).action+"/"+
						data.getReserveData()+"/"+
						actionEntries.get(i).userData);
				actionEntries.get(i).listener.onAction(actionEntries.get(i).action, data.getReserveData(), data.getId());
			}
		}
	}
	
	/**
	 * 比较器
	 */
	private final Comparator<ActionEntry> comparator = new ActionComparator(this);

}
