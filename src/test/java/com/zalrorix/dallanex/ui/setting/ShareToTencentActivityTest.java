package com.zalrorix.dallanex.ui.setting;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.zalrorix.dallanex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareToTencentActivityTest {

    /** The Tencent Weibo share page shows the offer text, counts down from 160 and refuses an empty post. */
    @Test
    public void emptyPostIsRefused() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ShareToTencentActivity.class).putExtra("content", "这家店打八折")
                .putExtra("type", "qq").putExtra("comefrom", "promote").putExtra("desc", "优惠")
                .putExtra("imgurl", "").putExtra("webPageUrl", "").addFlags(262144);
        ShareToTencentActivity activity = Robolectric.buildActivity(ShareToTencentActivity.class, intent).setup().get();
        TextView content = (TextView) activity.findViewById(R.id.text_content);
        assertEquals("这家店打八折", content.getText().toString());
        assertEquals("154", ((TextView) activity.findViewById(R.id.text_counter)).getText().toString());
        activity.findViewById(R.id.btnClear).performClick();
        activity.findViewById(R.id.btn_sina).performClick();
        assertEquals("请输入分享内容", ShadowToast.getTextOfLatestToast());
    }
}
