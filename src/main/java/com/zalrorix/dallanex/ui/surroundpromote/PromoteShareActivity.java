/*
 * Lets the user edit and send a share text. onCreate puts the content extra into the editor, hides
 * the title-bar send button and wires the back, clear and forward actions, handing the type extra
 * to ShareWeiboAction. The text watcher, clear listener and share action each receive this
 * activity and work on its package-visible fields such as contentInput and titleView.
 * shareCallback and confirmListener are built at construction.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.umeng.analytics.MobclickAgent;

import org.zalrorix.framework.net.ResultCallback;

public class PromoteShareActivity extends YXBGeneralActivity {

    /**
     * 分享界面标题栏.
     * */
    private View titleBar = null;
    private Button backButton = null;
	private Button sendButton = null;

	/**
     * 标题.
     * */
    TextView titleView = null;

	/**
	 * 文本编辑区域.
	 * */
	EditText contentInput = null;
	
	/**
	 * 清除编辑区域按钮.
	 * */
	private ImageView clearIcon;
	int counter = 0;

	/**
     * 分享结果回调对象.
     * */
    ResultCallback shareCallback = new ShareResultListener(this);

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_DISCOUNT;
    }

    /**
     * {@inheritDoc}
     * */
    @Override
    public final String buildContent(ContentBuilder cb) {
        return null;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_PROTOTE_SHARE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppState.AppContext = this;
        setContentView(R.layout.promote_share);
        // 向Activity管理类中添加新的Activity实例
        DallanexActivityManager.getInstance().push(this);

        Intent intent = getIntent();
        // Either extra may be missing; getStringExtra then returns null, and setText with null
        // leaves the editor empty.
        String strCon = intent.getStringExtra("content");
        String strtype = intent.getStringExtra("type");
        titleBar = findViewById(R.id.logo_area);
        backButton = (Button) titleBar.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new ShareBackAction(this));
        sendButton = (Button) titleBar.findViewById(R.id.btn_search);
		// The title bar's btn_search is hidden; sending goes through the io_forward button set up
		// below.
		sendButton.setVisibility(View.INVISIBLE);

        TextView titleBarView = (TextView) titleBar
                .findViewById(R.id.tv_title);
        titleBarView.setText("分享");
        titleBarView.setVisibility(View.VISIBLE);

        titleView = (TextView) findViewById(R.id.promote_share_title);
        contentInput = (EditText) findViewById(R.id.promote_share_content);
		// The watcher is attached before setText, so filling in the initial content already passes
		// through it.
		contentInput.addTextChangedListener(new ShareTextWatcher(this));
        contentInput.setText(strCon);
        clearIcon = (ImageView) findViewById(R.id.btn_clear_keyword);
		clearIcon.setOnClickListener(new ClearTextListener(this));

        Button btnSend = (Button) this.findViewById(R.id.io_forward);
		btnSend.setOnClickListener(new ShareWeiboAction(this, strtype));
    }

	/**
     * 对话框监听器.
     * */
    DialogInterface.OnClickListener confirmListener = new ShareFinishListener(this);

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the global context to this screen whenever it returns to the foreground.
        AppState.AppContext = this;
		MobclickAgent.onResume(getApplicationContext());
    }

}
