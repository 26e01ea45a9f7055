package com.zalrorix.dallanex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.clock.AlarmAlertActivity;
import com.zalrorix.dallanex.database2.TelNumberHelper;
import com.zalrorix.dallanex.bank2.SettlementParty;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.pushSDK.util.PushSDKClientIdTool;
import org.zalrorix.framework.util.SystemIdentifier;

import java.util.Timer;

public class PhoneStateReceiver extends BroadcastReceiver {
	private String tag = "PhoneStateReceiver";
	private SharedPreferences positionPrefs;
	private LayoutParams layoutParams;
	WindowManager windowManager;
	static View popupView = null;
	private static boolean inCall = false;
	private static String incomingNumber = "";
	private boolean addPending = true;
	static boolean popupShown = false;
	private int offsetY;
	private String matchedName = "";
	Timer timer = null;
	boolean cancelled = false;
	RestartTask dismissTask = null;
	Handler handler = null;
	
	private void showCallerPopup(String number, SettlementParty parties[],
			Context context) {
		if (popupShown)
			return;

		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		cancelled = false;
		
		if (dismissTask != null)
		{
			dismissTask.cancel();
			dismissTask = null;
		}
		if(dismissTask == null)
		{
			dismissTask = new RestartTask(this);
		}
		timer.schedule(dismissTask, 15000);
	
		
		if (number.length() >= 3 && number.substring(0, 3).equals("+86")) {
			number = number.substring(3, number.length());
		}
		int index = number.indexOf(",");
		
		if (index == 0) {
			number = number.substring(1, number.length());
		}
		if(number.endsWith(","))
		{
			number = number.substring(0, number.length()-1);
		}
		String temp = number.split(",")[0];
		String belong = "";
		matchedName = "";

		// Exact match first, then prefix match
		boolean isMatch = false;
		for (int i = 0; i < parties.length; i++) {
			String p = parties[i].getTargetAccount().split("\\|")[0];
			String area = parties[i].getTargetAccount().split("\\|")[1];
			if (p.equals(temp)) {
				isMatch = true;
				matchedName = parties[i].getMemo();
				belong = area;
				break;
			}
		}
		
		if (!isMatch) {
			for (int i = 0; i < parties.length; i++) {
				String p = parties[i].getTargetAccount().split("\\|")[0];
				String area = parties[i].getTargetAccount().split("\\|")[1];
				if (temp.indexOf(p) == 0) {
					isMatch = true;
					matchedName = parties[i].getMemo();
					belong = area;
					break;
				}
			}
		}

		if (belong.equals("")) {
			return;
		}

		if (popupView == null) {
			popupView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.phone_pop, null);
		}

		TextView textView = (TextView) popupView
				.findViewById(R.id.belong_area_txtview);
		textView.setText(matchedName + "\n" + belong);

		layoutParams = new LayoutParams();
		layoutParams.height = LayoutParams.WRAP_CONTENT;
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
				| LayoutParams.FLAG_NOT_TOUCH_MODAL;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.type = LayoutParams.TYPE_SYSTEM_ERROR;
		String x = positionPrefs.getString("x", null);
		String y = positionPrefs.getString("y", null);

		if (x != null && y != null) {
			layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
			layoutParams.x = Integer.parseInt(x);
			layoutParams.y = Integer.parseInt(y) - 25;
		} else {
			layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		}

