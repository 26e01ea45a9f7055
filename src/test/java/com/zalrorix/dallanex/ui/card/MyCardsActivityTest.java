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

    @org.junit.Before
    public void freshStores() throws Exception {
        com.zalrorix.dallanex.StartApp.freshMoneyStores(org.robolectric.RuntimeEnvironment.getApplication());
    }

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

    /** The 工商银行 card added on the app's card pages is listed with its bank, tail and type. */
    @Test
    public void listsTheCardTheAppSaved() {
        Robolectric.buildActivity(DallanexCardEdit2Activity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                DallanexCardEdit2Activity.class).putExtra("type", 1).putExtra("data", DallanexCardEdit2ActivityTest.icbcCard(4096))
                .putExtra("isnewcard", true))
                .setup().get().saveButton.performClick();

        MyCardsActivity activity = Robolectric.buildActivity(MyCardsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.myCard_list);
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("工商银行  7890  " + activity.getString(R.string.dallanex_list_creditcard_short_desc),
                ((android.widget.TextView) row.findViewById(R.id.dallanex_card_edit_item_title)).getText().toString());
    }
}
