package com.zalrorix.dallanex.pushSDK.receiver;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.zalrorix.dallanex.pushSDK.service.PushService;

/**
 * Tells the PushService to connect when the mobile data connection comes up.
 */
public class PhoneStateChangeListener extends PhoneStateListener {
    private final PushService pService;

    public PhoneStateChangeListener(PushService pService) {
        this.pService = pService;
    }

    @Override
    public void onDataConnectionStateChanged(int state) {
        super.onDataConnectionStateChanged(state);
        if (state == TelephonyManager.DATA_CONNECTED) {
            pService.connect();
        }
    }
}
