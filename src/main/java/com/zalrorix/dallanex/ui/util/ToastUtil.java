package com.zalrorix.dallanex.ui.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Short toasts, shown on the main thread whichever thread asks; an empty or missing text shows nothing. */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void show(final Context context, final CharSequence text) {
        if (context != null && text != null && text.length() > 0) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showMessage(Context context, CharSequence text) {
        show(context, text);
    }
}
