package com.zalrorix.dallanex.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.zalrorix.dallanex.card2.CardBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DallanexCardEditActivityTest {

    /** Manual card entry: number, picked bank, type from the input page; next hands the card to the edit page. */
    @Test
    public void nextCarriesTheEnteredCardToTheEditPage() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DallanexCardEditActivity.class);
        start.putExtra("from", "4096");
        DallanexCardEditActivity activity = Robolectric.buildActivity(DallanexCardEditActivity.class, start).setup().get();

        activity.cardNumberInput.setText("6222 0212 3456 7890");

        // the bank picker's answer
        Message pick = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("bankid", "4233");
        bundle.putString("bankname", "工商银行");
        pick.setData(bundle);
        pick.obj = Robolectric.buildActivity(Activity.class).get();
        new BankPickerMessageHandler(activity).handleMessage(pick);

        activity.cardTypeLayout.performClick();
        Intent typePage = shadowOf(activity).getNextStartedActivity();
        assertEquals(DallanexCardInputActivity.class.getName(), typePage.getComponent().getClassName());
        assertEquals("cardtype", typePage.getStringExtra("type"));
        shadowOf(activity).receiveResult(typePage, 1, new Intent().putExtra("result", "储蓄卡"));
        assertEquals("储蓄卡", activity.cardTypeText.getText().toString());

        activity.nextButton.performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(DallanexCardEdit2Activity.class.getName(), edit.getComponent().getClassName());
        assertEquals(2, edit.getIntExtra("type", 0));
        CardBean card = (CardBean) edit.getSerializableExtra("data");
        assertEquals("6222021234567890", card.getCardNumber());
        assertEquals("7890", card.getNote());
        assertEquals("工商银行", card.getHolderName());
    }

    /** A too-short number is refused: nothing is opened. */
    @Test
    public void shortNumberIsRefused() {
        DallanexCardEditActivity activity = Robolectric.buildActivity(DallanexCardEditActivity.class).setup().get();
        activity.cardNumberInput.setText("6222 0212");
        activity.nextButton.performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
