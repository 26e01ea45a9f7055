/*
 * Starts a MultiDataNetTask after a network check, showing a cancelable progress dialog while it
 * runs. startRequest stores the caller's callback in a field that NetCallbackAdapter reads at
 * delivery time, so results reach the callback from the latest startRequest. Only one task is
 * kept; starting another cancels the previous one first.
 */
package org.zalrorix.framework.net;

import android.content.Context;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dialog.CancelableDialog;

import java.util.List;

/**
 * 数据通信管理器，封装了网络请求流程的数据通信管理类。
 */
public final class NetConnectionManager {
    /**
     * 进度条对话框
     */
    CancelableDialog dialog = null;
    /**
     * 网络检测助手
     */
    private NetworkChecker networkChecker = null;
    /**
     * 联网请求命令对象
     */
    private MultiDataNetTask task = null;
    /**
     * 联网回调
     */
    NetCallback callback = null;
    
    /**
     * 是否显示对话框
     */
    boolean showDialog = true;

    /**
     * Passed to every task this manager starts, so all task results route through the adapter.
     */
    private NetCallback internalCallback = new NetCallbackAdapter(this);

    /**
     * 数据通信管理器构造器
     */
    public NetConnectionManager() {
        networkChecker = new NetworkChecker();
    }

    /**
     * 执行多数据网络请求
     * 
     * @param context
     *            上下文环境
     * @param requests
     *            请求列表
     * @param callback
     *            批量请求后的回调
     */
    public final MultiDataNetTask startRequest(final Context context, final List<RequestHolder> requests, final NetCallback callback) {
        // Without a network, the check shows its settings dialog and startRequest returns null
        // without storing the callback or starting a task.
        boolean isNetworkAvailable = networkChecker.checkNetwork(context, true, null);
        MultiDataNetTask nettask = null;
        if (isNetworkAvailable) {
            this.callback = callback;
            // The dialog is created once, against AppState.currentActivity, and reused by later
            // requests.
            if (dialog == null) {
                dialog = new CancelableDialog(AppState.currentActivity, context.getString(R.string.requesting_data));
            }
            if (task != null) {
                if (!task.isCancelled()) {
                    task.cancel(true);
                }
                task = null;
            }
            task = new MultiDataNetTask(requests, context, internalCallback);
            if ( showDialog ) {
                dialog.show ();
            }
            // The empty String array reaches doInBackground, which ignores its params.
            task.execute(new String[0]);
            nettask = task;
        }
        return nettask;
    }
    
    /**
     * 禁止显示对话框
     */
    public final void disableDialog() {
    	showDialog = false;
    }

    /**
     * A cancelled task still ends in onCancelled, which calls onAllDone and so closes the dialog.
     */
    public final void cancelRequest() {
        if (this.task != null) {
            this.task.cancel(true);
        }
    }
}
