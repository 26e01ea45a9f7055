/*
 * Drives a two-pass PIN setup. The first pass fills owner.passwords box by box, and the second,
 * while owner.confirming is set, fills owner.newPasswords the same way. When the first array is
 * full, startConfirm begins the second pass; when the second is full, leaveConfirm runs and the
 * two arrays are compared slot by slot. A match is saved and reported with message 257, a save
 * that throws posts 260, and a mismatch goes to showMismatch.
 */
package com.zalrorix.dallanex.applock;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

final class SettingPasswordWatcher implements TextWatcher {
	SettingPasswordWatcher(AppLockSettingLoading owner) {
		this.owner = owner;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		boolean matched = true;
		String str = s.toString();
		if (owner.confirming) {
			if (owner.digit1.isFocused()) {
				if (!"".equals(str)) {
					owner.newPasswords[0] = str;
					owner.digit2.requestFocus();
				}
			} else if (this.owner.digit2.isFocused()) {
				if (!"".equals(str)) {
					owner.newPasswords[1] = str;
					owner.digit3.requestFocus();
				}
			} else if (this.owner.digit3.isFocused()) {
				if (!"".equals(str)) {
					owner.newPasswords[2] = str;
					owner.digit4.requestFocus();
				}
			} else if (this.owner.digit4.isFocused() && !"".equals(str)) {
				owner.newPasswords[3] = str;
				this.owner.digit4.setSelection(1);
			}
			boolean allFilled = PasswordManager.allFilled(owner.newPasswords);
			if (allFilled) {
				// Runs before the comparison, whatever the comparison's outcome.
				AppLockSettingLoading.leaveConfirm(owner);
				// compare the first entry with the confirmation
				for (int i = 0; i < 4; i++) {
					if (!owner.passwords[i].equals(owner.newPasswords[i])) {
						matched = false;
						break;
					}
				}
				if (matched)
					try {
						// Message 257 is sent only when savePassword returns without throwing.
						PasswordManager.savePassword(owner.passwords);
						owner.handler.sendEmptyMessage(257);
					} catch (Exception exception) {
						owner.handler.sendEmptyMessage(260);
						LogWriter.logWithReport(
								owner.context,
								Log.ERROR,
								"AppLockSettingLoading",
								StackTraces
										.stackTraceToString(exception),
								false);
					}
				else
					AppLockSettingLoading.showMismatch(owner);
			}
		} else {
			if (owner.digit1.isFocused()) {
				// Resets the prompt on every change while digit1 holds focus, even before a digit
				// is typed.
				owner.messageText.setText("\u8bf7\u8f93\u5165\u5bc6\u7801");
				if (!"".equals(str)) {
					owner.passwords[0] = str;
					owner.digit2.requestFocus();
				}
			} else if (owner.digit2.isFocused()) {
				if (!"".equals(str)) {
					owner.passwords[1] = str;
					owner.digit3.requestFocus();
				}
			} else if (owner.digit3.isFocused()) {
				if (!"".equals(str)) {
					owner.passwords[2] = str;
					owner.digit4.requestFocus();
				}
			} else if (owner.digit4.isFocused() && !"".equals(str)) {
				owner.passwords[3] = str;
				owner.digit4.setSelection(1);
			}
			boolean allFilled = PasswordManager.allFilled(owner.passwords);
			if (allFilled)
				AppLockSettingLoading.startConfirm(owner);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	private final AppLockSettingLoading owner;
}
