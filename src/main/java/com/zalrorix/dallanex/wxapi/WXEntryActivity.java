/*
 * Activity where the user edits text and shares a link to WeChat, and the entry point that WeChat
 * calls back into. onCreate reads the content, target and source from the launching intent,
 * registers the WeChat API, wires helper listeners that share its package-private fields, and
 * registers a receiver for the "close activity" broadcast. onCreate and onNewIntent both pass the
 * intent to handleIntent, which calls onReq for requests from WeChat and onResp for share results.
 * Every result finishes the activity with a toast; a successful result also broadcasts the close
 * action and may open a dialog.
 */
package com.zalrorix.dallanex.wxapi;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dialog.ActivityDialog;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.setting.GetFromWXActivity;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.zalrorix.framework.net.NetworkChecker;

public class WXEntryActivity extends YXBGeneralActivity implements IWXAPIEventHandler {
    /**
     * Shared with ShareClickListener, which sends the share request through it.
     */
    IWXAPI api;
    /**
     * Used once at startup here and again by ShareClickListener before each send.
     */
    NetworkChecker authChecker;
    TextView counter;
    EditText contentEdit;
    private ImageView clearIcon;
    /**
     * Written by InputWatcher.afterTextChanged and read to pick the counter's text and colour.
     */
    int textLength = 0;
    /**
     * The raw "content" extra; when it is absent it stays null and the edit field starts empty.
     */
    String initialContent = null;
    /**
     * Guards onDestroy so that unregisterReceiver only runs once onCreate has reached the
     * registration.
     */
    private boolean receiverRegistered = false;
    /**
     * Taken from the "istofriend" extra and false when missing; ShareClickListener uses it to pick
     * the scene and whether the title is full length.
     */
    boolean fromFriend = false;
    String comeFrom = "";
    private CloseReceiver closeReceiver;

    // Transaction id for a WeChat request: the given prefix plus the current time.
    static String buildTransaction(String prefix) {
        // Example: prefix "webpage" at time 1000 gives "webpage1000"; a null prefix gives "1000".
        return prefix == null ? String.valueOf(System.currentTimeMillis()) : prefix + System.currentTimeMillis();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppState.currentActivity = this;
        setContentView(R.layout.activity_add_content);
        this.initialContent = getIntent().getStringExtra("content");
        this.fromFriend = getIntent().getBooleanExtra("istofriend", false);
        this.comeFrom = getIntent().getStringExtra("comefrom");
        this.api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        this.api.registerApp("YOUR_WECHAT_APP_ID");
        this.authChecker = new NetworkChecker();
        // The return value is ignored here; ShareClickListener repeats the check on each send.
        this.authChecker.isNetworkAvailable(this, true);
        View topbar = findViewById(R.id.add_content_topbar);
        ((LinearLayout) topbar.findViewById(R.id.topbar_back_layout)).setOnClickListener(new BackClickListener(this));
        TextView title = (TextView) topbar.findViewById(R.id.topbar_title);
        title.setText(R.string.wechat_send_friend);
        title.setVisibility(View.VISIBLE);
        this.counter = (TextView) findViewById(R.id.content_counter);
        this.contentEdit = (EditText) findViewById(R.id.sharing_content);
        // The watcher is attached before the initial text is set, so the setText below already
        // updates the counter.
        this.contentEdit.addTextChangedListener(new InputWatcher(this));
        if (this.initialContent != null) {
            this.contentEdit.setText(this.initialContent);
        }
        this.clearIcon = (ImageView) findViewById(R.id.add_content_clear);
        this.clearIcon.setOnClickListener(new ClearClickListener(this));
        ((Button) findViewById(R.id.sharing_btn)).setOnClickListener(new ShareClickListener(this));
        this.closeReceiver = new CloseReceiver(this);
        IntentFilter closeFilter = new IntentFilter();
        closeFilter.addAction("close activity");
        // The flag set next records that this registration happened, so onDestroy unregisters only
        // what was registered.
        registerReceiver(this.closeReceiver, closeFilter);
        this.receiverRegistered = true;
        // When WeChat launched this activity, this dispatches its request or response to onReq or
        // onResp.
        this.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.receiverRegistered) {
            unregisterReceiver(this.closeReceiver);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, so onReq copies the extras of the new intent rather
        // than the first one.
        setIntent(intent);
        this.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        LogWriter.printLog(Log.INFO, "WXEntryActivity", "receive");
        switch (req.getType()) {
            case 3:
                Intent intent = new Intent(this, GetFromWXActivity.class);
                // Copies every extra of the current intent to GetFromWXActivity.
                intent.putExtras(getIntent());
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(intent);
                // This activity finishes right after starting the target, so it does not remain in
                // the back stack.
                finish();
                overridePendingTransition(0, 0);
                LogWriter.printLog(Log.INFO, "WXEntryActivity", "receive1");
                return;
            case 4:
                // Type 4 is only logged; every other type is ignored.
                LogWriter.printLog(Log.INFO, "WXEntryActivity", "receive2");
                return;
            default:
                return;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        LogWriter.printLog(Log.INFO, "WXEntryActivity", "receive11");
        // Every branch below overwrites this, so the toast always receives a string resource id.
        int result = 0;
        switch (resp.errCode) {
            case -4:
                result = R.string.errcode_deny;
                break;
            case -2:
                result = R.string.errcode_cancel;
                break;
            case 0:
                result = R.string.errcode_success;
                // This activity's own CloseReceiver gets this broadcast too, as does any other
                // receiver registered for the action.
                sendBroadcast(new Intent("close activity"));
                // The dialog opens only while the stored marketTimesKey value is 0, which is also
                // the default when nothing is stored.
                if (PreferencesManager.getLong(PreferencesManager.marketTimesKey(), 0L) == 0L) {
                    Intent intent = new Intent();
                    intent.setClassName(getPackageName(), ActivityDialog.class.getName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    startActivity(intent);
                    break;
                }
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }
        // Every outcome closes this screen; the toast is then shown with this activity as its
        // context.
        finish();
        overridePendingTransition(0, 0);
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on resume so that AppState.currentActivity points here whenever this screen
        // returns to the front.
        AppState.currentActivity = this;
    }

    @Override
    public final String buildContent(ContentBuilder builder) {
        // Returns null as this page's collected content.
        return null;
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_DISCOUNT;
    }

    @Override
    public final String getPageName() {
        // Together with getModuleName, this labels the screen with the discount module's WeChat
        // share page constants.
        return DataCollectActionData.PAGE_SHARETO_WEIXIN;
    }
}
