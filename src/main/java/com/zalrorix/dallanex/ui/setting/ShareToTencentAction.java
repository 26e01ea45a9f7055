/*
 * Share button for the Tencent share screen. It needs a network, rejects blank text with a toast,
 * rewrites one mention for the "qq" channel, and passes the text with the image and target URLs to
 * shareToTencent. It also gives the data-collection content and element name.
 */
package com.zalrorix.dallanex.ui.setting;

import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import org.zalrorix.framework.util.SystemIdentifier;

final class ShareToTencentAction extends ShareToTencentActionBase {

	/**
	 * Share channel. The value "qq" selects the mention rewrite.
	 */
	private final String channel;

	private final String imageUrl;

	private final String targetUrl;

	/** Activity. */
	private final ShareToTencentActivity activity;

	ShareToTencentAction(final ShareToTencentActivity activity, final String channel,
			final String imageUrl, final String targetUrl) {
		super(activity);
		this.activity = activity;
		this.channel = channel;
		this.imageUrl = imageUrl;
		this.targetUrl = targetUrl;
	}

	@Override
	public String getContent(final View view, final ContentBuilder cb) {
		return cb.appendContent("content", "分享周边优惠信息到腾讯微博").toString();
	}

	@Override
	public void onViewClicked(final View v) {
		// With no network, the click does nothing further here.
		if (activity.networkChecker.isNetworkAvailable(activity, true)) {
			// 获取分享信息
			String sText = activity.contentEdit.getText().toString().trim();
			// Input is trimmed first, so text made only of spaces counts as empty and gives the
			// please-input toast.
			if (sText != null && !sText.equals("")) {
				String shareText = "";
				// For "qq", the mention is swapped for the handle with a trailing space. For
				// example, "hi @示例应用" becomes "hi @sample_app ".
				if (channel.equals("qq")) {
					shareText = sText.replace("@示例应用", "@sample_app ");
				}
				String phoneNumber = SystemIdentifier.getPhoneNumber();
				if (channel.equals("qq")) {

				} else {
					// Any other channel shares the trimmed text unchanged.
					shareText = sText;
				}
				activity.shareToTencent(shareText, imageUrl, targetUrl);
			} else {
				Toast.makeText(activity,
						activity.getString(R.string.pleaseinputsharetext),
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public String getElementName(View view) {
		return DataCollectActionData.NAME_SHARE;
	}
}
