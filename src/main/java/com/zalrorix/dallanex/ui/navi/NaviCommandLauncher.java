package com.zalrorix.dallanex.ui.navi;

import android.content.Context;

import com.zalrorix.dallanex.data.model.command.CallCommandInfo;

import org.zalrorix.framework.util.AndroidUtil;

/**
 * Dials a bank's phone command, with an extension appended when one is given.
 */
public final class NaviCommandLauncher {

	private NaviCommandLauncher() {
	}

	public static boolean call(Context context, CallCommandInfo info, String extension) {
		String number = info.getNumber();
		if (extension != null && extension.length() > 0) {
			number = number + "," + extension;
		}
		return AndroidUtil.call(context, number);
	}
}
