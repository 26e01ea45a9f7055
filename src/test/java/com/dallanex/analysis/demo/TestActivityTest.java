package com.dallanex.analysis.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TestActivityTest {

    @Test
    public void eventButtonsAreLoggedAndSendKeepsThem() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertEquals("Acivity进入", ShadowToast.getTextOfLatestToast());

        activity.findViewById(com.zalrorix.dallanex.R.id.button4).performClick();
        activity.findViewById(com.zalrorix.dallanex.R.id.button6).performClick();
        String records = activity.getSharedPreferences("DallanexAnalytics", Context.MODE_PRIVATE).getString("records", "");
        assertTrue(records, records.contains("\tevent\t") && records.contains("\teventId\tlable"));
        assertTrue(records, !records.contains("错误信息"));

        activity.findViewById(com.zalrorix.dallanex.R.id.button7).performClick();
        records = activity.getSharedPreferences("DallanexAnalytics", Context.MODE_PRIVATE).getString("records", "");
        assertTrue(records, records.contains("\terror\t") && records.contains("\t错误信息\tTestActivity"));
    }
}
