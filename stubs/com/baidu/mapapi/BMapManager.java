// Stand-in for the Baidu map SDK's BMapManager: keeps the engine state the app starts and stops; no map engine.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    private final Context context;
    private MKGeneralListener listener;
    private boolean started;

    public BMapManager(Context context) {
        this.context = context;
    }

    public boolean init(MKGeneralListener listener) {
        this.listener = listener;
        return true;
    }

    public boolean start() {
        started = true;
        return true;
    }

    public boolean stop() {
        started = false;
        return true;
    }

    public void destroy() {
        started = false;
        listener = null;
    }

    public boolean isStarted() {
        return started;
    }
}
