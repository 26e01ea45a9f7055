package com.zalrorix.dallanex;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The buttons a screen shows answer a finger: a shown button with no listener is another screen's, dead here. */
public final class AnsweredButtons {

    /** Every shown button under root (a check box or radio excepted: it ticks itself) has a click listener. */
    public static void assertAnswered(View root) {
        ShadowLooper.idleMainLooper();
        List<String> dead = new ArrayList<String>();
        collect(root, dead);
        assertTrue("shown buttons that answer nothing: " + dead, dead.isEmpty());
    }

    private static void collect(View v, List<String> dead) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof Button && !(v instanceof CompoundButton) && !v.hasOnClickListeners()) {
            dead.add(((Button) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), dead);
        }
    }
}
