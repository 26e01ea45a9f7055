package com.zalrorix.dallanex.ui.personal.center;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The personal center, opened as the login screen opens it, shows the stored user; long names are cut to nine. */
@RunWith(RobolectricTestRunner.class)
public class DallanexPersonalCenterActivityTest
{
    @Test
    public void showsStoredNicknameCutAtNine()
    {
        AccountManager2 am = AccountManager2.getInstance();
        am.setUserValue(PrefKey.USER_ID, "10001");
        am.setUserValue(PrefKey.USER_TYPE, "0");
        am.setUserValue(PrefKey.USER_NAME, "abcdefghijkl");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DallanexPersonalCenterActivity.class);
        intent.putExtra("from", "loginactivity");
        DallanexPersonalCenterActivity activity = Robolectric.buildActivity(DallanexPersonalCenterActivity.class, intent).setup().get();
        String shown = activity.nickText.getText().toString();
        am.setUserValue(PrefKey.USER_ID, "");
        am.setUserValue(PrefKey.USER_NAME, "");
        assertEquals("abcdefghi...", shown);
    }
}