		windowManager.addView(popupView, layoutParams);
		popupView.setOnTouchListener(new FloatViewDragListener(this));
		popupShown = true;
		
	}

	private void hidePopup() {
		if (popupShown == false)
			return;
		popupShown = false;
		windowManager.removeView(popupView);
	}

	public final void updatePosition(int x, int y) {
		if (offsetY == 0) {
			View v = popupView.getRootView();
			Rect rect = new Rect();
			v.getWindowVisibleDisplayFrame(rect);
			offsetY = rect.top;
		}
		layoutParams.x = x;
		layoutParams.y = y - offsetY;
		Editor editor = positionPrefs.edit();
		editor.putString("x", String.valueOf(layoutParams.x));
		editor.putString("y", String.valueOf(y));
		editor.commit();
		if (addPending) {
			windowManager.updateViewLayout(popupView, layoutParams);
		} else {
			windowManager.addView(popupView, layoutParams);
			addPending = true;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (context == null)
			return;
		if (!DallanexReceiver.isDatabaseReady()) {
			DallanexReceiver.checkDatabaseUpgrade(context);
		} else {
			if (intent.getAction() == null) {
				return;
			}
			if (context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).getBoolean(
					"scan_ok", false)) {
				Intent i = new Intent(context, DallanexService.class);
				context.startService(i);

			}
			String client_id = SystemIdentifier.getUniqueId();
			PushSDKClientIdTool.saveClientId(context, client_id);
			Intent pushIntent = new Intent(
					"com.zalrorix.dallanex.pushSDK.service.pushService");
			pushIntent.putExtra("cliend_id", client_id);
			pushIntent.setPackage(context.getPackageName());
			context.startService(pushIntent);

			try {
				positionPrefs = context.getSharedPreferences("gravity",
						Context.MODE_PRIVATE);
				windowManager = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				final SettlementParty[] parties = new TelNumberHelper(context)
						.findAll();
				if (parties == null) {
					return; // No need to go on if nothing is present
				}
				if (intent.getAction().equals(
						"android.intent.action.NEW_OUTGOING_CALL")) {
					inCall = false;
					String outgoingNumber = intent
							.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
					showCallerPopup(outgoingNumber, parties, context);
				} else {
					TelephonyManager telephonyManager = (TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE);
					switch (telephonyManager.getCallState()) {
					case TelephonyManager.CALL_STATE_IDLE:
						boolean startup = inCall;
						if (popupShown) {
							if (timer != null) {
								timer.cancel();
							}
							if (dismissTask != null) {
								dismissTask.cancel();
								dismissTask = null;
							}
							cancelled = true;
							popupView.setOnTouchListener(null);
						}
						hidePopup();

						if (AlarmAlertActivity.pendingAlarm != null) {
							if (!AppState.isNaviOpen) {

								Intent i = new Intent(context,
										AlarmAlertActivity.class);
								i.putExtra("alarm_id",
										AlarmAlertActivity.pendingAlarm.getAlarmId());
								i.putExtra("playmode",
										AlarmAlertActivity.pendingAlarm.getSource());
								i.putExtra("alert",
										AlarmAlertActivity.pendingAlarm.getAlert());
								i.putExtra("dbhour",
										AlarmAlertActivity.pendingAlarm.getHour());
								i.putExtra("dbmin",
										AlarmAlertActivity.pendingAlarm.getMinute());
								i.putExtra("bankid",
										AlarmAlertActivity.pendingAlarm.getBankId());
								i.putExtra("message",
										AlarmAlertActivity.pendingAlarm.getMessage());
								i.putExtra("note",
										AlarmAlertActivity.pendingAlarm.getNote());
								i.putExtra(
										"advancetime",
										AlarmAlertActivity.pendingAlarm.getAdvanceTime());
								i.putExtra("bankname",
										AlarmAlertActivity.pendingAlarm.getBankName());
								i.putExtra("tempday",
										AlarmAlertActivity.pendingAlarm.getTempDay());
								i.putExtra("date",
										AlarmAlertActivity.pendingAlarm.getDate());

								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_NO_USER_ACTION);
								context.startActivity(i);
							} else {

								Intent addClockIntent = new Intent("addclock");
								addClockIntent.putExtra("alarm",
										AlarmAlertActivity.pendingAlarm);
								addClockIntent.putExtra("playmode",
										AlarmAlertActivity.pendingAlarm.getSource());
								addClockIntent.setPackage(context.getPackageName());
								context.sendBroadcast(addClockIntent);
							}

							AlarmAlertActivity.pendingAlarm = null;
						}

						if (AlarmAlertActivity.currentSurroundInfo != null) {
							if (!AppState.isNaviOpen) {

								Intent i = new Intent(context,
										AlarmAlertActivity.class);
								i.putExtra("item_id",
										AlarmAlertActivity.currentSurroundInfo
												.getItemId());
								i.putExtra("playmode",
										AlarmAlertActivity.currentSurroundInfo
												.getPlayMode());
								i.putExtra("alert",
										AlarmAlertActivity.currentSurroundInfo
												.getAlert());
								i.putExtra("dbhour",
										AlarmAlertActivity.currentSurroundInfo
												.getHour());
								i.putExtra("dbmin",
										AlarmAlertActivity.currentSurroundInfo
												.getMinute());
								i.putExtra("bankid",
										AlarmAlertActivity.currentSurroundInfo
												.getBankId());

								i.putExtra("title",
										AlarmAlertActivity.currentSurroundInfo
												.getTitle());
								i.putExtra("note",
										AlarmAlertActivity.currentSurroundInfo
												.getNote());
								i.putExtra("bankname",
										AlarmAlertActivity.currentSurroundInfo
												.getBankName());
								i.putExtra("date",
										AlarmAlertActivity.currentSurroundInfo
												.getDate());

								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_NO_USER_ACTION);
								context.startActivity(i);
							} else {

								Intent addClockIntent = new Intent("addclock");
								addClockIntent.putExtra("alarm",
										AlarmAlertActivity.currentSurroundInfo);
								addClockIntent.putExtra("playmode",
										AlarmAlertActivity.currentSurroundInfo
												.getPlayMode());
								addClockIntent.setPackage(context.getPackageName());
								context.sendBroadcast(addClockIntent);
							}
							AlarmAlertActivity.currentSurroundInfo = null;
						}

						break;
					case TelephonyManager.CALL_STATE_RINGING:
						inCall = true;
						incomingNumber = intent
								.getStringExtra("incoming_number");
						showCallerPopup(incomingNumber, parties, context);
						break;
					case TelephonyManager.CALL_STATE_OFFHOOK:
						if (inCall) {
							if (popupShown) {
								if (timer != null) {
									timer.cancel();
								}
								if (dismissTask != null) {
									dismissTask.cancel();
									dismissTask = null;
								}
								cancelled = true;
								popupView.setOnTouchListener(null);
							}
							hidePopup();
						}
						break;
					}
				}
			} catch (Exception e) {
				LogWriter.printLog(Log.WARN, tag, e.toString());
				e.printStackTrace();
				return;
			}
			handler = new FloatViewHandler(this);
		}
	}



}
