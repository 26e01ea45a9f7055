/*
 * Drives the four-digit lock screen. attachView stores the context and root view, prepares
 * PasswordManager and a four-slot password array, then binds a watcher and click listeners to the
 * digit fields and submit button. Digit entry and deletion go through static helpers that act on
 * the focused field. checkPassword compares a complete entry with the stored one and reports the
 * result to the handler. When the last stored attempt is 3000 ms old or less, a LockTimerTask is
 * scheduled within a five-minute window and the lockout message is shown.
 */
package com.zalrorix.dallanex.applock;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.receiver.DallanexReceiver;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.util.Timer;

/**
 * 验证管理类
 * 
 */
public class AppLockLoading extends AbstractLockActivity implements
		LockCallback {

	/**
	 * attachView schedules a timeout only while this is null.
	 */
	Timer timer;

	String[] passwords;

	/**
	 * Cleared by disableSubmit; inputDigit ignores keys while it is false.
	 */
	boolean enabled = true;

	Handler handler = new LoadingHandler(this);

	private View.OnLongClickListener buttonLongClickListener = new ClearLongClickListener(
			this);

	private View.OnClickListener buttonClickListener = new ResetClickListener(
			this);

	private View.OnClickListener fieldClickListener = new SelectAllClickListener(
			this);

	private TextWatcher textWatcher;

	public AppLockLoading() {
	}

	/**
	 * Can run more than once: the old watcher is removed from all four fields before a new one is
	 * added, so each field keeps a single watcher.
	 */
	final void bindListeners() {
		// Only the lock screen's root (id 256, set by AppLockActivity) turns DallanexReceiver off;
		// the settings screen uses 257.
		if (rootView.getId() == 256) {
			synchronized (AppLockActivity.lock) {
				DallanexReceiver.enabled = false;
			}
		}
		bindViews(handler);
		if (this.textWatcher != null) {
			this.digit1.removeTextChangedListener(this.textWatcher);
			this.digit2.removeTextChangedListener(this.textWatcher);
			this.digit3.removeTextChangedListener(this.textWatcher);
			this.digit4.removeTextChangedListener(this.textWatcher);
			this.textWatcher = null;
		}
		this.textWatcher = new PasswordWatcher(this);
		this.digit1.addTextChangedListener(this.textWatcher);
		this.digit2.addTextChangedListener(this.textWatcher);
		this.digit3.addTextChangedListener(this.textWatcher);
		this.digit4.addTextChangedListener(this.textWatcher);
		this.digit1.setOnClickListener(this.fieldClickListener);
		this.digit2.setOnClickListener(this.fieldClickListener);
		this.digit3.setOnClickListener(this.fieldClickListener);
		this.digit4.setOnClickListener(this.fieldClickListener);
		this.submitButton.setOnClickListener(this.buttonClickListener);
		this.submitButton.setOnLongClickListener(this.buttonLongClickListener);
		this.enabled = true;
	}

	/**
	 * The delay is 300000 ms minus the elapsed time clamped to 0..300000. For example, after =
	 * 120000 gives 180000 ms, a negative value gives the full 300000 ms, and anything over 300000
	 * gives 0.
	 */
	private void scheduleTimeout(long after) {
		timer = new Timer();
		long tmp = after <= 0 ? 0 : after;
		if (tmp > 300000)
			tmp = 300000;
		timer.schedule(new LockTimerTask(this), 300000 - tmp);
	}

	/**
	 * 当前获得焦点的输入框为空时填入数字
	 */
	static void inputDigit(AppLockLoading loading, String digit) {
		try {
			if (loading.enabled) {
				// findFocus may return null or a view that is not an EditText; the resulting
				// exception is caught and logged.
				EditText field = (EditText) loading.rootView.findFocus();
				// Only an empty field accepts a digit, so repeated keys never overwrite an entry.
				if (field.getText() == null
						|| "".equals(field.getText().toString())) {
					field.setText(digit);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogWriter.logWithReport(loading.context, Log.ERROR,
					"AppLockLoading", StackTraces.stackTraceToString(e), false);
		}
	}

	/**
	 * Removes both submit listeners and sets enabled to false, so later digit keys are dropped.
	 */
	static void disableSubmit(AppLockLoading loading) {
		loading.submitButton.setOnClickListener(null);
		loading.submitButton.setOnLongClickListener(null);
		loading.enabled = false;
	}

	/**
	 * An elapsed time of 0 schedules the full 300000 ms delay.
	 */
	static void startFullTimeout(AppLockLoading loading) {
		loading.scheduleTimeout(0);
	}

	/**
	 * 清除当前获得焦点的输入框对应的数字
	 */
	static void deleteDigit(AppLockLoading loading) {
		try {
			EditText field = (EditText) loading.rootView.findFocus();
			// The focused field is matched by id from digit4 down to digit1, and its position
			// (1..4) is passed to clearDigits and clearFields.
			if (field.getId() == loading.digit4.getId()) {
				clearDigits(loading.passwords, 4);
				loading.clearFields(4);
			} else if (field.getId() == loading.digit3.getId()) {
				clearDigits(loading.passwords, 3);
				loading.clearFields(3);
			} else if (field.getId() == loading.digit2.getId()) {
				clearDigits(loading.passwords, 2);
				loading.clearFields(2);
			} else if (field.getId() == loading.digit1.getId()) {
				clearDigits(loading.passwords, 1);
				loading.clearFields(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogWriter.logWithReport(loading.context, Log.ERROR,
					"AppLockLoading", StackTraces.stackTraceToString(e), false);
		}
	}

	/**
	 * 四位全部输入后校验密码: 正确发送17, 错误发送16并减少剩余次数
	 */
	static void checkPassword(AppLockLoading loading) {
		// Nothing happens until all four slots hold a non-empty value.
		if (PasswordManager.allFilled(loading.passwords)) {
			try {
				if (PasswordManager.matchesStoredPassword(loading.passwords)) {
					loading.handler.sendEmptyMessage(17);
				} else {
					loading.handler.sendEmptyMessage(16);
					loading.remainingAttempts--;
				}
			} catch (Exception e) {
				loading.handler.sendEmptyMessage(16);
				loading.remainingAttempts--;
				LogWriter.logWithReport(loading.context, Log.ERROR,
						"AppLockLoading", StackTraces.stackTraceToString(e),
						false);
			}
		}
	}

	@Override
	public final void attachView(Context context, View rootView) {
		// A null context leaves the instance untouched.
		if (context != null) {
			this.context = context;
			this.rootView = rootView;

			// Creating PasswordManager initialises PreferencesManager, which the static
			// PasswordManager calls below read from.
			if (passwordStore == null)
				passwordStore = new PasswordManager(context);

			// A reused instance keeps its array and resets all four slots to empty strings.
			if (passwords == null)
				passwords = new String[4];
			else
				PasswordManager.clearPasswords(passwords);

			bindListeners();

			// isLocked is true when the last stored attempt is more than 3000 ms ago; in that case
			// the listeners are bound again and no timer starts.
			if (timer == null) {
				try {
					if (PasswordManager.isLocked()) {

						bindListeners();
					} else {
						onUnlocked(passwords);
						scheduleTimeout(PasswordManager.timeSinceLastAttempt());

						messageText.setText("10次机会已用完，应用将被锁定。请稍后再尝试！");
					}
				} catch (Exception e) {
					// If reading the stored time fails, the full 300000 ms delay is used.
					onUnlocked(passwords);
					scheduleTimeout(0);

					messageText.setText("10次机会已用完，应用将被锁定。请稍后再尝试！");

				}
			}
		}
	}

	@Override
	public final void displayMessage(String message) {
		// Sends a message with what set to 0 and the digit parsed from the button tag in arg1; a
		// non-numeric tag throws NumberFormatException here.
		Message msg = handler.obtainMessage();
		msg.what = 0;
		msg.arg1 = Integer.valueOf(message);
		handler.sendMessage(msg);
	}

}
