/*
 * Timer task that, while the alert activity is not dismissed, posts message 1 carrying the alarm
 * id to that activity's handler, moving the work off the Timer thread.
 */
package com.zalrorix.dallanex.clock;

import android.os.Message;

import java.util.TimerTask;

/**
 * 闹钟提醒页面未关闭时，发送刷新消息
 */
final class AlarmTimeoutTask extends TimerTask {

    /** 闹钟提醒页面 */
    final AlarmAlertActivity activity;

    /** 刷新消息携带的闹钟id */
    String alarmId = "";

    AlarmTimeoutTask(AlarmAlertActivity activity, String alarmId) {
        super();
        this.activity = activity;
        this.alarmId = alarmId;
    }

    @Override
    public final void run() {
        if (!activity.dismissed) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = (Object) alarmId;
            activity.handler.sendMessage(msg);
        }
    }
}
