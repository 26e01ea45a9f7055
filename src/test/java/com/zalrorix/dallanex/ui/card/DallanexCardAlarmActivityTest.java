package com.zalrorix.dallanex.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.TapTargets;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DallanexCardAlarmActivityTest {

    @org.junit.After
    public void forgetCards() {
        CardDao.clearAll();
    }

    /** A stored deposit card's alarm shows its repay day, and switched on and left with back, the repay alarm is set. */
    @Test
    public void switchingTheAlarmOnSchedulesIt() {
        CardBean card = new CardBean();
        card.setFlag(2);
        card.setHolderName("工商银行");
        card.setCardNumber("4233");
        card.setIssuer("6222021234567891");
        card.setNote("7891");
        card.setRingTime("09:30");
        card.setRepayDate(25);
        card.setClockState(1);
        long id = CardDao.saveCard(card);
        CardBean stored = CardDao.getCard(String.valueOf(id));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DallanexCardAlarmActivity.class);
        intent.putExtra("cardreal", stored.getMCardReal());
        intent.putExtra("type", stored.getFlag());
        intent.putExtra("cardid", String.valueOf(id));
        DallanexCardAlarmActivity activity = Robolectric.buildActivity(DallanexCardAlarmActivity.class, intent).setup().get();

        assertEquals("09:30", ((TextView) activity.findViewById(R.id.dallanex_alarm_value)).getText().toString());
        assertEquals("每月25日", ((TextView) activity.findViewById(R.id.dallanex_alarm_alert_label_detail_value)).getText().toString());
        ToggleButton toggle = activity.findViewById(R.id.dallanex_card_alarm_week_id);
        toggle.setChecked(true);
        ShadowLooper.idleMainLooper();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertTrue(activity.isFinishing());
        CardBean result = (CardBean) shadowOf(activity).getResultIntent().getSerializableExtra("data");
        assertEquals(0, result.getClockState());
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(am).getNextScheduledAlarm());
    }

    /** A credit card's alarm page opened from its detail: 删除 leaves it open; with the reminder switched on, the title's 返回 saves and closes it as the back key does. */
    @Test
    public void titleBackSavesAndCloses() throws Exception {
        com.zalrorix.dallanex.StartApp.freshMoneyStores(RuntimeEnvironment.getApplication());
        CardBean card = DallanexCardEdit2ActivityTest.icbcCard(4096);
        card.setRingTime("09:30");
        card.setClockState(1);
        CardBean stored = CardDao.getCard(String.valueOf(CardDao.saveCard(card)));
        DallanexCardDetailActivity detail = TapTargets.open(DallanexCardDetailActivity.class, new Intent().putExtra("data", stored).putExtra("index", 0));
        TapTargets.tap(detail.findViewById(R.id.ivAlarm));
        DallanexCardAlarmActivity activity = (DallanexCardAlarmActivity) TapTargets.open(shadowOf(detail).getNextStartedActivity());

        TapTargets.tapText(TapTargets.shown(activity), "删除");
        assertFalse(activity.isFinishing());
        TapTargets.tap(activity.repeatToggle);
        TapTargets.tapText(TapTargets.shown(activity), "返回");

        assertTrue(activity.isFinishing());
        assertEquals(0, ((CardBean) shadowOf(activity).getResultIntent().getSerializableExtra("data")).getClockState());
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(am).getNextScheduledAlarm());
    }

    /** The card alarm's time: the time row opens the hour and minute wheels, confirm stores 8:05. */
    @Test
    public void alarmTimeIsSetFromTheWheels() {
        CardBean card = icbcCredit();
        card.setOwner("张三");
        card.setBillDate(5);
        card.setRepayDate(25);
        card.setRingTime("09:30");
        long id = CardDao.saveCard(card);

        DallanexCardAlarmActivity activity = openCard(id, 1);

        activity.billTimeView.performClick();
        android.view.View dialog = activity.dialogB.getWindow().getDecorView();
        ((com.zalrorix.dallanex.clockwidget.WheelView) dialog.findViewById(R.id.hour)).setCurrentItem(8);
        ((com.zalrorix.dallanex.clockwidget.WheelView) dialog.findViewById(R.id.minute)).setCurrentItem(5);
        android.view.ViewGroup ok = dialog.findViewById(R.id.dallanex_timecontrol_okbtn);
        assertEquals("确定", ((TextView) ok.getChildAt(0)).getText().toString());
        ok.performClick();

        assertEquals("8:05", activity.tvTimeValue.getText().toString());
        assertEquals("8:05", CardDao.getCard(String.valueOf(id)).getRingTime());
    }

    /** The card alarm's repay day: the date row opens the day wheel on the card's 25th; day 3 confirmed, the wheel reopens on 3 and confirmed untouched, the row and the card keep 3. */
    @Test
    public void repayDayWheelOpensOnTheCardsDay() {
        CardBean card = icbcCredit();
        card.setRepayDate(25);
        long id = CardDao.saveCard(card);

        DallanexCardAlarmActivity activity = openCard(id, 1);

        activity.loanDateView.performClick();
        assertEquals("25日", shownDay(activity));
        ((com.zalrorix.dallanex.clockwidget.WheelView) activity.dialogA.findViewById(R.id.day)).setCurrentItem(2);
        activity.dialogA.findViewById(R.id.dallanex_timecontrol_okbtn).performClick();
        activity.loanDateView.performClick();
        assertEquals("3日", shownDay(activity));
        activity.dialogA.findViewById(R.id.dallanex_timecontrol_okbtn).performClick();

        assertEquals("每月3日", activity.tvDayValue.getText().toString());
        assertEquals(3, CardDao.getCard(String.valueOf(id)).getRepayDate());
    }

    /** A deposit card's alarm (type 2): its 还贷日期 day 8 confirmed shows as 每月8日 on the page and is stored. */
    @Test
    public void loanRepayDayIsShownAndStored() {
        CardBean card = icbcCredit();
        card.setFlag(2);
        card.setRepayDate(25);
        long id = CardDao.saveCard(card);

        DallanexCardAlarmActivity activity = openCard(id, 2);

        activity.loanDateView.performClick();
        ((com.zalrorix.dallanex.clockwidget.WheelView) activity.dialogA.findViewById(R.id.day)).setCurrentItem(7);
        activity.dialogA.findViewById(R.id.dallanex_timecontrol_okbtn).performClick();

        assertEquals("每月8日", ((TextView) activity.findViewById(R.id.dallanex_alarm_alert_label_detail_value)).getText().toString());
        assertEquals(8, CardDao.getCard(String.valueOf(id)).getRepayDate());
    }

    private static String shownDay(DallanexCardAlarmActivity activity) {
        com.zalrorix.dallanex.clockwidget.WheelView wheel = activity.dialogA.findViewById(R.id.day);
        return wheel.getItemText(wheel.getCurrentItem());
    }

    private static CardBean icbcCredit() {
        CardBean card = new CardBean();
        card.setFlag(1);
        card.setHolderName("工商银行");
        card.setCardNumber("4233");
        card.setIssuer("6222021234567890");
        card.setNote("7890");
        return card;
    }

    /** The alarm screen of a stored card of this type, opened as the card detail opens it. */
    private static DallanexCardAlarmActivity openCard(long id, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DallanexCardAlarmActivity.class);
        intent.putExtra("cardreal", 1);
        intent.putExtra("type", type);
        intent.putExtra("cardid", String.valueOf(id));
        return Robolectric.buildActivity(DallanexCardAlarmActivity.class, intent).setup().get();
    }
}
