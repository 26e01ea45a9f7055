package com.zalrorix.dallanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zalrorix.dallanex.my.EditMyInfoActivity;
import com.zalrorix.dallanex.ui.navi.ComBankSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The page shows the stored profile and counts; a "collect" broadcast recounts the collection. */
    @Test
    public void showsProfileAndRefreshesCollectCount() {
        MyActivity a = Robolectric.buildActivity(MyActivity.class).get();
        a.getSharedPreferences("app_cfg", 0).edit().putString("nike_name", "小王")
                .putString("user_sex", "保密").putInt("collect_amount", 3).commit();
        a = Robolectric.buildActivity(MyActivity.class).setup().get();
        assertEquals("小王", text(a, R.id.username));
        assertEquals("保密", text(a, R.id.sex_select));
        assertEquals("我的收藏 ( 3 )", text(a, R.id.param_update_text));

        a.getSharedPreferences("app_cfg", 0).edit().putInt("collect_amount", 5).commit();
        a.sendBroadcast(new Intent("collect"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("我的收藏 ( 5 )", text(a, R.id.param_update_text));
    }

    /** The focus-bank row opens the bank setting page; its result (code 2) shows the new count. */
    @Test
    public void focusBankRowAndItsResult() {
        MyActivity a = Robolectric.buildActivity(MyActivity.class).setup().get();
        a.findViewById(R.id.param_oftenBank).performClick();
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ComBankSetActivity.class.getName(), next.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(next.intent, 2, new Intent().putExtra("key_count", 4));
        assertEquals("关注的银行 ( 4 )", text(a, R.id.foucusbank));
    }

    /** Edit opens the profile editor; its result (86000) shows the new name and a sex icon. */
    @Test
    public void editProfileAndBack() {
        MyActivity a = Robolectric.buildActivity(MyActivity.class).setup().get();
        a.findViewById(R.id.bianji_btn).performClick();
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(EditMyInfoActivity.class.getName(), next.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(next.intent, 86000, new Intent().putExtra("name", "新名字")
                .putExtra("sex", "男").putExtra("image_name", ""));
        assertEquals("新名字", text(a, R.id.username));
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.seximg).getVisibility());

        a.findViewById(R.id.titile_image).performClick();
        assertTrue(a.isFinishing());
    }

    /** Opened from the home's "my" shortcut, each row's text sits in the row that opens its page: 关注的银行, 短信箱 (消息百宝箱), 还款提醒, 我的收藏. */
    @Test
    public void rowsOpenFromTheTextsTheyShow() {
        YxbActivity home = Robolectric.buildActivity(YxbActivity.class).create().get();
        home.runImage.clearAnimation();
        ((android.widget.GridView) ((com.zalrorix.dallanex.yxbutil.ScrollLayout) home.findViewById(R.id.views)).getChildAt(0))
                .performItemClick(null, 0, 0);
        MyActivity a = Robolectric.buildActivity(MyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        int[] texts = {R.id.foucusbank, R.id.smsbox, R.id.alarmtext, R.id.param_update_text};
        Class<?>[] pages = {ComBankSetActivity.class, MessageActivity.class, RepayClockActivity.class, com.zalrorix.dallanex.my.MyCollectActivity.class};
        for (int i = 0; i < texts.length; i++) {
            ((android.view.View) a.findViewById(texts[i]).getParent()).performClick();
            assertEquals(pages[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
