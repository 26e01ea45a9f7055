/*
 * Handler that reacts to the timeout message from TimeoutTask by stopping the alarm service and
 * resetting shared static flags.
 */
package com.zalrorix.dallanex.clock.timeout;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zalrorix.dallanex.clock.MutilClockActivity;
import com.zalrorix.dallanex.receiver.DallanexReceiver;

/**
 * 处理超时事件的处理类
 */
final class TimeoutHandler extends Handler {

    /** 超时管理类对象 */
    final TimeoutManager  owner;

    /** 上下文对象 */
    final Context         context;

    /**
     * 构造函数
     */
    TimeoutHandler(TimeoutManager timeoutManager, Context context) {
        // The no-argument Handler constructor binds to the Looper of the thread creating
        // TimeoutManager, so that thread needs one and handleMessage runs on it.
        super();
        owner = timeoutManager;
        this.context = context;
    }

    /**
     * 超时处理事件
     * 
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        // Message 1 is the only one acted on; setting TimeoutManager.restartTimer makes later task
        // runs send nothing until restartTimer() is called again.
        case 1:
            //超时进行处理，停止闹钟服务
            context.stopService(new Intent("com.zalrorix.clock.alarmservice").setPackage("com.zalrorix.dallanex"));
            TimeoutManager.restartTimer = true;
            MutilClockActivity.isActive = false;
            DallanexReceiver.alarmsScheduled = false;
            break;
        default:
            break;

        }
    }
}
