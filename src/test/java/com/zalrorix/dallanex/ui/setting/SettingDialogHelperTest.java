package com.zalrorix.dallanex.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.entity.PayEntity;
import com.zalrorix.dallanex.parser.ExpressionSyncRequest;

import org.zalrorix.framework.net.RequestHolder;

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

    /** The server answers the request for newer SMS patterns with a plain error page: the update still ends, its results cleared. */
    @Test
    public void patternAnswerThatIsNoListEndsTheUpdate() {
        SettingDialogHelper helper = new SettingDialogHelper(RuntimeEnvironment.getApplication());
        helper.checkUpdates(new PayEntity(), false);
        RequestHolder patterns = new RequestHolder("updateRegexTemplate-1", "", new ExpressionSyncRequest(helper.context));
        patterns.setResult(patterns.getCallback().parseResponse("Service Unavailable"));
        helper.requestHolders.add(patterns);
        new UpdateCheckTask(helper, (byte) 0).doInBackground(new Object[0]);
        assertTrue(helper.requestHolders.isEmpty());
    }
}
