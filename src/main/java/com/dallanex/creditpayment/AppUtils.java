/*
 * Static helpers for Android code: amount formatting, keyboard hiding, three AlertDialog builders,
 * chunked logging, network and SIM-operator checks, and phone-number validation. The methods share
 * no state. Each one reads what it needs from the Context or Activity passed in, or from its
 * string argument.
 */
package com.dallanex.creditpayment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;

import java.text.DecimalFormat;
import java.util.UUID;
import java.util.regex.Pattern;

public final class AppUtils {

	public static String randomUuid() {
		return UUID.randomUUID().toString();

	}

	/**
	 * Treats amount as a count of hundredths and prints it with exactly two decimals: "1050" gives
	 * "10.50" and "5" gives "0.05". Non-numeric text throws NumberFormatException, and null throws
	 * NullPointerException.
	 */
	public static String formatAmount(String amount) {
		double temp = Double.parseDouble(amount);
		double double_amount = temp / 100;
		DecimalFormat df = new DecimalFormat("0.00");

		return df.format(double_amount);
	}

	public static void hideKeyboard(Activity activity) {
		// getCurrentFocus() returns null when no view has focus; the resulting exception is caught
		// and printed, so the call then does nothing.
		try {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a single-button dialog whose button only dismisses it.
	 */
	public static final void showAlert(Context context, String title,
			String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new ConfirmClickListener());
		builder.create();
		builder.show();
	}

	public static final void showConfirmDialog(Context context, String title,
			String msg, DialogInterface.OnClickListener yesBtnListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		// Only the positive button runs caller code; the cancel button just dismisses the dialog.
		builder.setPositiveButton(android.R.string.ok, yesBtnListener);
		builder.setNegativeButton(android.R.string.cancel,
				new CancelClickListener());
		builder.create();
		builder.show();
	}

	public static final void showDialog(Context context, String title,
			String msg, DialogInterface.OnClickListener clickListener,DialogInterface.OnKeyListener clickKeyListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", clickListener);
		// The key listener lets the caller react to keys, such as Back, while the dialog is open.
		builder.setOnKeyListener(clickKeyListener);
		builder.create();
		builder.show();
	}

	/**
	 * Advances by the count CreditLog.logInfoTagged returns. Each call logs the whole rest, so a
	 * count of 0 or less (a log that counts no bytes, as on the JVM) ends the loop. An empty msg
	 * logs nothing.
	 */
	public static final void forEachChunk(String tag, String msg) {
		int offset = 0;
		int msgLength = msg.length();
		// For a 10000-char msg and a log that consumes 4000 per call, offset goes 0, 4000, 8000,
		// 10000, so the loop makes three calls.
		while (offset < msgLength) {
			int chunkLength = CreditLog.logInfoTagged(tag,
					msg.substring(offset, msgLength));
			offset += chunkLength > 0 ? chunkLength : msgLength - offset;
		}
	}

	/**
	 * Counts every network reported as connected and returns true only when more than one is, for
	 * example Wi-Fi and mobile together. A null ConnectivityManager yields false.
	 */
	public static boolean hasMultipleNetworks(Context context) {
		boolean result = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			int numberAvailable = 0;

			for (int i = 0; i < info.length; i++) {
				result = false;
				if (info[i].isConnected()) {
					numberAvailable++;
				}
			}
			if (numberAvailable > 1) { // 两种网都链接
				result = true;
			}
		}

		return result;
	}

	/**
	 * True only when there is an active, connected network and its type is Wi-Fi. With no active
	 * network the result is false.
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		boolean result = false;
		if (info != null && info.isConnected())
			result = (info.getType() == ConnectivityManager.TYPE_WIFI);
		return result;
	}

	/**
	 * Accepts exactly 11 digits starting with 1, such as "12345678901". A null argument throws.
	 */
	public static boolean isPhoneNumber(String phonenumber) {
		if (phonenumber.startsWith("1") && (phonenumber.length() == 11)
				&& AppUtils.isDigits(phonenumber))
			return true;
		else
			return false;
	}

	/**
	 * Compiles the pattern on every call and requires the whole input to match.
	 */
	private static boolean matchesPattern(String pattern, String input) {
		return Pattern.compile(pattern).matcher(input).matches();
	}

	/**
	 * Maps the SIM operator code to "cm", "cu" or "ct" by exact comparison against fixed codes.
	 * The code sets are disjoint, so at most one branch assigns, and an unknown or empty code
	 * returns "".
	 */
	public static String getOperatorName(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String networkType = "";
		String NetworkOperator = tm.getSimOperator();
		// 中国移动
		if ("46000".equals(NetworkOperator) || "46002".equals(NetworkOperator)
				|| "46007".equals(NetworkOperator))
			networkType = "cm";

		// 中国联通
		if ("46001".equals(NetworkOperator))
			networkType = "cu";

		// 中国电信
		if ("46003".equals(NetworkOperator))
			networkType = "ct";
		return networkType;
	}

	/**
	 * The * quantifier lets the empty string pass, so "" counts as digits.
	 */
	public static boolean isDigits(String str) {
		return matchesPattern("[0-9]*", str);
	}

	/**
	 * Reports isAvailable() of the active network rather than whether it is connected. With no
	 * active network the result is false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null ? info.isAvailable() : false;
	}
}
