package com.zalrorix.dallanex.ui.surroundpromote.promotion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zalrorix.dallanex.entity.ShareResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The share answer's dialogs read the success and the repeat message. */
@RunWith(RobolectricTestRunner.class)
public class PromoteResultHandlerTest {

    @Test
    public void answersShowTheirMessages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PromoteResultHandler handler = new PromoteResultHandler(new ShareController(activity, activity));
        ShareResult result = new ShareResult();
        result.setResult("yes");
        handler.onResult(result);
        assertEquals("提交成功，感谢您的分享！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        result.setResult("again");
        handler.onResult(result);
        assertEquals("您已经提交过了，请勿重复提交", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
