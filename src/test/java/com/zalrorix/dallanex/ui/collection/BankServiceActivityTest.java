package com.zalrorix.dallanex.ui.collection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ShortcutsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older bank-service page: its title, and the shortcut button opens the shortcut list. */
@RunWith(RobolectricTestRunner.class)
public class BankServiceActivityTest {

    @Test
    public void shortcutButtonOpensShortcutList() {
        BankServiceActivity activity = Robolectric.buildActivity(BankServiceActivity.class).setup().get();
        assertEquals(activity.getString(R.string.bank_charge), ((TextView) activity.findViewById(R.id.title)).getText().toString());
        activity.findViewById(R.id.layout_shortcut).performClick();
        assertEquals(ShortcutsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
