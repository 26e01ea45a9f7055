package com.zalrorix.dallanex.ui.message;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

/**
 * Discards every result, including null and failed ones.
 */
final class IgnoreResponseListener implements ResultCallback {
    final ViewPushMsgListActivity activity;

    IgnoreResponseListener(ViewPushMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(ResultBase result) {
    }
}
