/*
 * Handles the choice made in the photo source dialog. Item 0 picks a local image through the
 * activity, and item 1 starts the camera, which writes to a new file in screenshotsDir. Any other
 * index does nothing.
 */
package com.zalrorix.dallanex.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.Date;

final class PhotoSourceDialogListener implements DialogInterface.OnClickListener {
    final EditMyInfoActivity activity;

    PhotoSourceDialogListener(EditMyInfoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                EditMyInfoActivity.pickLocalImage(this.activity);
                return;
            case 1:
                // 去拍照
                EditMyInfoActivity.photoFileName = "";
                // The name is the current epoch milliseconds followed by ".jpg", so each shot gets
                // its own file; it is kept in the static photoFileName.
                EditMyInfoActivity.photoFileName = String.valueOf(new Date().getTime()) + ".jpg";
                // The directory is created first because the camera writes straight to the output
                // URI, which needs an existing folder.
                if (!EditMyInfoActivity.screenshotsDir.exists()) {
                    EditMyInfoActivity.screenshotsDir.mkdirs();
                }

                Uri photoUri = Uri.fromFile(new File(EditMyInfoActivity.screenshotsDir, EditMyInfoActivity.photoFileName));
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 相机
                intent.putExtra("orientation", 0); // 相机旋转角度
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                this.activity.startActivityForResult(intent, 99990);
        }
    }
}
