/*
 * Routes every click on the card background settings screen. The back control saves the current
 * background and leaves, the ten colour swatches select a preset, and the more option clears all
 * check marks and opens a picture source dialog with gallery, photo and cancel rows. The
 * activity's selectedColor holds the current choice: a colour key, or a generated file name after
 * a photo is requested. That value is written to the card on back. savedColor keeps the choice
 * that was in effect when the picture dialog opened.
 */
package com.zalrorix.dallanex.ui.card;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;

import java.io.File;
import java.util.Date;

final class CardBgSettingClickListener implements View.OnClickListener {
    final DallanexCardBgSettingActivity activity;

    CardBgSettingClickListener(DallanexCardBgSettingActivity dallanexCardBgSettingActivity) {
        this.activity = dallanexCardBgSettingActivity;
    }

    @Override
    public final void onClick(View v) {
        // The background is saved before either exit path, so it is stored whether the screen was
        // reached from the add flow or opened to edit.
        if (v == this.activity.backButtonLayout) {
            CardDao.getInstance();
            CardDao.updateCardBg(this.activity.cardId, this.activity.selectedColor);
            // From the add flow, the user is sent to the main sliding screen with CLEAR_TOP, which
            // closes the activities above it, instead of returning a result.
            if (this.activity.entrySource.equals("add")) {
                Intent i = new Intent();
                i.setClass(this.activity, SlidingActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.activity.startActivity(i);
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.dallanex_activity_backward_in, R.anim.dallanex_activity_backward_out);
                return;
            }
            // In the edit flow the caller gets the chosen value under "result" with result code 1.
            Intent result = new Intent();
            result.putExtra("result", this.activity.selectedColor);
            this.activity.setResult(1, result);
            this.activity.finish();
            this.activity.overridePendingTransition(R.anim.dallanex_activity_backward_in, R.anim.dallanex_activity_backward_out);
        } else if (v == this.activity.blueSwatch) {
            // Each swatch sets its colour key as its own tag before selectColor receives the view,
            // so the tag is already in place when that method runs.
            v.setTag("blue");
            DallanexCardBgSettingActivity.selectColor(this.activity, v);
        } else if (v == this.activity.orangeSwatch) {
            v.setTag("orange");
            DallanexCardBgSettingActivity.selectColor(this.activity, v);
        } else if (v == this.activity.greenSwatch) {
            v.setTag("green");
            DallanexCardBgSettingActivity.selectColor(this.activity, v);
        } else if (v == this.activity.yellowSwatch) {
            v.setTag("yellow");
            DallanexCardBgSettingActivity.selectColor(this.activity, v);
        } else if (v == this.activity.redSwatch) {
            v.setTag("red");
            DallanexCardBgSettingActivity.selectColor(this.activity, v);
        } else if (v == this.activity.purpleSwatch) {
            v.setTag("puple");
            DallanexCardBgSettingActivity.selectColor(this.activity, v);
        } else if (v == this.activity.blackSwatch) {
            v.setTag("black");
            DallanexCardBgSettingActivity.selectColor(this.activity, v);
        } else if (v == this.activity.graySwatch) {
            v.setTag("gray");
            DallanexCardBgSettingActivity.selectColor(this.activity, v);
        } else if (v == this.activity.deepBlueSwatch) {
            v.setTag("deep_blue");
            DallanexCardBgSettingActivity.selectColor(this.activity, v);
        } else if (v == this.activity.deepGreenSwatch) {
            v.setTag("deep_green");
            DallanexCardBgSettingActivity.selectColor(this.activity, v);
        } else if (v == this.activity.moreSwatch || v.getId() == R.id.dallanex_card_bgsetting_layout_more) {
            // An empty tag and all ten hidden check marks leave no preset marked while a picture
            // is being chosen.
            v.setTag("");
            this.activity.blueCheck.setVisibility(View.INVISIBLE);
            this.activity.orangeCheck.setVisibility(View.INVISIBLE);
            this.activity.greenCheck.setVisibility(View.INVISIBLE);
            this.activity.yellowCheck.setVisibility(View.INVISIBLE);
            this.activity.redCheck.setVisibility(View.INVISIBLE);
            this.activity.purpleCheck.setVisibility(View.INVISIBLE);
            this.activity.blackCheck.setVisibility(View.INVISIBLE);
            this.activity.grayCheck.setVisibility(View.INVISIBLE);
            this.activity.deepBlueCheck.setVisibility(View.INVISIBLE);
            this.activity.deepGreenCheck.setVisibility(View.INVISIBLE);
            // savedColor keeps the choice in effect before the picture flow, because the photo row
            // below replaces selectedColor with a file name.
            this.activity.savedColor = this.activity.selectedColor;
            DallanexCardBgSettingActivity.showImageSourceDialog(this.activity);
        } else if (v == this.activity.cameraOptionLayout) {
            // This row calls pickFromGallery and then closes the dialog.
            DallanexCardBgSettingActivity.pickFromGallery(this.activity);
            this.activity.cameraOptionDialog.dismiss();
        } else if (v == this.activity.albumOptionLayout) {
            // Take a photo into the background folder under a timestamped file name
            this.activity.selectedColor = String.valueOf(new Date().getTime()) + ".jpg";
            // The background folder is created on first use so the camera app has somewhere to
            // write the file.
            File dir = DallanexCardBgSettingActivity.bgDir;
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The Uri is passed as the output extra so the photo is written to bgDir under the
            // timestamp name; for example, a time value of 1234 gives 1234.jpg.
            Uri uri = Uri.fromFile(new File(dir, this.activity.selectedColor));
            Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            captureIntent.putExtra("orientation", 0);
            captureIntent.putExtra("output", uri);
            captureIntent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            // outputRequestCode identifies this capture when the result comes back.
            this.activity.startActivityForResult(captureIntent, this.activity.outputRequestCode);
            this.activity.cameraOptionDialog.dismiss();
        } else if (v == this.activity.cancelOptionLayout) {
            // Cancel only closes the dialog; selectedColor keeps its value and the check marks
            // stay hidden from the more click.
            this.activity.cameraOptionDialog.dismiss();
        }
    }
}
