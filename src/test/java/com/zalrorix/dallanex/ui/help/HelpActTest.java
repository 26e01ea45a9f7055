package com.zalrorix.dallanex.ui.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Gallery;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.scansms.DallanexScanSmsProcessActivity;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpActTest {

    /** The last help page starts the SMS scan only after the user agrees to the protocol. */
    @Test
    public void startNeedsAgreementThenOpensTheScan() {
        PreferencesManager.init(RuntimeEnvironment.getApplication());
        HelpAct activity = Robolectric.buildActivity(HelpAct.class).setup().get();
        Gallery gallery = (Gallery) activity.findViewById(R.id.gallery);
        assertEquals(3, gallery.getAdapter().getCount());
        View last = gallery.getAdapter().getView(2, null, gallery);
        View agree = last.findViewById(R.id.agree_checkbox);
        View start = last.findViewById(R.id.start_button);
        assertEquals(View.VISIBLE, start.getVisibility());
        agree.performClick();
        start.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("请先阅读协议并同意", ShadowToast.getTextOfLatestToast());
        agree.performClick();
        start.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DallanexScanSmsProcessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SlidingActivity.class.getName(), next.getStringExtra("dest_class"));
        assertTrue(PreferencesManager.getBoolean("active", false));
    }

    /** With a neighbouring page bound after the last one, the last page's own checkbox shows the state (fresh install). */
    @Test
    public void lastPageCheckboxShowsAgreement() {
        PreferencesManager.init(RuntimeEnvironment.getApplication());
        HelpAct activity = Robolectric.buildActivity(HelpAct.class).setup().get();
        Gallery gallery = (Gallery) activity.findViewById(R.id.gallery);
        View last = gallery.getAdapter().getView(2, null, gallery);
        gallery.getAdapter().getView(1, null, gallery);
        View agree = last.findViewById(R.id.agree_checkbox);
        agree.performClick();
        assertEquals(R.drawable.checkbox_back_off, shadowOf(agree.getBackground()).getCreatedFromResId());
        agree.performClick();
        assertEquals(R.drawable.checkbox_back_on, shadowOf(agree.getBackground()).getCreatedFromResId());
    }
}
