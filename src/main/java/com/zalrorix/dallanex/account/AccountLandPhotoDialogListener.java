package com.zalrorix.dallanex.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.Date;

/**
 * Listener for choosing head picture sources: album or camera.
 */
final class AccountLandPhotoDialogListener implements DialogInterface.OnClickListener {

    final AccountLandActivity activity;

    /**
     * Creates a listener.
     *
     * @param activity target activity
     */
    AccountLandPhotoDialogListener(AccountLandActivity activity) {
        this.activity = activity;
    }

    /**
     * This method will be invoked when a button in the dialog is clicked.
     *
     * @param dialog the dialog that received the click
     * @param which  the button that was clicked (ex.
     *               {@link DialogInterface#BUTTON1}) or the position of the item
     *               clicked
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        File screenshotsDir;
        switch (which) {
            case 0:
                AccountLandActivity.pickImageFromGallery(activity);
                break;

            case 1:
                AccountLandActivity.imageFileName = "";
                AccountLandActivity.imageFileName = String.valueOf((new Date()).getTime()) + ".jpg";
                screenshotsDir = AccountLandActivity.screenshotsDir;
                if (!screenshotsDir.exists()) {
                    screenshotsDir.mkdirs();
                }
                Uri imageFileUri = Uri.fromFile(new File(screenshotsDir, AccountLandActivity.imageFileName));
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                activity.startActivityForResult(intent, 99990);
                break;
        }
    }

}
