package com.zalrorix.dallanex.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DallanexCardSettingActivityTest {

    /** A stored card with a tail number (looked up by its id, as the detail screen hands it on): the brand chosen on the input page is shown and handed back to the detail screen. */
    @Test
    public void brandFromInputPageIsStored() {
        CardBean card = new CardBean();
        card.setFlag(2);
        card.setHolderName("农业银行");
        card.setCardNumber("4301");
        card.setIssuer("6228481234567812");
        card.setNote("7812");
        DallanexCardSettingActivity activity = openStored(card);
        assertEquals("农业银行", ((android.widget.TextView) activity.findViewById(com.zalrorix.dallanex.R.id.titlebar).findViewById(com.zalrorix.dallanex.R.id.lzytitleText)).getText().toString());

        activity.aliasLayout.performClick();
        Intent brandPage = shadowOf(activity).getNextStartedActivity();
        assertEquals(DallanexCardInputActivity.class.getName(), brandPage.getComponent().getClassName());
        assertEquals("brand", brandPage.getStringExtra("type"));
        shadowOf(activity).receiveResult(brandPage, 1, new Intent().putExtra("result", "VISA"));

        assertEquals("VISA", ((android.widget.TextView) activity.findViewById(com.zalrorix.dallanex.R.id.lzyCardAlias)).getText().toString());

        activity.finishCurrentAvtivity();
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals(DallanexCardDetailActivity.class.getName(), shadowOf(activity).getResultIntent().getComponent().getClassName());
        assertEquals("VISA", ((CardBean) shadowOf(activity).getResultIntent().getSerializableExtra("data")).getCardBrand());
    }

    /** The delete-card dialog of the stored 招商银行 card: its buttons read 取消 and 删除卡片, and 删除卡片 removes the card. */
    @Test
    public void deleteDialogButtonsReadAndDelete() throws Exception {
        com.zalrorix.dallanex.StartApp.freshMoneyStores(RuntimeEnvironment.getApplication());
        CardBean card = new CardBean();
        card.setFlag(2);
        card.setHolderName("招商银行");
        card.setCardNumber("5");
        card.setIssuer("4392250012348888");
        card.setNote("8888");
        DallanexCardSettingActivity activity = openStored(card);
        activity.rightButton.performClick();

        assertEquals("取消", activity.firstButton.getText().toString());
        assertEquals("删除卡片", activity.secondButton.getText().toString());
        for (int word : new int[] {R.id.manual_dialog_info, R.id.manual_dialog_message, R.id.manual_dialog_title}) {
            assertFalse(activity.dialog.findViewById(word).isShown());
        }
        activity.secondButton.performClick();
        assertEquals(0, CardDao.getCardCount());
    }

    /** Stores the card and opens its settings as the detail screen does: the stored card and its id. */
    private static DallanexCardSettingActivity openStored(CardBean card) {
        CardBean stored = CardDao.getCard(String.valueOf(CardDao.saveCard(card)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DallanexCardSettingActivity.class);
        intent.putExtra("carddata", stored);
        intent.putExtra("cardid", String.valueOf(stored.getUserId()));
        intent.putExtra("from", "normal");
        return Robolectric.buildActivity(DallanexCardSettingActivity.class, intent).setup().get();
    }
}
