/*
 * Handles both buttons of the repayment-alarm dialog, working directly on the package-private
 * fields of the SlidingMenuAlarmSwitch that created it. On confirm it reloads the card, renews its
 * bill period through MyMoneyManager and redraws the card item. For cards with a note it also
 * schedules the alarm, then closes the dialog and fires the callback.
 */
package com.zalrorix.dallanex.ui.slidingmenu.activity;

import android.view.View;

import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.ui.util.DateUtil;

import org.zalrorix.framework.util.StringUtil;

final class AlarmDialogClickListener implements View.OnClickListener {

    /**
     * Holds the dialog, views and card state that this listener reads and replaces; dialog and
     * confirmButton are only set once the switch has shown its dialog.
     */
    final SlidingMenuAlarmSwitch alarmSwitch;

    AlarmDialogClickListener(SlidingMenuAlarmSwitch defaults) {
        alarmSwitch = defaults;
    }

    @Override
    public final void onClick(View btn) {
        // btn_out_confirm (取消) flips the toggle back and only closes the dialog. Every other
        // button (确定) continues below.
        if (btn == alarmSwitch.confirmButton) {
            alarmSwitch.alarmToggle.toggle();
            alarmSwitch.dialog.cancel();
            return;
        }
        // Hidden before the lookup, so the layout stays hidden even when a missing card ends the
        // click early.
        alarmSwitch.layout.setVisibility(View.GONE);
        String origin = alarmSwitch.cardBean.getNote();
        String linkNumber = alarmSwitch.cardBean.getCardNumber();
        String cardKey = alarmSwitch.cardBean.getCardKey();
        // With a note, the card is looked up by note and number, otherwise by key. Either way a
        // missing card returns here with the dialog still open.
        if (StringUtil.isNotEmpty(origin)) {
            CardDao.init();
            alarmSwitch.cardBean = CardDao.findCard(origin, linkNumber);
            if (alarmSwitch.cardBean == null) {
                return;
            }
        } else {
            CardDao.init();
            alarmSwitch.cardBean = CardDao.findCardByKey(cardKey);
            if (alarmSwitch.cardBean != null && StringUtil.isNotEmpty(origin)) {
                CardDao.init();
                alarmSwitch.cardBean = CardDao.findCard(origin, alarmSwitch.cardBean.getCardNumber());
            }
            if (alarmSwitch.cardBean == null) {
                return;
            }
        }
        MyMoneyManager.getInstance();
        alarmSwitch.cardBean.getOwner();
        // Takes the number, note and key read before the lookup, whereas updateCurrentBill below
        // reads them from the reloaded card.
        MyMoneyManager.clearRepaidAndRenewPeriod(linkNumber, origin, cardKey, alarmSwitch.music);
        alarmSwitch.billPeriod = MyMoneyManager.getInstance().updateCurrentBill(alarmSwitch.cardBean.getCardNumber(), alarmSwitch.cardBean.getNote(), alarmSwitch.cardBean.getCardKey(), alarmSwitch.cardBean);
        // With no current bill, a period starting today is built from the card's bill and repay
        // days, so bindView always gets a non-null billPeriod.
        if (alarmSwitch.billPeriod == null) {
            alarmSwitch.billPeriod = new BillPeriod(alarmSwitch.cardBean.getCardKey(), DateUtil.getToday(), alarmSwitch.cardBean.getBillDate(), alarmSwitch.cardBean.getRepayDate());
        }
        alarmSwitch.bindView(alarmSwitch.contentView);
        if (StringUtil.isNotEmpty(alarmSwitch.cardBean.getNote())) {
            alarmSwitch.scheduleAlarm(alarmSwitch.billPeriod, alarmSwitch.cardBean);
        }
        alarmSwitch.dialog.cancel();
        if (alarmSwitch.callback != null) {
            alarmSwitch.callback.onComplete();
        }
    }
}
