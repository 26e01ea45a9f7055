/*
 * Stops the given Alarmservice whenever the call state changes to anything other than idle, which
 * means ringing or an active call.
 */
package com.zalrorix.dallanex.clock;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class CallStateListener extends PhoneStateListener {
    final Alarmservice service;

    CallStateListener(Alarmservice alarmservice) {
	 service = alarmservice;
	}

    @Override
	public final void onCallStateChanged(int state, String phoneNumber) {
            if (state != TelephonyManager.CALL_STATE_IDLE) {
                service.stopSelf();
            }
        }
    }
