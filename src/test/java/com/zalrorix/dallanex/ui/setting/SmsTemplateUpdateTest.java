package com.zalrorix.dallanex.ui.setting;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.entity.MyMoneyListEntity;
import com.zalrorix.dallanex.parser.SmsTemplateRequest;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.ui.scansms.FirstRunScanTest;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.StringUtil;

/** An SMS template from the server's list, as the data update stores it. */
@RunWith(RobolectricTestRunner.class)
public class SmsTemplateUpdateTest {

    @After
    public void forget() throws Exception {
        LocalServer.start().state().catalog.remove("bi_5.5");
        CardDao.clearAll();
    }

    /**
     * The server lists a 招商银行 储蓄卡 支出 form (status 0, priority 5), which the bundled templates lack; the data update's
     * template request (updateMsgTemplate) and its store step keep it with its status, priority and memo.
     */
    @Test
    public void serverTemplateIsStoredWithItsStatus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("_tag", "sms_template");
        form.put("id", "41");
        form.put("bank_id", "5");
        form.put("type", "1");
        form.put("card_type", "1");
        form.put("template", "您尾号${card,n}的储蓄卡${month,n}月${day,n}日${hh,n}:${mm,n}支出${otherdesc,s}${money,n}元，余额${banlance,n}元");
        form.put("status", "0");
        form.put("priority", "5");
        form.put("his_id", "2");
        form.put("memo", "储蓄卡支出");
        LocalServer.start().state().put("bi_5.5", form);

        // the first run's scan of a 储蓄卡 deposit, as a user has it before a data update
        Calendar day = Calendar.getInstance();
        FirstRunScanTest.scan(day, "您尾号6688的储蓄卡" + (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH)
                + "日09:00转入工资8,000.00元，余额9,000.00元。");
        // the data update's template request (updateMsgTemplate) and what the update does with its answer
        AtomicReference<ResultBase> answer = new AtomicReference<ResultBase>();
        AccountFlow flow = new AccountFlow();
        flow.setShowDialog(false);
        flow.setAutoDismiss(false);
        flow.startLoginFlowDefault(app, StringUtil.expandPlaceholders(app, new AppConfig(app).getConfig("bankinfo_url"), null, null,
                null, null), answer::set, new SmsTemplateRequest(), "xml");
        LocalServer.await(() -> answer.get() != null);
        new SettingDialogHelper(app).syncMyMoney((MyMoneyListEntity) answer.get());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("mymoney.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor stored = db.rawQuery("select status, priority, memo from template where id = ?", new String[] {"41"});
        stored.moveToFirst();
        assertEquals("0|5|储蓄卡支出", stored.getString(0) + "|" + stored.getString(1) + "|" + stored.getString(2));
        stored.close();
        db.close();
    }
}

