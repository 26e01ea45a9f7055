/*
 * Handles the server reply to an add-collection request that
 * PromoteCollectController.toggleCollect starts. The reply's code picks the branch. Codes 0 and 1
 * record the promotion as the latest collection in the "app_cfg" preferences, switch the
 * controller's button and label to the collected state and broadcast a "collect" intent. Codes -13
 * and -12 ask the user to log in again through RelogClickListener. Every other code, a null reply
 * or a reply of another type only shows a failure toast, and only when the controller allows
 * toasts. All state it reads and writes lives on the shared controller.
 */
package com.zalrorix.dallanex.ui.surroundpromote.promotion;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dialog.ActivityDialog;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.entity.AddCollectionResult;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

final class AddCollectListener implements ResultCallback {
    /**
     * Shared with the other listeners. It supplies the context, the toast switch, the widgets and
     * the promotion fields written on success.
     */
    final PromoteCollectController controller;

    AddCollectListener(PromoteCollectController promoteCollectController) {
        this.controller = promoteCollectController;
    }

    @Override
    public final void onResult(ResultBase rb) {
        // instanceof already rejects null, so both a null reply and a reply of the wrong type end
        // in the same failure toast.
        if (rb == null || !(rb instanceof AddCollectionResult)) {
            if (this.controller.toastEnabled) {
                this.controller.showToast("收藏失败");
            }
        } else if (((AddCollectionResult) rb) != null) {
            int code = ((AddCollectionResult) rb).getCode();
            switch (code) {
                case -14:
                    LogWriter.printLog(Log.INFO, "hcl", "addcollect token校验异常");
                    if (this.controller.toastEnabled) {
                        this.controller.showToast("收藏失败");
                        return;
                    }
                    return;
                case -13:
                    LogWriter.printLog(Log.INFO, "hcl", "addcollect token超时");
                    // The dialog is not cancelable, so the user must choose. The positive button
                    // clears user info and opens the login screen; the negative button, having no
                    // listener, only closes the dialog.
                    AlertDialog expiredDialog = new AlertDialog.Builder(this.controller.context).setMessage("您需要重新登录").setPositiveButton("确定", new RelogClickListener(this.controller)).setNegativeButton("取消", null).create();
                    expiredDialog.setCancelable(false);
                    expiredDialog.show();
                    return;
                case -12:
                    LogWriter.printLog(Log.INFO, "hcl", "addcollect无效的token");
                    AlertDialog invalidTokenDialog = new AlertDialog.Builder(this.controller.context).setMessage("您需要重新登录").setPositiveButton("确定", new RelogClickListener(this.controller)).setNegativeButton("取消", null).create();
                    invalidTokenDialog.setCancelable(false);
                    invalidTokenDialog.show();
                    return;
                case -11:
                    LogWriter.printLog(Log.INFO, "hcl", "addcollect未登录");
                    if (this.controller.toastEnabled) {
                        this.controller.showToast("收藏失败");
                        return;
                    }
                    return;
                case 0:
                case 1:
                    // getStatus must hold a decimal integer, or parseInt throws; the number is
                    // stored under "collect_amount".
                    int status = Integer.parseInt(((AddCollectionResult) rb).getStatus());
                    SharedPreferences.Editor editor = this.controller.context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit();
                    // On an add, the latest entry comes from the controller: the name from its
                    // constructor, and the bank name and discount from its setters. commit writes
                    // these synchronously before the UI and broadcasts react.
                    editor.putString("key_promote_store", this.controller.pendingName);
                    editor.putString("key_bankname", this.controller.bankName);
                    editor.putString("key_discount", this.controller.discount);
                    editor.putString("key_promote_id", this.controller.promoteId);
                    editor.putInt("collect_amount", status);
                    editor.commit();
                    if (this.controller.toastEnabled) {
                        this.controller.showToast("成功添加收藏");
                    }
                    // badge starts null in the controller's constructor, hence the check.
                    if (this.controller.badge != null) {
                        this.controller.badge.setVisibility(View.VISIBLE);
                    }
                    // collectLabel is used unchecked, so it must be set whenever collectButton is.
                    // The label text "取消收藏" is what toggleCollect later reads to send a cancel
                    // instead of an add.
                    if (this.controller.collectButton != null) {
                        this.controller.collectButton.setImageResource(R.drawable.top_collected);
                        this.controller.collectLabel.setText("取消收藏");
                    }
                    // Receivers of the "collect" action get state "collect" and the controller's
                    // promotion id as "itemid". CancelCollectListener sends the same action with
                    // state "cancle".
                    Intent intent = new Intent("collect");
                    intent.putExtra("state", "collect");
                    intent.putExtra("itemid", this.controller.promoteId);
                    this.controller.context.sendBroadcast(intent);
                    // Open the follow-up dialog while the stored counter is still unset
                    if (PreferencesManager.getLong(PreferencesManager.marketTimesKey(), 0) == 0) {
                        Intent it = new Intent();
                        // An explicit component inside this app, built from the context's package
                        // name and the dialog class.
                        it.setClassName(this.controller.context.getPackageName(), ActivityDialog.class.getName());
                        it.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        this.controller.context.startActivity(it);
                        return;
                    }
                    return;
                case 3:
                    if (this.controller.toastEnabled) {
                        this.controller.showToast("收藏失败");
                        return;
                    }
                    return;
                default:
                    if (this.controller.toastEnabled) {
                        this.controller.showToast("收藏失败");
                        return;
                    }
                    return;
            }
        }
    }
}
