package com.zalrorix.dallanex.cardManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zalrorix.dallanex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardDataTestActivityTest {

    /** Add, delete, update and show run against the card table; show lists what is left. */
    @Test
    public void buttonsEditAndListTestCards() {
        CardDataTestActivity activity = Robolectric.buildActivity(CardDataTestActivity.class).setup().get();
        TextView result = activity.findViewById(R.id.textView1);
        activity.findViewById(R.id.button1).performClick();
        activity.findViewById(R.id.button2).performClick();
        activity.findViewById(R.id.button4).performClick();
        activity.findViewById(R.id.button3).performClick();
        String[] lines = result.getText().toString().split("\n");
        assertEquals(9, lines.length);
        assertEquals("8888888--wwwwww--95546", lines[0]);
        assertEquals("12345672--2--", lines[1]);
        for (String line : lines) {
            assertTrue(!line.startsWith("12345676--"));
        }
    }
}
