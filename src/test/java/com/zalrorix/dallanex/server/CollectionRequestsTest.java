package com.zalrorix.dallanex.server;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.entity.AddCollectionResult;
import com.zalrorix.dallanex.entity.CancelCollectionResult;
import com.zalrorix.dallanex.parser.AddCollectionParser;
import com.zalrorix.dallanex.parser.CancelCollectionParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.StringUtil;

import java.util.concurrent.atomic.AtomicReference;

/** Collections, added and cancelled with the app's own requests at the address its settings name. */
@RunWith(RobolectricTestRunner.class)
public class CollectionRequestsTest
{
    private static ResultBase send(Application app, DataSource request)
    {
        AtomicReference<ResultBase> answer = new AtomicReference<ResultBase>();
        AccountFlow flow = new AccountFlow();
        flow.setShowDialog(false);
        flow.setAutoDismiss(false);
        String url = StringUtil.expandPlaceholders(app, new AppConfig(app).getConfig("bankinfo_url"), null, null, null, null);
        flow.startLoginFlowDefault(app, url, answer::set, request, "xml");
        LocalServer.await(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void eachIdIsKeptOnceUntilCancelled() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer.start();
        String mobile = "13700000001";
        assertEquals("1", ((AddCollectionResult) send(app, new AddCollectionParser("501", 0, mobile, app))).getStatus());
        assertEquals("2", ((AddCollectionResult) send(app, new AddCollectionParser("502", 0, mobile, app))).getStatus());
        assertEquals("2", ((AddCollectionResult) send(app, new AddCollectionParser("501", 0, mobile, app))).getStatus());
        assertEquals("1", ((CancelCollectionResult) send(app, new CancelCollectionParser("501", 0, mobile, app))).getStatus());
    }
}
