package com.zalrorix.dallanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.zalrorix.dallanex.entity.MemoEntity;
import com.zalrorix.dallanex.entity.RemarkEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class YxbTabActivityTest {

    /** HeartBeatManager keeps the first context it is given: left set, a later test's heartbeat points the static prefs at this test's store. */
    @org.junit.After
    public void releaseHeartBeat() {
        org.robolectric.util.ReflectionHelpers.setStaticField(com.zalrorix.dallanex.heartbeat.HeartBeatManager.class, "instance", null);
    }

    /** The tab home opens on "my"; another screen's "tab_tag_search" broadcast switches the tab. */
    @Test
    public void opensOnHomeAndSwitchesTabOnBroadcast() {
        YxbTabActivity a = Robolectric.buildActivity(YxbTabActivity.class).setup().get();
        assertEquals("tab_tag_home", a.getTabHost().getCurrentTabTag());
        a.sendBroadcast(new Intent("tab_tag_search"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tab_tag_search", a.getTabHost().getCurrentTabTag());
    }

    /** Activation answers: "1" sends the registration SMS to the number the server names; only "3" ends the pending activation as activated. */
    @Test
    public void activationAnswers() {
        YxbTabActivity.activationEnabled = false;
        YxbTabActivity a = Robolectric.buildActivity(YxbTabActivity.class).setup().get();
        MemoEntity answer = new MemoEntity();
        answer.setRemark("1");
        answer.setName("10690000");
        AppState.activationPending = true;
        new ConfirmListenerImpl(a).onResult(answer);
        assertEquals("10690000", a.dialogTitle);
        assertTrue(AppState.activationPending);
        answer.setRemark("3");
        answer.setMemo("13800000000");
        new ConfirmListenerImpl(a).onResult(answer);
        assertFalse(AppState.activationPending);
        assertEquals("13800000000", PreferencesManager.getString2("mobile_number", ""));
        YxbTabActivity.activationEnabled = true;
    }

    /** A status poll still waiting is asked again three times, then given up. */
    @Test
    public void waitingPollGivesUpAfterThreeRetries() {
        YxbTabActivity a = Robolectric.buildActivity(YxbTabActivity.class).setup().get();
        RemarkEntity waiting = new RemarkEntity();
        waiting.setName("2");
        for (int i = 0; i < 3; i++) {
            new ClientIdListenerImpl(a).onResult(waiting);
            assertEquals(i + 1, a.retryCount);
        }
        new ClientIdListenerImpl(a).onResult(waiting);
        assertEquals(0, a.retryCount);
    }

    /** The version rule: this build's version and older ones count as current, newer ones do not. */
    @Test
    public void versionRule() {
        YxbTabActivity a = Robolectric.buildActivity(YxbTabActivity.class).setup().get();
        assertTrue(a.isCurrentVersionAtLeast("1.0"));
        assertTrue(a.isCurrentVersionAtLeast("0.9"));
        assertFalse(a.isCurrentVersionAtLeast("1.1"));
        assertFalse(a.isCurrentVersionAtLeast("2"));
    }

    /** Back on the tab home (YXBGeneralActivityTab) asks before leaving the app. */
    @Test
    public void backAsksBeforeExit() {
        YxbTabActivity a = Robolectric.buildActivity(YxbTabActivity.class).setup().get();
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(a.isFinishing());
        assertEquals(a.getString(R.string.exitapp) + a.getString(R.string.app_name) + "?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** The 更多 tab, the last of five sharing the screen's width, switches to the settings tab when touched. */
    @Test
    public void moreTabOpensSettingsByTouch() {
        YxbTabActivity a = Robolectric.buildActivity(YxbTabActivity.class).setup().get();
        TapTargets.tap(a.findViewById(R.id.radio_button4));
        assertEquals("tab_tag_more", a.getTabHost().getCurrentTabTag());
    }
}
