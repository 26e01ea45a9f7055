package com.zalrorix.dallanex.myMoney;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.myMoney.bill.BillRecord;
import com.zalrorix.dallanex.myMoney.bill.CardTemplate;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BillListActivityTest {

    /** A bill SMS parsed by the app's parser and stored is listed under its month on the card's bill page. */
    @Test
    public void listsABillParsedFromAnSms() {
        MyMoneyManager.setContext(RuntimeEnvironment.getApplication());
        MyMoneyManager.getInstance();
        CardTemplate t = new CardTemplate();
        t.setId(3);
        t.setExpression("您尾号${card,n}的信用卡${month,n}月账单金额${currency,u}${money,n}元，最低还款${lowmoney,n}元，到期还款日"
                + "${hkmonth,n}月${hkday,n}日");
        t.setTemplateType("bill");
        t.setBankId("95577");
        t.setCardType(1);
        t.setPriority("3");
        t.setStatus("0");
        t.setVersion("1");
        MyMoneyManager.addTemplate(t);
        String sms = "您尾号6789的信用卡11月账单金额人民币2,000.00元，最低还款200.00元，到期还款日12月8日。";
        CardTemplate found = MyMoneyManager.findTemplate("95577", sms);
        BillRecord bill = (BillRecord) MyMoneyManager.createRecordEntry("95577", sms, new Date(113, 10, 20, 9, 0), found);
        bill.setSmsId(1385000000000L);
        MyMoneyManager.addItem(bill);

        Intent intent = new Intent();
        intent.setClassName(RuntimeEnvironment.getApplication().getPackageName(), BillListActivity.class.getName());
        intent.putExtra("card_id", 0L);
        intent.putExtra("bank_id", "95577");
        intent.putExtra("card_type", 1);
        intent.putExtra("card_num", "6789");
        intent.putExtra("bank_name", "测试银行");
        BillListActivity activity = Robolectric.buildActivity(BillListActivity.class, intent).setup().get();

        assertEquals("测试银行账单", ((TextView) activity.findViewById(R.id.normal_title_tv)).getText().toString());
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.bl_listview);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        BillRecord shown = (BillRecord) list.getExpandableListAdapter().getChild(0, 0);
        assertEquals("2013-12-08", shown.getRepayDate());
        assertEquals("200.00", shown.getMinRepayMoney());
    }

    /** Deleting the only bill of a year by its long-press dialog takes that year off the page; the other year's bill stays listed. */
    @Test
    public void deletingAYearsOnlyBillDropsItsYear() throws Exception {
        com.zalrorix.dallanex.StartApp.freshMoneyStores(RuntimeEnvironment.getApplication());
        MyMoneyManager.getInstance();
        AccountDetailCache.getInstance().clearCache();
        SmsMoneyParsingTest.template(3, SmsMoneyParsingTest.BILL_TEMPLATE, "bill", 1, "3");
        String[] sms = {"您尾号1234的信用卡1月账单金额人民币1,000.00元，最低还款100.00元，到期还款日2月8日。",
                "您尾号1234的信用卡11月账单金额人民币2,000.00元，最低还款200.00元，到期还款日12月8日。"};
        Date[] received = {new Date(114, 0, 20, 9, 0), new Date(113, 10, 20, 9, 0)};
        for (int i = 0; i < 2; i++) {
            BillRecord bill = (BillRecord) MyMoneyManager.createRecordEntry(SmsMoneyParsingTest.SENDER, sms[i], received[i],
                    MyMoneyManager.findTemplate(SmsMoneyParsingTest.SENDER, sms[i]));
            bill.setSmsId(1390000000000L - i);
            MyMoneyManager.addItem(bill);
        }

        Intent intent = new Intent();
        intent.setClassName(RuntimeEnvironment.getApplication().getPackageName(), BillListActivity.class.getName());
        intent.putExtra("card_id", 0L);
        intent.putExtra("bank_id", SmsMoneyParsingTest.SENDER);
        intent.putExtra("card_type", 1);
        intent.putExtra("card_num", "1234");
        intent.putExtra("bank_name", "测试银行");
        BillListActivity activity = Robolectric.buildActivity(BillListActivity.class, intent).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.bl_listview);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        String kept = (String) list.getExpandableListAdapter().getGroup(1);

        shadowOf(list).populateItems();
        View firstBill = list.getChildAt(1);
        list.getOnItemLongClickListener().onItemLongClick(list, firstBill, 1, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(kept, list.getExpandableListAdapter().getGroup(0));
        assertEquals("2013-12-08", ((BillRecord) list.getExpandableListAdapter().getChild(0, 0)).getRepayDate());
    }
}
