/*
 * Runs the two-step password setup on the shared lock layout. attachView binds a
 * SettingPasswordWatcher and click listeners to the four digit fields and looks up the
 * ViewFlipper. The first entry fills passwords; startConfirm then allocates newPasswords and sets
 * confirming, so later deletes go to the confirmation array. On a mismatch both arrays are cleared
 * and the flipper animates back, and leaveConfirm drops the confirming state. Key presses from the
 * activity arrive through displayMessage and SettingHandler.
 */
package com.zalrorix.dallanex.applock;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

/**
 * 程序设置锁验证管理类
 * 
 */
public class AppLockSettingLoading extends AbstractLockActivity implements
		LockCallback {

	/**
	 * Looked up at the end of attachView, so it stays null until then.
	 */
	ViewFlipper flipper;

	/**
	 * Chooses which array deleteDigit clears: newPasswords while true, passwords otherwise.
	 */
	boolean confirming = false;

	String[] passwords;

	/**
	 * Stays null until startConfirm replaces it with a fresh four-slot array.
	 */
	String[] newPasswords;

	Handler handler = new SettingHandler(this);

	private View.OnLongClickListener buttonLongClickListener = new SettingLongClickListener(
			this);

	private View.OnClickListener buttonClickListener = new SettingResetClickListener(
			this);

	private View.OnClickListener fieldClickListener = new SettingSelectAllClickListener(
			this);

	private TextWatcher textWatcher;

	public AppLockSettingLoading() {
	}

	/**
	 * 清除当前获得焦点的输入框对应的数字, 确认阶段清除确认密码
	 */
	static void deleteDigit(AppLockSettingLoading loading) {
		try {
			// As on the lock screen, the focused field is matched by id from digit4 down to
			// digit1, and its position goes to clearDigits and clearFields.
			EditText field = (EditText) loading.rootView.findFocus();
			if (field.getId() == loading.digit4.getId()) {
				if (loading.confirming) {
					clearDigits(loading.newPasswords, 4);
				} else {
					clearDigits(loading.passwords, 4);
				}
				loading.clearFields(4);
			} else if (field.getId() == loading.digit3.getId()) {
				if (loading.confirming) {
					clearDigits(loading.newPasswords, 3);
				} else {
					clearDigits(loading.passwords, 3);
				}
				loading.clearFields(3);
			} else if (field.getId() == loading.digit2.getId()) {
				if (loading.confirming) {
					clearDigits(loading.newPasswords, 2);
				} else {
					clearDigits(loading.passwords, 2);
				}
				loading.clearFields(2);
			} else if (field.getId() == loading.digit1.getId()) {
				if (loading.confirming) {
					clearDigits(loading.newPasswords, 1);
				} else {
					clearDigits(loading.passwords, 1);
				}
				loading.clearFields(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogWriter.logWithReport(loading.context, Log.ERROR,
					"AppLockSettingLoading.java",
					StackTraces.stackTraceToString(e), false);
		}
	}

	/**
	 * 当前获得焦点的输入框为空时填入数字
	 */
	static void inputDigit(AppLockSettingLoading loading, String digit) {
		// Unlike the lock-screen version, this checks no enabled flag and accepts a digit whenever
		// the focused field is empty.
		try {
			EditText field = (EditText) loading.rootView.findFocus();
			if (field.getText() == null
					|| "".equals(field.getText().toString())) {
				field.setText(digit);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogWriter.logWithReport(loading.context, Log.ERROR,
					"AppLockSettingLoading.java",
					StackTraces.stackTraceToString(e), false);
		}
	}

	/**
	 * Always returns false after leaving the confirmation step.
	 */
	static boolean leaveConfirm(AppLockSettingLoading loading) {
		loading.confirming = false;
		return false;
	}

	/**
	 * 两次输入不一致时清空两组密码并翻回第一页
	 */
	static void showMismatch(AppLockSettingLoading loading) {
		loading.messageText.setText("两次输入密码不一致,请重新设置.");
		PasswordManager.clearPasswords(loading.passwords);
		PasswordManager.clearPasswords(loading.newPasswords);
		// The fields are emptied before the flipper runs, using right-side animations, the reverse
		// of those in startConfirm.
		loading.clearFields(4);
		loading.flipper.setOutAnimation(AnimationUtils.loadAnimation(
				loading.context, R.anim.push_right_out));
		loading.flipper.setInAnimation(AnimationUtils.loadAnimation(
				loading.context, R.anim.push_right_in));
		loading.flipper.startFlipping();
		loading.flipper.stopFlipping();
	}

	/**
	 * 进入确认密码阶段并翻到下一页
	 */
	static void startConfirm(AppLockSettingLoading loading) {
		// A new array each time, so an earlier confirmation attempt leaves no digits behind.
		loading.newPasswords = new String[4];
		loading.confirming = true;
		loading.clearFields(4);
		loading.messageText.setText("请确认密码");
		loading.flipper.setInAnimation(AnimationUtils.loadAnimation(
				loading.context, R.anim.push_left_in));
		loading.flipper.setOutAnimation(AnimationUtils.loadAnimation(
				loading.context, R.anim.push_left_out));
		loading.flipper.startFlipping();
		loading.flipper.stopFlipping();
	}

	@Override
	public final void attachView(Context context, View rootView) {
		// Unlike AppLockLoading.attachView, there is no null-context check, and an existing
		// passwords array is kept without clearing.
		this.context = context;
		this.rootView = rootView;

		if (this.passwordStore == null)
			this.passwordStore = new PasswordManager(context);

		if (this.passwords == null)
			this.passwords = new String[4];

		bindViews(handler);

		// The previous watcher is removed first, so each field keeps one watcher if attachView
		// runs again.
		if (textWatcher != null) {
			this.digit1.removeTextChangedListener(this.textWatcher);
			this.digit2.removeTextChangedListener(this.textWatcher);
			this.digit3.removeTextChangedListener(this.textWatcher);
			this.digit4.removeTextChangedListener(this.textWatcher);
			this.textWatcher = null;
		}
		this.textWatcher = new SettingPasswordWatcher(this);
		this.digit1.addTextChangedListener(textWatcher);
		this.digit2.addTextChangedListener(textWatcher);
		this.digit3.addTextChangedListener(textWatcher);
		this.digit4.addTextChangedListener(textWatcher);
		this.digit1.setOnClickListener(fieldClickListener);
		this.digit2.setOnClickListener(fieldClickListener);
		this.digit3.setOnClickListener(fieldClickListener);
		this.digit4.setOnClickListener(fieldClickListener);
		this.submitButton.setOnClickListener(buttonClickListener);
		this.submitButton.setOnLongClickListener(buttonLongClickListener);
		flipper = (ViewFlipper) rootView.findViewById(R.id.password_flipper);
	}

	@Override
	public final void displayMessage(String message) {
		Message msg = handler.obtainMessage();
		// Sends a message with what set to 0 and the parsed digit in arg1; the tag must be numeric
		// or Integer.valueOf throws.
		msg.what = 0;
		msg.arg1 = Integer.valueOf(message);
		handler.sendMessage(msg);
	}

}
