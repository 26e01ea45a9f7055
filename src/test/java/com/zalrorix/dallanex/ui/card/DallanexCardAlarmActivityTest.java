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
import com.zalrorix.dallanex.ui.util.AlarmScheduler;

import java.util.Calendar;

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

    /** A 建设银行 credit card (bill day 5, repay day 25) added on the card page, its alarm opened from its detail: day 17 picked, 确定 and 保存 set the reminder by the 17th; opened again the page reads 17, as do the card's stored bill period and the detail's days to repay. */
    @Test
    public void pickedRepayDayReachesTheBillPeriod() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        com.zalrorix.dallanex.StartApp.freshMoneyStores(app);
        CardBean card = icbcCredit();
        card.setHolderName("建设银行");
        card.setCardNumber("2");
        card.setIssuer("6227001234563456");
        card.setNote("3456");
        card.setBillDate(5);
        card.setRepayDate(25);
        card.setCreditLimit("20000");
        TapTargets.open(DallanexCardEdit2Activity.class, new Intent().putExtra("type", 1).putExtra("data", card).putExtra("isnewcard", true))
                .saveButton.performClick();
        DallanexCardDetailActivity detail = TapTargets.open(DallanexCardDetailActivity.class,
                new Intent().putExtra("data", CardDao.getCards().get(0)).putExtra("index", 0));
        TapTargets.tap(detail.findViewById(R.id.ivAlarm));
        Intent alarmPage = shadowOf(detail).getNextStartedActivity();
        DallanexCardAlarmActivity activity = (DallanexCardAlarmActivity) TapTargets.open(alarmPage);
        assertEquals("25", activity.tvDayValue.getText().toString());

        TapTargets.tap(activity.loanDateView);
        ((com.zalrorix.dallanex.clockwidget.WheelView) activity.dialogA.findViewById(R.id.day)).setCurrentItem(16);
        TapTargets.tapText(TapTargets.latestDialog(), "确定");
        TapTargets.tapText(TapTargets.shown(activity), "保存");
        java.util.Calendar reminder = java.util.Calendar.getInstance();
        reminder.setTimeInMillis(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().getTriggerAtMs());
        shadowOf(detail).receiveResult(alarmPage, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());

        TapTargets.tap(detail.findViewById(R.id.ivAlarm));
        DallanexCardAlarmActivity again = (DallanexCardAlarmActivity) TapTargets.open(shadowOf(detail).getNextStartedActivity());
        assertEquals("17", again.tvDayValue.getText().toString());
        android.database.Cursor period = new com.zalrorix.dallanex.myMoney.MyMoneyDBHelper(app).getWritableDatabase()
                .rawQuery("select repay_date from bill_date where bank_id = '2' and number = '3456'", null);
        assertTrue(period.moveToFirst());
        String repayDate = period.getString(0);
        period.close();
        assertTrue(repayDate, repayDate.endsWith("-17"));
        reminder.add(java.util.Calendar.DAY_OF_MONTH, activity.alarmInfo.getClockAdvanceDays());
        assertEquals(repayDate, new java.text.SimpleDateFormat("yyyy-MM-dd").format(reminder.getTime()));
        android.view.View header = detail.expandableList.getAdapter().getView(0, null, detail.expandableList);
        assertEquals(com.zalrorix.dallanex.ui.util.DateUtil.formatPeriodLabel(com.zalrorix.dallanex.ui.util.DateUtil.daysFromToday(repayDate)),
                ((TextView) header.findViewById(R.id.carditem_arrived_day)).getText().toString());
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

    /** Set on 31 January, a repay alarm for the 31st of February rings on February's last day, not in March. */
    @Test
    public void alarmSetOnAMonthsLastDayRingsInTheShorterMonth() {
        Calendar now = Calendar.getInstance();
        now.set(2027, Calendar.JANUARY, 31, 8, 0);
        Calendar expected = Calendar.getInstance();
        expected.clear();
        expected.set(2027, Calendar.FEBRUARY, 28, 9, 30);
        assertEquals(expected.getTimeInMillis(), AlarmScheduler.computeTriggerTime(now, 2027, 2, 31, 9, 30, 0));
    }
}
