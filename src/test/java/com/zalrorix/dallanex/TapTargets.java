package com.zalrorix.dallanex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** What a user sees of a laid-out screen's tap targets, and a finger's tap on a view. */
public final class TapTargets {

    /** Opens the screen, given the intent the app starts it with, laid out. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Opens the screen an intent names, as the app starts it, laid out, and runs what it posts. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws ClassNotFoundException {
        Activity activity = open((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** What the screen shows: its whole window. */
    public static View shown(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** What the dialog shown last shows. */
    public static View latestDialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The class name of the screen the activity started last. */
    public static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The word a back button shows (its only child). */
    public static View word(Activity activity, int button) {
        return ((ViewGroup) activity.findViewById(button)).getChildAt(0);
    }

    /** Every shown view under root with a click listener (an input's own excepted) has a size and shows a word or an image. */
    public static void assertNamed(View root) {
        List<String> empty = unnamed(root);
        assertTrue("tap targets showing nothing: " + empty, empty.isEmpty());
    }

    /** The shown views under root that answer taps but have no size or show nothing. */
    public static List<String> unnamed(View root) {
        ShadowLooper.idleMainLooper();
        List<String> empty = new ArrayList<String>();
        for (View v : shownViews(root)) {
            if (v.hasOnClickListeners() && !(v instanceof AutoCompleteTextView) && (v.getWidth() == 0 || v.getHeight() == 0 || !shows(v) || !reachable(v))) {
                empty.add(v.getId() == View.NO_ID ? v.toString() : v.getResources().getResourceEntryName(v.getId()));
            }
        }
        return empty;
    }

    /** Every shown button under root (a check box or radio excepted: it ticks itself) has a click listener; a shown button with none is another screen's, dead here. */
    public static void assertAnswered(View root) {
        ShadowLooper.idleMainLooper();
        List<String> dead = new ArrayList<String>();
        for (View v : shownViews(root)) {
            if (v instanceof Button && !(v instanceof CompoundButton) && !v.hasOnClickListeners()) {
                dead.add(((Button) v).getText().toString());
            }
        }
        assertTrue("shown buttons that answer nothing: " + dead, dead.isEmpty());
    }

    /** Taps the middle of the view the user reads, as a finger does: the touch goes to whatever answers there. */
    public static void tap(View seen) {
        // Scrolled into sight first, as a finger does before it taps.
        seen.requestRectangleOnScreen(new Rect(0, 0, seen.getWidth(), seen.getHeight()), true);
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        seen.getLocationInWindow(at);
        float x = at[0] + seen.getWidth() / 2f, y = at[1] + seen.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = seen.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the shown text that reads exactly so, as a finger does. */
    public static void tapText(View root, String text) {
        tap(shownText(root, text));
    }

    /** The shown text that reads exactly so. */
    public static View shownText(View root, String text) {
        View seen = find(root, text);
        assertTrue("no shown text " + text, seen != null);
        return seen;
    }

    /** The non-empty texts shown under root, in layout order. */
    public static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<String>();
        for (View v : shownViews(root)) {
            if (v instanceof TextView && ((TextView) v).length() > 0) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

    private static View find(View root, String text) {
        for (View v : shownViews(root)) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        return null;
    }

    /** The shown views under root, root first, each before its children. */
    private static List<View> shownViews(View root) {
        List<View> shown = new ArrayList<View>();
        if (root.isShown()) {
            shown.add(root);
            for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
                shown.addAll(shownViews(((ViewGroup) root).getChildAt(i)));
            }
        }
        return shown;
    }

    /** Wholly on the screen, or inside something that scrolls it there. */
    private static boolean reachable(View v) {
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof ScrollView || p instanceof AbsListView) {
                return reachable((View) p) && ((View) p).getHeight() > 0;
            }
        }
        Rect seen = new Rect();
        return v.getGlobalVisibleRect(seen) && seen.width() == v.getWidth() && seen.height() == v.getHeight();
    }

    private static boolean shows(View v) {
        if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0 || v.getHeight() == 0) {
            return false;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            return (t.getText().length() > 0 ? t.getText() : t.getHint() == null ? "" : t.getHint()).toString().trim().length() > 0;
        }
        // A picture, or the colour of a swatch.
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null || v.getBackground() != null) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
