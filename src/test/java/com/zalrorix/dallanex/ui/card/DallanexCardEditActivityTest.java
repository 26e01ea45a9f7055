package com.zalrorix.dallanex.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.card2.CardBin;
import com.zalrorix.dallanex.database.DbCopier;
import com.zalrorix.dallanex.database2.CardBinDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DallanexCardEditActivityTest {

    @org.junit.After
    public void forgetCards() {
        CardDao.clearAll();
    }

    /** Manual card entry: number, picked bank, type; next and save store it, and its detail page shows its bank and number. */
    @Test
    public void enteredCardIsSavedAndShownWithItsBankAndNumber() throws Exception {
        DallanexCardEditActivity activity = entered("6222 0212 3456 7890", "4233", "工商银行");

        activity.cardTypeLayout.performClick();
        Intent typePage = shadowOf(activity).getNextStartedActivity();
        assertEquals(DallanexCardInputActivity.class.getName(), typePage.getComponent().getClassName());
        assertEquals("cardtype", typePage.getStringExtra("type"));
        shadowOf(activity).receiveResult(typePage, 1, new Intent().putExtra("result", "储蓄卡"));
        assertEquals("储蓄卡", activity.cardTypeText.getText().toString());

        activity.nextButton.performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(DallanexCardEdit2Activity.class.getName(), edit.getComponent().getClassName());
        assertEquals(2, edit.getIntExtra("type", 0));

        long before = CardDao.getCardCount();
        Robolectric.buildActivity(DallanexCardEdit2Activity.class, edit).setup().get().saveButton.performClick();
        assertEquals(before + 1, CardDao.getCardCount());
        CardBean stored = null;
        for (CardBean c : CardDao.getCards()) {
            if ("7890".equals(c.getNote())) stored = c;
        }
        assertEquals("4233", stored.getCardNumber());
        assertEquals("6222021234567890", stored.getIssuer());

        DallanexCardDetailActivity detail = Robolectric.buildActivity(DallanexCardDetailActivity.class,
                new Intent(activity, DallanexCardDetailActivity.class).putExtra("data", stored).putExtra("index", 0)).setup().get();
        for (int i = 0; i < 100 && detail.expandableList.getAdapter() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        android.view.View header = detail.expandableList.getAdapter().getView(0, null, detail.expandableList);
        assertEquals("工商银行", ((TextView) header.findViewById(R.id.carditem_bankname)).getText().toString());
        assertEquals("7 8 9 0", ((TextView) header.findViewById(R.id.carditem_tv_banknumber)).getText().toString());
    }

    /** A too-short number is refused: nothing is opened. */
    @Test
    public void shortNumberIsRefused() {
        DallanexCardEditActivity activity = Robolectric.buildActivity(DallanexCardEditActivity.class).setup().get();
        activity.cardNumberInput.setText("6222 0212");
        activity.nextButton.performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    /** The type page's 储蓄卡 row: the 招商银行 card is stored as a deposit card (flag 2). */
    @Test
    public void depositTypeIsStoredAsDeposit() {
        DallanexCardEditActivity activity = entered("4392 2500 1234 8888", "5", "招商银行");

        activity.cardTypeLayout.performClick();
        Intent typePage = shadowOf(activity).getNextStartedActivity();
        DallanexCardInputActivity types = Robolectric.buildActivity(DallanexCardInputActivity.class, typePage).setup().get();
        android.widget.LinearLayout rows = types.findViewById(R.id.list_card_config_card_type);
        assertEquals("储蓄卡", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_card_list_item_card_type)).getText().toString());
        rows.getChildAt(0).performClick();
        shadowOf(activity).receiveResult(typePage, 1, shadowOf(types).getResultIntent());

        activity.nextButton.performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(DallanexCardEdit2Activity.class, edit).setup().get().saveButton.performClick();
        CardBean stored = null;
        for (CardBean c : CardDao.getCards()) {
            if ("8888".equals(c.getNote())) stored = c;
        }
        assertEquals(2, stored.getFlag());
    }

    /** Typing a number whose first digits are a known card bin fills in the bank and card type. */
    @Test
    public void typedNumberShowsItsBankFromTheCardBin() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        new DbCopier("bussiness.db", app).copyDb(app);
        CardBin bin = new CardBin();
        bin.setId(1);
        bin.setCardBinHisId("1");
        bin.setPrevName("622202");
        bin.setBankName("工商银行");
        bin.setCardNumberLength(16);
        bin.setCardType(1);
        bin.setCardKind("普卡");
        bin.setCardBinBankId("4233");
        bin.setBankId("4233");
        ArrayList<CardBin> bins = new ArrayList<CardBin>();
        bins.add(bin);
        CardBinDbHelper.getInstance(app).insertAll(bins);

        Intent start = new Intent(app, DallanexCardEditActivity.class);
        start.putExtra("from", "4096");
        DallanexCardEditActivity activity = Robolectric.buildActivity(DallanexCardEditActivity.class, start).setup().get();
        activity.cardNumberInput.requestFocus();
        for (char c : "622202".toCharArray()) {
            activity.cardNumberInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (c - '0')));
            activity.cardNumberInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0 + (c - '0')));
        }
        assertEquals("6222 02", activity.cardNumberInput.getText().toString());
        assertEquals(View.VISIBLE, activity.resultLayout.getVisibility());
        assertEquals("工商银行", activity.bankNameView.getText().toString());
        assertEquals("信用卡", activity.cardTypeText.getText().toString());
    }

    /** The manual entry page with a card number typed and a bank taken from the bank picker's answer. */
    private static DallanexCardEditActivity entered(String number, String bankId, String bankName) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DallanexCardEditActivity.class);
        start.putExtra("from", "4096");
        DallanexCardEditActivity activity = Robolectric.buildActivity(DallanexCardEditActivity.class, start).setup().get();
        activity.cardNumberInput.setText(number);
        Message pick = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("bankid", bankId);
        bundle.putString("bankname", bankName);
        pick.setData(bundle);
        pick.obj = Robolectric.buildActivity(Activity.class).get();
        new BankPickerMessageHandler(activity).handleMessage(pick);
        return activity;
    }
}
