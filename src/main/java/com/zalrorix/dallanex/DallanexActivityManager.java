/*
 * Keeps one process-wide stack of activities so they can be closed together. push adds each
 * activity on top, and finishAll finishes and removes them from the top down. The single instance
 * is created lazily by the synchronized getInstance.
 */
package com.zalrorix.dallanex;

import android.app.Activity;
import android.util.Log;

import java.util.Stack;

public final class DallanexActivityManager {
    private static DallanexActivityManager instance;
    private Stack<Activity> activityStack;

    private DallanexActivityManager() {
    }

    public static synchronized DallanexActivityManager getInstance() {
        if (instance == null) {
            instance = new DallanexActivityManager();
        }
        return instance;
    }

    public final void push(Activity activity) {
        // The stack is created on the first push, so finishAll before any push does nothing.
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
        Log.d("DallanexActivityManager ", new StringBuilder("size = ").append(activityStack.size()).toString());
    }

    public final void finishAll() {
        if (activityStack != null) {
            // Each pass finishes the top activity and removes it; a null entry on top ends the
            // loop and stays in the stack. remove(Object) drops the first equal element, so an
            // activity pushed twice is finished once per copy.
            while (activityStack.size() > 0) {
                Activity topActivity = activityStack.lastElement();
                if (topActivity == null) {
                    break;
                } else if (!(activityStack == null || activityStack.size() <= 0 || topActivity == null)) {
                    topActivity.finish();
                    activityStack.remove(topActivity);
                }
            }
        }
    }
}
