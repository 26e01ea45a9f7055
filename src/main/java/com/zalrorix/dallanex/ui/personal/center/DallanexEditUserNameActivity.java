/*
 * Edits the user's nickname. The field starts empty with a hint, and back, clear and save share
 * clickListener. updateNickname rejects an empty or unchanged name, then sends the new one with
 * the stored user id through AccountManager2, which reports to updateCallback. It extends plain
 * Activity rather than YXBGeneralActivity, so it defines no data-collection module or page names.
 */
package com.zalrorix.dallanex.ui.personal.center;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.account.UserInfo;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.account.UserInfoManager;
import com.zalrorix.dallanex.ui.util.KeyboardUtil;
import com.zalrorix.dallanex.ui.util.ToastUtil;

public class DallanexEditUserNameActivity extends Activity {
	EditText nameEdit;
	ImageView clearView;
	Button saveButton;
	String pendingName = "";
	/**
	 * Name passed in the "username" extra; used only to refuse saving the same name again.
	 */
	String originalName = "";
	private View titleBar;
	LinearLayout backLayout;
	private TextView titleView;//标题栏显示
	View.OnClickListener clickListener = new EditUserNameClickListener(this);
	private TextWatcher textWatcher = new EditUserNameTextWatcher(this);
	UserInfoCallback updateCallback = new EditUserNameResultCallback(this);

	/**
	 * 校验并提交新昵称
	 */
	static void updateNickname(DallanexEditUserNameActivity activity, String nickname) {
		// The comparisons are exact and nothing is trimmed: "" is refused, but " " or the old name
		// with a trailing space is sent.
		if (nickname.equals("")) {
			ToastUtil.show(activity, "请输入昵称");
		} else if (nickname.equals(activity.originalName)) {
			ToastUtil.show(activity, "请修改昵称");
		} else {
			UserInfo info = new UserInfo();
			info.setName(nickname);
			info.setId(new UserInfoManager().getValue(PrefKey.USER_ID));
			// Only the name and the user id are set, and an empty string fills the code argument.
			AccountManager2.getInstance().updateUserInfo(activity, info, "", "update_userinfo_tag", activity.updateCallback, true, true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dallanex_edit_user_name_activity);
		DallanexActivityManager.getInstance().push(this);
		originalName = getIntent().getStringExtra("username");// 得到用户名
		titleBar = findViewById(R.id.title);// 标题栏
		backLayout = (LinearLayout) titleBar.findViewById(R.id.back_layout);// 返回按钮
		titleView = (TextView) titleBar.findViewById(R.id.title_text);// 得到文本显示
		titleView.setText(getString(R.string.edit_user_name));
		backLayout.setOnClickListener(clickListener);
		nameEdit = (EditText) findViewById(R.id.new_username);
		// The field is not prefilled with originalName, so the new name is typed from scratch.
		nameEdit.setHint("请输入昵称");
		clearView = (ImageView) findViewById(R.id.clear_username);//清除按钮
		saveButton = (Button) findViewById(R.id.save_username);//保存按钮
		clearView.setOnClickListener(clickListener);//点击监听器
		KeyboardUtil.bindClearButton(nameEdit,clearView);
		nameEdit.addTextChangedListener(textWatcher);
		saveButton.setOnClickListener(clickListener);
	}
	//按返回键关闭页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with a custom transition, and the key still goes on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.out_to_outcenter, R.anim.in_from_out);
		}

		return super.onKeyDown(keyCode, event);
	}
}
