package com.zalrorix.dallanex.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.NaviActivity;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.cardManager.CardManager;
import com.zalrorix.dallanex.cardManager.model.CardInfo;
import com.zalrorix.dallanex.myMoney.MyMoneyDbManager;
import com.zalrorix.dallanex.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardDetailActivityTest {

    @org.junit.After
    public void forgetCards() {
        com.zalrorix.dallanex.card.CardDao.clearAll();
    }

    static CardInfo storedCard(int type) {
        CardInfo card = new CardInfo();
        card.setBankId("95000");
        card.setBankName("测试银行");
        card.setCardNum("6225880000001234");
        card.setCardType(type);
        card.setBgStyle("black");
        card.setAdded(true);
        CardManager.getInstance();
        CardManager.insert(card);
        return CardManager.getCard(card.getCardId());
    }

    static CardDetailActivity open(CardInfo card) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardDetailActivity.class).putExtra("detaildata", card);
        return Robolectric.buildActivity(CardDetailActivity.class, intent).setup().get();
    }

    /** The card face, the card's spending by currency and its records by month. */
    @Test
    public void showsTheCardAndItsRecords() throws Exception {
        com.zalrorix.dallanex.StartApp.freshMoneyStores(RuntimeEnvironment.getApplication());
        ContentValues record = new ContentValues();
        record.put("bank_id", "95000");
        record.put("card_type", "1");
        record.put("card_number", "1234");
        record.put("template_id", 0);
        record.put("sms_id", 39017);
        record.put("transaction_type", "outcome");
        record.put("money", "1200.00");
        record.put("currency", "人民币");
        record.put("record_date", "2013-12-05");
        record.put("record_time", "10:30");
        record.put("version", "1");
        MyMoneyDbManager.getInstance(RuntimeEnvironment.getApplication()).getHelper().getWritableDatabase().insert("record", null, record);

        CardDetailActivity activity = open(storedCard(1));
        assertEquals("测试银行", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertEquals(16, ((LinearLayout) activity.findViewById(R.id.carddetail_middle)).getChildCount());
        assertEquals(3, activity.pager.getAdapter().getCount());
        assertEquals("1200.00", activity.outerMoney.getText().toString());
        LocalServer.await(() -> activity.accountList.getExpandableListAdapter() != null);
        assertEquals("2013-12", activity.accountList.getExpandableListAdapter().getGroup(0));
        assertTrue(activity.accountList.isGroupExpanded(0));
    }

    /** The SMS grid's "more" item opens the bank's SMS list; a deposit card has no bill page. */
    @Test
    public void moreOpensTheBanksSmsList() {
        CardDetailActivity activity = open(storedCard(2));
        assertEquals(2, activity.pager.getAdapter().getCount());
        activity.smsItems[4].performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NaviActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sms", next.getStringExtra("type"));
        assertEquals("95000", next.getStringExtra("bankid"));
    }

    /** The card menu's first entry turns a credit card into a deposit card, in the database too. */
    @Test
    public void menuSwitchesTheCardType() {
        CardInfo card = storedCard(1);
        CardDetailActivity activity = open(card);
        new CardMenuListener(activity).onClick(null, 0);
        assertEquals(2, CardManager.getCard(card.getCardId()).getCardType());
        assertEquals(2, activity.pager.getAdapter().getCount());
    }
}
