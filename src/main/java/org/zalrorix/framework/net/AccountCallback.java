/*
 * Passes the outcome of file uploads from AccountFlow.startDownload and submitSignedRequest on to
 * the flow's user callback. For the token-expired and token-invalid codes it first tries one
 * silent re-login with the saved account and marks the upload to be resent, holding the result
 * back if that request goes out. Otherwise it forwards the result and then dismisses the progress
 * dialog, even when no user callback is set.
 */
package org.zalrorix.framework.net;

import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;

import java.util.HashMap;

final class AccountCallback implements UserInfoCallback {
  final AccountFlow owner;

  AccountCallback(AccountFlow owner) {
    this.owner = owner;
  }

  @Override public final boolean handleResult(int result, HashMap<String, String> data, String tag) {
    if (owner.userCallback != null) {
      if (result == ResultCode.TOEKN_OUTTIME.getCode() || result
          == ResultCode.TOKEN_ILLGELL.getCode()) {
        // Re-login is tried only when the flow allows it and none has started yet;
        // reloginWithSavedAccount sets reloginStarted, so a second expired-token result in the
        // same flow goes straight to the user callback.
        if (owner.reloginAllowed && !owner.reloginStarted) {
          owner.autoRetry = false;
          owner.forceLogin = true;
          owner.uploadPending = true;
          boolean reloginResult = owner.reloginWithSavedAccount();
          if (reloginResult) {
            // When the re-login request was sent, the user callback is not called and the dialog
            // stays up; SilentRestoreCallback resends the upload once the new token is saved,
            // because uploadPending was set above.
            return false;
          }
        }
        owner.userCallback.handleResult(result, data, tag);
      } else {
        owner.userCallback.handleResult(result, data, tag);
      }
    }
    if (owner.showDialog) {
      if (owner.progressDialog != null) {
        owner.progressDialog.dismissDialog();
      }
    }

    return false;
  }
}
