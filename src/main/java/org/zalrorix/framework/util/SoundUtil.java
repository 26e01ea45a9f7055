package org.zalrorix.framework.util;

import android.content.Context;
import android.media.AudioManager;

public final class SoundUtil {
    private SoundUtil() {
    }

    /** True when the ringer is silent or on vibrate. */
    public static boolean isMuted() {
        Context c = SystemIdentifier.context();
        AudioManager am = c == null ? null : (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        return am != null && am.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }
}
