package com.zalrorix.dallanex.ui.message;

import android.widget.Toast;

import java.util.ArrayList;

import com.zalrorix.dallanex.bank2.DeviceInfo;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper;
import com.zalrorix.dallanex.entity.AccountList;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

final class MessageListCallback implements ResultCallback {
    final ViewPushMsgListActivity activity;

    MessageListCallback(ViewPushMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(ResultBase result) {
        // A null or non-AccountList result is treated as a network failure.
        if (result == null || !(result instanceof AccountList)) {
            ViewPushMsgListActivity.dismissProgress(this.activity);
            Toast.makeText(this.activity, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        AccountList deviceInfos = (AccountList) result;
        if (deviceInfos != null) {
            ArrayList<DeviceInfo> list = deviceInfos.getItems();
            if (list != null) {
                // Items are saved under the current bankId before the progress dialog is
                // dismissed.
                new SmsDatabaseHelper(this.activity).saveMessages(list, this.activity.bankId);
                ViewPushMsgListActivity.dismissProgress(this.activity);
            }
        }
    }
}
