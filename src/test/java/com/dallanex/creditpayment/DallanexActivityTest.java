package com.dallanex.creditpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dallanex.gateway.PaymentGateway;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DallanexActivityTest {
    private PaymentGateway gateway;
    private DallanexActivity activity;

    @Before
    public void startGateway() throws Exception {
        gateway = PaymentGateway.start(0);
        gateway.addBank(true, "B003", "工商银行");
        gateway.addBank(false, "B003", "工商银行");
        openPayment();
    }

    /** Points the module at the gateway and opens it, as the bank service screen does. */
    private void openPayment() {
        RuntimeEnvironment.getApplication().getSharedPreferences("DallanexSDKConfig", Context.MODE_PRIVATE).edit()
                .putString("gatewayUrl", "http://127.0.0.1:" + gateway.port()).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DallanexActivity.class).putExtra("mobileId", "13800138000");
        activity = Robolectric.buildActivity(DallanexActivity.class, intent).setup().get();
        waitFor(() -> activity.response != null);
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    @Test
    public void opensCardFormWithGatewayBanksAndStopsUnpaidAtIdentityCheck() {
        assertEquals("信用卡还款", ((TextView) activity.findViewById(6)).getText().toString());
        assertEquals(gateway.received().get(0), "500001");
        assertTrue(new ConfigStore(activity).getConfigString("terminalId").startsWith("T"));

        fillCreditCard("123");
        click(CreditCardView.NEXT_BUTTON_ID);
        assertEquals("请核对您填写的姓名和身份证号", latestAlertMessage());
        assertEquals(Arrays.asList("500001"), gateway.received());

        edit(0x50002).setText("11010119900307123X");
        click(CreditCardView.NEXT_BUTTON_ID);
        waitFor(() -> gateway.received().size() == 2 && "未开通支付，交易未完成".equals(latestAlertMessage()));
        assertEquals("500008", gateway.received().get(1));
        assertTrue(activity.getNavigator().getCurrentView() instanceof CreditCardView);
    }

    @Test
    public void paidGatewayTakesRepaymentToSuccessAndBackReturnsPaid() {
        gateway.setPaid(true);
        gateway.put("amount", "10050");
        fillCreditCard("11010119900307123X");
        click(CreditCardView.NEXT_BUTTON_ID);
        waitFor(() -> activity.getNavigator().getCurrentView() instanceof DebitCardRepayView);

        edit(0x50010).setText("6222021234567891234");
        edit(0x50011).setText("100");
        edit(0x50012).setText("13800138000");
        edit(0x50013).setText("1234");
        click(DebitCardRepayView.NEXT_BUTTON_ID);
        waitFor(() -> findText(activity.getWindow().getDecorView(), "确认还款") != null);
        assertTrue(findText(activity.getWindow().getDecorView(), "0.50元") != null);

        findText(activity.getWindow().getDecorView(), "确认还款").performClick();
        waitFor(() -> activity.getNavigator().getCurrentView() instanceof PayResultPage);
        assertTrue(findText(activity.getWindow().getDecorView(), "付款成功！") != null);
        assertEquals(Arrays.asList("500001", "500008", "500003", "500009", "500004"), gateway.received());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(88888, shadowOf(activity).getResultCode());
        assertEquals("0000", shadowOf(activity).getResultIntent().getStringExtra("resultCode"));
    }

    @Test
    public void turningThePhoneWhileBanksLoadKeepsTheLoadingScreenUntilTheForm() {
        ActivityController<DallanexActivity> loading = Robolectric.buildActivity(DallanexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DallanexActivity.class).putExtra("mobileId", "13800138000")).create();
        Configuration landscape = new Configuration(loading.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        loading.configurationChange(landscape);
        waitFor(() -> loading.get().response != null);
        assertEquals("信用卡还款", ((TextView) loading.get().findViewById(6)).getText().toString());
    }

    @Test
    public void scrolledBankListShowsEachRowsOwnBank() {
        for (int i = 10; i < 30; i++) {
            gateway.addBank(true, "B0" + i, "银行" + i);
        }
        openPayment();
        ((View) findText(activity.getWindow().getDecorView(), "选择还款银行").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) findView(activity.getWindow().getDecorView(), ListView.class);
        list.scrollListBy(list.getHeight() / 2);
        list.scrollListBy(list.getHeight() / 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getFirstVisiblePosition() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            BankInfo bank = (BankInfo) list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            assertEquals(bank.getBankName(), ((TextView) list.getChildAt(i).findViewById(BankListAdapter.textViewId)).getText().toString());
        }
    }

    @Test
    public void cardNumberTypedLastGoesOnToTheIdentityCheck() {
        edit(0x50001).requestFocus();
        edit(0x50001).setText("张三");
        edit(0x50002).requestFocus();
        edit(0x50002).setText("11010119900307123X");
        edit(0x50000).requestFocus();
        edit(0x50000).setText("6222101234567890");
        shadowOf(Looper.getMainLooper()).idle();
        click(CreditCardView.NEXT_BUTTON_ID);
        waitFor(() -> gateway.received().contains("500008"));
    }

    @Test
    public void gatewayWithoutCreditBanksShowsAnEmptyBankList() throws Exception {
        gateway.stop();
        gateway = PaymentGateway.start(0);
        openPayment();
        edit(0x50000).setText("6222101234567890");
        shadowOf(Looper.getMainLooper()).idle();
        ((View) findText(activity.getWindow().getDecorView(), "选择还款银行").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(findText(activity.getWindow().getDecorView(), "无银行") != null);
    }

    private static View findView(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findView(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void fillCreditCard(String idNumber) {
        EditText card = edit(0x50000);
        card.requestFocus();
        card.setText("6222101234567890");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(findText(activity.getWindow().getDecorView(), "工商银行") != null);
        edit(0x50001).requestFocus();
        edit(0x50001).setText("张三");
        edit(0x50002).setText(idNumber);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditText edit(int id) {
        return (EditText) activity.findViewById(id);
    }

    private void click(int id) {
        Button button = (Button) activity.findViewById(id);
        assertTrue(button.isEnabled());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String latestAlertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
