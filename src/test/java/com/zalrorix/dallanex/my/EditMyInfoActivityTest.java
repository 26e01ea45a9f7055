package com.zalrorix.dallanex.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.server.BackendServer;
import com.zalrorix.dallanex.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EditMyInfoActivityTest {

    @Test
    public void editsTheNicknameThroughTheNameScreen() {
        RuntimeEnvironment.getApplication().getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit()
                .putString("nike_name", "老王").putString("user_sex", "男").putString("user_mail", "a@b.com").commit();
        EditMyInfoActivity activity = Robolectric.buildActivity(EditMyInfoActivity.class).setup().get();
        assertEquals("老王", ((TextView) activity.findViewById(R.id.nickname_tv)).getText().toString());
        assertEquals("a@b.com", ((TextView) activity.findViewById(R.id.email_tv)).getText().toString());
        assertEquals(Boolean.TRUE, activity.findViewById(R.id.male_female_hook_male_bt).getTag());

        activity.findViewById(R.id.nickname_set).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SetMyNameActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("老王", started.intent.getStringExtra("oldtext"));

        shadowOf(activity).receiveResult(started.intent, 82000, new Intent().putExtra("name", "小王"));
        assertEquals("小王", ((TextView) activity.findViewById(R.id.nickname_tv)).getText().toString());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Saving a changed nickname reaches the server, which takes it; the profile is then kept and the page closes. */
    @Test
    public void savedNicknameReachesTheServerAndIsKept() throws Exception {
        BackendServer server = LocalServer.start();
        server.state().uploads.remove("bi_6.4");
        RuntimeEnvironment.getApplication().getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit()
                .putString("nike_name", "老王").putString("user_sex", "男").putString("user_mail", "a@b.com").commit();
        EditMyInfoActivity activity = Robolectric.buildActivity(EditMyInfoActivity.class).setup().get();
        activity.findViewById(R.id.nickname_set).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 82000,
                new Intent().putExtra("name", "小王"));
        activity.findViewById(R.id.save_btn).performClick();
        LocalServer.await(activity::isFinishing);
        assertTrue(server.state().uploads.get("bi_6.4").get(0).contains("小王"));
        assertEquals("小王", RuntimeEnvironment.getApplication().getSharedPreferences("app_cfg", Context.MODE_PRIVATE)
                .getString("nike_name", ""));
    }
}
