/*
 * On a tap, shows the current head image in a dialog, loading it from the local file named by the
 * activity's headImageFileName.
 */
package com.zalrorix.dallanex.my;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.surroundpromote.ImageUtil;

final class AvatarDialogListener implements View.OnClickListener {
    final EditMyInfoActivity activity;

    AvatarDialogListener(EditMyInfoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View clickedView) {
        Drawable drawable = ImageUtil.loadLocalDrawable(this.activity, this.activity.headImageFileName);

        Dialog dialog = new Dialog(this.activity,
                R.style.MyDialogStyle);
        View view = this.activity.getLayoutInflater().inflate(
                R.layout.show_head_img, null);
        ImageView headView = (ImageView) view.findViewById(R.id.headImgV);
        // When loading yields null, the default photo resource is shown instead, so the dialog
        // always has an image.
        if (drawable == null) {
            headView.setImageResource(R.drawable.photo_default);
        } else {
            headView.setImageDrawable(drawable);
        }
        // The dialog closes on an outside touch, and it keeps no state, so each click builds a new
        // one.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();
    }
}
