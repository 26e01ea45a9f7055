package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.widget.Toast;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.dialog.ChoiceCallback;
import com.zalrorix.dallanex.ui.surroundpromote.ImageUtil;
import com.zalrorix.dallanex.ui.surroundpromote.promotion.ShareController;

import org.zalrorix.framework.util.SystemIdentifier;

final class ShareDialogListener implements ChoiceCallback {
	final RightFragment fra;

	ShareDialogListener(RightFragment rightFragment) {
		fra = rightFragment; 
	}

	@Override
	public final void onChoice(int targetPlatform) {
		ShareController shareController = new ShareController(fra.getActivity(), fra.getActivity());
		shareController.setFundShareUrl(fra.targetUrl);
		if (targetPlatform == 4) {
			shareController.share(fra.weixinFriendTitle, fra.callGetShareText("weixinfriend"), targetPlatform,
	                "fundshare", fra.iconBitmap, "0", ImageUtil.imageDir + fra.qzonePicUrl);
		} else if (targetPlatform == 3) {
			shareController.share(fra.weixinTitle, fra.callGetShareText("weixin"), targetPlatform,
					"fundshare", fra.iconBitmap, "0", ImageUtil.imageDir + fra.qzonePicUrl);
		} else if (targetPlatform == 5) {
			if (SystemIdentifier.isQqInstalled()) {
				shareController.share(fra.callGetShareText("qq"), fra.weixinTitle, targetPlatform,
		                "fundshare",fra.iconBitmap, "0", fra.picUrl);
			} else {
				Toast.makeText(AppState.currentActivity, "请先安装QQ客户端", Toast.LENGTH_SHORT).show();
			}
		} else if (targetPlatform == 0) {
			shareController.share(fra.callGetShareText("weibo"), "", targetPlatform,
					"fundshare", fra.shareBitmap, "0",ImageUtil.imageDir + fra.javascriptCode);
		} else if (targetPlatform == 1) {
			shareController.share(fra.callGetShareText("qzone"), fra.weixinTitle, targetPlatform,
		                "fundshare",null, "0", fra.picUrl);
		}
	}
}
