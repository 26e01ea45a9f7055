/*
 * Shared base for the four-digit PIN screens. bindViews looks up the four digit fields, the title,
 * the message and the OK button under rootView, enables the fields and hooks one focus listener to
 * each. Entered digits live in a caller-owned four-slot String array, which clearDigits,
 * deleteDigit and onUnlocked blank in step with the matching EditTexts. bindViews must run before
 * the other instance methods, because they dereference the fields it assigns. rootView and context
 * are never assigned here and must be set before use.
 */
package com.zalrorix.dallanex.applock;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

abstract class AbstractLockActivity extends Activity {

	/**
	 * Shared by all four digit fields; when a field gains focus, this listener puts the cursor at
	 * the end of its text.
	 */
	private View.OnFocusChangeListener focusListener = new SelectAllOnFocusListener(
			this);

	protected TextView messageText;
	protected View rootView;
	protected Button submitButton;
	protected EditText digit1;
	protected EditText digit2;
	protected EditText digit3;
	protected EditText digit4;
	protected TextView titleText;
	protected Context context;
	protected int focusIndex = 0;
	/**
	 * Wrong-entry allowance; LoadingHandler shows it after a failed entry and resets it to 10 when
	 * message 18 arrives.
	 */
	protected int remainingAttempts = 10;
	protected PasswordManager passwordStore;

	/**
	 * Blanks the first index slots, counting from slot 0: 4 clears all of them and 2 clears slots
	 * 0 and 1. Any other index, including 0, changes nothing. The array must hold at least index
	 * entries.
	 */
	protected static void clearDigits(String[] digits, int index) {
		switch (index) {
		case 4:
			digits[0] = "";
			digits[1] = "";
			digits[2] = "";
			digits[3] = "";
			break;
		case 3:
			digits[0] = "";
			digits[1] = "";
			digits[2] = "";
			break;
		case 2:
			digits[0] = "";
			digits[1] = "";
			break;
		case 1:
			digits[0] = "";
			break;
		}

	}

	/**
	 * Uses the same prefix rule as clearDigits, but on the EditTexts: 3 empties digit1 to digit3
	 * and leaves digit4. Whatever the index, focus then leaves all four fields and goes to digit1
	 * with focusIndex back at 0, so typing restarts in the first box.
	 */
	protected final void clearFields(int index) {
		switch (index) {
		case 4:
			this.digit1.setText("");
			this.digit2.setText("");
			this.digit3.setText("");
			this.digit4.setText("");
			break;
		case 3:
			this.digit1.setText("");
			this.digit2.setText("");
			this.digit3.setText("");
			break;
		case 2:
			this.digit1.setText("");
			this.digit2.setText("");
			break;
		case 1:
			this.digit1.setText("");
			break;
		}
		this.digit1.clearFocus();
		this.digit2.clearFocus();
		this.digit3.clearFocus();
		this.digit4.clearFocus();
		this.focusIndex = 0;
		this.digit1.requestFocus();
	}

	protected final void bindViews(Handler handler) {
		// Sent before anything else; LoadingHandler answers 259 by cancelling and purging its
		// timer, and SettingHandler ignores it.
		handler.sendEmptyMessage(259);
		this.digit1 = ((EditText) this.rootView
				.findViewById(R.id.lib_applock_digit1));
		this.digit2 = ((EditText) this.rootView
				.findViewById(R.id.lib_applock_digit2));
		this.digit3 = ((EditText) this.rootView
				.findViewById(R.id.lib_applock_digit3));
		this.digit4 = ((EditText) this.rootView
				.findViewById(R.id.lib_applock_digit4));
		this.titleText = ((TextView) this.rootView
				.findViewById(R.id.lib_applock_title));
		this.messageText = ((TextView) this.rootView
				.findViewById(R.id.lib_applock_message));
		// Drops any leftover message and re-enables the fields, which onUnlocked disables.
		this.messageText.setText("");
		this.digit1.setEnabled(true);
		this.digit2.setEnabled(true);
		this.digit3.setEnabled(true);
		this.digit4.setEnabled(true);

		this.digit1.setOnFocusChangeListener(this.focusListener);
		this.digit2.setOnFocusChangeListener(this.focusListener);
		this.digit3.setOnFocusChangeListener(this.focusListener);
		this.digit4.setOnFocusChangeListener(this.focusListener);
		this.submitButton = ((Button) this.rootView
				.findViewById(R.id.lib_applock_ok));
		this.digit1.requestFocus();
	}

	/**
	 * Stores the current time under the pwdtime preference; a failure there is reported and does
	 * not stop the rest. It then blanks all four slots and fields, drops focus, disables input and
	 * hands the array to PasswordManager.clearPasswords. LoadingHandler calls it when the
	 * allowance runs out.
	 */
	protected final void onUnlocked(String[] digits) {
		try {
			PreferencesManager.putLong("pwdtime", System.currentTimeMillis());
		} catch (Exception ex) {
			LogWriter.reportException(context, "appLockActivity", ex);
		}

		if (digits != null) {
			digits[0] = "";
			digits[1] = "";
			digits[2] = "";
			digits[3] = "";
		}
		if (this.digit1 != null) {
			this.digit1.setText("");
			this.digit2.setText("");
			this.digit3.setText("");
			this.digit4.setText("");
		}
		this.rootView.clearFocus();
		this.digit1.setEnabled(false);
		this.digit2.setEnabled(false);
		this.digit3.setEnabled(false);
		this.digit4.setEnabled(false);
		PasswordManager.clearPasswords(digits);
	}

	/**
	 * Handles one delete against the focused field under rootView. On digit2 to digit4 it blanks
	 * that field's slot; if the field was already empty, it also blanks the previous slot and
	 * field and steps focus back. Example: an empty, focused digit3 blanks slots 2 and 1, empties
	 * and focuses digit2, then empties digit3. Disabled fields are left alone.
	 */
	protected final void deleteDigit(String[] digits) {
		try {
			EditText focusInput = (EditText) this.rootView.findFocus();
			if (focusInput.isEnabled()) {
				if (focusInput.getId() == this.digit4.getId()) {
					digits[3] = "";
					if ("".equals(focusInput.getText().toString())) {
						digits[2] = "";
						this.digit3.setText("");
						this.digit3.requestFocus();
					}

				} else if (focusInput.getId() == this.digit3.getId()) {
					digits[2] = "";
					if ("".equals(focusInput.getText().toString())) {
						digits[1] = "";
						this.digit2.setText("");
						this.digit2.requestFocus();
					}

				} else if (focusInput.getId() == this.digit2.getId()) {
					digits[1] = "";
					if ("".equals(focusInput.getText().toString())) {
						digits[0] = "";
						this.digit1.setText("");
						this.digit1.requestFocus();
					}

				} else if (focusInput.getId() == this.digit1.getId()) {
					digits[0] = "";
				}
				focusInput.setText("");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			LogWriter.logWithReport(this.context, Log.ERROR, "AppLockScreenAbstract",
					StackTraces.stackTraceToString(ex), false);
		}
	}
}
