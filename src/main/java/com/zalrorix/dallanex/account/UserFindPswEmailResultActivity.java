/*
 * Screen shown after a password-reset email step. It sets up the common title bar with the
 * find-password title and hides the right button. Both the back and next buttons go through one
 * data-collecting click listener. It records itself as the current activity on resume and gives
 * module and page names for data collection, with no extra content. A static helper sends a
 * find_psw broadcast through the stored context.
 */
package com.zalrorix.dallanex.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

public class UserFindPswEmailResultActivity extends YXBGeneralActivity {

    Button nextButton = null;
    Button backButton = null;

    /**
     * Set to this in onCreate; sendFindPswBroadcast reads it, so it must not run before onCreate.
     */
    Context ownContext = null;

    /**
     * Field initialisers run before onCreate, so the listener holds this activity before any of
     * its views exist.
     */
    private DataCollectViewClickListener clickListener = new FindPswEmailResultCollector(
            this);

    // Broadcasts the "find_psw" action with state 0
    static void sendFindPswBroadcast(UserFindPswEmailResultActivity activity) {
        Intent intent = new Intent();
        intent.setAction("find_psw");
        intent.putExtra("find_psw", 0);
        // The broadcast goes out with no target, so any receiver registered for the "find_psw"
        // action can get it.
        activity.ownContext.sendBroadcast(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.user_find_psw_email_result);
        ownContext = this;

        ViewGroup titleView = (ViewGroup) findViewById(R.id.common_title);
        backButton = (Button) titleView.findViewById(R.id.backBtn);
        titleView.findViewById(R.id.rightBtn).setVisibility(View.GONE);
        TextView btn_title = (TextView) titleView
                .findViewById(R.id.common_title_textview);
        btn_title.setText(getString(R.string.user_find_psw));
        btn_title.setVisibility(View.VISIBLE);

        nextButton = (Button) findViewById(R.id.nextBtn);
        nextButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set on each resume, so the activity that resumed most recently is the one recorded.
        AppState.currentActivity = this;
    }

    @Override
    public final String buildContent(ContentBuilder bulider) {
        // Returns null: this page gives no content to the data collector.
        return null;
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_ACCOUNT;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_FIND_PSW_EMAIL_RESULT;
    }
}
