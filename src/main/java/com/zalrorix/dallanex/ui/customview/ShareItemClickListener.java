package com.zalrorix.dallanex.ui.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.zalrorix.dallanex.dialog.ChoiceCallback;
import com.zalrorix.dallanex.ui.surroundpromote.promotion.ShareController;

/**
 * Shares the texts a share page parsed to the target picked on the share sheet: 0 Weibo, 1 QQ zone,
 * 2 SMS, 3 WeChat, 4 WeChat moments, 5 QQ friend.
 */
final class ShareItemClickListener implements ChoiceCallback {
	final DallanexShareActivity owner;
	final Context context;
	final Activity activity;
	final String imageUrl;
	final Bitmap weixinBitmap;
	final Bitmap weiboBitmap;

	ShareItemClickListener(DallanexShareActivity owner, Context context, Activity activity, String imageUrl,
			Bitmap weixinBitmap, Bitmap weiboBitmap) {
		this.owner = owner;
		this.context = context;
		this.activity = activity;
		this.imageUrl = imageUrl;
		this.weixinBitmap = weixinBitmap;
		this.weiboBitmap = weiboBitmap;
	}

	@Override
	public void onChoice(int index) {
		ShareController controller = new ShareController(context, activity);
		String tag = "fActivity" + owner.code;
		switch (index) {
		case 0:
			controller.share(owner.weibo, "", index, tag, weiboBitmap, "0", imageUrl);
			break;
		case 1:
			controller.share(owner.qzone, owner.weixinTitle, index, tag, null, "0", imageUrl);
			break;
		case 3:
			controller.share(owner.weixinTitle, owner.weixin, index, tag, weixinBitmap, "0", imageUrl);
			break;
		case 4:
			controller.share(owner.weixinFriendTitle, owner.weixinFriend, index, tag, weixinBitmap, "0", imageUrl);
			break;
		case 5:
			controller.share(owner.qq, owner.weixinTitle, index, tag, null, "0", imageUrl);
			break;
		default:
			controller.share(owner.sms, "", 2, "more", null, "0", "");
			break;
		}
	}
}
