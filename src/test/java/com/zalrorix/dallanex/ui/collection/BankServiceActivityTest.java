package com.zalrorix.dallanex.ui.collection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ShortcutsActivity;
import com.zalrorix.dallanex.ui.navi.FavoriteActivity;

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

    /** Eight cells and one blank fill three rows of three; the phone-bank cell lists the banks with phone menus. */
    @Test
    public void cellsFillTheGridAndOpenTheirScreens() {
        BankServiceActivity activity = Robolectric.buildActivity(BankServiceActivity.class).setup().get();
        GridLayout grid = (GridLayout) activity.findViewById(R.id.gridview);
        assertEquals(9, grid.getChildCount());
        TextView phone = (TextView) grid.getChildAt(2);
        assertEquals("电话银行", phone.getText().toString());
        assertEquals("", ((TextView) grid.getChildAt(8)).getText().toString());
        phone.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavoriteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tel", next.getStringExtra("type"));
    }
}
