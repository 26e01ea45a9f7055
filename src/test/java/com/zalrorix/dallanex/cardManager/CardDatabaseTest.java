package com.zalrorix.dallanex.cardManager;

import static org.junit.Assert.assertEquals;

import com.zalrorix.dallanex.card.CardFilter;
import com.zalrorix.dallanex.cardManager.model.CardInfo;
import com.zalrorix.dallanex.cardManager.model.CardItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedList;

@RunWith(RobolectricTestRunner.class)
public class CardDatabaseTest {

    private static CardInfo card(long id, String number, String bankCode, int kind, int state) {
        CardInfo card = new CardInfo();
        card.setId(id);
        card.setCardNo(number);
        card.setBankCode(bankCode);
        card.setCardKind(kind);
        card.setState(state);
        return card;
    }

    /** Query conditions combine: bank code, kind bits and state bits; the keyword matches inside the number. */
    @Test
    public void queriesFilterByBankKindStateAndKeyword() {
        CardDatabase db = CardDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.addCard(card(1, "6225880011112222", "5", 16, 1), true);
        db.addCard(card(2, "6225880033334444", "5", 32, 2), true);
        db.addCard(card(3, "4392260055556666", "2", 32, 1), true);

        CardQuery query = new CardQuery();
        query.setBankCode("5");
        query.setTypeMask(32);
        LinkedList<CardItem> found = db.queryCards(-1L, query);
        assertEquals(1, found.size());
        assertEquals(2L, found.get(0).getId());

        CardQuery byState = new CardQuery();
        byState.setState(1);
        assertEquals(2, db.queryCards(-1L, byState).size());
        assertEquals(1, db.queryCards(3L, byState).size());

        CardFilter filter = new CardFilter();
        filter.setKeyword("3333");
        found = db.queryCards(-1L, filter);
        assertEquals(1, found.size());
        assertEquals("6225880033334444", found.get(0).getCardNo());
    }
}
