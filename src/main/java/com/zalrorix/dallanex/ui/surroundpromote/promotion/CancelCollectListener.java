/*
 * Handles the server reply to a cancel-collection request from
 * PromoteCollectController.toggleCollect. Code 0 stores the remaining count. Taking the data from
 * the reply, it also stores the promotion that is now the latest collection, or removes those keys
 * when the count is zero. It then resets the controller's button and label to the uncollected
 * state and sends two broadcasts. Codes -13 and -12 show a non-cancelable relogin dialog. Any
 * other code, a null reply or a reply of another type only shows a failure toast when toasts are
 * on. Unlike AddCollectListener, code 1 counts as failure here.
 */
package com.zalrorix.dallanex.ui.surroundpromote.promotion;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.entity.CancelCollectionResult;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

final class CancelCollectListener implements ResultCallback {
    final PromoteCollectController controller;

    CancelCollectListener(PromoteCollectController promoteCollectController) {
        this.controller = promoteCollectController;
    }

    @Override
    public final void onResult(ResultBase rb) {
        // instanceof also rejects null, so both checks end in the same failure toast.
        if (rb == null || !(rb instanceof CancelCollectionResult)) {
            if (this.controller.toastEnabled) {
                this.controller.showToast("取消收藏失败");
            }
        } else if (((CancelCollectionResult) rb) != null) {
            int code = ((CancelCollectionResult) rb).getCode();
            switch (code) {
                case -14:
                    LogWriter.printLog(Log.INFO, "hcl", "canclecollect token校验异常");
                    if (this.controller.toastEnabled) {
                        this.controller.showToast("取消收藏失败");
                        return;
                    }
                    return;
                case -13:
                    LogWriter.printLog(Log.INFO, "hcl", "canclecollect token超时");
                    AlertDialog expiredDialog = new AlertDialog.Builder(this.controller.context).setMessage("您需要重新登录").setPositiveButton("确定", new RelogClickListener(this.controller)).setNegativeButton("取消", null).create();
                    expiredDialog.setCancelable(false);
                    expiredDialog.show();
                    return;
                case -12:
                    LogWriter.printLog(Log.INFO, "hcl", "canclecollect无效的token");
                    AlertDialog invalidTokenDialog = new AlertDialog.Builder(this.controller.context).setMessage("您需要重新登录").setPositiveButton("确定", new RelogClickListener(this.controller)).setNegativeButton("取消", null).create();
                    invalidTokenDialog.setCancelable(false);
                    invalidTokenDialog.show();
                    return;
                case -11:
                    LogWriter.printLog(Log.INFO, "hcl", "canclecollect未登录");
                    if (this.controller.toastEnabled) {
                        this.controller.showToast("取消收藏失败");
                        return;
                    }
                    return;
                case 0:
                    // getStatus must be a decimal integer, or parseInt throws; it becomes the new
                    // "collect_amount".
                    int amount = Integer.parseInt(((CancelCollectionResult) rb).getStatus());
                    SharedPreferences.Editor editor = this.controller.context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit();
                    editor.putInt("collect_amount", amount);
                    // Keep the remaining latest collection, or clear it when none is left
                    if (amount > 0) {
                        // Here the stored entry comes from the reply, not from the controller.
                        // getAmount fills the name key, getRemark fills the discount and
                        // getOrderNo fills the id.
                        editor.putString("key_promote_store", ((CancelCollectionResult) rb).getAmount());
                        PromoteCollectController promoteCollectController = this.controller;
                        String bankNo = ((CancelCollectionResult) rb).getAccountNo();
                        BankMgr.getInstance();
                        // The reply gives an account number, and the bank name is looked up
                        // through BankMgr. An unknown number stores an empty name rather than
                        // keeping the previous one.
                        BankRecord record = BankMgr.getBank(bankNo);
                        if (record != null) {
                            editor.putString("key_bankname", record.getBankName());
                        } else {
                            editor.putString("key_bankname", "");
                        }
                        editor.putString("key_discount", ((CancelCollectionResult) rb).getRemark());
                        editor.putString("key_promote_id", ((CancelCollectionResult) rb).getOrderNo());
                    } else {
                        // A count of zero or less removes all four keys, so no stale latest
                        // collection remains.
                        editor.remove("key_promote_store");
                        editor.remove("key_bankname");
                        editor.remove("key_discount");
                        editor.remove("key_promote_id");
                    }
                    // The values are committed before either broadcast, so receivers that read
                    // "app_cfg" see the new values.
                    editor.commit();
                    // "promote_collect" carries no extras; the later "collect" intent carries the
                    // state and the item id.
                    this.controller.context.sendBroadcast(new Intent("promote_collect"));
                    if (this.controller.toastEnabled) {
                        this.controller.showToast("取消收藏成功");
                    }
                    if (this.controller.badge != null) {
                        this.controller.badge.setVisibility(View.INVISIBLE);
                    }
                    if (this.controller.collectButton != null) {
                        this.controller.collectButton.setImageResource(R.drawable.top_uncollected);
                        // Setting the label back to "收藏" makes the next toggleCollect send an add
                        // request. collectLabel must be non-null whenever collectButton is.
                        this.controller.collectLabel.setText("收藏");
                    }
                    Intent intent = new Intent("collect");
                    intent.putExtra("state", "cancle");
                    // itemid is the controller's promotion id, not the id of the new latest entry
                    // written above.
                    intent.putExtra("itemid", this.controller.promoteId);
                    this.controller.context.sendBroadcast(intent);
                    return;
                default:
                    if (this.controller.toastEnabled) {
                        this.controller.showToast("取消收藏失败");
                        return;
                    }
                    return;
            }
        }
    }
}
