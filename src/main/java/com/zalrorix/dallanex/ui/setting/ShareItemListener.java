/*
 * Handles a choice from the share dialog by building a ShareController and passing it content and
 * fields prepared on AppRecommendActivity. The chosen index selects the channel key read through
 * readChannelContent and also the title, tag, bitmap and image path. Every branch passes "0" in
 * the same argument position.
 */
package com.zalrorix.dallanex.ui.setting;

import android.widget.Toast;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.dialog.ChoiceCallback;
import com.zalrorix.dallanex.ui.surroundpromote.ImageUtil;
import com.zalrorix.dallanex.ui.surroundpromote.promotion.ShareController;

import org.zalrorix.framework.util.SystemIdentifier;

final class ShareItemListener implements ChoiceCallback {

	final AppRecommendActivity owner;

	ShareItemListener(AppRecommendActivity activity) {
		super();
		this.owner = activity;
	}

	@Override
	public void onChoice(int index) {
		final ShareController controller = new ShareController(
				AppState.AppContext, owner);
		// Indices 4 and 3 differ only in title and channel key ("weixinfriend" against "weixin");
		// both pass icon and the locally saved file imageDir + extraText.
		if (index == 4) {
			controller
					.share(owner.weixinFriendTitle, AppRecommendActivity.readChannelContent(owner, "weixinfriend"),
							index, "fActivity"
									+ owner.recommendCode, owner.icon,
							"0",
							ImageUtil.imageDir + owner.extraText);
		}
		else if (index == 3) {
			controller
					.share(owner.weixinTitle, AppRecommendActivity.readChannelContent(owner, "weixin"), index,
							"fActivity" + owner.recommendCode,
							owner.icon,
							"0",
							ImageUtil.imageDir + owner.extraText);
		}
		else if (index == 5) {
			// Index 5 stops with a toast when isQqInstalled is false; otherwise the channel text
			// goes first and weixinTitle second, and picUrl is passed instead of a local path.
			if (!SystemIdentifier.isQqInstalled()) {
				Toast.makeText(AppState.AppContext, "请先安装QQ客户端", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			controller.share(AppRecommendActivity.readChannelContent(owner, "qq"), owner.weixinTitle,
					index, "fActivity" + owner.recommendCode,
					owner.icon,
					"0", owner.picUrl);
		}
		else if (index == 0) {
			// Index 0 passes shareIcon and the saved shareText file, with the plain tag fActivity
			// and no recommend code.
			controller.share(AppRecommendActivity.readChannelContent(owner, "weibo"), "", index,
					"fActivity", owner.shareIcon,
					"0",
					ImageUtil.imageDir + owner.shareText);
		}
		else if (index == 1) {
			// Index 1 passes no bitmap and uses picUrl as the image.
			controller
					.share(AppRecommendActivity.readChannelContent(owner, "qzone"), owner.weixinTitle, index,
							"fActivity" + owner.recommendCode,
							null,
							"0", owner.picUrl);
		}
		else {
			// Any other index, including 2 and out-of-range values, falls to the sms channel with
			// tag more, no bitmap and an empty path.
			controller.share(AppRecommendActivity.readChannelContent(owner, "sms"), "", index, "more",
					null, "0", "");
		}
	}
}
