package com.zalrorix.dallanex.ui.slidingmenu.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.log.LogWriter;

import java.util.HashMap;

/**
 * Persists the public key fields of a successful user-info result into the private "app_cfg"
 * preferences and only logs when the result code is anything other than success. The activity
 * reference is used solely as the Context that opens those preferences.
 */
final class DownloadKeyCallback implements UserInfoCallback {
    final SlidingActivity activity;

    DownloadKeyCallback(final SlidingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean handleResult(final int n, final HashMap<String, String> hashMap, final String s) {
        if (n == ResultCode.SUCC.getCode()) {
            LogWriter.printLog(Log.INFO, "lmx", "down success");
            // commit() writes synchronously. A key missing from the map yields null, and putString
            // with null removes that entry rather than storing an empty value.
            final SharedPreferences.Editor edit = this.activity.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit();
            edit.putString("key_public_keyexponent", hashMap.get("key_public_keyexponent"));
            edit.putString("key_public_keymodulus", hashMap.get("key_public_keymodulus"));
            edit.putString("key_public_version", hashMap.get("key_public_version"));
            edit.commit();
        } else {
            LogWriter.printLog(Log.INFO, "lmx", "down error");
        }
        // Returns false on both the success and the error path.
        return false;
    }
}
