/*
 * Handles clicks on the detail screen's action buttons, choosing the behaviour from each view's
 * string tag: "collect", "share", "alert", and any other tag treated as the correction button.
 * onViewClicked does the work, while getContent and getElementName describe the same click for
 * data collection. All three read state straight off PromoteDetailActivity, such as nameView,
 * itemId, bankName and thumbBitmap, so that state must be set before a button is pressed.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.log.LogWriter;
import org.zalrorix.framework.util.StringUtil;

/**
 * 优惠详情页中收藏、分享、提醒、纠错按钮的点击处理
 */
final class ActionBarHandler extends PromoteDetailBaseAction {

	ActionBarHandler(PromoteDetailActivity activity) {
		super(activity);
	}
	
	@Override
	public final String getContent(View v, ContentBuilder builder) {
		// Every view passed here must carry a non-null tag, since equals is called on it. The
		// collect tag matches no branch and returns the empty string, while each other branch
		// wraps the trimmed shop name between two string resources and stores it under the key
		// content.
		String content = "";
		if (v.getTag().equals("share")) {
			content = builder.appendContent("content", activity.getString(R.string.promote_share_label1) +
					activity.nameView.getText().toString().trim() + activity.getString(R.string.promote_share_label2)).toString();
		} else if (v.getTag().equals("alert")) {
			content = builder.appendContent("content", activity.getString(R.string.promote_favorite_label) + 
					activity.nameView.getText().toString().trim() + activity.getString(R.string.promote_alarm_label)).toString();
		} else if (v.getTag().equals("debug")) {
			content = builder.appendContent("content", activity.getString(R.string.promote_favorite_label) +
					activity.nameView.getText().toString().trim() + activity.getString(R.string.promote_correction_label)).toString();
		}

		return content;
	};

	/**
	 * to handle the navigation action on click action.
	 * @param v: click view
	 */
	@Override
	public final void onViewClicked(final View v) {
		if (v.getTag().equals("collect")) {
			if (StringUtil.isEmpty(AccountManager2.getInstance().getUserValue(PrefKey.USER_ID))) {
				PromoteDetailActivity.showTipDialog(activity); // 没有用户 id 时先登录
			} else { // 收藏
				PromoteDetailActivity.toggleFavorite(activity);
			}
		} else if (v.getTag().equals("share")) { // 分享
			// thumbBitmap is still null if the image callback has not run or its bytes did not
			// decode, so the bundled default image is cached into it and the share dialog gets
			// that picture.
			if (activity.thumbBitmap == null) {
				LogWriter.printLog(Log.INFO, "PromoteDetailActivity", "null");
				activity.thumbBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.umbank_promote_item_defalt);
			}
			PromoteDetailActivity.showShareImageDialog(activity, activity.thumbBitmap, activity.itemId);
		} else if (v.getTag().equals("alert")) {
			// The alarm screen receives the item id, the trimmed shop name, the rate text as
			// active_time and both bank fields.
			Intent intent = new Intent(activity, SetAlarmActivity.class);
			intent.putExtra("itemid", activity.itemId);
			intent.putExtra("showmodify", true);
			intent.putExtra("shopname", activity.nameView.getText().toString().trim());
			intent.putExtra("active_time", activity.rateView.getText().toString().trim());
			intent.putExtra("bankname", activity.bankName);
			intent.putExtra("bankid", activity.bankId);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			activity.startActivityForResult(intent, 500); // 请求码 500
		} else {
			// Any tag other than the three above lands here, so a newly tagged button opens the
			// correction screen unless it gets its own branch.
			Intent intent = new Intent(activity, SurroudProDebugActivity.class);
			intent.putExtra("type", "surround_pre");
			intent.putExtra("id", activity.itemId);
			intent.putExtra("bankname", activity.bankName);
			intent.putExtra("bankid", activity.bankId);
			intent.putExtra("shopname", activity.nameView.getText().toString().trim());
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			activity.startActivity(intent);
		}
	}

	@Override
	public final String getElementName(View view) {
		// Collect reports NAME_COLLECT while its label reads 收藏 and NAME_CANCEL_COLLECT otherwise;
		// share maps to NAME_SHARE, alert to NAME_LET_ME_GO, and any other tag to NAME_CORRECT.
		return view.getTag().equals("collect") ? (
				activity.collectText.getText().toString().equals("收藏") ?
						DataCollectActionData.NAME_COLLECT : DataCollectActionData.NAME_CANCEL_COLLECT
				) : ( 
						view.getTag().equals("share") ? 
								DataCollectActionData.NAME_SHARE : (
										view.getTag().equals("alert") ? 
												DataCollectActionData.NAME_LET_ME_GO : DataCollectActionData.NAME_CORRECT
										)
				);
	}
}
