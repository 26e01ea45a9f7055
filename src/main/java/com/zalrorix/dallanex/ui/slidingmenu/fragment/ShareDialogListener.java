/*
 * Turns a choice from the share dialog into a share call. It builds a ShareController for the
 * fragment's activity and points it at the fragment's targetUrl. It then passes the title, share
 * text, bitmap and picture for the chosen platform code. Codes other than 0, 1, 3, 4 and 5 do
 * nothing.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.widget.Toast;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.dialog.ChoiceCallback;
import com.zalrorix.dallanex.ui.surroundpromote.ImageUtil;
import com.zalrorix.dallanex.ui.surroundpromote.promotion.ShareController;

import org.zalrorix.framework.util.SystemIdentifier;

final class ShareDialogListener implements ChoiceCallback {
	final RightFragment fragment;

	ShareDialogListener(RightFragment rightFragment) {
		fragment = rightFragment; 
	}

	@Override
	public final void onChoice(int targetPlatform) {
		ShareController shareController = new ShareController(fragment.getActivity(), fragment.getActivity());
		shareController.setFundShareUrl(fragment.targetUrl);
		// Codes 4 and 3 differ only in title and share-text key. Both send iconBitmap with the
		// locally saved picture path under ImageUtil.imageDir.
		if (targetPlatform == 4) {
			shareController.share(fragment.weixinFriendTitle, fragment.callGetShareText("weixinfriend"), targetPlatform,
	                "fundshare", fragment.iconBitmap, "0", ImageUtil.imageDir + fragment.picFileName);
		} else if (targetPlatform == 3) {
			shareController.share(fragment.weixinTitle, fragment.callGetShareText("weixin"), targetPlatform,
					"fundshare", fragment.iconBitmap, "0", ImageUtil.imageDir + fragment.picFileName);
		} else if (targetPlatform == 5) {
			// Code 5 needs QQ installed; otherwise a short toast asks the user to install it. Like
			// code 1, it passes the share text first and uses the remote picUrl instead of a local
			// file.
			if (SystemIdentifier.isQqInstalled()) {
				shareController.share(fragment.callGetShareText("qq"), fragment.weixinTitle, targetPlatform,
		                "fundshare",fragment.iconBitmap, "0", fragment.picUrl);
			} else {
				Toast.makeText(AppState.currentActivity, "请先安装QQ客户端", Toast.LENGTH_SHORT).show();
			}
		} else if (targetPlatform == 0) {
			// Code 0 is the only branch that uses shareBitmap and the saved Weibo picture, with an
			// empty second text.
			shareController.share(fragment.callGetShareText("weibo"), "", targetPlatform,
					"fundshare", fragment.shareBitmap, "0",ImageUtil.imageDir + fragment.weiboPicFileName);
		} else if (targetPlatform == 1) {
			// Code 1 sends no bitmap at all.
			shareController.share(fragment.callGetShareText("qzone"), fragment.weixinTitle, targetPlatform,
		                "fundshare",null, "0", fragment.picUrl);
		}
	}
}
