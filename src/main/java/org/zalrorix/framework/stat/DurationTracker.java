package org.zalrorix.framework.stat;

import android.content.Context;

import java.util.HashMap;

/** Measures how long the app is used: start and end of a session under one key; totals in "app_cfg". */
public final class DurationTracker {
    private static final HashMap<String, Long> starts = new HashMap<String, Long>();
    private static Context context;

    private DurationTracker() {
    }

    public static synchronized void start(String key, Context ctx) {
        context = ctx.getApplicationContext();
        starts.put(key, System.currentTimeMillis());
    }

    /** Adds the session's length to "use_duration" (ms); returns it, or 0 for an unknown key. */
    public static synchronized long end(String key) {
        Long start = starts.remove(key);
        if (start == null || context == null) {
            return 0;
        }
        long length = System.currentTimeMillis() - start;
        android.content.SharedPreferences sp = context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
        sp.edit().putLong("use_duration", sp.getLong("use_duration", 0) + length).commit();
        return length;
    }
}
