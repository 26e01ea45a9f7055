/*
 * Activity that exists only to show a two-button message dialog, with its text taken from the
 * "msg_content" extra or a default string. The button labelled disagree runs
 * MarketEvaluateListener; the agree button, an outside touch and a back-press cancel all finish
 * the activity. Each onCreate also adds one to a stored counter.
 */
package com.zalrorix.dallanex.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;

import org.zalrorix.framework.util.StringUtil;

/**
 * 弹出带两个按钮的消息对话框，并累计弹出次数。
 */
public class ActivityDialog extends Activity {
	/**
	 * Set to this in onCreate and read by MarketEvaluateListener for its error toast, so it must
	 * be set before any click.
	 */
	Context host = null;
	private View.OnClickListener okListener = new DismissClickListener(this);
	private View.OnClickListener rateListener = new MarketEvaluateListener(this);
	private DialogInterface.OnCancelListener cancelListener = new FinishOnCancelListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_dialog);
		this.host = this;	
		// Always true right after the assignment above.
		if (this.host != null) {
			CustomDialog dialog = new CustomDialog(this, R.layout.msg_dialog_layout);
			TextView tv = (TextView) dialog.findViewById(R.id.msg_dialog_content_tv_id);
			// An absent extra and an empty extra both fall back to the default message.
			if (getIntent() != null
					&& StringUtil.isNotEmpty(getIntent().getStringExtra("msg_content"))) {
				tv.setText(getIntent().getStringExtra("msg_content"));
			} else {
				tv.setText(getString(R.string.dialog_message_no));
			}
			TextView cancel = (TextView) dialog.findViewById(R.id.msg_dialog_disagree_tv_id);
			cancel.setText(getString(R.string.dialog_message_disagree_btn));
			TextView ok = (TextView) dialog.findViewById(R.id.msg_dialog_agree_tv_id);
			ok.setText(getString(R.string.dialog_message_agree_btn));
			cancel.setOnClickListener(rateListener);
			ok.setOnClickListener(okListener);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setOnCancelListener(cancelListener);
			dialog.show();
			// Read and then written back plus one, so a missing key (default 0) stores 1; a
			// recreated activity counts again.
			long times = PreferencesManager.getLong(PreferencesManager.marketTimesKey(), 0L);
			PreferencesManager.putLong(PreferencesManager.marketTimesKey(), times + 1L);
		}
	}
}
