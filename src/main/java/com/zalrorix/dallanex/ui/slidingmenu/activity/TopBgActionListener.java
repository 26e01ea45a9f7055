/*
 * Handles clicks on the home-screen top background picker and supplies the page, module, element
 * and content strings that DataCollectViewClickListener records for them. Clicks are told apart by
 * identity against DallanexIndexTopBgActivity's fields. Slots 1 to 15 tag themselves and go to
 * selectPresetImage, and slot 16 opens the image chooser dialog. The chooser's three items start a
 * gallery pick, start a camera capture or just close it. The back layout hands the current
 * selection to the caller through setResult and finishes the activity.
 */
package com.zalrorix.dallanex.ui.slidingmenu.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.ui.util.ImageCache;

import java.io.File;

/**
 * 首页顶部背景图选择页的点击处理
 */
final class TopBgActionListener extends DataCollectViewClickListener {

    /**
     * Every view check below compares against this activity's fields by identity.
     */
    final DallanexIndexTopBgActivity activity;

    TopBgActionListener(DallanexIndexTopBgActivity activtiy){
        this.activity = activtiy;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_INDEX_TOPBG;
    }

    @Override
    public final String getContent(View v, ContentBuilder builder) {
        if (v == activity.slot1) {
            builder.appendContent("indexbg", "background 1");
        } else if (v == activity.slot2) {
            builder.appendContent("indexbg", "background 2");
        } else if (v == activity.slot3) {
            builder.appendContent("indexbg", "background 3");
        } else if (v == activity.slot4) {
            builder.appendContent("indexbg", "background 4");
        } else if (v == activity.slot5) {
            builder.appendContent("indexbg", "background 5");
        } else if (v == activity.slot6) {
            builder.appendContent("indexbg", "background 6");
        } else if (v == activity.slot7) {
            builder.appendContent("indexbg", "background 7");
        } else if (v == activity.slot8) {
            builder.appendContent("indexbg", "background 8");
        } else if (v == activity.slot9) {
            builder.appendContent("indexbg", "background 9");
        } else if (v == activity.slot10) {
            builder.appendContent("indexbg", "background 10");
        } else if (v == activity.slot11) {
            builder.appendContent("indexbg", "background 11");
        } else if (v == activity.slot12) {
            builder.appendContent("indexbg", "background 12");
        } else if (v == activity.slot13) {
            builder.appendContent("indexbg", "background 13");
        } else if (v == activity.slot14) {
            builder.appendContent("indexbg", "background 14");
        } else if (v == activity.slot15) {
            builder.appendContent("indexbg", "background 15");
        } else if (v == activity.slot16) {
            builder.appendContent("indexbg", "background camera");
        }
        return builder.toString();
    }

