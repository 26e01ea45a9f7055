package com.zalrorix.dallanex.ui.slidingmenu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zalrorix.dallanex.MessageActivity;
import com.zalrorix.dallanex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlidingActivityTest {

    /** The home opens with its left menu; the menu's first item opens the message center. */
    @Test
    public void leftMenuFirstItemOpensMessages() {
        SlidingActivity activity = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.item_setting));

        activity.findViewById(R.id.first_item).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A credit card added by hand (工商银行 …7890, bill day 5, repay day 25) shows on the home card list. */
    @Test
    public void homeListShowsAStoredCreditCard() throws Exception {
        com.zalrorix.dallanex.StartApp.freshMoneyStores(org.robolectric.RuntimeEnvironment.getApplication());
        // the card page's save, as the entry screen opens it
        Intent edit = new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.zalrorix.dallanex.ui.card.DallanexCardEdit2Activity.class);
        edit.putExtra("type", 1);
        edit.putExtra("data", com.zalrorix.dallanex.ui.card.DallanexCardEdit2ActivityTest.icbcCard(4096));
        edit.putExtra("isnewcard", true);
        Robolectric.buildActivity(com.zalrorix.dallanex.ui.card.DallanexCardEdit2Activity.class, edit).setup().get()
                .findViewById(2131166685).performClick();

        SlidingActivity activity = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        android.view.ViewGroup list = activity.findViewById(2131167129);
        for (int i = 0; i < 200 && list.getChildCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        android.view.View row = list.getChildAt(0);
        assertEquals("工商银行", ((android.widget.TextView) row.findViewById(R.id.carditem_bankname)).getText().toString());
        assertEquals("7 8 9 0", ((android.widget.TextView) row.findViewById(R.id.carditem_tv_banknumber)).getText().toString());
        com.zalrorix.dallanex.card.CardDao.clearAll();
    }
}
