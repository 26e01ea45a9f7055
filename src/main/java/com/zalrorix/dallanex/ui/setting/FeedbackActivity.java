/*
 * Feedback form with a content field, a contact field, a character-count hint and a submit button.
 * The constructor creates the submit handler, the network result callback and the dialog close
 * listener. onCreate then attaches the handler, along with the text-watching and clear listeners.
 * The soft keyboard is requested for the content field on create and hidden on pause. The network
 * check's result is ignored, so the form opens whether or not a connection exists.
 */
package com.zalrorix.dallanex.ui.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.umeng.analytics.MobclickAgent;

import org.zalrorix.framework.net.NetworkChecker;

public class FeedbackActivity extends YXBGeneralActivity {
    private ImageView clearContactButton;
    private View.OnClickListener commitListener;
    TextView countHint;
    EditText contactInput;
    EditText contentInput;
    org.zalrorix.framework.net.ResultCallback dataListener;
    DialogInterface.OnClickListener dialogListener;
    InputMethodManager fallbackInputManager;
    InputMethodManager inputManager;
    private ImageView clearInputButton;
    private NetworkChecker networkChecker;
    int wordCount;

    /**
     * The listeners are built before onCreate so the views can be wired to them there.
     * dataListener and dialogListener are not attached anywhere in this class.
     */
    public FeedbackActivity() {
        this.inputManager = null;
        this.fallbackInputManager = null;
        this.networkChecker = null;
        this.wordCount = 0;
        this.commitListener = new FeedbackActionHandler(this);
        this.dataListener = new FeedbackResponseCallback(this);
        this.dialogListener = new FeedbackDialogCloseListener(this);
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_SETTING;
    }

    @Override
    public final String buildContent(ContentBuilder contentBuilder) {
        return null;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_FEEDBACK;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppState.currentActivity = this;
        setContentView(R.layout.feed_back);
        this.networkChecker = new NetworkChecker();
        // The return value is not used.
        this.networkChecker.isNetworkAvailable(this, true);
        View header = findViewById(R.id.headertop);
        Button back = (Button) header.findViewById(R.id.back);
        back.setOnClickListener(new FeedbackBackTracker(this));
        back.setTag("back");
        TextView headerTitle = (TextView) header.findViewById(R.id.headertitle);
        headerTitle.setText(R.string.feedback);
        headerTitle.setVisibility(View.VISIBLE);
        this.contactInput = (EditText) findViewById(R.id.contact);
        this.clearContactButton = (ImageView) findViewById(R.id.clearcontact);
        this.clearContactButton.setOnClickListener(new FeedbackClearContentListener(this));
        this.contentInput = (EditText) findViewById(R.id.feedback_content);
        // Focus goes to the content field before the keyboard is requested for it.
        this.contentInput.requestFocus();
        this.countHint = (TextView) findViewById(R.id.hintcount);
        this.contentInput.addTextChangedListener(new FeedbackTextWatcher(this));
        this.clearInputButton = (ImageView) findViewById(R.id.iv_del);
        this.clearInputButton.setOnClickListener(new FeedbackClearContactListener(this));
        InputMethodManager systemInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        systemInputManager.showSoftInput(this.contentInput, 2);
        systemInputManager.toggleSoftInput(1, 2);
        ((Button) header.findViewById(R.id.commit)).setVisibility(View.INVISIBLE);
        Button commit = (Button) findViewById(R.id.submit);
        commit.setText(R.string.commit);
        commit.setTag("commit");
        commit.setOnClickListener(this.commitListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.contentInput.getWindowToken(), 0);
        MobclickAgent.onPause(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on resume because another screen may have replaced the shared reference.
        AppState.currentActivity = this;
        MobclickAgent.onResume(getApplicationContext());
    }
}
