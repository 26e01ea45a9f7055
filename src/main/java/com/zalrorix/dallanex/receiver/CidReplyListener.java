package com.zalrorix.dallanex.receiver;

import android.content.SharedPreferences;
import android.util.Log;

import com.zalrorix.dallanex.entity.MemoEntity;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

import java.util.Timer;

final class CidReplyListener implements ResultCallback {
    final GexinSdkMsgReceiver receiver;

    CidReplyListener(GexinSdkMsgReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onResult(ResultBase resultbase) {
        if (resultbase == null || !(resultbase instanceof MemoEntity)) {
            return;
        }
        MemoEntity memoentity = (MemoEntity) resultbase;
        if (memoentity == null) {
            return;
        }
        String result = memoentity.getRemark();
        if (result != null) {
            Log.d("GexinSdkMsgReceiver", "发送 4.11 报文返回 result:" + result);
            if (result.equals("0")) {
                receiver.cidReported = true;
                Log.d("GexinSdkMsgReceiver", "发送 4.11 报文返回成功");
                SharedPreferences.Editor ed = receiver.preferences.edit();
                ed.putString("cidstate", "1");
                ed.commit();
            } else {
                SharedPreferences.Editor ed2 = receiver.preferences.edit();
                ed2.putString("cidstate", "0");
                ed2.commit();
                GexinSdkMsgReceiver gexinsdkmsgreceiver = receiver;
                gexinsdkmsgreceiver.retryCount = gexinsdkmsgreceiver.retryCount + 1;
                Log.d("GexinSdkMsgReceiver", (new StringBuilder("发送 4.11 报文返回失败, 轮询次数:")).append(receiver.retryCount).toString());
                if (receiver.retryCount >= 4) {
                    Log.d("GexinSdkMsgReceiver", "发送 4.11 报文返回失败, 超出轮询次数");
                    SharedPreferences.Editor ed3 = receiver.preferences.edit();
                    ed3.putString("cidstate", "0");
                    ed3.commit();
                    receiver.cidReported = false;
                } else {
                    if (receiver.retryTimer != null) {
                        receiver.retryTimer.cancel();
                        receiver.retryTimer = null;
                    }
                    if (receiver.retryTimer == null) {
                        receiver.retryTimer = new Timer();
                    }
                    if (receiver.retryTask != null) {
                        receiver.retryTask.cancel();
                        receiver.retryTask = null;
                    }
                    if (receiver.retryTask == null) {
                        receiver.retryTask = new RetryTask(receiver);
                    }
                    receiver.retryTimer.schedule(receiver.retryTask, 5000L);
                }
            }
        } else {
            Log.d("GexinSdkMsgReceiver", "发送 4.11 报文返回  result = null !!!!!! ");
            SharedPreferences.Editor ed4 = receiver.preferences.edit();
            ed4.putString("cidstate", "0");
            ed4.commit();
        }
    }

}
