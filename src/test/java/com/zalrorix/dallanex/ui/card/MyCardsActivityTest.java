package com.zalrorix.dallanex.ui.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.cardManager.CardManager;
import com.zalrorix.dallanex.cardManager.model.CardInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCardsActivityTest {

    /** The stored cards are listed; a tap opens the card's detail page. */
    @Test
    public void listsCardsAndOpensOne() {
        CardInfo card = CardDetailActivityTest.storedCard(1);
        MyCardsActivity activity = Robolectric.buildActivity(MyCardsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.myCard_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(card.getCardId(), ((CardInfo) next.getSerializableExtra("detaildata")).getCardId());
    }

    /** Deleting a card from its options takes it off the list and out of the database. */
    @Test
    public void deletesACard() {
        CardInfo card = CardDetailActivityTest.storedCard(2);
        MyCardsActivity activity = Robolectric.buildActivity(MyCardsActivity.class).setup().get();
        new CardOptionClickListener(activity, card).onClick(null, 0);
        assertEquals(null, CardManager.getCard(card.getCardId()));
        assertEquals(0, ((ListView) activity.findViewById(R.id.myCard_list)).getAdapter().getCount());
    }
}
