package com.zalrorix.dallanex.ui.surroundpromote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.database.DbCopier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

/** The offer list's bank filter: the banks it was given stay picked, and confirming returns them. */
@RunWith(RobolectricTestRunner.class)
public class SelectFocusBankActivityTest {

    @Test
    public void givenBanksComeBackOnConfirm() {
        SelectFocusBankActivity activity = openWithBank5();
        activity.findViewById(R.id.next_step_textview).performClick();
        assertEquals(9000, shadowOf(activity).getResultCode());
        assertEquals(List.of("5"), shadowOf(activity).getResultIntent().getStringArrayListExtra("bankidlist"));
    }

    @Test
    public void tappedRowTogglesAndIsReturned() {
        SelectFocusBankActivity activity = openWithBank5();
        int row = activity.orderedIds.indexOf("6");
        activity.bankListLayout.getChildAt(row).performClick();
        assertEquals(Boolean.TRUE, activity.bankListLayout.getChildAt(row).getTag());
        activity.findViewById(R.id.next_step_textview).performClick();
        assertEquals(List.of("5", "6"), shadowOf(activity).getResultIntent().getStringArrayListExtra("bankidlist"));
    }

    /** The bank filter over the bundled banks, given bank 5 as picked. */
    private static SelectFocusBankActivity openWithBank5() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        new DbCopier("bussiness.db", app).copyDb(app);
        BankMgr.init(app);
        Intent start = new Intent(app, SelectFocusBankActivity.class).putExtra("Style", "select_style")
                .putStringArrayListExtra("showitem", new ArrayList<String>(List.of("5")));
        return Robolectric.buildActivity(SelectFocusBankActivity.class, start).setup().get();
    }
}
