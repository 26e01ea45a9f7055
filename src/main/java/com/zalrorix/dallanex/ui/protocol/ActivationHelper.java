package com.zalrorix.dallanex.ui.protocol;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.parser.ActivationConfParser;
import com.zalrorix.dallanex.parser.ActivationParser;
import com.zalrorix.dallanex.ui.protocol.callback.ProtocolCallback;

import java.util.Timer;

import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.util.AndroidUtil;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;

/**
 * Drives device activation: fetches bank info, sends an activation SMS, then polls until the
 * server gives a final status. Progress is kept in the "activationstate" preference, and
 * AppState.isSyncing marks a run in progress.
 */
public final class ActivationHelper
{
    public static boolean firstLaunch = true;
    public static ProgressDialog progressDialog = null;
    String logTag = "FristActivationHelp";
    /**
     * Counts status "2" poll replies; activate() resets it to 0.
     */
    int retryCount = 0;
    public ActivationRetryTask retryTask = null;
    /**
     * Set when polling ends; ActivationRetryTask skips its retry while this is true.
     */
    boolean finished = false;
    public Timer retryTimer = null;
    public boolean needsActivation = true;
    String activationKey = "";
    Context context;
    private SharedPreferences prefs = null;
    private NetworkChecker requester;
    private ResultCallback bankInfoCallback = new BankInfoCallback(this);
    private ResultCallback retryCallback = new RetryCallback(this);
    Handler handler = new ActivationHandler(this);
    ProtocolCallback checkCallback = new CheckResultCallback(this);

    public ActivationHelper(Context context)
    {
        this.context = context;
        this.requester = new NetworkChecker();
        PreferencesManager.init(context);
        this.prefs = context.getSharedPreferences("app_cfg", 0);
    }

    // 检查SIM卡与飞行模式后发送激活短信，未发出时激活状态记为4
    static boolean sendActivationSms(ActivationHelper helper)
    {
        boolean sent = false;
        if (!AndroidUtil.isSimReady(helper.context))
        {
            PreferencesManager.putInt("activationstate", 4);
            AppState.isSyncing = false;
        }
        else if (AndroidUtil.isAirplaneModeOn(helper.context))
        {
            PreferencesManager.putInt("activationstate", 4);
            AppState.isSyncing = false;
        }
        else
        {
            String content = "欢迎使用银信宝，您的注册码:{" + SystemIdentifier.getUniqueId()
                    + "}，以方便您使用后续服务。";
            // A false return means the send did not start. Otherwise the outcome is reported later
            // through checkCallback.
            if (!AndroidUtil.sendSmsWithCallback(helper.context, "first", helper.activationKey, content, helper.checkCallback))
            {
                PreferencesManager.putInt("activationstate", 4);
                AppState.isSyncing = false;
            }
            else
            {
                sent = true;
            }
        }
        return sent;
    }

    /**
     * Runs only with a network. Without one, only the "active" flag is stored and isSyncing is
     * left untouched. The counter reset gives each run its own retry limit.
     */
    public final void activate()
    {
        PreferencesManager.putBoolean("active", true);
        if (this.requester.isNetworkAvailable(this.context, false))
        {
            this.needsActivation = true;
            this.retryCount = 0;
            AppState.isSyncing = true;
            AccountFlow flow = new AccountFlow();
            flow.setShowDialog(false);
            flow.setAutoDismiss(false);
            flow.setRequestType(5000);
            String url = StringUtil.expandPlaceholders(this.context, new AppConfig(this.context).getConfig("bankinfo_url"), null, null, null, null);
            flow.startLoginFlowDefault(this.context, url, this.bankInfoCallback, new ActivationParser(this.context), "xml");
            // Start time is stored once the request is started, whatever its later outcome.
            PreferencesManager.putLong("activationtime", System.currentTimeMillis());
        }
    }

    /**
     * Polls activation status while needsActivation is set; otherwise just ends the sync.
     */
    public final void refreshBankInfo()
    {
        if (this.needsActivation)
        {
        	AccountFlow flow = new AccountFlow();
            flow.setShowDialog(false);
            flow.setAutoDismiss(false);
            flow.setRequestType(5000);
            String url = StringUtil.expandPlaceholders(this.context, new AppConfig(this.context).getConfig("bankinfo_url"), null, null, null, null);
            // Uses a different parser than activate(), and replies go to RetryCallback.
            flow.startLoginFlowDefault(this.context, url, this.retryCallback, new ActivationConfParser(this.context), "xml");
        }
        else
        {
            AppState.isSyncing = false;
        }
    }
}
