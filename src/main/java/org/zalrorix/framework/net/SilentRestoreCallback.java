/*
 * Handles the reply to the silent re-login started by AccountFlow.reloginWithSavedAccount. An
 * OrderInfoEntity or BillDetailEntity whose status is "0" counts as success: the new token and any
 * non-empty name and email are saved in AccountManager2. Then either the interrupted upload is
 * resent through submitSignedRequest or the stored login-flow request is replayed into
 * LoginResultCallback. Any other reply is delivered to the pending caller callback, and the dialog
 * is dismissed if showDialog is set.
 */
package org.zalrorix.framework.net;

import android.util.Log;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.entity.BillDetailEntity;
import com.zalrorix.dallanex.entity.OrderInfoEntity;
import com.zalrorix.dallanex.log.LogWriter;

import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.StringUtil;

final class SilentRestoreCallback implements ResultCallback {
  final AccountFlow owner;

  SilentRestoreCallback(AccountFlow owner) {
    this.owner = owner;
  }

  @Override public final void onResult(ResultBase result) {
    LogWriter.printLog(Log.INFO, "jmr", "backsilent");
    // For this reply type the token is read from getAddress, the user name from getHolder and the
    // email from getCardType.
    if (result != null && result instanceof OrderInfoEntity) {
      OrderInfoEntity restore = (OrderInfoEntity) result;
      LogWriter.printLog(Log.INFO, "jmr", "yxbaccount restore");
      // Any status other than "0" skips the restore and falls through, ending at the
      // pending-callback delivery below.
      if (restore != null && restore.getBankCode().equals("0")) {
        AccountManager2.getInstance()
            .setUserValue(PrefKey.KEY_USER_TOKEN, restore.getAddress());
        // An empty name or email leaves the stored value as it was, while the token is overwritten
        // on every successful restore.
        if (StringUtil.isNotEmpty(restore.getHolder())) {
          AccountManager2.getInstance().setUserValue(PrefKey.USER_NAME, restore.getHolder());
        }
        if (StringUtil.isNotEmpty(restore.getCardType())) {
          AccountManager2.getInstance().setUserValue(PrefKey.USER_EMAIL, restore.getCardType());
        }
        // uploadPending is set only by AccountCallback, so an upload stopped by token expiry is
        // resent; otherwise the startLoginFlow request is replayed. The flag is cleared after the
        // resend so it does not carry over.
        if (owner.uploadPending) {
          LogWriter.printLog(Log.INFO, "jmr", "yxbaccount uploimg");
          owner.submitSignedRequest();
          owner.uploadPending = false;
        } else {
          LogWriter.printLog(Log.INFO, "jmr", "yxbaccount netconnetion");
          // The replay reuses the url, data, format, type and encryption flags saved on the flow.
          // Its result goes to LoginResultCallback, where reloginStarted is now true, so that
          // result is delivered to the caller.
          owner.loginTask = new DataNetConnection(owner.loginCallback, owner.requestData,
              owner.context, owner.requestType, owner.format);
          owner.loginTask.setEncryptRequest(owner.autoRetry);
          owner.loginTask.setEncryptResponse(owner.forceLogin);
          owner.loginTask.execute(owner.requestUrl);
        }
        // Returning skips delivery: the caller's callback and the dialog wait for the replayed
        // request or the resent upload.
        return;
      }
    }
    if (result != null && result instanceof BillDetailEntity) {
      BillDetailEntity restore = (BillDetailEntity) result;
      LogWriter.printLog(Log.INFO, "jmr", "accountinfo restore");
      // Same handling for BillDetailEntity, with the token from getTime, the name from getAmount
      // and the email from getCardHolder.
      if (restore != null && restore.getBranchCode().equals("0")) {
        AccountManager2.getInstance()
            .setUserValue(PrefKey.KEY_USER_TOKEN, restore.getTime());
        if (StringUtil.isNotEmpty(restore.getAmount())) {
          AccountManager2.getInstance().setUserValue(PrefKey.USER_NAME, restore.getAmount());
        }
        if (StringUtil.isNotEmpty(restore.getCardHolder())) {
          AccountManager2.getInstance()
              .setUserValue(PrefKey.USER_EMAIL, restore.getCardHolder());
        }
        if (owner.uploadPending) {
          LogWriter.printLog(Log.INFO, "jmr", "account uploimg");
          owner.submitSignedRequest();
          owner.uploadPending = false;
        } else {
          LogWriter.printLog(Log.INFO, "jmr", "account netconnetion");
          owner.loginTask = new DataNetConnection(owner.loginCallback, owner.requestData,
              owner.context, owner.requestType, owner.format);
          owner.loginTask.setEncryptRequest(owner.autoRetry);
          owner.loginTask.setEncryptResponse(owner.forceLogin);
          owner.loginTask.execute(owner.requestUrl);
        }
        return;
      }
    }
    // A failed or unrecognised re-login reply ends the flow, so the caller gets this reply instead
    // of the result that triggered the re-login.
    if (owner.pendingCallback != null) {
      owner.pendingCallback.onResult(result);
      owner.pendingCallback = null;
    }
    if (owner.showDialog) {
      owner.progressDialog.dismissDialog();
    }
  }
}
