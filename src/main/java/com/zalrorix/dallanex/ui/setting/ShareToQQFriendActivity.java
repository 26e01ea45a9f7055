/*
 * Lets the user edit a text and share it to QQ friends through the Tencent SDK. onCreate reads the
 * content, type, source, title, image URL and target page from the intent extras, fills the
 * editor, creates the Tencent instance and wires the send button. doShareToQQ builds the share
 * bundle from those fields and the editor text, and onActivityResult passes activity results back
 * to the SDK. postResult shows messages through a runnable posted to mainHandler, which is created
 * on the main thread in onCreate.
 */
package com.zalrorix.dallanex.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.tencent.tauth.Tencent;
import org.zalrorix.framework.net.NetworkChecker;

public class ShareToQQFriendActivity extends YXBGeneralActivity {

    private int initialState = 0;

    Handler mainHandler = null;

    private EditText contentInput; // 分享内容
    private TextView hintText;

    String summary; // 分享内容目标网站的简要文字描述
    String shareTitle;
    String targetPage = "";
    String imageUrl;
    String comeFrom;

    private String shareType;

    public Tencent tencentApi;

    private NetworkChecker shareHelper;

    private View.OnClickListener sendClickListener = new ShareToQQClickListener(
            this);

    /**
     * 组装分享参数并调用QQ分享
     */
    static void doShareToQQ(ShareToQQFriendActivity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("title", activity.shareTitle);
        // comeFrom must be non-null here. The prefix "fActivity" is 9 characters long, so
        // "fActivityAB12" yields the invite code "AB12", which is appended to the recommend share
        // URL.
        if (activity.comeFrom.startsWith("fActivity")) {
            // 去掉 "fActivity" 前缀后为邀请码
            String inviteCode = activity.comeFrom.substring(9);
            bundle.putString("targetUrl",
                    AppState.currentActivity.getString(R.string.newurl_head) + AppState.currentActivity.getString(R.string.recommend_share_url)
                    + "invitecode=" + inviteCode);
            bundle.putString("imageUrl", activity.imageUrl);
        } else {
            bundle.putString("imageUrl", activity.imageUrl);
            bundle.putString("targetUrl", activity.targetPage);
        }
        bundle.putString("summary", activity.contentInput.getText().toString());
        bundle.putString("site", "银信宝YOUR_QQ_APP_ID");
        bundle.putString("appName", "银信宝");
        // The share result is delivered to ShareToQQListener.
        activity.tencentApi.shareToQQ(activity, bundle, new ShareToQQListener(activity));
    }

    /**
     * mainHandler is created in onCreate, so this must only be called after onCreate; the runnable
     * then runs on the main thread.
     */
    static void postResult(ShareToQQFriendActivity activity, String message) {
        activity.mainHandler.post(new ShareToQQToastRunnable(activity, message));
    }

    @Override
    public void onCreate(android.os.Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.share_to_qq_layout);
        AppState.currentActivity = this;

        Intent intentExt = getIntent();
        summary = intentExt.getStringExtra("content");
        shareType = intentExt.getStringExtra("type");
        comeFrom = intentExt.getStringExtra("comefrom");
        shareTitle = intentExt.getStringExtra("desc");
        imageUrl = intentExt.getStringExtra("imgurl");
        targetPage = intentExt.getStringExtra("targetPage");
        
        View v = findViewById(R.id.title_rl);
        //返回按钮
        LinearLayout btnBack = (LinearLayout) v.findViewById(R.id.title_back);
        btnBack.setOnClickListener(new ShareToQQCloseListener(this));
        
        TextView text = (TextView) v.findViewById(R.id.title_text);
        text.setText("分享");
        text.setVisibility(View.VISIBLE);

        shareHelper = new NetworkChecker();
        
        mainHandler = new Handler();
        shareHelper.isNetworkAvailable(this, true);

        // The Tencent instance is created with AppState.serviceNumber as the app id and the
        // application context.
        tencentApi = Tencent.createInstance(AppState.serviceNumber,
                getApplicationContext());

        hintText = (TextView) findViewById(R.id.posttextLeft);
        contentInput = (EditText)findViewById(R.id.edtxtContent);
        // The editor starts with the summary text; its contents are sent as "summary".
        contentInput.setText(summary);

        Button sendButton = (Button)findViewById(R.id.post_qq);
        sendButton.setOnClickListener(sendClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppState.currentActivity = this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is passed to the Tencent instance so that it can handle the outcome of the
        // share.
        if (tencentApi != null) {
            tencentApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_APPLICATION;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_SHARETO_QQFRIEND;
    }

    @Override
    public final String buildContent(ContentBuilder contentBuilder) {
        return null;
    }
}
