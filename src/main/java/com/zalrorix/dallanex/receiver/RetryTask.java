package com.zalrorix.dallanex.receiver;

import android.os.Message;

import java.util.TimerTask;

final class RetryTask extends TimerTask {
    final GexinSdkMsgReceiver receiver;

    RetryTask(GexinSdkMsgReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (!receiver.connected) {
            Message msg = new Message();
            msg.what = 2;
            receiver.handler.sendMessage(msg);
        }
    }
}
