/*
 * Drives account-bound network requests, each shown with an optional progress dialog: a
 * login-aware request flow, plain requests, and file uploads. startLoginFlow stores its url, data
 * and format, then runs a DataNetConnection whose result goes to LoginResultCallback; uploads
 * report to AccountCallback. Both callbacks can call reloginWithSavedAccount when the server
 * reports a login or token error. The re-login reply reaches SilentRestoreCallback, which saves
 * the new token and then either replays the stored request or resends the upload through
 * submitSignedRequest. Fields are package-visible so those callback classes can read and change
 * this shared state, and the setters take effect only for start calls made after them.
 */
package org.zalrorix.framework.net;

import android.content.Context;
import android.util.Log;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.LoginType;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.parser.AccountLandParser;
import com.zalrorix.dallanex.parser.LoginRequest;
import com.zalrorix.dallanex.parser.SignedResponseParser;
import com.zalrorix.dallanex.dataCollect.DataNetSyncClient;
import com.zalrorix.dallanex.dialog.CancelableDialog;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.surroundpromote.ImageCallbackMarker;
import com.zalrorix.dallanex.ui.surroundpromote.b.PromoteCallback;

import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.util.StringUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;

public final class AccountFlow {
  /**
   * Caller's callback for the current startLoginFlow; the result callbacks clear it after
   * delivering once, and drop any result that arrives while it is null.
   */
  ResultCallback pendingCallback = null;

  /**
   * Created by the first start call and reused afterwards, so startLoginFlow's msg sets the dialog
   * text only when no dialog exists yet.
   */
  CancelableDialog progressDialog = null;

  /**
   * True makes the dialog cancelable and installs a listener that stops the running task; false
   * makes it non-cancelable.
   */
  private boolean dialogEnabled = false;

  private ImageCallbackMarker promoteListener = null;

  /**
   * Checks the network before startLoginFlow sends anything.
   */
  private NetworkChecker sessionManager = null;
  /**
   * Once setFinished is called, startLoginFlow uses the synchronous DataNetSyncClient without a
   * dialog instead of an async task.
   */
  private boolean finished = false;
  /**
   * Passed to setEncryptRequest of each login task and to setGzipEnabled of the sync client;
   * disableAutoRetry and AccountCallback's token-expiry re-login clear it.
   */
  boolean autoRetry = true;
  /**
   * Passed to setEncryptResponse of each login task; set by enableForceLogin and by
   * AccountCallback before a re-login.
   */
  boolean forceLogin = false;
  private ChoiceCallback choiceCallback = null;
  UserInfoCallback userCallback = null;
  /**
   * Gate set by enableRelogin; without it no result callback starts a re-login.
   */
  boolean reloginAllowed = false;
  /**
   * Set by AccountCallback so SilentRestoreCallback resends the upload instead of replaying
   * requestUrl.
   */
  boolean uploadPending = false;
  Context context = null;

  /**
   * requestUrl, requestData and format are kept so SilentRestoreCallback can rebuild the same
   * login-flow request after a re-login.
   */
  String requestUrl = null;
  DataSource requestData = null;
  String format = null;
  private String title = null;
  /**
   * cacheKey, downloadFile and baseUrl are saved by startDownload so submitSignedRequest can
   * rebuild the upload.
   */
  private String cacheKey = "";
  /**
   * Set once reloginWithSavedAccount finds a saved user; nothing in these classes clears it, so
   * each instance tries at most one re-login.
   */
  boolean reloginStarted = false;
  private File downloadFile = null;
  private String downloadUrl = "";
  private String baseUrl = "";
  private UserInfoCallback accountCallback = new AccountCallback(this);

  private PromoteCallback promoteCallback = new LoginFlagResetCallback(this);

  /**
   * The synchronous path of startLoginFlow clears this, which also stops the result callbacks from
   * dismissing the dialog.
   */
  boolean showDialog = true;
  /**
   * Passed to the network check; the synchronous path clears it.
   */
  boolean autoDismiss = true;
  /**
   * Handed to every task this class creates; -1 until setRequestType is called.
   */
  int requestType = -1;
  DataNetConnection loginTask = null;
  private FileUploadTask downloadTask = null;
  NetworkTask pendingTask = null;
  ResultCallback silentCallback = new SilentRestoreCallback(this);
  ResultCallback loginCallback = new LoginResultCallback(this);

  public AccountFlow() {
    sessionManager = new NetworkChecker();
  }

