package com.zalrorix.dallanex.ui.util;

import android.content.Context;
import android.widget.Toast;

/** Short toasts; an empty or missing text shows nothing. */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void show(Context context, CharSequence text) {
        if (context != null && text != null && text.length() > 0) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showMessage(Context context, CharSequence text) {
        show(context, text);
    }
}
