/*
 * Forwards one CountDownButton countdown's timer callbacks, but only while the button's state is
 * still COUNT_DOWN, so callbacks that arrive after cancelCountDown has set IDLE are dropped.
 */
package com.zalrorix.dallanex.custom.widget;

import android.os.CountDownTimer;

final class ButtonCountDownTimer extends CountDownTimer {
	final CountDownButton button;
	final CountDownListener listener;

	ButtonCountDownTimer(CountDownButton button, long millisInFuture,
			long countDownInterval, CountDownListener listener) {
		super(millisInFuture, countDownInterval);
		this.button = button;
		this.listener = listener;
	}

	/**
	 * Sets the button back to IDLE before notifying, and notifies the listener stored on the
	 * button, not the one held here.
	 */
	public final void onFinish() {
		if (button.state == CountDownState.COUNT_DOWN) {
			button.state = CountDownState.IDLE;
			if (button.listener != null)
				button.listener.onFinish();
		}
	}

	public final void onTick(long millisUntilFinished) {
		if (listener != null && button.state == CountDownState.COUNT_DOWN)
			listener.onTick(millisUntilFinished);
	}
}
