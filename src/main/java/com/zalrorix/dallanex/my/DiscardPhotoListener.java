/*
 * Dialog button handler that deletes the temporary photo file tempfile.jpg and then closes the
 * edit-profile screen, dropping the unsaved picture.
 */
package com.zalrorix.dallanex.my;

import android.content.DialogInterface;

import com.zalrorix.dallanex.ui.surroundpromote.ImageUtil;

final class DiscardPhotoListener implements DialogInterface.OnClickListener {
    final EditMyInfoActivity activity;

    DiscardPhotoListener(EditMyInfoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog,
                                             int which) {
        ImageUtil.deleteImage("tempfile.jpg");
        this.activity.finish();
    }
}
