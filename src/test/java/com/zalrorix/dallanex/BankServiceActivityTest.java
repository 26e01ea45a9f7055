package com.zalrorix.dallanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.Messenger;

import com.zalrorix.dallanex.bank.BankListSearchActivity;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.database.DbCopier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.util.List;

/** The bank-service grid: the phone-bank button lists the banks with a phone bank, and the one chosen opens its menu. */
@RunWith(RobolectricTestRunner.class)
public class BankServiceActivityTest {

    @Test
    public void phoneBankButtonListsBanksAndChoiceOpensMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        new DbCopier("bussiness.db", app).copyDb(app);
        BankMgr.init(app);
        BankServiceActivity activity = Robolectric.buildActivity(BankServiceActivity.class,
                new Intent(app, BankServiceActivity.class)).setup().get();
        activity.findViewById(R.id.tel_btn).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(BankListSearchActivity.class.getName(), search.getComponent().getClassName());
        assertFalse(((List<?>) search.getSerializableExtra("data")).isEmpty());

        Message chosen = Message.obtain();
        Bundle bank = new Bundle();
        bank.putString("bankid", "5");
        bank.putString("bankname", "招商银行");
        chosen.setData(bank);
        ((Messenger) search.getParcelableExtra("messager")).send(chosen);
        ShadowLooper.idleMainLooper();
        Intent navi = shadowOf(activity).getNextStartedActivity();
        assertEquals(NaviActivity.class.getName(), navi.getComponent().getClassName());
        assertEquals("tel", navi.getStringExtra("type"));
        assertEquals("5", navi.getStringExtra("bankid"));
    }
}
