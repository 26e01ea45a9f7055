package com.zalrorix.dallanex.pushSDK.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.zalrorix.dallanex.pushSDK.manager.connectionManager;
import com.zalrorix.dallanex.pushSDK.receiver.ConnectivityReceiver;
import com.zalrorix.dallanex.pushSDK.receiver.PhoneStateChangeListener;
import com.zalrorix.dallanex.pushSDK.util.DeviceInfoObtain;

import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 推送服务
 */

public class PushService extends Service {

	public class TaskSubmitter {

		final PushService pService;

		public TaskSubmitter(PushService notificationService) {
			this.pService = notificationService;
		}

		/**
		 * 创建线程，执行任务
		 * 
		 * @param task
		 *            the task to execute
		 * @return Future instance to manage the execution of the task
		 */
		@SuppressWarnings("unchecked")
		public Future submit(Runnable task) {
			Future result = null;
			if (!pService.getExecutorService().isTerminated()
					&& !pService.getExecutorService().isShutdown()
					&& task != null) {
				Log.d("TaskSubmitter", "ExecutorService submit...");
				result = pService.getExecutorService().submit(task);
			}

			return result;
		}
	};

	// Variables
	private static DeviceInfoObtain devInfo = null;
	private String TAG = "pushService";
	private final String reg = "^[0-9a-z]{8}-[0-9a-z]{4}-[0-9a-z]{4}-[0-9a-z]{4}-[0-9a-z]{12}$";// 8-4-4-4-12

	private List<Runnable> taskList;
	private Future<?> futureTask;

	private ExecutorService executorService;
	private TaskSubmitter taskSubmitter;
	private TelephonyManager telephonyManager;
	private PhoneStateListener phoneStateListener;
	private BroadcastReceiver connectivityReceiver;
	private BroadcastReceiver notificationReceiver;
	private String deviceId;
	private SharedPreferences sharedPrefs;

	private connectionManager conManager;
	private uploadReceiver testReceiver = null;
	private boolean running = false;
	private boolean isAuthenticated = false;
	private boolean isConnected = false;
	private boolean isRegistered = false;
	private String uid = "";

	public PushService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Intent 广播接收器(StartService)
	 */
	public final class uploadReceiver extends BroadcastReceiver {
		private static final String LOGTAG = "uploadReceiver";

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(LOGTAG, "testReceiver.onReceive()...");
			String action = intent.getAction();
			Log.d(LOGTAG, "action=" + action);
			if ("com.dallanex.action.push_send".equals(action)) {
				String notificationMessage = intent.getStringExtra("msg");
				Log.d(LOGTAG, "notificationMessage=" + notificationMessage);

				conManager.sendMessage(notificationMessage);
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate");
		this.sharedPrefs = getSharedPreferences("app_preferences", MODE_PRIVATE);
		if (null == devInfo) {
			devInfo = new DeviceInfoObtain(this);
		}
		// 获取设备信息
		SharedPreferences.Editor editor = sharedPrefs.edit();
		if (sharedPrefs.getString("APP_ID", "").equals("")) {
			String app_id = devInfo.getMetaData(this, "app_id");
			if (null != app_id) {
				editor.putString("APP_ID", app_id);
				editor.commit();
			}
		}

		if (sharedPrefs.getString("IMEI", "").equals("")) {
			String imei = devInfo.getIMEI();
			if (!imei.equals("")) {
				editor.putString("IMEI", imei);
				editor.commit();
			}
		}

		if (sharedPrefs.getString("DEV_ID", "").equals("")) {
			String devid = devInfo.getDeviceID();
			if (!devid.equals("")) {
				editor.putString("DEV_ID", devid);
				editor.commit();
			}
		}

		if (sharedPrefs.getString("AND_ID", "").equals("")) {
			String devid = devInfo.getAndroidID();
			if (!devid.equals("")) {
				editor.putString("AND_ID", devid);
				editor.commit();
			}
		}

		if (sharedPrefs.getString("VERSION", "").equals("")) {
			String ver = devInfo.getSystemVersion();
			if (!ver.equals("")) {
				editor.putString("VERSION", ver);
				editor.commit();
			}
		}

		if (sharedPrefs.getString("MODEL", "").equals("")) {
			String ver = devInfo.getPhoneModel();
			if (!ver.equals("")) {
				editor.putString("MODEL", ver);
				editor.commit();
			}
		}

		this.telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		this.connectivityReceiver = new ConnectivityReceiver(this);
		this.phoneStateListener = new PhoneStateChangeListener(this);

		this.executorService = Executors.newSingleThreadExecutor();
		this.taskSubmitter = new TaskSubmitter(this);
		this.conManager = new connectionManager(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dallanex.action.push_send");
		this.testReceiver = new uploadReceiver();
		this.registerReceiver(this.testReceiver, filter);

		registerConnectivityReceiver();

	}

	// 获取指定位数随机字符串
	private String getRandomString(int length) { // length表示生成字符串的长度
		String base = "abcdefghijklmnopqrstuvwxyz0123456789";
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			int number = random.nextInt(base.length());
			sb.append(base.charAt(number));
		}
		return sb.toString();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
		unregisterReceiver(this.testReceiver);
		stop();
		// 重新启动推送服务
		Intent serviceIntent = new Intent("com.zalrorix.dallanex.pushSDK.service.pushService");
		serviceIntent.setPackage(getPackageName());
		startService(serviceIntent);
	}

	@Override
	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);

