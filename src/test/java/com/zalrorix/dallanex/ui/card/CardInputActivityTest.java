package com.zalrorix.dallanex.ui.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zalrorix.dallanex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardInputActivityTest {

    /** A card number is shown grouped by four as typed and returned without the spaces. */
    @Test
    public void returnsTheTypedNumber() {
        Intent intent = new Intent().putExtra("type", "number").putExtra("data", "6225");
        CardInputActivity activity = Robolectric.buildActivity(CardInputActivity.class, intent).setup().get();
        EditText edit = activity.findViewById(R.id.input_edt);
        edit.setText("622588001234");
        assertEquals("6225 8800 1234 ", edit.getText().toString());
        activity.findViewById(R.id.input_btn).performClick();
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("622588001234", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }
}
