package com.zalrorix.dallanex.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;

/** What a user sees of a screen's tap targets: each shown one has a size and a word or image, and a tap lands where a finger would. */
public final class TapTargets
{
    private TapTargets()
    {
    }

    /** Opens the screen an intent names, as the app starts it, laid out. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws ClassNotFoundException
    {
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Every shown view under root with a click listener (an input's own excepted) has a size and shows a word or image. */
    public static void allShow(View root)
    {
        shadowOf(Looper.getMainLooper()).idle();
        if (root.getVisibility() != View.VISIBLE) {
            return;
        }
        if (root.hasOnClickListeners() && !(root instanceof AutoCompleteTextView)) {
            assertShows(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                allShow(((ViewGroup) root).getChildAt(i));
            }
        }
    }

    public static void assertShows(View view)
    {
        assertTrue(view.getResources().getResourceEntryName(view.getId()) + " shows nothing", shows(view));
    }

    private static boolean shows(View view)
    {
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        if (view instanceof TextView) {
            CharSequence hint = ((TextView) view).getHint();
            return ((TextView) view).getText().length() > 0 || hint != null && hint.length() > 0;
        }
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null || view.getBackground() != null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Touches the middle of the view through its window, so the tap reaches whichever row around it answers taps. */
    public static void tap(View view)
    {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The word a back button shows (its only child). */
    public static View word(Activity activity, int button)
    {
        return ((ViewGroup) activity.findViewById(button)).getChildAt(0);
    }
}
