package com.zalrorix.dallanex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrorix.dallanex.server.BackendServer;
import com.zalrorix.dallanex.server.LocalServer;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The README's start command: runs the server replacement from stubs/ (LocalServer: on a free port, reached
 * over a connected wifi network as the phone's), opens the launcher
 * DallaNexActivity through the manifest's application under Robolectric, prints its first screen
 * (view ids and texts), then follows the launcher to the screen its code picks and prints that too.
 * Not a test of the suite (its name matches no surefire pattern); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.Phone.class)
public class StartApp {

    /**
     * The manifest's application on a phone: Robolectric's storage reports 0 bytes free, a phone's
     * data partition has room, so it gets 4 GB free before the application starts (and copies its
     * bundled databases on a fresh install, as a phone does).
     */
    public static class Phone extends DallaNexApplication {
        @Override
        public void onCreate() {
            ShadowStatFs.registerStats(Environment.getDataDirectory(), 2000000, 1000000, 1000000);
            super.onCreate();
        }
    }

    @Test
    public void start() throws Exception {
        BackendServer server = LocalServer.start();
        System.out.println("== server replacement on port " + server.port());
        runningTask(RuntimeEnvironment.getApplication(), "com.zalrorix.dallanex.DallaNexActivity");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcherType =
                (Class<? extends Activity>) Class.forName("com.zalrorix.dallanex.DallaNexActivity");
        ActivityController<? extends Activity> launcher = Robolectric.buildActivity(launcherType).setup();
        System.out.println("== application: " + launcher.get().getApplication().getClass().getSuperclass().getName());
        System.out.println("== first screen: DallaNexActivity");
        print(launcher.get().getWindow().getDecorView(), "  ");

        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(launcher.get()).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(50);
            }
        }
        if (next == null) {
            System.out.println("== the launcher opened no other screen");
        } else {
            System.out.println("== the launcher goes on to " + next.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity shown = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            print(shown.getWindow().getDecorView(), "  ");
        }
        com.zalrorix.dallanex.bank.data.BankMgr.init(launcher.get());
        System.out.println("== banks on first start: " + com.zalrorix.dallanex.bank.data.BankMgr.getInstance().countAllBanks());
    }

    /** Robolectric reports no running task; the device reports the one the launcher roots. */
    public static void runningTask(Context context, String baseActivity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(context, baseActivity);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * The card and money stores, the sync queue and the template cache are singletons built once
     * per JVM on the first test's files; a test that counts records gets its own, on its own
     * application's files.
     */
    public static void freshMoneyStores(Context app) throws Exception {
        com.zalrorix.dallanex.card.ContextHolder.appContext = app;
        for (Class<?> c : new Class<?>[] {com.zalrorix.dallanex.myMoney.MyMoneyDbManager.class,
                com.zalrorix.dallanex.myMoney.RegexVariableManager.class, com.zalrorix.dallanex.card.CardDBManager.class}) {
            java.lang.reflect.Constructor<?> make = c.getDeclaredConstructor();
            make.setAccessible(true);
            java.lang.reflect.Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, make.newInstance());
        }
        set(com.zalrorix.dallanex.myMoney.MyMoneyManager.class, null, "recordDao", "variableDao");
        set(com.zalrorix.dallanex.card.CardDao.class, null, "cardDBManager");
        set(com.zalrorix.dallanex.card.CardDao.class, 0L, "maxCardId");
        com.zalrorix.dallanex.card.CardDao.init(app);
        // Sync queue and upload manager, built once on an earlier test's files.
        set(com.zalrorix.dallanex.dataSync.DataSyncManager.class, null, "recordManager", "syncDialog");
        set(com.zalrorix.dallanex.dataSync.DataSyncRecorderManager.class, 0L, "recordCounter");
        // Templates cached per sender by an earlier test's SMS parse.
        com.zalrorix.dallanex.myMoney.AccountDetailCache.getInstance().clearCache();
    }

    private static void set(Class<?> type, Object value, String... fields) throws Exception {
        for (String name : fields) {
            java.lang.reflect.Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        }
    }

    /** Location is allowed and the network provider reports this position. */
    public static void locateAt(Context app, double latitude, double longitude) {
        shadowOf((android.app.Application) app.getApplicationContext()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager lm = (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
    }
}
