/*
 * Dialog button listener that closes the share activity whatever button was pressed, since the
 * which argument is not consulted.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.content.DialogInterface;

/**
 * 关闭分享界面
 */
final class ShareFinishListener implements DialogInterface.OnClickListener {

    ShareFinishListener(final PromoteShareActivity activity) {
        this.activity = activity;
    }

    private final PromoteShareActivity activity;

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.activity.finish();
    }
}
