package com.zalrorix.dallanex.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card2.CardBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RescanSmsActivityTest {

    /** The rescan page shows how many SMS the new scan adds to those already stored. */
    @Test
    public void showsTheSmsCountTheScanAdds() {
        Context app = RuntimeEnvironment.getApplication();
        RescanSmsActivity activity = Robolectric.buildActivity(RescanSmsActivity.class,
                new Intent(app, RescanSmsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup().get();
        app.sendBroadcast(new Intent("show_sms_count").putExtra("com.zalrorix.dallanex.smstotal", 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0 + 3", ((TextView) activity.findViewById(R.id.progress_melding_number)).getText().toString());
    }

    /** A credit card the scan finds is listed as 信用卡, a debit card as 储蓄卡. */
    @Test
    public void foundCardsAreLabelledByType() {
        Context app = RuntimeEnvironment.getApplication();
        RescanSmsActivity activity = Robolectric.buildActivity(RescanSmsActivity.class,
                new Intent(app, RescanSmsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup().get();
        for (int flag = 1; flag <= 2; flag++) {
            CardBean card = new CardBean();
            card.setCardNumber("5");
            card.setHolderName("招商银行");
            card.setNote("123" + flag);
            card.setFlag(flag);
            app.sendBroadcast(new Intent("show_card_count").putExtra("com.zalrorix.dallanex.card_step", flag)
                    .putExtra("com.zalrorix.dallanex.carddata", card));
            shadowOf(Looper.getMainLooper()).idle();
        }
        LinearLayout cards = (LinearLayout) activity.findViewById(R.id.title_card_container);
        assertEquals("储蓄卡", ((TextView) cards.getChildAt(0).findViewById(R.id.cardType)).getText().toString());
        assertEquals("信用卡", ((TextView) cards.getChildAt(1).findViewById(R.id.cardType)).getText().toString());
    }
}
