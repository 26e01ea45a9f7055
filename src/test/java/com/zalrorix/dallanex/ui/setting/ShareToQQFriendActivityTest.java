package com.zalrorix.dallanex.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.zalrorix.dallanex.TapTargets.tap;
import static com.zalrorix.dallanex.TapTargets.word;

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
public class ShareToQQFriendActivityTest {

    /** The QQ share page shows the text to share and asks for the QQ client before sending; its 返回 closes it. */
    @Test
    public void sendNeedsTheQqClient() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ShareToQQFriendActivity.class).putExtra("content", "来试试银信宝")
                .putExtra("type", "qq").putExtra("comefrom", "more").putExtra("desc", "银信宝")
                .putExtra("imgurl", "").putExtra("targetPage", "http://promo.example");
        ShareToQQFriendActivity activity = Robolectric.buildActivity(ShareToQQFriendActivity.class, intent).setup().get();
        assertEquals("来试试银信宝", ((TextView) activity.findViewById(R.id.edtxtContent)).getText().toString());
        activity.findViewById(R.id.post_qq).performClick();
        assertEquals("请先安装QQ客户端", ShadowToast.getTextOfLatestToast());
        tap(word(activity, R.id.title_back));
        assertTrue(activity.isFinishing());
    }
}
