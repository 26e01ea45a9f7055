/*
 * Base for share screens: parseShareData fills the public share texts, titles, image URLs, code
 * and target URL from a JSON response. showShareDialog passes this activity, with those fields,
 * and the given images to a ShareItemClickListener used by the shared share dialog, so parsing
 * normally comes first. openFundPage is a static helper that brings SlidingActivity forward and
 * then broadcasts an enter_fundpage action carrying the URL.
 */
package com.zalrorix.dallanex.ui.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.yxb.dialogs.DialogUtil;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;

import org.zalrorix.framework.util.StringUtil;
import org.json.JSONObject;

/**
 * 分享页面Activity.
 * 
 * 些页面需要继承YXBGeneralActivity,如果要用,请继承本继承
 *
 */
public abstract class DallanexShareActivity extends YXBGeneralActivity {
	
	/**
	 * Fields start as empty strings rather than null, and parseShareData sets a field to empty
	 * when its JSON key is missing.
	 */
	public String code = "" ;
	public String weixinFriendTitle = "";
	public String weixinTitle = "";
	public String pic = "";
	public String picName = "";
	public String weiboPic = "";
	public String weiboPicName = "";
	public String sms = "";
	public String weixin = "";
	public String weixinFriend = "";
	public String weibo = "";
	public String qzone = "";
	public String qq = "";
	public String targetUrl = "";
	
	/**
	 * The context must be an Activity: the cast for the transition runs after startActivity and
	 * throws otherwise.
	 */
	public static void openFundPage(Context context, String url) {
		Intent it = new Intent();
		it.setClass(context, SlidingActivity.class);
		// CLEAR_TOP removes any activities above an existing SlidingActivity in the task instead
		// of stacking a new one on top.
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(it);
		((Activity)context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		// The URL travels only in this broadcast, not in the launch intent, and it is sent after
		// the activity start is requested.
		it = new Intent();
		it.setAction("enter_fundpage");
		it.putExtra("fundurl", url);
		context.sendBroadcast(it);
	}
	
	public final void showShareDialog(final Context context, final Activity activity, final String imageUrl, final Bitmap weixinBitmap, final Bitmap weiboBitmap, boolean isEvent) {
		final ShareItemClickListener listener = new ShareItemClickListener(this, context, activity, imageUrl, weixinBitmap, weiboBitmap);
		DialogUtil.showShareDialog(context, listener, isEvent);
	}
	
	/**
	 * If the JSON fails to parse or a value read fails, fields assigned before the failure keep
	 * their new values and the rest keep old ones; the raw response is logged.
	 */
	public final void parseShareData(String responseData) {
		try {
			JSONObject jo = new JSONObject(responseData);
			sms = jo.has("sms") ? jo.getString("sms") : "";
			weibo = jo.has("weibo") ? jo.getString("weibo") : "";
			weixin = jo.has("weixin") ? jo.getString("weixin") : "";
			weixinFriend = jo.has("weixinfriend") ? jo.getString("weixinfriend") : "";
			qzone = jo.has("qzone") ? jo.getString("qzone") : "";
			qq = jo.has("qq") ? jo.getString("qq") : "";
			code = jo.has("code") ? jo.getString("code") : "";
			weixinTitle = jo.has("weixintitle") ? jo.getString("weixintitle") : "";
			weixinFriendTitle = jo.has("weixinfriendtitle") ? jo.getString("weixinfriendtitle") : "";
			pic = jo.has("pic") ? jo.getString("pic") :"";
			// Takes the text after the last slash, e.g. img/share/a.png gives a.png; with no slash
			// lastIndexOf is -1, so the whole string is kept.
			picName = StringUtil.isNotEmpty(pic)?pic.substring(pic.lastIndexOf("/")+1):"";
			weiboPic = jo.has("weibopic") ?jo.getString("weibopic"):"";
			weiboPicName = StringUtil.isNotEmpty(weiboPic)?weiboPic.substring(weiboPic.lastIndexOf("/")+1):"";
			targetUrl = jo.has("targeturl") ?jo.getString("targeturl"):"";
		}catch(Exception e) {
			LogWriter.logError(AppState.currentActivity, "DallanexShareActivity", "recommend new friends activity parse json data error", responseData);
		}
	}
	
}
