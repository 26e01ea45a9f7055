package com.zalrorix.dallanex.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrorix.dallanex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetMyNameActivityTest {

    private static SetMyNameActivity open(String style, String oldText) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetMyNameActivity.class);
        intent.putExtra("style", style);
        intent.putExtra("oldtext", oldText);
        return Robolectric.buildActivity(SetMyNameActivity.class, intent).setup().get();
    }

    @Test
    public void returnsTheTrimmedNickname() {
        SetMyNameActivity activity = open("name", "未添加昵称");
        TextView title = activity.findViewById(R.id.my_title).findViewById(R.id.comm_head_text);
        assertEquals("设置昵称", title.getText().toString());
        EditText edit = activity.findViewById(R.id.name_secmail_et);
        assertEquals("", edit.getText().toString());
        edit.setText("  小明 ");
        activity.findViewById(R.id.new_get_html).performClick();
        assertEquals(82000, shadowOf(activity).getResultCode());
        assertEquals("小明", shadowOf(activity).getResultIntent().getStringExtra("name"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void acceptsOnlyMailAddressesOfTheListedDomains() {
        SetMyNameActivity activity = open("email", "—");
        EditText edit = activity.findViewById(R.id.name_secmail_et);
        edit.setText("me@example.net");
        activity.findViewById(R.id.new_get_html).performClick();
        assertFalse(activity.isFinishing());
        assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());
        edit.setText("me@example.com");
        activity.findViewById(R.id.new_get_html).performClick();
        assertEquals(83000, shadowOf(activity).getResultCode());
        assertEquals("me@example.com", shadowOf(activity).getResultIntent().getStringExtra("email"));
    }

    @Test
    public void anEmptyEntryIsRefused() {
        SetMyNameActivity activity = open("name", "");
        activity.findViewById(R.id.new_get_html).performClick();
        assertFalse(activity.isFinishing());
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
    }
}
