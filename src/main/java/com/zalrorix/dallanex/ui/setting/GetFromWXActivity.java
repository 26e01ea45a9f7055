/*
 * Screen opened for a WeChat SDK message request. It keeps the latest intent extras, from which
 * getTransaction rebuilds the request's transaction id. onCreate registers the activity in
 * ActivityStack under its start time, creates the WeChat API handle, and prefills an editable
 * message with a count hint, a clear button and a send button. onDestroy removes the stack entry.
 * userLeftApp is set when the user leaves and cleared on resume.
 */
package com.zalrorix.dallanex.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.tencent.mm.sdk.openapi.GetMessageFromWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.zalrorix.framework.activity.ActivityStack;
import org.zalrorix.framework.net.NetworkChecker;

public class GetFromWXActivity extends Activity {
    Bundle extras;
    TextView countHint;
    EditText messageInput;
    NetworkChecker networkChecker;
    int wordCount = 0;
    private ImageView clearButton;
    private long startTime = 0;
    IWXAPI wxApi;

    static String getTransaction(GetFromWXActivity activity) {
        // A new request is built from the current extras on every call, so it follows the most
        // recent intent.
        return new GetMessageFromWX.Req(activity.extras).transaction;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppState.currentActivity = this;
        this.startTime = System.currentTimeMillis();
        // The key is the start time in milliseconds as a string, and onDestroy must remove the
        // entry with that same string.
        ActivityStack.addActivity(String.valueOf(this.startTime), this);
        this.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        this.extras = getIntent().getExtras();
        setContentView(R.layout.wxmessage);
        this.networkChecker = new NetworkChecker();
        this.networkChecker.isNetworkAvailable(this, true);
        View header = findViewById(R.id.headertop);
        ((Button) header.findViewById(R.id.back)).setOnClickListener(new WXShareCloseListener(this));
        ((Button) header.findViewById(R.id.commit)).setVisibility(View.GONE);
        TextView headerTitle = (TextView) header.findViewById(R.id.headertitle);
        headerTitle.setText(R.string.activity_about_share);
        headerTitle.setVisibility(View.VISIBLE);
        this.countHint = (TextView) findViewById(R.id.hintcount);
        this.messageInput = (EditText) findViewById(R.id.feedback_content);
        this.messageInput.addTextChangedListener(new WXShareTextWatcher(this));
        // The watcher is attached before the text is set, so the prefilled message already
        // triggers it.
        this.messageInput.setText(getString(R.string.wxshare));
        this.clearButton = (ImageView) findViewById(R.id.iv_del);
        this.clearButton.setOnClickListener(new WXShareClearListener(this));
        ((Button) findViewById(R.id.send)).setOnClickListener(new WXShareClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.removeActivity(String.valueOf(this.startTime));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, a reused activity would keep the extras of its first request.
        this.extras = intent.getExtras();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppState.userLeftApp = false;
    }

    @Override
    protected void onUserLeaveHint() {
        // Set when the system reports that the user chose to leave, such as by pressing Home;
        // onResume clears it.
        AppState.userLeftApp = true;
    }
}
