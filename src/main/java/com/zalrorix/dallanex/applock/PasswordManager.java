/*
 * Stores and checks the four-digit local password in preferences. The entries are concatenated,
 * passed through EncryptFactory.desEncryptString with the sign key, saved under userpwd with the
 * pwdswitchon flag, and later compared against the stored value. The class also reads the last
 * attempt time and has helpers that test or reset a four-slot array.
 */
package com.zalrorix.dallanex.applock;

import android.content.Context;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.encrypt.EncryptFactory;

/**
 * 本地密码的保存与校验
 */
public final class PasswordManager {

	/**
	 * The instance exists only to initialise PreferencesManager; the static methods depend on that
	 * having happened first.
	 */
	protected PasswordManager(Context context) {
		PreferencesManager.init(context);
	}

	public static void disablePassword(){
		PreferencesManager.putBoolean("pwdswitchon", false);
		PreferencesManager.putString("userpwd", "");
	}

	protected static void savePassword(String[] passwords) throws Exception {
		String enpwd = encryptPassword(passwords);
		// An empty encrypted result stores nothing and leaves the switch unchanged.
		if (!"".equals(enpwd)) {
			PreferencesManager.putString("userpwd", enpwd);
			PreferencesManager.putBoolean("pwdswitchon", true);
		}
	}

	protected static boolean isLocked() {
		// Example: a stored time 1000 ms ago gives false and 5000 ms ago gives true; with no
		// stored time, the default 0 makes the difference the current epoch time, so the result is
		// true.
		return timeSinceLastAttempt() > 3000;
	}

	protected static boolean matchesStoredPassword(String[] passwords) throws Exception {
		String enpwd = encryptPassword(passwords);
		// An empty encrypted value never matches.
		return (!"".equals(enpwd) && enpwd.equals(PreferencesManager.getString2(
				"userpwd", "")));
	}

	protected static long timeSinceLastAttempt() {
		long lastAttemptTime = PreferencesManager.getLong("pwdtime", 0);
		return System.currentTimeMillis() - lastAttemptTime;
	}

	protected static boolean allFilled(String[] passwords) {
		// Any null or empty slot returns false; for example, {"1","2","","4"} is not filled.
		for (String pw : passwords) {
			if (pw == null || "".equals(pw)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Expects at least four slots; only the first four are reset.
	 */
	protected static void clearPasswords(String[] passwords) {
		passwords[0] = "";
		passwords[1] = "";
		passwords[2] = "";
		passwords[3] = "";
	}

	private static String encryptPassword(String[] passwords) throws Exception {
		String pw = "";
		for (String tmp : passwords) {
			// String concatenation turns a null slot into the text "null"; checkPassword calls
			// allFilled first for this reason.
			pw = pw + tmp;
		}
		return EncryptFactory.desEncryptString(EncryptFactory.getSignKey()
				.getBytes(), pw);
	}

}
