package com.zalrorix.dallanex.myMoney;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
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
        CardTemplate found = MyMoneyManager.createPayee("95577", sms);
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
}
