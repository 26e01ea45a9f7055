package com.zalrorix.dallanex.ui.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DallanexCardDetailActivityTest {

    @org.junit.After
    public void forgetCards() {
        CardDao.clearAll();
    }

    /** A stored card opened from the card list: its settings and alarm pages get the card's id. */
    @Test
    public void settingsAndAlarmPagesGetTheCardsId() {
        CardBean card = new CardBean();
        card.setFlag(2);
        card.setHolderName("工商银行");
        card.setCardNumber("4233");
        card.setIssuer("6222021234566666");
        card.setNote("6666");
        card.setRingTime("08:15");
        long id = CardDao.saveCard(card);
        CardBean stored = CardDao.getCard(String.valueOf(id));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DallanexCardDetailActivity.class)
                .putExtra("data", stored).putExtra("index", 0);
        DallanexCardDetailActivity activity = Robolectric.buildActivity(DallanexCardDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("卡片详情", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());

        activity.findViewById(R.id.title_setting).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(DallanexCardSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(String.valueOf(id), settings.getStringExtra("cardid"));
        activity.findViewById(R.id.ivAlarm).performClick();
        Intent alarm = shadowOf(activity).getNextStartedActivity();
        assertEquals(DallanexCardAlarmActivity.class.getName(), alarm.getComponent().getClassName());
        assertEquals(String.valueOf(id), alarm.getStringExtra("cardid"));
        DallanexCardAlarmActivity alarmPage = Robolectric.buildActivity(DallanexCardAlarmActivity.class, alarm).setup().get();
        assertEquals("08:15", ((TextView) alarmPage.findViewById(R.id.dallanex_alarm_value)).getText().toString());
    }
}
