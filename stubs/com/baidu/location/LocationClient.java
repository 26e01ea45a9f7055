// Stand-in for the Baidu location SDK's LocationClient: hands on the platform's last known fix.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** Returns 0 when a fix was found and will be delivered, 1 when not started, 2 when no fix is known. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        final Location fix = lastKnown();
        if (fix == null) {
            return 2;
        }
        final BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude(), fix.getAccuracy(),
                fix.getBearing(), null);
        handler.post(new Runnable() {
            public void run() {
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
        return 0;
    }

    private Location lastKnown() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            Location best = null;
            String[] providers = option.openGps
                    ? new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                    : new String[] {LocationManager.NETWORK_PROVIDER};
            for (String provider : providers) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            return best;
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
