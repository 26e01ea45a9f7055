package com.zalrorix.dallanex.ui.personal.center;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zalrorix.dallanex.R;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The personal center, opened as the login screen opens it, shows the stored user (long names cut to nine); its rows open
 * their edit screens and show what those hand back.
 */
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

    @Test
    public void genderRowOpensTheChooserAndShowsItsAnswer()
    {
        AccountManager2 am = AccountManager2.getInstance();
        am.setUserValue(PrefKey.USER_ID, "10002");
        am.setUserValue(PrefKey.USER_TYPE, "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DallanexPersonalCenterActivity.class).putExtra("from", "loginactivity");
        DallanexPersonalCenterActivity activity = Robolectric.buildActivity(DallanexPersonalCenterActivity.class, intent).setup().get();
        activity.findViewById(R.id.sex_row).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        am.setUserValue(PrefKey.USER_ID, "");
        assertEquals(DallanexChooseGenderActivity.class.getName(), chooser.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(chooser.intent, 111, new Intent().putExtra("result", "女"));
        assertEquals("女", ((TextView) activity.findViewById(R.id.settingSex)).getText().toString());
    }
}
