package com.zalrorix.dallanex.clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.receiver.DallanexReceiver;
import com.zalrorix.dallanex.receiver.alarmreceiver;
import com.zalrorix.dallanex.ui.card.DallanexCardDetailActivity;

final class DismissAlarmClickHandler extends AlarmAlertTracker {

	final CardBean cardData;

	final AlarmInfo alarm;

	DismissAlarmClickHandler(AlarmAlertActivity activity,
			AlarmInfo alarm, CardBean card) {
		super(activity);

		this.alarm = alarm;
		cardData = card;
	}

	@Override
	public final String getElementName(View v) {

		return DataCollectActionData.NAME_CANCEL;
	}

	@Override
	public void onViewClicked(View v) {
		if (DallanexReceiver.alarmsScheduled) {
			DallanexReceiver.alarmsScheduled = false;
		}

		LogWriter.printLog(Log.INFO, "zwt", "stop id :"
				+ alarm.getAlarmId());

		// For cancel to reach the scheduled alarm, this intent must match the one it was set with
		// in component, action and request code. Extras play no part in that match.
		Intent i = new Intent(activity, alarmreceiver.class);
		i.setAction("com.zalrorix.dallanex.clock.repeating");
		i.putExtra("playmode", "repeat");
		i.putExtra("id", alarm.getAlarmId());
		i.putExtra("music", alarm.getAlert());
		// alarmId must parse as an int, or this throws. It also serves as the PendingIntent
		// request code.
		int id_times = Integer.parseInt(alarm.getAlarmId());
		PendingIntent pi = PendingIntent.getBroadcast(activity, id_times, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// 取消闹钟
		AlarmManager am = (AlarmManager) activity
				.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pi);

		// --------------------------重设闹钟
		final AlarmScheduler scheduler = new AlarmScheduler(activity);
		scheduler.setRepeatingAlarm(alarm.getAlarmId(), alarm
				.getHour(), alarm.getMinute(), alarm.getDate(), alarm
				.getAdvanceTime(), alarm.getAlert());

		Intent clockStop = new Intent("com.zalrorix.clock.alarmservice").setPackage("com.zalrorix.dallanex");
		activity.stopService(clockStop);
		AlarmAlertActivity.clearAlarmState(activity);
		Intent update = new Intent("clock action");
		activity.sendBroadcast(update);

		if (alarmreceiver.firedAlarmIds != null) {
			alarmreceiver.firedAlarmIds
					.remove(alarm.getAlarmId());
		}

		// ---------------移除详情信息列表最后一项
		if (activity.repeatAlarmInfo.size() > 0) {
			activity.repeatAlarmInfo.remove(activity.repeatAlarmInfo.size() - 1);
		}

		// repeatRemaining counts further alerts. For example, 2 becomes 1 and the screen just
		// finishes. Card detail opens only on a click made when the count is already 0, and
		// negative values do neither.
		if ((activity.repeatRemaining > 0)) {
			activity.repeatRemaining--;
		} else {
			if (activity.repeatRemaining == 0) {
				AlarmAlertActivity.resetAlarmState(activity);
				AppState.isNaviOpen = false;
				// 所有次数完成后跳转到信用卡详情界面
				activity.repeatDialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(activity, DallanexCardDetailActivity.class);
				intent.putExtra("data", cardData);
				intent.putExtra("come_from", "alarm");
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				activity.startActivity(intent);

				// Must come right after startActivity to replace the transition. Both arguments
				// are animation resource ids.
				activity.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}

		activity.finish();

	}

}
