package com.zalrorix.dallanex.receiver;

import android.os.Handler;
import android.os.Message;

final class ReceiverHandler extends Handler {
    final GexinSdkMsgReceiver receiver;

    ReceiverHandler(GexinSdkMsgReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
    }
}
