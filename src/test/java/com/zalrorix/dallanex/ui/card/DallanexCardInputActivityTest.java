package com.zalrorix.dallanex.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card2.CardBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DallanexCardInputActivityTest {

    /** The edit screen's intent for the credit limit (CardEditRowClickListener): prefilled, edited, saved back. */
    @Test
    public void limitPageReturnsTheEnteredLimit() {
        CardBean card = new CardBean();
        card.setCreditLimit("5000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DallanexCardInputActivity.class);
        intent.putExtra("fromtype", "add");
        intent.putExtra("data", card);
        intent.putExtra("type", "limit");
        DallanexCardInputActivity activity = Robolectric.buildActivity(DallanexCardInputActivity.class, intent).setup().get();

        EditText amount = activity.findViewById(R.id.edt_card_input_amount);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_card_input_amount).getVisibility());
        assertEquals("5000", amount.getText().toString());

        amount.setText("8000.5");
        activity.findViewById(R.id.btn_card_amount_clear).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("8000.5", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    /** A wrong valid-date month is refused: the page stays open with no result. */
    @Test
    public void validDatePageRefusesMonth13() {
        CardBean card = new CardBean();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DallanexCardInputActivity.class);
        intent.putExtra("fromtype", "add");
        intent.putExtra("data", card);
        intent.putExtra("type", "validdate");
        DallanexCardInputActivity activity = Robolectric.buildActivity(DallanexCardInputActivity.class, intent).setup().get();

        EditText amount = activity.findViewById(R.id.edt_card_input_amount);
        amount.setText("1327");
        activity.findViewById(R.id.btn_card_amount_clear).performClick();
        assertEquals(false, activity.isFinishing());

        amount.setText("0827");
        activity.findViewById(R.id.btn_card_amount_clear).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("0827", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    private static DallanexCardInputActivity dayPage(String type, CardBean card) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DallanexCardInputActivity.class);
        intent.putExtra("fromtype", "add");
        intent.putExtra("data", card);
        intent.putExtra("type", type);
        return Robolectric.buildActivity(DallanexCardInputActivity.class, intent).setup().get();
    }

    /** The 工商银行 card's bill day 5: the day row opens the wheel at 5 and confirm returns 5. */
    @Test
    public void billDayWheelReturnsTheDay() {
        CardBean card = new CardBean();
        card.setBillDate(5);
        DallanexCardInputActivity activity = dayPage("billdate", card);
        ((android.widget.LinearLayout) activity.findViewById(R.id.list_card_config_bill_date)).getChildAt(0).performClick();
        android.view.ViewGroup confirm = activity.wheelDialog.findViewById(R.id.layout_wheel_confirm);
        assertEquals("确定", ((android.widget.TextView) confirm.getChildAt(0)).getText().toString());
        confirm.performClick();
        assertEquals("5", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    /** Its repay day 25, set by the wheel of the 每月固定日期 row: confirm returns 25 and the row shows 25日. */
    @Test
    public void repayDayWheelReturnsTheDay() {
        CardBean card = new CardBean();
        card.setRepayDate(25);
        DallanexCardInputActivity activity = dayPage("repaymentdate", card);
        View row = ((android.widget.LinearLayout) activity.findViewById(R.id.list_card_config_repay_date)).getChildAt(0);
        assertEquals("每月固定日期", ((android.widget.TextView) row.findViewById(R.id.txt_card_list_item_card_type)).getText().toString());
        row.performClick();
        activity.wheelDialog.findViewById(R.id.layout_wheel_confirm).performClick();
        assertEquals("25", shadowOf(activity).getResultIntent().getStringExtra("result"));
        assertEquals("25日", ((android.widget.TextView) row.findViewById(R.id.txt_list_item_card_type_month_end)).getText().toString());
    }
}
