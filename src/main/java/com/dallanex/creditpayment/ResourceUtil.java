/*
 * Looks up resource ids by name and type in the app's own package through getIdentifier, which
 * returns 0 when nothing matches; BankListAdapter checks for that 0.
 */
package com.dallanex.creditpayment;

import android.content.Context;

public final class ResourceUtil {

	public static int getDrawableId(Context context, String name) {
		return getResourceId(context, "drawable", name);
	}

	public static int getResourceId(Context context, String type, String name) {
		String pkg = context.getPackageName();
		int id = context.getResources().getIdentifier(name, type.toString(), pkg);
		return id;
	}
}
