package com.zalrorix.dallanex.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DallanexCardBgSettingActivityTest {

    @org.junit.After
    public void forgetCards() {
        CardDao.clearAll();
    }

    /** A new deposit card saved with "set the card face": the colour picked there is stored on that card. */
    @Test
    public void pickedColourIsStoredOnTheNewCard() {
        DallanexCardEdit2Activity edit = Robolectric.buildActivity(DallanexCardEdit2Activity.class,
                DallanexCardEdit2ActivityTest.fromEntryPage(2)).setup().get();
        edit.cancelButton.performClick();
        Intent bgPage = shadowOf(edit).getNextStartedActivity();
        while (!DallanexCardBgSettingActivity.class.getName().equals(bgPage.getComponent().getClassName())) {
            bgPage = shadowOf(edit).getNextStartedActivity();
        }
        String id = bgPage.getStringExtra("cardid");

        DallanexCardBgSettingActivity activity = Robolectric.buildActivity(DallanexCardBgSettingActivity.class, bgPage).setup().get();
        activity.greenSwatch.performClick();
        activity.backButtonLayout.performClick();

        assertTrue(activity.isFinishing());
        assertEquals("green", CardDao.getCard(id).getCardBg());
        assertEquals(SlidingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A new deposit card's face set to green, then a gallery picture picked and its crop cancelled: back stores green. */
    @Test
    public void cancelledCropKeepsThePickedColour() {
        DallanexCardEdit2Activity edit = Robolectric.buildActivity(DallanexCardEdit2Activity.class,
                DallanexCardEdit2ActivityTest.fromEntryPage(2)).setup().get();
        edit.cancelButton.performClick();
        Intent bgPage = shadowOf(edit).getNextStartedActivity();
        while (!DallanexCardBgSettingActivity.class.getName().equals(bgPage.getComponent().getClassName())) {
            bgPage = shadowOf(edit).getNextStartedActivity();
        }
        String id = bgPage.getStringExtra("cardid");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);

        DallanexCardBgSettingActivity activity = Robolectric.buildActivity(DallanexCardBgSettingActivity.class, bgPage).setup().get();
        activity.greenSwatch.performClick();
        activity.moreSwatch.performClick();
        activity.cameraOptionLayout.performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(gallery, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(activity).receiveResult(crop, android.app.Activity.RESULT_CANCELED, null);
        activity.backButtonLayout.performClick();

        assertEquals("green", CardDao.getCard(id).getCardBg());
    }
}
