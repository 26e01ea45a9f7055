package com.zalrorix.dallanex.ui.setting;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.zalrorix.dallanex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GetFromWXActivityTest {

    /** The WeChat message page counts down from 200 characters and sends nothing empty. */
    @Test
    public void emptyMessageIsNotSent() {
        GetFromWXActivity activity = Robolectric.buildActivity(GetFromWXActivity.class).setup().get();
        TextView input = (TextView) activity.findViewById(R.id.feedback_content);
        input.setText("你好");
        assertEquals("198", ((TextView) activity.findViewById(R.id.hintcount)).getText().toString());
        activity.findViewById(R.id.iv_del).performClick();
        assertEquals("", input.getText().toString());
        activity.findViewById(R.id.send).performClick();
        assertEquals(activity.getString(R.string.wechat_msg_empty), ShadowToast.getTextOfLatestToast());
    }
}
