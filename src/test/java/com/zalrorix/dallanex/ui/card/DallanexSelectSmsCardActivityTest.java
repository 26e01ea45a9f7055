package com.zalrorix.dallanex.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import com.zalrorix.dallanex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DallanexSelectSmsCardActivityTest {

    @Test
    public void marksOnlyTheTappedRowAndClosesOnConfirm() {
        DallanexSelectSmsCardActivity activity = Robolectric.buildActivity(DallanexSelectSmsCardActivity.class).setup().get();
        LinearLayout list = activity.findViewById(R.id.lzySmsCardList);
        assertEquals(10, list.getChildCount());
        list.getChildAt(3).performClick();
        for (int i = 0; i < 10; i++) {
            int visibility = list.getChildAt(i).findViewById(R.id.lzysmsRowCheck).getVisibility();
            assertEquals(i == 3 ? View.VISIBLE : View.INVISIBLE, visibility);
        }
        activity.findViewById(R.id.lzyCardOkBtn).performClick();
        assertTrue(activity.isFinishing());
    }
}
