// Stand-in for the Umeng analytics SDK's MobclickAgent: no analytics service here, so every report is dropped.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onError(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEventBegin(Context context, String event, String label) {
    }

    public static void onEventEnd(Context context, String event, String label) {
    }

    public static void reportError(Context context, String error) {
    }
}
