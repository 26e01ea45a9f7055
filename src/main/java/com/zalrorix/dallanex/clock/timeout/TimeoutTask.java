/*
 * Timer task that, running on the Timer thread, posts message 1 to its manager's handler unless
 * TimeoutManager.restartTimer is already set.
 */
package com.zalrorix.dallanex.clock.timeout;

import android.os.Message;

import java.util.TimerTask;

/**
 * 超时任务处理线程
 */
final class TimeoutTask extends TimerTask {

    /** 超时管理类 */
    final TimeoutManager owner;

    /** 私有构造函数 */
    private TimeoutTask(TimeoutManager timeoutManager) {
        super();
        owner = timeoutManager;
    }

    /**
     * 构造函数
     */
    TimeoutTask(TimeoutManager timeoutManager, byte ignored) {
        // Delegates to the private constructor; the byte value is not used.
        this(timeoutManager);
    }

    /**
     * 线程执行函数 如果超时尚未处理则发送处理超时消息
     */
    @Override
    public final void run() {
        if (!TimeoutManager.restartTimer) {
            Message msg = new Message();
            msg.what = 1;
            owner.handler.sendMessage(msg);
        }
    }

}
