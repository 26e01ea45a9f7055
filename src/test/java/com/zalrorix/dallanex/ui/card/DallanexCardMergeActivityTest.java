package com.zalrorix.dallanex.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DallanexCardMergeActivityTest {

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * A tail-less deposit card made from SMS merged into the stored 招商银行 card 8888: the owner moves over, the SMS
     * card joins the stored one (no longer listed on its own) and the detail screen opens.
     */
    @Test
    public void mergesIntoTheChosenStoredCard() throws Exception {
        com.zalrorix.dallanex.StartApp.freshMoneyStores(RuntimeEnvironment.getApplication());
        CardBean target = new CardBean();
        target.setFlag(2);
        target.setFrom(4096);
        target.setHolderName("招商银行");
        target.setCardNumber("5");
        target.setIssuer("4392250012348888");
        target.setNote("8888");
        long targetId = CardDao.saveCard(target);

        CardBean sms = new CardBean();
        sms.setFlag(2);
        sms.setFrom(128);
        sms.setHolderName("招商银行");
        sms.setCardNumber("5");
        sms.setOwner("张三");
        CardDao.saveCard(sms);
        CardBean source = null;
        for (CardBean c : CardDao.getCards()) {
            if (c.getNote() == null || c.getNote().isEmpty()) source = c;
        }
        assertEquals(2, CardDao.getCards().size());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DallanexCardMergeActivity.class);
        intent.putExtra("data", source);
        intent.putExtra("index", 0);
        final DallanexCardMergeActivity activity = Robolectric.buildActivity(DallanexCardMergeActivity.class, intent).setup().get();
        waitFor(() -> activity.adapter != null);

        assertNotNull(activity.adapter);
        // the stored card, then the "add as new card" row
        assertEquals(2, activity.adapter.getCount());
        shadowOf(activity.listView).performItemClick(0);
        ShadowLooper.idleMainLooper();
        android.widget.ListAdapter all = activity.listView.getAdapter();
        all.getView(all.getCount() - 1, null, activity.listView).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(DallanexCardDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("张三", CardDao.getCard(String.valueOf(targetId)).getOwner());
        assertEquals("张三", ((CardBean) opened.getSerializableExtra("data")).getOwner());
        assertEquals(1, CardDao.getCards().size());
        CardDao.clearAll();
    }
}