  /**
   * Rebuilds the upload saved by startDownload, this time with the restored token and a signature.
   * The token is DES-encrypted with a key from resources and URL-encoded. The signature is the
   * URL-encoded SHA-1 of partner id + baseUrl + encrypted token + DES key, so it is computed from
   * the same encTok that is sent. If encryption throws, encTok stays empty; if signing throws,
   * sign stays empty; in both cases the request is still sent.
   */
  final boolean submitSignedRequest() {
    FileUploadTask upload =
        new FileUploadTask(context, downloadFile, accountCallback, cacheKey, requestType);
    String req = "";
    String sign = "";
    String token = AccountManager2.getInstance().getUserValue(PrefKey.KEY_USER_TOKEN);
    String key = context.getString(R.string.token_encrypt_key);
    String encTok = "";
    try {
      encTok = StringUtil.urlEncode(EncryptFactory.desEncryptString(key.getBytes(), token));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      LogWriter.printLog(Log.INFO, "jmr", "sign前: " + baseUrl);
      req = EncryptFactory.getPartnerId() + baseUrl + encTok + EncryptFactory.getDesKey();
      sign = StringUtil.urlEncode(EncryptFactory.sha1(req));
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The URL is url_header + url_access_url + baseUrl followed by &sign= and &token=, so baseUrl
    // must already carry the start of a query string. The call always returns true, and the reply
    // goes to AccountCallback.
    upload.execute(context.getString(R.string.url_header) +
        context.getString(R.string.url_access_url) + baseUrl + "&sign=" + sign +
        "&token=" + encTok);
    return true;
  }

  /**
   * Starts an async login with the credentials stored in AccountManager2, and its reply goes to
   * SilentRestoreCallback. It returns true only when a request was sent, which needs a saved user
   * type and id and a type matching one of the four branches. On false the caller delivers its
   * original result itself.
   */
  final boolean reloginWithSavedAccount() {
    boolean result = false;
    AccountManager2 manager = AccountManager2.getInstance();
    String utype = manager.getUserValue(PrefKey.USER_TYPE);
    String uid = manager.getUserValue(PrefKey.USER_ID);
    // The login URL is the account_url config entry with placeholders expanded, prefixed by
    // url_header.
    String data_url = new AppConfig(context).getConfig("account_url");
    String path =
        StringUtil.expandPlaceholders(context, data_url, null, null, null, null);
    String urlStr = context.getString(R.string.url_header) + path;
    if (StringUtil.isNotEmpty(utype) && StringUtil.isNotEmpty(uid)) {
      // Set before the branches run, so a saved user with an unrecognised type still blocks any
      // later re-login in this flow.
      reloginStarted = true;
      {
        LogWriter.printLog(Log.INFO, "jmr", "enter_relogin");
        DataNetConnection networkTask = null;
        // Own-account users log in with the stored name, falling back to the stored email when the
        // name is empty, plus the stored password.
        if (utype.equals(LoginType.YXB_USER.getValue())) {
          LogWriter.printLog(Log.INFO, "jmr", "yxbuser");
          String name = AccountManager2.getInstance()
              .getUserValue(PrefKey.USER_NAME);
          if (StringUtil.isEmpty(name)) {
            name = AccountManager2.getInstance()
                .getUserValue(PrefKey.USER_EMAIL);
          }
          String pwd = AccountManager2.getInstance()
              .getUserValue(PrefKey.USER_PSW);
          LoginRequest requestData = new LoginRequest(context, name, pwd, "");
          networkTask =
              new DataNetConnection(silentCallback, requestData, context, requestType, format);
          networkTask.setEncryptRequest(false);
          networkTask.setEncryptResponse(true);
        } else if (utype.equals(LoginType.QQ.getValue())) {
          LogWriter.printLog(Log.INFO, "jmr", "qquser");
          AccountManager2.getInstance().hasLoginType(LoginType.QQ);
          String token = AccountManager2.getInstance()
              .getUserValue(PrefKey.KEY_THIRD_USER_TOKEN);
          String type = String.valueOf(LoginType.QQ.getTypeCode());
          String oid = AccountManager2.getInstance().getUserValue(PrefKey.QQ_ID);
          AccountLandParser thReqData =
              new AccountLandParser(context, "", token, "1", type, oid, "", "");
          networkTask =
              new DataNetConnection(silentCallback, thReqData, context, requestType, format);
          networkTask.setEncryptRequest(false);
          networkTask.setEncryptResponse(true);
        } else if (utype.equals(LoginType.SINA_BLOB.getValue())) {
          LogWriter.printLog(Log.INFO, "jmr", "sinauser");
          AccountManager2.getInstance().hasLoginType(LoginType.SINA_BLOB);
          String token = AccountManager2.getInstance()
              .getUserValue(PrefKey.KEY_THIRD_USER_TOKEN);
          String type = String.valueOf(LoginType.SINA_BLOB.getTypeCode());
          String oid = AccountManager2.getInstance().getUserValue(PrefKey.SINA_ID);
          AccountLandParser thReqData =
              new AccountLandParser(context, "", token, "1", type, oid, "", "");
          networkTask =
              new DataNetConnection(silentCallback, thReqData, context, requestType, format);
          networkTask.setEncryptRequest(false);
          networkTask.setEncryptResponse(true);
        } else if (utype.equals(LoginType.QQ_BLOB.getValue())) {
          LogWriter.printLog(Log.INFO, "jmr", "qqblobuser");
          AccountManager2.getInstance().hasLoginType(LoginType.QQ_BLOB);
          String token = AccountManager2.getInstance()
              .getUserValue(PrefKey.KEY_THIRD_USER_TOKEN);
          String type = String.valueOf(LoginType.QQ_BLOB.getTypeCode());
          String oid = AccountManager2.getInstance().getUserValue(PrefKey.QQWEIBO_ID);
          AccountLandParser thReqData =
              new AccountLandParser(context, "", token, "1", type, oid, "", "");
          networkTask =
              new DataNetConnection(silentCallback, thReqData, context, requestType, format);
          networkTask.setEncryptRequest(false);
          networkTask.setEncryptResponse(true);
        }
        if (networkTask != null) {
          // Request encryption is off for every branch, while each branch keeps response
          // encryption on.
          networkTask.setEncryptRequest(false);
          networkTask.execute(urlStr);
          result = true;
        }
      }
    }
    return result;
  }

  /**
   * Run when the user cancels the login-flow dialog. It clears the global login-shown and share
   * flags, cancels the dialog, and interrupts the login task. The reference is dropped so the next
   * start creates a fresh task.
   */
  public final void cancelPending() {
    if (AppState.isLoginShown) {
      AppState.isLoginShown = false;
    }
    if (AppState.shareInProgress) {
      AppState.shareInProgress = false;
    }
    if (progressDialog != null) {
      progressDialog.cancelDialog();
    }
    if (loginTask != null) {
      if (!loginTask.isCancelled()) {
        loginTask.cancel(true);
      }
      loginTask = null;
    }
  }

  public final void setRequestType(int value) {
    this.requestType = value;
  }

  /**
   * Runs a NetworkTask whose result goes straight to callback, without the re-login path. Any
   * earlier task from this method is cancelled first, and nothing is stored for a later replay.
   */
  public final void startRequest(Context ctx, String url, SignedResponseParser requestData,
                                 UserInfoCallback callback) {

    this.context = ctx;
    this.format = "xml";
    this.userCallback = callback;
    if (progressDialog == null) {
      progressDialog = new CancelableDialog(ctx, ctx.getString(R.string.isLoading));
    }
    if (pendingTask != null) {
      if (!pendingTask.isCancelled()) {
        pendingTask.cancel(true);
      }
      pendingTask = null;
    }
    pendingTask = new NetworkTask(ctx, requestType, requestData, callback);
    pendingTask.execute(url);
    // Any exception while showing the dialog is printed and ignored, because the task has already
    // started.
    if (showDialog) {
      try {
        if (dialogEnabled) {
          progressDialog.setCancelable(true);
          progressDialog.setCancelListener(new CancelRequestListener(this));
          progressDialog.show();
        } else {
          if (AppState.isLoginShown || !dialogEnabled) {
            progressDialog.setCancelable(false);
          }
          progressDialog.show();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Uploads file with FileUploadTask, whose result goes to AccountCallback. It stores uid, file,
   * url and postData so submitSignedRequest can resend after a re-login. The first attempt goes to
   * url, while postData becomes baseUrl and is used only by the signed resend.
   */
  public final void startDownload(Context ctx, String postData, File file, String url,
                                  UserInfoCallback callback, String uid) {

    this.context = ctx;
    this.format = "xml";
    this.userCallback = callback;
    if (progressDialog == null) {
      progressDialog = new CancelableDialog(ctx, ctx.getString(R.string.isLoading));
    }
    if (downloadTask != null) {
      if (!downloadTask.isCancelled()) {
        downloadTask.cancel(true);
      }
      downloadTask = null;
    }
    this.cacheKey = uid;
    this.downloadFile = file;
    this.downloadUrl = url;
    this.baseUrl = postData;
    downloadTask = new FileUploadTask(ctx, file, accountCallback, uid, requestType);
    downloadTask.execute(url);
    if (showDialog) {
      try {
        if (dialogEnabled) {
          progressDialog.setCancelable(true);
          progressDialog.setCancelListener(new CancelDownloadListener(this));
          progressDialog.show();
        } else {
          if (AppState.isLoginShown || !dialogEnabled) {
            progressDialog.setCancelable(false);
          }
          progressDialog.show();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Same as startLoginFlow with no message, so the dialog uses the default loading text.
   */
  public final void startLoginFlowDefault(Context ctx, String url, ResultCallback callback,
                                          DataSource requestData, String format) {
    startLoginFlow(ctx, url, callback, requestData, format, null);
  }

  /**
   * When checkNetwork reports no network, only the login-shown flag is cleared; callback is not
   * stored and gets no result from this call. The url, data and format are saved before the check
   * so a later re-login can replay exactly this request.
   */
  public final void startLoginFlow(Context ctx, String url, ResultCallback callback,
                                   DataSource requestData, String format, String msg) {
    this.context = ctx;
    this.requestUrl = url;
    this.requestData = requestData;
    this.format = format;
    this.title = msg;
    boolean netAvailable = sessionManager.checkNetwork(ctx, autoDismiss,
        promoteCallback);
    if (netAvailable) {
      this.pendingCallback = callback;
      if (!finished) {
        if (progressDialog == null) {
          if (StringUtil.isEmpty(msg)) {
            progressDialog = new CancelableDialog(ctx, ctx.getString(R.string.isLoading));
          } else {
            progressDialog = new CancelableDialog(ctx, msg);
          }
        }

        // A login task still running from an earlier call is cancelled, so only the newest task is
        // referenced and cancellable.
        if (loginTask != null) {
          if (!loginTask.isCancelled()) {
            loginTask.cancel(true);
          }
          loginTask = null;
        }

        loginTask =
            new DataNetConnection(loginCallback, requestData, ctx, requestType, format);
        loginTask.setEncryptRequest(autoRetry);
        loginTask.setEncryptResponse(forceLogin);
        loginTask.execute(url);
        if (showDialog) {
          try {
            if (dialogEnabled) {
              progressDialog.setCancelable(true);
              progressDialog.setCancelListener(new CancelSubmitListener(this));
              progressDialog.show();
            } else {
              if (AppState.isLoginShown || !dialogEnabled) {
                progressDialog.setCancelable(false);
              }
              progressDialog.show();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      } else {
        // Synchronous path after setFinished. showDialog and autoDismiss are switched off for this
        // call and for every later one, since the fields persist. The result still goes through
        // loginCallback.
        showDialog = false;
        this.autoDismiss = false;
        DataNetSyncClient ncs =
            new DataNetSyncClient(loginCallback, requestData, ctx);
        ncs.setGzipEnabled(autoRetry);
        ncs.setProgressListener(choiceCallback);
        ncs.sync(url);
      }
    } else {
      AppState.isLoginShown = false;
    }
  }

  public final void setPromoteListener(ImageCallbackMarker listener) {
    this.promoteListener = listener;
  }

  public final void setChoiceCallback(ChoiceCallback callback) {
    this.choiceCallback = callback;
  }

  public final void setShowDialog(boolean value) {
    this.showDialog = value;
  }

  /**
   * Called by CancelDownloadListener; it stops the upload but leaves the dialog and saved upload
   * data as they are.
   */
  public final void cancelDownload() {
    if (downloadTask != null) {
      if (!downloadTask.isCancelled()) {
        downloadTask.cancel(true);
      }
      downloadTask = null;
    }
  }

  public final void setAutoDismiss(boolean autoDismiss) {
    this.autoDismiss = autoDismiss;
  }

  /**
   * Cannot be undone for this instance; every later startLoginFlow uses the synchronous client.
   */
  public final void setFinished() {
    this.finished = true;
  }

  public final void setDialogEnabled(boolean dialogEnabled) {
    this.dialogEnabled = dialogEnabled;
  }

  public final void disableAutoRetry() {
    autoRetry = false;
  }

  public final void enableForceLogin() {
    forceLogin = true;
  }

  public final void enableRelogin() {
    this.reloginAllowed = true;
  }

  /**
   * Same as startRequest: it sends no file and saves nothing for a signed resend.
   */
  public final void startDownload(Context ctx, String url, SignedResponseParser requestData,
                                  UserInfoCallback callback) {
    startRequest(ctx, url, requestData, callback);
  }

  public final void setShowProgress(boolean value) {
    setShowDialog(value);
  }

  /**
   * Sets dialogEnabled, which controls whether the dialog can be cancelled and whether cancelling
   * stops the task.
   */
  public final void setCancelable(boolean cancelable) {
    setDialogEnabled(cancelable);
  }
}
