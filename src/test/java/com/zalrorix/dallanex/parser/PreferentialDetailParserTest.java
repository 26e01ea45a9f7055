package com.zalrorix.dallanex.parser;

import static org.junit.Assert.assertEquals;

import com.zalrorix.dallanex.entity.UserInfo2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The offer detail page reads the one offer it asked for out of the server's offer list. */
@RunWith(RobolectricTestRunner.class)
public class PreferentialDetailParserTest {

    private static final String ANSWER = "<dns><result>0</result><amount>2</amount>"
            + "<surround_preferential><id>7</id><bank_id>4377</bank_id><name>Cafe</name><info>Lunch</info>"
            + "<discount>8折</discount><is_collection>1</is_collection></surround_preferential>"
            + "<surround_preferential><id>9</id><bank_id>4380</bank_id><name>Shop</name><info>All day</info>"
            + "<discount>9折</discount><tel>010-11112222</tel><is_collection>0</is_collection></surround_preferential></dns>";

    @Test
    public void picksTheRequestedOffer() {
        UserInfo2 info = (UserInfo2) new PreferentialDetailParser("9", "", null).lookup(ANSWER);
        assertEquals(0, info.getStatus());
        assertEquals("Shop", info.getToken());
        assertEquals("4380", info.getType());
        assertEquals("010-11112222", info.getEmail());
        assertEquals("All day", info.getFlag());
        assertEquals(0, info.getMobileBind().getValue());
    }

    @Test
    public void unknownOfferHasStatusOne() {
        UserInfo2 info = (UserInfo2) new PreferentialDetailParser("5", "", null).lookup(ANSWER);
        assertEquals(1, info.getStatus());
    }
}
