/*
 * Runs while an alarm is ringing: it keeps the screen on, plays the alert from the intent's
 * "alert" URI, and vibrates according to the ringer mode. Each onStart replaces any alarm already
 * ringing and broadcasts "alarm_killed" with the previous alarm's id. onCreate registers a
 * call-state listener and onDestroy removes it. onDestroy also cancels vibration, stops playback
 * and releases the wake lock.
 */
package com.zalrorix.dallanex.clock;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;

import java.io.IOException;

/**
 * 该类完成闹铃声音震动的播放控制 当有闹钟嘀嘀嘀来临时，会启动该任务
 */
public class Alarmservice extends Service {
	private Vibrator vibrator;
	/**
	 * Used with repeat index 0, this waits 500 ms and then vibrates 500 ms, looping until
	 * vibrator.cancel() in onDestroy.
	 */
	private static final long[] vibratePattern = { 500, 500 };

	private String TAG = "Alarmservice";
	private boolean playing = false;
	/**
	 * -1 means no alarm has started in this service instance yet.
	 */
	private int currentAlarmId = -1;

	private PowerManager.WakeLock wakeLock = null;
	private PowerManager powerManager = null;

	/**
	 * 监听电话状态的监听器
	 */
	private TelephonyManager telephonyManager;
	/**
	 * Registered for call-state changes in onCreate and removed in onDestroy.
	 */
	private PhoneStateListener phoneListener = new CallStateListener(this);

	/**
	 * 播放闹铃声音
	 */
	MediaPlayer mediaPlayer;

	/**
	 * 停止闹钟声音播放
	 */
	private void stopPlayback() {
		// Releases the player only while playing is true.
		if (playing) {
			playing = false;
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	/**
	 * Drops the player reference without stopping it and then stops the service. onDestroy's
	 * stopPlayback does nothing afterwards, because playing is already false.
	 */
	void handlePlayerError() {
		playing = false;
		mediaPlayer = null;
		stopSelf();
	}

	/**
	 * 播放闹钟声音
	 * 
	 * @param mMediaPlayer
	 *            闹钟声音播放对象
	 * @throws IOException
	 * @throws IllegalStateException
	 * @throws IllegalArgumentException
	 */
	private void playAlarm(MediaPlayer mMediaPlayer) throws IOException {
		// 获取音频振幅管理对象
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// Silent mode neither plays nor vibrates. Vibrate mode only vibrates. Normal mode and any
		// other value play the alert on the alarm stream.
		switch (audioManager.getRingerMode()) {
		case AudioManager.RINGER_MODE_SILENT:
			if (audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ONLY_SILENT) {

			}
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			vibrator.vibrate(vibratePattern, 0);
			break;
		case AudioManager.RINGER_MODE_NORMAL:
		default:
			// 设置播放模式
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
			// 设置连续播放
			mMediaPlayer.setLooping(true);
			// 准备播放
			mMediaPlayer.prepare();
			mMediaPlayer.start();

			// In normal mode it also vibrates unless the ringer vibrate setting is off or set to
			// vibrate only when silent.
			if (audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) != AudioManager.VIBRATE_SETTING_OFF
					&& audioManager
							.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) != AudioManager.VIBRATE_SETTING_ONLY_SILENT)
				vibrator.vibrate(vibratePattern, 0);
			break;
		}
	}

	/**
	 * 当前service绑定接口
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * 初始化震动、电话状态监听和电源管理
	 */
	@Override
	public void onCreate() {
		// System services are fetched once here and reused by onStart and onDestroy.
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		// 监听电话状态
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener,
				PhoneStateListener.LISTEN_CALL_STATE);

		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

	}

	/**
	 * 终止音频播放
	 */
	@Override
	public void onDestroy() {
		vibrator.cancel();
		stopPlayback();

		if (null != wakeLock) {
			wakeLock.release();
			wakeLock = null;
			LogWriter.printLog(Log.INFO, "Alarmservice", "release wake lock");
		}

		// 解除监听电话状态
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
	}

	/**
	 * 播放闹钟铃声
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {

		// 判断闹钟数据是否为空，为空关闭闹钟服务
		if (null == intent) {
			stopSelf();
			return;
		}

		// 点亮屏幕并保持设备唤醒
		if (null == wakeLock) {
			// The lock is taken once per service instance, turns the screen on and wakes the
			// device, and stays held until onDestroy releases it.
			wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
					| PowerManager.ACQUIRE_CAUSES_WAKEUP,"bright");
			wakeLock.acquire();
			LogWriter.printLog(Log.INFO, "Alarmservice", "acquire wake lock");
		}

		// 获取闹钟id，闹钟铃声url
		String clockId = intent.getExtras().getString("alarm_id");
		String alertUrl = intent.getExtras().getString("alert");

		// 判断闹钟id，闹钟铃声url为空，关闭闹钟服务
		if (clockId == null || clockId.equals("") || alertUrl == null
				|| alertUrl.equals("")) {
			stopSelf();
			return;
		}

		// 终止当前播放的闹钟声音
		if (currentAlarmId != -1) {
			// Announces that the previous alarm was replaced before the new one starts.
			final String currentId = String.valueOf(currentAlarmId);
			Intent killedIntent = new Intent("alarm_killed");
			killedIntent.putExtra("alarmid", currentId);
			sendBroadcast(killedIntent);
		}

		// 校验闹钟id为数字
		Integer.parseInt(clockId);

		// 停止播放
		stopPlayback();

		// 启动闹钟播放
		mediaPlayer = new MediaPlayer();
		// A fresh player is built for each start, because stopPlayback released the previous one.
		mediaPlayer.setOnErrorListener(new PlayerErrorListener(this));

		// 设置浏览，播放alertUrl地址指定的音乐
		try {
			// During a call the alarm plays at one eighth volume.
			if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
				// 设置通话音量
				mediaPlayer.setVolume(0.125f, 0.125f);
			}
			mediaPlayer.setDataSource(this,
					android.net.Uri.parse(alertUrl));
			// 播放闹钟
			playAlarm(mediaPlayer);
		} catch (Exception ex) {
			// On any failure the player is reset and the same source is tried once more; a second
			// failure is only logged.
			LogWriter.printLog(Log.WARN, TAG, "铃声建立在sd卡且正被其他人使用");
			// 重置
			try {
				mediaPlayer.reset();
				mediaPlayer.setDataSource(this, android.net.Uri
						.parse(alertUrl));
				// 播放闹钟
				playAlarm(mediaPlayer);
			} catch (Exception ex2) {
				LogWriter.printLog(Log.WARN, TAG, "闹铃铃声重置异常");
				ex2.printStackTrace();
			}
		}
		playing = true;
		// Integer.parseInt above throws on a non-numeric id, before playback changes. The same
		// value becomes the id reported in the next "alarm_killed" broadcast.
		currentAlarmId = Integer.parseInt(clockId);
	}

}
