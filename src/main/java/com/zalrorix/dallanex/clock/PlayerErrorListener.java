/*
 * On a MediaPlayer error, stops and releases the player, then calls the service's
 * handlePlayerError; returning true marks the error handled, so the completion listener is not
 * called.
 */
package com.zalrorix.dallanex.clock;

import android.media.MediaPlayer;

final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    final Alarmservice service;

    PlayerErrorListener(Alarmservice alarmservice) {
	 service = alarmservice;
	}

    @Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
            mp.stop();
            mp.release();
            service.handlePlayerError();
            return true;            
        }
    }
