/*
 * Builds the share text for the channel picked in the share dialog. It passes that text to a new
 * ShareController along with the index, the tag zbyh, the bitmap and text given at construction,
 * and the activity's thumbUrl.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.graphics.Bitmap;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dialog.ChoiceCallback;
import com.zalrorix.dallanex.ui.surroundpromote.promotion.ShareController;

/**
 * 选择分享方式后组织分享内容并分享
 */
final class ShareDialogListener implements ChoiceCallback {

	final PromoteDetailActivity activity;
	final Bitmap bitmap;
	final String shareText;
	
	ShareDialogListener(PromoteDetailActivity activity, Bitmap bitmap, String shareText) {
		this.activity = activity;
		this.bitmap = bitmap;
		this.shareText = shareText;
	}
	
	@Override
	public final void onChoice(int index) {
		// An index outside 0 to 4 leaves content null and description empty, and the share call is
		// still made.
		String content = null;
		String description = "";
		switch (index) {
		case 0:
			content = activity.getString(R.string.promote_sharej_label1) + activity.bankName +
					activity.getString(R.string.promote_sharej_label2) + activity.nameView.getText().toString().trim() + 
					activity.getString(R.string.promote_sharej_label3) + activity.discountView.getText().toString().trim() +
					activity.getString(R.string.promote_sharej_label4);
			break;

		// Index 1 sends the same content as index 0 and adds a description built from the
		// promote_shares labels.
		case 1:
			description = activity.getString(R.string.promote_shares_label1) + activity.bankName + activity.getString(R.string.promote_shares_label2) +
					activity.nameView.getText().toString().trim()+ activity.getString(R.string.promote_shares_label3) +
					activity.discountView.getText().toString().trim();
			content = activity.getString(R.string.promote_sharej_label1) + activity.bankName +
					activity.getString(R.string.promote_sharej_label2) + activity.nameView.getText().toString().trim() + 
					activity.getString(R.string.promote_sharej_label3) + activity.discountView.getText().toString().trim() +
					activity.getString(R.string.promote_sharej_label4);
			break;

		// Index 2 uses the sharee and sharez labels, with share_message_content1 between bank and
		// shop name.
		case 2:
			content = activity.getString(R.string.promote_sharee_label1) + activity.bankName + activity.getString(R.string.share_message_content1) +
					activity.nameView.getText().toString().trim() + activity.getString(R.string.promote_sharez_label1) +
					activity.discountView.getText().toString().trim() + activity.getString(R.string.promote_sharez_label2);
			break;

		// Indexes 3 and 4 use the activity's contentDisplay as description and a fixed sentence as
		// content: bank A, shop B and discount C give 持A卡在B享受C优惠.
		case 3:
			description = activity.contentDisplay;
			content = "持" + activity.bankName + "卡在" + activity.nameView.getText().toString().trim() + "享受" +
					activity.discountView.getText().toString().trim()	+ "优惠";
			break;

		case 4:
			description = activity.contentDisplay;
			content = "持" + activity.bankName + "卡在" + activity.nameView.getText().toString().trim() + "享受" +
					activity.discountView.getText().toString().trim()	+ "优惠";
			break;
		}
		new ShareController(activity, activity).share(content, description, index, "zbyh", bitmap, shareText, activity.thumbUrl);
	}
}
