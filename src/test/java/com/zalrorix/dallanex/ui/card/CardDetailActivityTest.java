package com.zalrorix.dallanex.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.NaviActivity;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.cardManager.CardManager;
import com.zalrorix.dallanex.cardManager.model.CardInfo;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.CardTemplate;
import com.zalrorix.dallanex.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CardDetailActivityTest {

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

    /** The card face, the card's spending by currency and its records by month, from an SMS the app read. */
    @Test
    public void showsTheCardAndItsRecords() {
        MyMoneyManager.setContext(RuntimeEnvironment.getApplication());
        MyMoneyManager.getInstance();
        CardTemplate t = new CardTemplate();
        t.setId(1);
        t.setExpression("您尾号${card,n}的信用卡${month,n}月${day,n}日${hh,n}:${mm,n}消费${currency,u}${money,n}");
        t.setTemplateType("outcome");
        t.setBankId("95000");
        t.setCardType(1);
        t.setPriority("2");
        t.setStatus("0");
        t.setVersion("1");
        MyMoneyManager.addTemplate(t);
        String sms = "您尾号1234的信用卡12月5日10:30消费人民币1,200.00元。";
        CardTemplate found = MyMoneyManager.createPayee("95000", sms);
        AccountRecord record = (AccountRecord) MyMoneyManager.createRecordEntry("95000", sms, new Date(113, 11, 6, 9, 0), found);
        record.setSmsId(3001);
        MyMoneyManager.addRecord(record);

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
