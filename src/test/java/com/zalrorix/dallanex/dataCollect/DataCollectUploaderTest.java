package com.zalrorix.dallanex.dataCollect;

import android.app.Application;

import com.zalrorix.dallanex.server.BackendServer;
import com.zalrorix.dallanex.server.LocalServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataCollectUploaderTest {

    /** A recorded user action is kept, sent to the server with the behaviour upload, and then leaves the local store. */
    @Test
    public void recordedActionIsUploadedAndCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = LocalServer.start();
        ActionCollector.setContext(app);
        DataCollectActionData action = new DataCollectActionData();
        action.setModule(DataCollectActionData.MODULE_DISCOUNT);
        action.setAction(DataCollectActionData.ACTION_AUTO);
        action.setName(DataCollectActionData.NAME_COLLECT);
        action.setPage(DataCollectActionData.PAGE_PROMOTE_DETAIL);
        action.setContent("$shopname 茶馆");
        ActionCollector.getInstance().addData(action);
        ActionCollector.getInstance().flushData2();

        DataCollectUploader.getInstance(app).startUpload();
        LocalServer.await(() -> {
            List<String> sent = server.state().uploads.get("bi_4.15");
            return sent != null && sent.stream().anyMatch(s -> s.contains("茶馆"))
                    && UserActionDbHelper.getInstance(app).getDataFromTable(UserActionDbHelper.getActionTableName()).isEmpty();
        });
    }
}
