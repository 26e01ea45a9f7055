package com.zalrorix.dallanex.clock;

import android.media.MediaPlayer;

/**
 * music error common listener
 */
final class MusicErrorListener implements MediaPlayer.OnErrorListener {
    final SelectMusicActivity activity;

    MusicErrorListener(SelectMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onError(MediaPlayer player, int arg1, int arg2) {
        player.stop();
        player.release();
        activity.resetPlayer();
        return true;
    }
}
