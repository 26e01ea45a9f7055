/*
 * Runs a single 59-second timeout: restartTimer() discards any pending timeout and schedules a
 * fresh TimeoutTask. When the task fires with the static restartTimer flag still false,
 * TimeoutHandler stops the alarm service and sets the flag.
 */
package com.zalrorix.dallanex.clock.timeout;

import android.content.Context;
import android.os.Handler;

import java.util.Timer;

/**
 * 超时服务管理类 主要用来管理超时任务和处理
 */
public final class TimeoutManager {

    /** 超时是否已处理 */
    public static boolean restartTimer    = false;

    /** 计时器 */
    private Timer         timer           = new Timer();

    /** 用来处理超时事件的任务 */
    private TimeoutTask   timeoutTask     = null;

    /** 超时事件的处理对象 */
    Handler               handler         = null;

    /**
     * 构造函数
     */
    public TimeoutManager(final Context context) {
        handler = new TimeoutHandler(this, context);
    }

    /**
     * 创建新的计时器,并启动
     */
    public final void restartTimer() {
        // Timeout messages still queued from the previous timer are discarded.
        handler.removeCallbacksAndMessages(null);
        // Cleared so that the new task posts its message when it runs.
        restartTimer = false;
        if (timer != null) {
            timer.cancel();
        }
        // A cancelled Timer cannot schedule again, so each restart needs a new one.
        timer = new Timer();
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
        if (timeoutTask == null) {
            // A TimerTask can be scheduled only once, so each restart creates a new task; the byte
            // argument only selects the package-visible constructor.
            timeoutTask = new TimeoutTask(this, (byte) 0);
        }
        // 59000 ms, that is 59 seconds after this call.
        timer.schedule(timeoutTask, 59000);
    }
}
