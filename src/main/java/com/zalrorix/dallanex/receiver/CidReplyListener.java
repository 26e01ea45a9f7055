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
                receiver.connected = true;
                Log.d("GexinSdkMsgReceiver", "发送 4.11 报文返回成功");
                SharedPreferences.Editor ed = receiver.prefs.edit();
                ed.putString("cidstate", "1");
                ed.commit();
            } else {
                SharedPreferences.Editor ed2 = receiver.prefs.edit();
                ed2.putString("cidstate", "0");
                ed2.commit();
                receiver.retryCount = receiver.retryCount + 1;
                Log.d("GexinSdkMsgReceiver", (new StringBuilder("发送 4.11 报文返回失败, 轮询次数:")).append(receiver.retryCount).toString());
                if (receiver.retryCount >= 4) {
                    Log.d("GexinSdkMsgReceiver", "发送 4.11 报文返回失败, 超出轮询次数");
                    SharedPreferences.Editor ed3 = receiver.prefs.edit();
                    ed3.putString("cidstate", "0");
                    ed3.commit();
                    receiver.connected = false;
                } else {
                    if (receiver.timer != null) {
                        receiver.timer.cancel();
                        receiver.timer = null;
                    }
                    if (receiver.timer == null) {
                        receiver.timer = new Timer();
                    }
                    if (receiver.messageCallback != null) {
                        receiver.messageCallback.cancel();
                        receiver.messageCallback = null;
                    }
                    if (receiver.messageCallback == null) {
                        receiver.messageCallback = new RetryTask(receiver);
                    }
                    receiver.timer.schedule(receiver.messageCallback, 5000L);
                }
            }
        } else {
            Log.d("GexinSdkMsgReceiver", "发送 4.11 报文返回  result = null !!!!!! ");
            SharedPreferences.Editor ed4 = receiver.prefs.edit();
            ed4.putString("cidstate", "0");
            ed4.commit();
        }
    }

}
