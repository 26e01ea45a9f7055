/*
 * Provides one text editor for either the nickname or the email. The "style" extra decides which:
 * "name" selects the nickname title, a 20-byte limit and its hint, and any other value selects the
 * email title, a 60-byte limit and its hint. "oldtext" is placed in the field with the cursor at
 * its end, unless it is empty or that mode's placeholder. The save button passes the style on to
 * NameEmailSaveListener.
 */
package com.zalrorix.dallanex.my;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

import org.zalrorix.framework.util.MaxByteLengthEditText;

/**
 * 设置昵称
 */
public class SetMyNameActivity extends YXBGeneralActivity {

	private Button backButton = null;
	private Button rightButton = null;
	MaxByteLengthEditText contentEditText = null;

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_MY;
	}

	@Override
	public final String buildContent(ContentBuilder b) {
		return null;
	}
	
	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_SET_MY_NAME;

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.zalrorix.dallanex.AppState.currentActivity = this;
		setContentView(R.layout.set_my_name);
		// 要设置的类型
		String bundleType = this.getIntent().getExtras().getString("style");
		View headView = findViewById(R.id.my_title);
		backButton = (Button) headView.findViewById(R.id.comm_head_left_btn);
		backButton.setOnClickListener(new SetNameBackListener(this));
		TextView headText = (TextView) headView.findViewById(R.id.comm_head_text);
		if (bundleType.equals("name")) {
			headText.setText(getString(R.string.str_set_nickname));
		} else {
			headText.setText(getString(R.string.str_modify_sex_email));
		}
		headText.setVisibility(View.VISIBLE);

		rightButton = (Button) headView.findViewById(R.id.comm_head_right_btn);
		rightButton.setVisibility(View.INVISIBLE);
		// 上一个界面传递的内容
		String bundleContent = this.getIntent().getExtras().getString("oldtext");
		contentEditText = (MaxByteLengthEditText) findViewById(R.id.name_secmail_et);
		if (bundleType.equals("name")) {
			// MaxByteLengthEditText limits input by bytes rather than characters, so 20 bytes can
			// hold fewer than 20 multi-byte characters.
			contentEditText.setMaxByteLength(20);
			// "未添加昵称" for a nickname and "—" for an email are the same placeholders that
			// EditMyInfoActivity treats as having no value.
			if (!bundleContent.equals("") && !bundleContent.equals("未添加昵称")) {
				contentEditText.setHint("请设置昵称");
				contentEditText.setText(bundleContent);
				contentEditText.setSelection(bundleContent.length());// 游标设置到末尾
			} else {
				contentEditText.setHint("请设置昵称");
			}
		} else {
			contentEditText.setMaxByteLength(60);
			if (!bundleContent.equals("") && !bundleContent.equals("—")) {
				contentEditText.setHint("请输入邮箱地址");
				contentEditText.setText(bundleContent);
				contentEditText.setSelection(bundleContent.length());// 游标设置到末尾
			} else {
				contentEditText.setHint("请输入邮箱地址");
			}

		}
		// 点击保存
		Button submitButton = (Button) this.findViewById(R.id.new_get_html);
		// The save listener receives bundleType, so one listener handles both the nickname and the
		// email mode.
		submitButton.setOnClickListener(new NameEmailSaveListener(this,bundleType));

	}

}
