/*
 * Shows a non-cancellable dialog for one or more due repayment alarms, while an alarm service runs
 * until the activity stops. onCreate takes either a list of alarms ("ismutil" with "alarm_body")
 * or a single alarm parsed from the play mode. onNewIntent then merges later alarms, keyed by
 * alarm_id, into the same list and switches the text to a count. The activity registers in
 * ActivityStack under its creation time and removes that entry in onDestroy. The back key is
 * swallowed, so only the dialog's button leads away.
 */
package com.zalrorix.dallanex.clock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.surroundpromote.b.ShareInfo;

import java.util.ArrayList;

import org.zalrorix.framework.activity.ActivityStack;

public class AlarmDialogActivity extends Activity{
	public static ArrayList<ShareInfo> pendingAlarms = new ArrayList<ShareInfo>() ;
	String playMode = "";
	/**
	 * True only while more than one alarm has been collected; it switches the dialog text from one
	 * bank's message to a count.
	 */
	boolean multiple = false;
	private ArrayList<AlarmInfo> alarmList = null;
	AlertDialog alertDialog = null;
	/**
	 * Every alarm shown by this activity; onNewIntent appends to it.
	 */
	public ArrayList<AlarmInfo> alarmItems = new ArrayList<AlarmInfo>();
	private TextView messageView = null;
	/**
	 * Creation time in milliseconds, used as this activity's key in ActivityStack.
	 */
	private long createdTime = 0;
	/**
	 * The text depends on the mode. For several alarms it shows a count, such as "您有3条还款闹钟已到期…".
	 * For a single alarm, 0 or less means today, 1 tomorrow and 2 or 3 a fixed phrase. Any other
	 * count is written as a number, for example 5 gives bank name + "5天后还款，请您及时还款".
	 */
	private void showAlarmDialog(AlarmInfo information) {
		LayoutInflater factory = getLayoutInflater();
		LinearLayout layout = (LinearLayout)factory.inflate(R.layout.alarm_dialog_layout, null);
		messageView = (TextView)layout.findViewById(R.id.remind_message_content);
		AlertDialog.Builder builder= new AlertDialog.Builder(this);	
		builder.setView(layout);
		builder.setTitle("银信宝闹钟提醒");
		if(multiple){
			messageView.setText("您有"+String.valueOf(alarmItems.size())+"条还款闹钟已到期，请您及时还款");
		} else {
			if (information.getAdvanceTime() > 0) {
				switch (information.getAdvanceTime()) {
				case 1:
					messageView.setText(information.getBankName() + "明天还款，请您及时还款");
					break;
				case 2:
					messageView.setText(information.getBankName() + "两天后还款，请您及时还款");
					break;
				case 3:
					messageView.setText(information.getBankName()+"三天后还款，请您及时还款");

					break;
				default:
					messageView.setText(information.getBankName()
							+ String.valueOf(information.getAdvanceTime()
									+ "天后还款，请您及时还款"));
					break;
				}
			} else {
				messageView.setText(information.getBankName()
						+ "今天还款，请您及时还款");
			}
		}
		// The button's listener always receives the alarm passed in, which is the first alarm in
		// list mode.
		builder.setPositiveButton("点击查看",new AlarmDialogOkListener(this, information));	
		alertDialog = builder.create();
		// The dialog cannot be dismissed by back or an outside touch; together with onKeyDown,
		// this leaves the button as the only exit.
		alertDialog.setCancelable(false);
		alertDialog.show();
		// The window type is changed after show(), once the window exists, so the dialog can
		// appear as a keyguard dialog.
		alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppState.currentActivity = this;
		createdTime = System.currentTimeMillis();
		ActivityStack.addActivity(""+createdTime, this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alarm_layout);
		// The extras must be present; an intent with no extras throws here.
		playMode = getIntent().getExtras().getString("playmode");
		multiple = getIntent().getBooleanExtra("ismutil", false);
		if(this.multiple){
			alarmList = (ArrayList<AlarmInfo>)getIntent().getSerializableExtra("alarm_body");
			LogWriter.printLog(Log.INFO,"hcl","oncreate :"+ String.valueOf(alarmList.size()));
			alarmItems.addAll(alarmList);
			// Recomputed from the real size, so a list holding one alarm shows that alarm's own
			// message instead of a count.
			multiple = alarmItems.size() > 1;
			showAlarmDialog(alarmList.get(0));
			LogWriter.printLog(Log.INFO,"hcl","oncreate1 :"+ String.valueOf(alarmItems.size()));
		} else {
			AlarmInfo information = AlarmInfoParser.parse(this,playMode);
			alarmItems.add(information);
			multiple = alarmItems.size() > 1;
			showAlarmDialog(information);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(""+createdTime);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key keeps the reminder on screen until the dialog button is pressed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {  
			return true;  
		} else {  
			return super.onKeyDown(keyCode, event);  
		}
	}

	@Override	
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		playMode = null;
		playMode = intent.getExtras().getString("playmode");
		LogWriter.printLog(Log.INFO,"hcl","newIntent");
		if(playMode!= null&&(playMode.equals("repeat")||playMode.equals("simple"))){
			// saveInfo refers to the same list as alarmItems, so adding to it grows alarmItems
			// directly.
			ArrayList<AlarmInfo> saveInfo = alarmItems;
			String type = playMode;
			boolean isOld = false;
				for(AlarmInfo information:saveInfo){
					if(information.getAlarmId().equals(intent.getExtras().getString("alarm_id"))){
						isOld = true;
					}
				}
				if(!isOld){
					AlarmInfo information = new AlarmInfo();
					information.setAlarmId(intent.getExtras().getString("alarm_id"));
					information.setBankId(intent.getExtras().getString("bankid"));
					information.setAlert(intent.getExtras().getString("alert"));
					information.setHour(intent.getExtras().getInt("dbhour"));
					information.setMinute(intent.getExtras().getInt("dbmin"));
					information.setMessage(intent.getExtras().getString("message"));
					information.setNote(intent.getExtras().getString("note"));
					information.setAdvanceTime(intent.getExtras().getInt("advancetime"));
					information.setBankName(intent.getExtras().getString(
							"bankname"));
					information.setTempDay(intent.getExtras().getString(
							"tempday"));
					information.setDate(intent.getExtras().getInt("date"));
					// Rebuilt alarms always get period 1, and their source is set to the intent's
					// play mode.
					information.setPeriod(1L);
					information.setSource(type);
					saveInfo.add(information);
				}
				alarmItems = saveInfo;
				if (alertDialog != null) {
					// The count text is updated only while the dialog is showing and more than one
					// alarm exists; otherwise the current text stays.
					if (alertDialog.isShowing() && alarmItems.size() > 1) {
						multiple = true;
						messageView.setText("您有"+String.valueOf(alarmItems.size())+"条还款闹钟已到期，请您及时还款");
					}
				}

		}
	}

	@Override
	public void onResume() {
		AppState.currentActivity = this;
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		// The service is stopped by its action, with the package set explicitly, so the intent
		// resolves to this app's service.
		Intent intent = new Intent("com.zalrorix.clock.alarmservice").setPackage("com.zalrorix.dallanex");
		stopService(intent);
	}



}
