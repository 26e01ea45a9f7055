package com.zalrorix.dallanex.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.entity.PayEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingDialogHelperTest {

    /** A server version above the installed 1.0 offers the download; the same or a lower one does not. */
    @Test
    public void onlyANewerAppVersionIsOffered() {
        SettingDialogHelper helper = new SettingDialogHelper(RuntimeEnvironment.getApplication());
        PayEntity entity = new PayEntity();
        entity.setRouteCode("1.2");
        entity.setBankName("http://127.0.0.1:18089/app.apk");
        boolean[] result = helper.checkUpdates(entity, true);
        assertTrue(result[0]);
        assertEquals("http://127.0.0.1:18089/app.apk", AppState.downloadUrl);
        assertFalse(result[1]);
        entity.setRouteCode("1.0");
        assertFalse(helper.checkUpdates(entity, true)[0]);
        entity.setRouteCode("0.9.9");
        assertFalse(helper.checkUpdates(entity, true)[0]);
    }
}
