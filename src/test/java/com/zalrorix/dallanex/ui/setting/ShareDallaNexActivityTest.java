package com.zalrorix.dallanex.ui.setting;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.zalrorix.dallanex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareDallaNexActivityTest {

    /** The share page starts with the app's recommendation, counts down from 140 and refuses to share nothing. */
    @Test
    public void clearedTextCannotBeShared() {
        ShareDallaNexActivity activity = Robolectric.buildActivity(ShareDallaNexActivity.class).setup().get();
        TextView content = (TextView) activity.findViewById(R.id.text_content);
        assertEquals("我在用银信宝管理信用卡还款，推荐给你！", content.getText().toString());
        content.setText("好用");
        assertEquals("138", ((TextView) activity.findViewById(R.id.text_counter)).getText().toString());
        activity.findViewById(R.id.btnClear).performClick();
        assertEquals("", content.getText().toString());
        activity.findViewById(R.id.btn_sina).performClick();
        assertEquals("分享内容不能为空", ShadowToast.getTextOfLatestToast());
    }

    /** Text typed into the box is still there when the user comes back from the messaging app. */
    @Test
    public void typedTextOutlastsALeave() {
        ActivityController<ShareDallaNexActivity> page = Robolectric.buildActivity(ShareDallaNexActivity.class).setup();
        TextView content = (TextView) page.get().findViewById(R.id.text_content);
        content.setText("好用");
        page.get().findViewById(R.id.btn_sms).performClick();
        page.pause().stop().restart().start().resume();
        assertEquals("好用", content.getText().toString());
    }
}