		// 获取传过来的参数
		try {
			if (intent.getExtras() != null) {
				Log.i("hcl", "q111");
				uid = intent.getExtras().getString("cliend_id");
				if ((uid == null) || (uid.equals(""))) {
					return;
				}
				if (null == this.conManager) {
					this.conManager = new connectionManager(this);
				}
				this.conManager.setCliendId(uid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.d(TAG, "onStart");
		start();
	}

	/**
	 * 返回Push Service 的intent
	 * 
	 * @return
	 */
	public static Intent getIntent() {
		return new Intent("com.zalrorix.dallanex.pushSDK.service.pushService").setPackage("com.zalrorix.dallanex");
	}

	/**
	 * 返回Executor Service
	 * 
	 * @return
	 */
	public ExecutorService getExecutorService() {
		return executorService;
	}

	/**
	 * 启动Push Service
	 */
	private void start() {
		Log.d("", "start()...");

		conManager.connect();
	}

	private void stop() {
		Log.d("", "stop()...");
		conManager.disconnect();

		// 停止工作线程
		if (!executorService.isTerminated()) {
			executorService.shutdownNow();
		}
	}

	/**
	 * 建立连接
	 */
	public void connect() {
		conManager.connect();
	}

	/**
	 * 断开连接
	 */
	public void disconnect() {
		conManager.disconnect();
	}

	/**
	 * 发送数据
	 * 
	 * @param msg
	 */
	public void sendMsg(String msg) {
		conManager.sendMessage(msg);
	}

	/**
	 * 获取任务提交类
	 * 
	 * @return
	 */
	public TaskSubmitter getTaskSubmitter() {
		return taskSubmitter;
	}

	/**
	 * 获取数据存储类
	 * 
	 * @return
	 */
	public SharedPreferences getSharedPreferences() {
		return this.sharedPrefs;
	}

	/**
	 * 获取设备信息
	 */
	private void getDevInfo() {
		Log.d(TAG, "onCreate");
		this.telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		this.sharedPrefs = getSharedPreferences("app_preferences",
				MODE_PRIVATE);

		deviceId = telephonyManager.getDeviceId();
		SharedPreferences.Editor editor = this.sharedPrefs.edit();
		editor.putString("DEV_ID", deviceId);
		editor.commit();

		String appid = sharedPrefs.getString("app_id", "");
		String androidId = sharedPrefs.getString("and_id", "");

		if (null == deviceId || 0 == deviceId.trim().length()
				|| deviceId.matches("0+")) {
			if (sharedPrefs.contains("EMULATOR_DEVICE_ID")) {
				deviceId = sharedPrefs.getString("EMULATOR_DEVICE_ID",
						"");
			} else {
				deviceId = ("EMU" + new Random(System.currentTimeMillis())
						.nextLong());
				editor.putString("EMULATOR_DEVICE_ID", deviceId);
				editor.commit();
			}
		}

		Log.d("", "deviceId=" + deviceId);
		Toast.makeText(
				this,
				"deviceId=" + deviceId + "appid=" + appid + "androidid="
						+ androidId, Toast.LENGTH_LONG).show();
		String deviceIdText = "\nDeviceId(IMEI) = "
				+ telephonyManager.getDeviceId();
		String softwareVersionText = "\nDeviceSoftwareVersion = "
				+ telephonyManager.getDeviceSoftwareVersion();
		String line1NumberText = "\nLine1Number = "
				+ telephonyManager.getLine1Number();
		String networkCountryText = "\nNetworkCountryIso = "
				+ telephonyManager.getNetworkCountryIso();
		String networkOperatorText = "\nNetworkOperator = "
				+ telephonyManager.getNetworkOperator();
		String networkOperatorNameText = "\nNetworkOperatorName = "
				+ telephonyManager.getNetworkOperatorName();
		String networkTypeText = "\nNetworkType = "
				+ telephonyManager.getNetworkType();
		String phoneTypeText = "\nPhoneType = "
				+ telephonyManager.getPhoneType();
		String simCountryText = "\nSimCountryIso = "
				+ telephonyManager.getSimCountryIso();
		String simOperatorText = "\nSimOperator = "
				+ telephonyManager.getSimOperator();
		String simOperatorNameText = "\nSimOperatorName = "
				+ telephonyManager.getSimOperatorName();
		String simSerialNumberText = "\nSimSerialNumber = "
				+ telephonyManager.getSimSerialNumber();
		String simStateText = "\nSimState = "
				+ telephonyManager.getSimState();
		String subscriberIdText = "\nSubscriberId(IMSI) = "
				+ telephonyManager.getSubscriberId();
		String voiceMailNumberText = "\nVoiceMailNumber = "
				+ telephonyManager.getVoiceMailNumber();

		Log.d("devinfo", "----------------------begin");
		Log.d("devinfo:", deviceIdText + softwareVersionText
				+ line1NumberText + networkCountryText + networkOperatorText
				+ networkOperatorNameText + networkTypeText + phoneTypeText
				+ simCountryText + simOperatorText + simOperatorNameText
				+ simSerialNumberText + simStateText + subscriberIdText
				+ voiceMailNumberText);
		Log.d("devinfo", "----------------------end");

	}

	/**
	 * Notification 消息接收
	 */
	private void registerNotificationReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("dallanex.push.sdk.client.SHOW_NOTIFICATION");
		filter.addAction("dallanex.push.sdk.client.NOTIFICATION_CLICKED");
		filter.addAction("dallanex.push.sdk.client.NOTIFICATION_CLEARED");
		registerReceiver(notificationReceiver, filter);
	}

	private void unregisterNotificationReceiver() {
		unregisterReceiver(notificationReceiver);
	}

	private void registerConnectivityReceiver() {
		telephonyManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, intentFilter);
	}

	private void unregisterConnectivityReceiver() {
		telephonyManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_NONE);
		unregisterReceiver(connectivityReceiver);
	}

}