    @Override
    public final void onViewClicked(View view) {
        // Back returns result code 1 carrying the default image name plus the activity's
        // selectedIndex and selectedTag, then finishes with the pop_out_top_back exit animation.
        if (view == activity.backLayout) {
            Intent intent = new Intent();
            intent.putExtra("imgname", ImageCache.defaultImageName);
            intent.putExtra("img", activity.selectedIndex);
            intent.putExtra("tag", activity.selectedTag);
            activity.setResult(1, intent);
            activity.finish();
            activity.overridePendingTransition(R.anim.hold, R.anim.pop_out_top_back);
        } else {
            if (view == activity.slot1) {
                // Preset slots store their number, 1 to 15, as the view's tag before the view is
                // handed to selectPresetImage.
                view.setTag(Integer.valueOf(1));
                activity.selectPresetImage(view);
            } else if (view == activity.slot2) {
                view.setTag(Integer.valueOf(2));
                activity.selectPresetImage(view);
            } else if (view == activity.slot3) {
                view.setTag(Integer.valueOf(3));
                activity.selectPresetImage(view);
            } else if (view == activity.slot4) {
                view.setTag(Integer.valueOf(4));
                activity.selectPresetImage(view);
            } else if (view == activity.slot5) {
                view.setTag(Integer.valueOf(5));
                activity.selectPresetImage(view);
            } else if (view == activity.slot6) {
                view.setTag(Integer.valueOf(6));
                activity.selectPresetImage(view);
            } else if (view == activity.slot7) {
                view.setTag(Integer.valueOf(7));
                activity.selectPresetImage(view);
            } else if (view == activity.slot8) {
                view.setTag(Integer.valueOf(8));
                activity.selectPresetImage(view);
            } else if (view == activity.slot9) {
                view.setTag(Integer.valueOf(9));
                activity.selectPresetImage(view);
            } else if (view == activity.slot10) {
                view.setTag(Integer.valueOf(10));
                activity.selectPresetImage(view);
            } else if (view == activity.slot11) {
                view.setTag(Integer.valueOf(11));
                activity.selectPresetImage(view);
            } else if (view == activity.slot12) {
                view.setTag(Integer.valueOf(12));
                activity.selectPresetImage(view);
            } else if (view == activity.slot13) {
                view.setTag(Integer.valueOf(13));
                activity.selectPresetImage(view);
            } else if (view == activity.slot14) {
                view.setTag(Integer.valueOf(14));
                activity.selectPresetImage(view);
            } else if (view == activity.slot15) {
                view.setTag(Integer.valueOf(15));
                activity.selectPresetImage(view);
            } else if (view == activity.slot16) {
                view.setTag(Integer.valueOf(16));
                // Slot 16 hides all fifteen preset selection marks before the chooser dialog
                // opens.
                activity.selectMark1.setVisibility(View.INVISIBLE);
                activity.selectMark2.setVisibility(View.INVISIBLE);
                activity.selectMark3.setVisibility(View.INVISIBLE);
                activity.selectMark4.setVisibility(View.INVISIBLE);
                activity.selectMark5.setVisibility(View.INVISIBLE);
                activity.selectMark6.setVisibility(View.INVISIBLE);
                activity.selectMark7.setVisibility(View.INVISIBLE);
                activity.selectMark8.setVisibility(View.INVISIBLE);
                activity.selectMark9.setVisibility(View.INVISIBLE);
                activity.selectMark10.setVisibility(View.INVISIBLE);
                activity.selectMark11.setVisibility(View.INVISIBLE);
                activity.selectMark12.setVisibility(View.INVISIBLE);
                activity.selectMark13.setVisibility(View.INVISIBLE);
                activity.selectMark14.setVisibility(View.INVISIBLE);
                activity.selectMark15.setVisibility(View.INVISIBLE);
                activity.showImageChooserDialog();
            } else if (view == activity.chooserItem1) {
                // Gallery choice: the picker is started through the activity, then the chooser
                // closes.
                activity.pickImageFromGallery();
                activity.imageChooserDialog.dismiss();
            } else if (view == activity.chooserItem2) {
                // Camera choice: the cache directory is created when missing, and the capture
                // intent's "output" extra points the camera at a file there named by
                // ImageCache.defaultImageName. 102 is the request code the activity receives with
                // the result.
                File destDir = DallanexIndexTopBgActivity.cacheDir;
                boolean exists = destDir.exists();
                if (!exists) {
                    destDir.mkdirs();
                }
                Uri destUri = Uri.fromFile(new File(destDir, ImageCache.defaultImageName));
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                captureIntent.putExtra("orientation", 0);
                captureIntent.putExtra("output", destUri);
                // setFlags replaces any flags the intent already had with
                // FLAG_ACTIVITY_NO_USER_ACTION alone.
                captureIntent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                activity.startActivityForResult(captureIntent, 102);
                activity.imageChooserDialog.dismiss();
            } else if (view == activity.chooserItem3) {
                // The third chooser item only closes the dialog.
                activity.imageChooserDialog.dismiss();
            }
        }

    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_HOME;
    }

    @Override
    public final String getElementName(View v) {
        String elementName;
        if (v == activity.backLayout) { // 返回按钮
            elementName = DataCollectActionData.NAME_BACK;
        } else {
            if (v != activity.slot1 && v != activity.slot2 && v != activity.slot3 && v != activity.slot4
                    && v != activity.slot5 && v != activity.slot6 && v != activity.slot7 && v != activity.slot8) {
                FrameLayout slot9Layout = activity.slot9;
            }
            elementName = DataCollectActionData.NAME_INDEX_PAGE_BG;
        }
        return elementName;
    }
}
