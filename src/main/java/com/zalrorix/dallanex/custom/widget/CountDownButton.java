/*
 * A button that runs a 60-second countdown whose start time is kept in the widget_cache
 * preferences, so a countdown begun earlier resumes with its remaining time after the button is
 * recreated. startCountDown reads the remaining time, records a new start only for a full period,
 * and hands the timer to ButtonCountDownTimer, which reads and resets the public state field.
 * cancelCountDown stops the countdown early.
 */
package com.zalrorix.dallanex.custom.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

public class CountDownButton extends Button {

	public CountDownState state = CountDownState.IDLE;

	private long interval = 1000;

	private CountDownTimer timer = null;

	CountDownListener listener = null;
	private Context context = null;

	public CountDownButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public CountDownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Returns false while a countdown is already running; otherwise starts from whatever time is
	 * left of the stored 60-second period.
	 */
	public final boolean startCountDown(CountDownListener listener) {

		if (state != CountDownState.IDLE)
			return false;

		long millisInFuture = getRemainingTime(context);

		// a full countdown starts a new period, so remember when it began
		if (millisInFuture == 60000) {
			SharedPreferences preferences = context.getSharedPreferences(
					"widget_cache", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();

			editor.putLong("last_count_down", System.currentTimeMillis());

			editor.commit();
		}

		timer = new ButtonCountDownTimer(CountDownButton.this, millisInFuture,
				interval, listener);
		timer.start();
		state = CountDownState.COUNT_DOWN;
		this.listener = listener;

		return true;
	}
	
	public final CountDownState getState() {
		return state;
	}

	/**
	 * Example: a start saved 20000 ms ago gives 60000 - 20000 = 40000. No saved start (default 0),
	 * a start more than 60000 ms old, or a start at or after the current time all give the full
	 * 60000.
	 */
	public static long getRemainingTime(Context context) {

		long MILLISECONDS_IN_FUTURE = 60000;

		SharedPreferences preferences = context.getSharedPreferences(
				"widget_cache", Context.MODE_PRIVATE);

		long lastTime = preferences.getLong("last_count_down", 0);
		long now = System.currentTimeMillis();

		if (now > lastTime && now - lastTime <= 60000) {
			MILLISECONDS_IN_FUTURE -= (now - lastTime);
		}
		return MILLISECONDS_IN_FUTURE;
	}

	/**
	 * State becomes IDLE before timer.cancel, so any late timer callback is ignored; the listener
	 * from startCountDown then receives onTick(0) and onFinish directly.
	 */
	public final boolean cancelCountDown() {
		if (state == CountDownState.COUNT_DOWN) {
			state = CountDownState.IDLE;
			timer.cancel();
			listener.onTick(0);
			listener.onFinish();
			return true;
		}
		return false;
	}
}
