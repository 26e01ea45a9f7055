package com.zalrorix.dallanex.myMoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.BillRecord;
import com.zalrorix.dallanex.myMoney.bill.CardTemplate;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmsMoneyParsingTest {

    public static final String SENDER = "95000";
    static final String SPEND = "您尾号1234的信用卡12月5日10:30消费人民币1,200.00元。";
    public static final String BILL_TEMPLATE = "您尾号${card,n}的信用卡${month,n}月账单金额${currency,u}${money,n}元，最低还款${lowmoney,n}元，到期还款日"
            + "${hkmonth,n}月${hkday,n}日";
    public static final String BILL = "您尾号1234的信用卡12月账单金额人民币3,456.78元，最低还款345.68元，到期还款日1月8日。";

    public static void template(long id, String expression, String type, int cardType, String priority) {
        CardTemplate t = new CardTemplate();
        t.setId(id);
        t.setExpression(expression);
        t.setTemplateType(type);
        t.setBankId(SENDER);
        t.setCardType(cardType);
        t.setPriority(priority);
        t.setStatus("0");
        t.setVersion("1");
        MyMoneyManager.addTemplate(t);
    }

    @Before
    public void templates() {
        MyMoneyManager.setContext(RuntimeEnvironment.getApplication());
        MyMoneyManager.getInstance();
        AccountDetailCache.getInstance().clearCache();
        template(1, MyMoneySmsParserTest.SPEND, "outcome", 1, "2");
        template(3, BILL_TEMPLATE, "bill", 1, "3");
    }

    @Test
    public void aSpendSmsBecomesAnOutcomeRecord() {
        CardTemplate found = MyMoneyManager.findTemplate(SENDER, SPEND);
        assertEquals(1, found.getTemplateId());
        AccountRecord record = (AccountRecord) MyMoneyManager.createRecordEntry(SENDER, SPEND,
                new Date(113, 11, 6, 9, 0), found);
        assertEquals("outcome", record.getTransactionType());
        assertEquals("1234", record.getCardNo());
        assertEquals("1200.00", record.getMoney());
        assertEquals("人民币", record.getCurrency());
        assertEquals("2013-12-05", record.getDate());
        assertEquals("10:30", record.getTime());

    }

    @Test
    public void aDecemberBillIsRepaidInJanuaryOfTheNextYear() {
        CardTemplate found = MyMoneyManager.findTemplate(SENDER, BILL);
        BillRecord bill = (BillRecord) MyMoneyManager.createRecordEntry(SENDER, BILL, new Date(113, 11, 20, 9, 0), found);
        assertEquals("2013-12-01", bill.getBillDate());
        assertEquals("2014-01-08", bill.getRepayDate());
        assertEquals("345.68", bill.getMinRepayMoney());
        assertEquals("人民币:3456.78:元", bill.getMoney());
        assertEquals("1234", bill.getCardNumber());
    }

    /** A bill SMS that names no bill month is a bill of the month it came in. */
    @Test
    public void aBillWithoutItsMonthIsDatedInTheMonthItCameIn() {
        template(4, "您尾号${card,n}的信用卡本期账单金额${currency,u}${money,n}元，到期还款日${hkmonth,n}月${hkday,n}日", "bill", 1, "3");
        String sms = "您尾号1234的信用卡本期账单金额人民币1,500.00元，到期还款日12月8日。";
        BillRecord bill = (BillRecord) MyMoneyManager.createRecordEntry(SENDER, sms, new Date(113, 10, 20, 9, 0),
                MyMoneyManager.findTemplate(SENDER, sms));
        assertEquals("2013-11-01", bill.getBillDate());
        assertEquals("2013-12-08", bill.getRepayDate());
    }

    /** A bill stored as the scan stores it gets its period row, with the bill's own bill and repay dates. */
    @Test
    public void aStoredBillKeepsItsPeriodWithItsDates() throws Exception {
        com.zalrorix.dallanex.StartApp.freshMoneyStores(RuntimeEnvironment.getApplication());
        templates();
        BillRecord bill = (BillRecord) MyMoneyManager.createRecordEntry(SENDER, BILL, new Date(113, 11, 20, 9, 0),
                MyMoneyManager.findTemplate(SENDER, BILL));
        bill.setSmsId(1387500000000L);
        MyMoneyManager.addItemBatchSimple(new LinkedList<BillRecord>(List.of(bill)));
        Cursor period = MyMoneyDbManager.getInstance(RuntimeEnvironment.getApplication()).getHelper().getReadableDatabase()
                .rawQuery("select bill_date, repay_date, min_repay_money from bill_date", null);
        assertTrue(period.moveToFirst());
        assertEquals("2013-12-01 2014-01-08 345.68", period.getString(0) + " " + period.getString(1) + " " + period.getString(2));
        period.close();
    }

    @Test
    public void anSmsNoTemplateMatchesIsNotParsed() {
        assertNull(MyMoneyManager.findTemplate(SENDER, "您的验证码是123456"));
    }

    /** A text whose bank id is empty or not a number has no templates, so it is not parsed. */
    @Test
    public void anSmsOfNoNumberedBankIsNotParsed() {
        assertNull(MyMoneyManager.createRecordEntry("", SPEND, new Date(113, 11, 6, 9, 0), null));
        assertNull(MyMoneyManager.createRecordEntry("CMB", SPEND, new Date(113, 11, 6, 9, 0), null));
    }
}
