package com.zalrorix.dallanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zalrorix.dallanex.bank.data.BankMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The list of bank-service shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutsActivityTest {

    @Test
    public void opensWithItsTitleAndBackCloses() {
        BankMgr.init(RuntimeEnvironment.getApplication());
        ShortcutsActivity activity = Robolectric.buildActivity(ShortcutsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShortcutsActivity.class)).setup().get();
        assertEquals(activity.getString(R.string.shourcut_list),
                ((TextView) activity.findViewById(R.id.action_title)).getText().toString());
        activity.findViewById(R.id.action_nav_home).performClick();
        assertTrue(activity.isFinishing());
    }
}
