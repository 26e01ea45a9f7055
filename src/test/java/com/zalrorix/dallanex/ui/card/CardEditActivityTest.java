package com.zalrorix.dallanex.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.cardManager.CardManager;
import com.zalrorix.dallanex.cardManager.model.CardInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardEditActivityTest {

    @org.junit.After
    public void forgetCards() {
        com.zalrorix.dallanex.card.CardDao.clearAll();
    }

    /** A new card takes the number, bank and colour its pickers return, and save stores it. */
    @Test
    public void addsACard() {
        CardEditActivity activity = Robolectric.buildActivity(CardEditActivity.class, new Intent().putExtra("type", "add")).setup().get();
        activity.findViewById(R.id.body1_number_layout).performClick();
        Intent input = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardInputActivity.class.getName(), input.getComponent().getClassName());
        shadowOf(activity).receiveResult(input, 1, new Intent().putExtra("result", "6225880000005678"));
        activity.findViewById(R.id.body3_color_layout).performClick();
        Intent color = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardColorPickerActivity.class.getName(), color.getComponent().getClassName());
        shadowOf(activity).receiveResult(color, 1, new Intent().putExtra("result", "red"));
        activity.onActivityResult(2, 1, new Intent().putExtra("bankid", "95000").putExtra("bankname", "测试银行"));
        assertEquals("测试银行", ((TextView) activity.findViewById(R.id.body1_bkname_tv)).getText().toString());

        activity.findViewById(R.id.card_edit_save).performClick();
        assertEquals(1, shadowOf(activity).getResultCode());
        CardInfo saved = (CardInfo) shadowOf(activity).getResultIntent().getSerializableExtra("editdata");
        CardInfo stored = CardManager.getCard(saved.getCardId());
        assertEquals("6225880000005678", stored.getCardNum());
        assertEquals("95000", stored.getBankId());
        assertEquals("red", stored.getBgStyle());
        assertTrue(activity.isFinishing());
    }

    /** A new card's number from its picker is shown masked, as an edited card's number is. */
    @Test
    public void pickedNumberIsShownMasked() {
        CardEditActivity activity = Robolectric.buildActivity(CardEditActivity.class, new Intent().putExtra("type", "add")).setup().get();
        activity.findViewById(R.id.body1_number_layout).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 1, new Intent().putExtra("result", "6225880000005678"));
        assertEquals("6225********5678", ((TextView) activity.findViewById(R.id.body1_number_tv)).getText().toString());
    }
}
