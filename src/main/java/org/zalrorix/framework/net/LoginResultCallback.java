/*
 * Receives results of requests from AccountFlow.startLoginFlow and of the replays from
 * SilentRestoreCallback. When re-login is allowed and not yet tried, it reads the status from
 * whichever result type arrived. For not-logged-in, invalid-token or expired-token codes it calls
 * reloginWithSavedAccount and holds the result back until the replay returns here. Any other
 * result, including null and ErrorResult, reaches the caller's callback once; then pendingCallback
 * is cleared and, if showDialog is set, the dialog is dismissed.
 */
package org.zalrorix.framework.net;

import android.util.Log;

import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.entity.AddCollectionResult;
import com.zalrorix.dallanex.entity.CancelCollectionResult;
import com.zalrorix.dallanex.entity.CardEntity;
import com.zalrorix.dallanex.entity.DetailEntity;
import com.zalrorix.dallanex.entity.PageEntity;
import com.zalrorix.dallanex.entity.ParamEntity;
import com.zalrorix.dallanex.log.LogWriter;

import org.zalrorix.framework.result.ErrorResult;
import org.zalrorix.framework.result.ResultBase;

final class LoginResultCallback implements ResultCallback {
  final AccountFlow owner;

  LoginResultCallback(AccountFlow owner) {
    this.owner = owner;
  }

  @Override public final void onResult(ResultBase result) {
    // With no pending callback the result is dropped and the dialog is left untouched.
    if (owner.pendingCallback != null) {
      // Null and error results never start a re-login; they fall through to delivery below.
      if (result == null) {
        if (owner.autoDismiss) {
        }
      } else if (result instanceof ErrorResult) {
        if (owner.autoDismiss) {
          String code = ((ErrorResult) result).getErrorCode();
          if ("".equals(code)) {
          }
        }
      } else if (owner.reloginAllowed && !owner.reloginStarted) {
        LogWriter.printLog(Log.INFO, "jmr", "setflag");
        if (result instanceof ParamEntity) {
          LogWriter.printLog(Log.INFO, "jmr", "updateuserinfo");
          // ParamEntity and DetailEntity hold the status as text, so each ResultCode's int is
          // turned into a decimal string with + "" before comparing.
          String code = ((ParamEntity) result).getCode();
          if (code.equals(ResultCode.NOT_LOGIN.getCode() + "") || code
              .equals(ResultCode.TOKEN_ILLGELL.getCode() + "") || code
              .equals(ResultCode.TOEKN_OUTTIME.getCode() + "")) {
            LogWriter.printLog(Log.INFO, "jmr", "relogin");
            boolean relogin = owner.reloginWithSavedAccount();
            // A true return means a re-login request was sent, so the result is withheld and
            // pendingCallback and the dialog wait for the replay. A false return (no saved user,
            // or an unknown login type) lets the original result be delivered below.
            if (relogin) {
              return;
            }
          }
        } else if (result instanceof CardEntity) {
          LogWriter.printLog(Log.INFO, "jmr", "getVerCode");
          // For CardEntity the status is read from getName and checked against the
          // verification-code forms of the three login errors.
          String code = ((CardEntity) result).getName();
          if (code.equals(ResultCode.GET_V_CODE_NOT_LOGIN.getCode() + "") || code
              .equals(ResultCode.GET_V_CODE_ILLGELL_TOKEN.getCode() + "") || code
              .equals(ResultCode.GET_V_CODE_TOEKN_OUTTIME.getCode() + "")) {
            boolean relogin = owner.reloginWithSavedAccount();
            if (relogin) {
              return;
            }
          }
        } else if (result instanceof DetailEntity) {
          LogWriter.printLog(Log.INFO, "jmr", "findPassWord");
          String code = ((DetailEntity) result).getCode();
          if (code.equals(ResultCode.NOT_LOGIN.getCode() + "") || code
              .equals(ResultCode.TOKEN_ILLGELL.getCode() + "") || code
              .equals(ResultCode.TOEKN_OUTTIME.getCode() + "")) {
            boolean relogin = owner.reloginWithSavedAccount();
            if (relogin) {
              return;
            }
          }
        } else if (result instanceof CancelCollectionResult) {
          LogWriter.printLog(Log.INFO, "jmr", "DeleteCollect");
          // Collection add and remove results hold an int code, which is compared directly with
          // the ResultCode ints.
          int code = ((CancelCollectionResult) result).getCode();
          if (code == ResultCode.NOT_LOGIN.getCode() || code
              == ResultCode.TOKEN_ILLGELL.getCode() || code
              == ResultCode.TOEKN_OUTTIME.getCode()) {
            boolean relogin = owner.reloginWithSavedAccount();
            if (relogin) {
              return;
            }
          }
        } else if (result instanceof AddCollectionResult) {
          LogWriter.printLog(Log.INFO, "jmr", "addCollect");
          int code = ((AddCollectionResult) result).getCode();
          if (code == ResultCode.NOT_LOGIN.getCode() || code
              == ResultCode.TOKEN_ILLGELL.getCode() || code
              == ResultCode.TOEKN_OUTTIME.getCode()) {
            boolean relogin = owner.reloginWithSavedAccount();
            if (relogin) {
              return;
            }
          }
        } else if (result instanceof PageEntity) {
          LogWriter.printLog(Log.INFO, "jmr", "getUserCollectlist");
          // For PageEntity, the value from getTotal is what gets compared with the login error
          // codes.
          int code = ((PageEntity) result).getTotal();
          if (code == ResultCode.NOT_LOGIN.getCode() || code
              == ResultCode.TOKEN_ILLGELL.getCode() || code
              == ResultCode.TOEKN_OUTTIME.getCode()) {
            boolean relogin = owner.reloginWithSavedAccount();
            if (relogin) {
              return;
            }
          }
        }
      }
      owner.pendingCallback.onResult(result);
      owner.pendingCallback = null;
      // On the synchronous path showDialog was cleared, so the dialog is not touched there.
      if (owner.showDialog) {
        owner.progressDialog.dismissDialog();
      }
    }
  }
}
