/*
 * Sends a promotion or an invitation to several share targets. share maps a numeric type to a
 * channel, checks that the text is not empty and hands off to shareByChannel. That method opens an
 * in-app share screen with extras, or calls sendWxWebpage to send a web page message through the
 * WX API; share itself opens the SMS composer. Page links are built from string resources, the
 * promotion id and the tag. The tag also picks special cases such as "more", "fundshare" and
 * invite codes. Call setFundShareUrl before a "fundshare" share, or its link is empty. Weibo
 * authorization results come back through WeiboAuthCallback, which reads this object's context,
 * activity and shareDescription.
 */
package com.zalrorix.dallanex.ui.surroundpromote.promotion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.sinaweibo.SinaWeibo;
import com.zalrorix.dallanex.ui.message.ShareMessageActivity;
import com.zalrorix.dallanex.ui.setting.ShareToQQFriendActivity;
import com.zalrorix.dallanex.ui.setting.ShareToTencentActivity;
import com.zalrorix.dallanex.ui.surroundpromote.ImageUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.net.RequestListener;
import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.util.FileChecker;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;

import java.util.Random;

public final class ShareController {
    /**
     * Static, so every instance shares it. Only the first constructor fills it, with eleven
     * entries, which matches randomInviteText and the indexes used in getShareImagePath.
     */
    private static String[] inviteTexts = null;
    /**
     * Also static, but every constructor rebuilds it from that instance's context.
     */
    private static String[] shareTexts = null;
    Activity activity = null;
    Context context = null;
    private String fundShareUrl = "";
    private NetworkChecker networkChecker = null;
    private boolean shareEnabled = true;
    private ResultCallback shareListener = new PromoteResultHandler(this);
    String shareTitle = null;
    /**
     * Status text that WeiboAuthCallback posts after a valid authorization.
     */
    String shareDescription = null;
    private IWXAPI wxApi;
    SinaWeibo sinaHelper = null;
    private boolean weiboEnabled = true;
    WeiboAuthListener weiboAuthListener = new WeiboAuthCallback(this);
    RequestListener weiboRequestListener = new ShareRequestListener(this);
    private String tag = "ShareControl";

    public ShareController(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.networkChecker = new NetworkChecker();
        // Each instance creates and registers its own WX API handle using the same app id string.
        this.wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        this.wxApi.registerApp("YOUR_WECHAT_APP_ID");
        shareTexts = new String[]{context.getString(R.string.promote_share_text0), context.getString(R.string.promote_share_text1), context.getString(R.string.promote_share_text2), context.getString(R.string.promote_share_text3), context.getString(R.string.promote_share_text4), context.getString(R.string.promote_share_text5), context.getString(R.string.promote_share_text6), context.getString(R.string.promote_share_text7), context.getString(R.string.promote_share_text8), context.getString(R.string.promote_share_text9), context.getString(R.string.promote_share_text10), context.getString(R.string.promote_share_text11), context.getString(R.string.promote_share_text12)};
        if (inviteTexts == null) {
            inviteTexts = new String[]{context.getString(R.string.promote_invite_text0), context.getString(R.string.promote_invite_text1), context.getString(R.string.promote_invite_text2), context.getString(R.string.promote_invite_text3), context.getString(R.string.promote_invite_text4), context.getString(R.string.promote_invite_text5), context.getString(R.string.promote_invite_text6), context.getString(R.string.promote_invite_text7), context.getString(R.string.promote_invite_text8), context.getString(R.string.promote_invite_text9), context.getString(R.string.promote_invite_text10)};
        }
    }

    /**
     * Dispatches on the channel name; an unknown name does nothing. bmp is only used by the two WX
     * channels.
     */
    private void shareByChannel(String channel, String text, String desc, String tag, Bitmap bmp, String id, String imgURL) {
        String targetUrl;
        if (channel.equals("sina")) {
            Intent intent = new Intent(this.context, ShareMessageActivity.class);
            intent.putExtra("body", text);
            intent.putExtra("comefrom", tag);
            intent.putExtra("imgurl", imgURL);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            this.context.startActivity(intent);
        } else if (channel.equals("qq")) {
            Intent qqIntent = new Intent(this.context, ShareToTencentActivity.class);
            targetUrl = "";
            // For "more", the link type is 0 and the content is a random invite text instead of
            // text; otherwise the type is 1 and text is sent. For example, id "42" with tag
            // "detail" gives promote_share_url + name_promotion + "type=1&id=42&system=0".
            if (tag.equals("more")) {
                // A blank id, after trim, leaves the link empty; id must not be null.
                if (!id.trim().equals("")) {
                    targetUrl = this.context.getString(R.string.promote_share_url) + this.context.getString(R.string.name_promotion) + "type=0&id=" + id + "&system=0";
                }
                qqIntent.putExtra("content", randomInviteText());
            } else {
                if (!id.trim().equals("")) {
                    targetUrl = this.context.getString(R.string.promote_share_url) + this.context.getString(R.string.name_promotion) + "type=1&id=" + id + "&system=0";
                }
                qqIntent.putExtra("content", text);
            }
            qqIntent.putExtra("type", "qq");
            qqIntent.putExtra("comefrom", tag);
            qqIntent.putExtra("desc", desc);
            qqIntent.putExtra("imgurl", imgURL);
            // A "fundshare" tag replaces whatever link was built with fundShareUrl.
            if (tag.equals("fundshare")) {
                targetUrl = this.fundShareUrl;
            }
            qqIntent.putExtra("webPageUrl", targetUrl);
            qqIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            this.context.startActivity(qqIntent);
        } else if (channel.equals("weixin")) {
            sendWxWebpage(text, desc, tag, bmp, false, id, imgURL);
        } else if (channel.equals("friend")) {
            sendWxWebpage(text, desc, tag, bmp, true, id, imgURL);
        } else if (channel.equals("qqfriend")) {
            Intent i = new Intent(this.context, ShareToQQFriendActivity.class);
            i.putExtra("content", text);
            i.putExtra("type", "qq");
            i.putExtra("comefrom", tag);
            i.putExtra("desc", desc);
            i.putExtra("imgurl", imgURL);
            // Only "fundshare" (fundShareUrl) and "more" (a fixed address) set a page here. Every
            // other tag sends an empty targetPage, and id is not used.
            String targetPage = "";
            if (tag.equals("fundshare")) {
                targetPage = this.fundShareUrl;
            } else if (tag.equals("more")) {
                targetPage = "http://promo.example";
            }
            i.putExtra("targetPage", targetPage);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            this.context.startActivity(i);
        }
    }

    private void sendWxWebpage(String text, String desc, String tag, Bitmap bmp, boolean timeline, String id, String imgURL) {
        // Does nothing when the checker reports no network.
        if (this.networkChecker.isNetworkAvailable(this.context, true)) {
            int iWxVersion = SystemIdentifier.getWechatVersionLevel();
            // Levels 0 and 1 stop with a toast; higher levels continue.
            if (iWxVersion == 0) {
                Toast.makeText(this.context, this.context.getString(R.string.toast_weixin_no_install), Toast.LENGTH_SHORT).show();
            } else if (iWxVersion == 1) {
                Toast.makeText(this.context, this.context.getString(R.string.toast_weixin_no_support), Toast.LENGTH_SHORT).show();
            } else if (!timeline || this.wxApi.getWXAppSupportAPI() >= 553779201) {
                String url;
                WXWebpageObject webpage = new WXWebpageObject();
                // For "more", the link uses id 0 whatever id was passed, while the default case
                // uses the given id with type 1.
                if (tag.equals("more")) {
                    url = this.context.getString(R.string.promote_share_url) + this.context.getString(R.string.name_promotion) + "type=0&id=0&system=0";
                } else if (tag.startsWith("fActivity")) {
                    // "fActivity" is nine characters long, so substring(9) is the invite code: tag
                    // "fActivityAB12" gives "AB12".
                    String invitecode = tag.substring(9);
                    url = this.context.getString(R.string.promote_share_url) + this.context.getString(R.string.nameInviteFriend) + "invitecode=" + invitecode;
                } else if (tag.equals("fundshare")) {
                    url = this.fundShareUrl;
                } else {
                    url = this.context.getString(R.string.promote_share_url) + this.context.getString(R.string.name_promotion) + "type=1&id=" + id + "&system=0";
                }
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = text;
                msg.description = desc;
                // A bitmap from the caller wins. Otherwise invite and fund shares use the image
                // file at imgURL when it exists, falling back to the bundled fund image, and other
                // tags use the launcher icon.
                if (bmp == null) {
                    if (tag.startsWith("fActivity") || tag.equals("fundshare")) {
                        String path = imgURL;
                        if (FileChecker.fileExists(path)) {
                            bmp = ImageUtil.decodeFile(path);
                        } else {
                            bmp = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.btn_fund_share);
                        }
                    } else {
                        bmp = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_launcher_nightshop);
                    }
                }
                msg.thumbData = ImageUtil.bitmapToPngBytes(bmp);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The millisecond timestamp suffix gives each request its own transaction string
                // unless two are sent in the same millisecond.
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = msg;
                // Scene 0 is the chat session and scene 1 the timeline, matching the "weixin" and
                // "friend" channels.
                if (!timeline) {
                    req.scene = 0;
                } else {
                    req.scene = 1;
                }
                this.wxApi.sendReq(req);
            } else {
                Toast.makeText(this.context, this.context.getString(R.string.toast_weixin_timeline_no_support), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final String randomShareText() {
        if (shareTexts != null) {
            // Uniform pick over all entries, using a new Random on each call. The fallback only
            // applies before any instance has been constructed.
            return shareTexts[new Random().nextInt(shareTexts.length)];
        }
        return this.context.getString(R.string.promote_share_text1);
    }

    public final void setFundShareUrl(String fundShareUrl) {
        this.fundShareUrl = fundShareUrl;
    }

    /**
     * Types: 0 "sina" (ShareMessageActivity), 1 "qq", 2 SMS composer, 3 "weixin", 4 "friend", 5
     * "qqfriend"; any other value does nothing.
     */
    public final void share(String text, String desc, int type, String tag, Bitmap bmp, String id, String imgURL) {
        switch (type) {
            case 0:
                // Types 0 and 1 drop empty text silently, while types 2 to 5 show the
                // empty-content toast.
                if (text != null && !text.equals("")) {
                    // The sina path ignores desc, bmp and id, passing "", null and "0" instead.
                    shareByChannel("sina", text, "", tag, null, "0", imgURL);
                    return;
                }
                return;
            case 1:
                if (text != null && !text.equals("")) {
                    shareByChannel("qq", text, desc, tag, null, id, imgURL);
                    return;
                }
                return;
            case 2:
                if (text == null || text.equals("")) {
                    Toast.makeText(this.context, this.context.getString(R.string.sms_empty_content), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Opens the system SMS composer, prefilled with text, through the VIEW action and
                // the mms-sms type.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setType("vnd.android-dir/mms-sms");
                intent.putExtra("sms_body", text);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                this.context.startActivity(intent);
                return;
            case 3:
                if (text == null || text.equals("")) {
                    Toast.makeText(this.context, this.context.getString(R.string.sms_empty_content), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    shareByChannel("weixin", text, desc, tag, bmp, id, imgURL);
                    return;
                }
            case 4:
                if (text == null || text.equals("")) {
                    Toast.makeText(this.context, this.context.getString(R.string.sms_empty_content), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    shareByChannel("friend", text, desc, tag, bmp, id, imgURL);
                    return;
                }
            case 5:
                if (StringUtil.isEmpty(text)) {
                    Toast.makeText(this.context, this.context.getString(R.string.sms_empty_content), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    shareByChannel("qqfriend", text, desc, tag, null, id, imgURL);
                    return;
                }
            default:
                return;
        }
    }

    public final String randomInviteText() {
        if (inviteTexts != null) {
            // nextInt(11) covers indexes 0 to 10, exactly the eleven invite texts set in the
            // constructor.
            return inviteTexts[new Random().nextInt(11)];
        }
        return this.context.getString(R.string.promote_invite_text0);
    }

    // Picks the stored share image that belongs to the given invite text
    public final String getShareImagePath(String text) {
        // Empty text returns "". Otherwise a constructor must already have filled inviteTexts, or
        // the index lookups below throw.
        if (!StringUtil.isNotEmpty(text)) {
            return "";
        }
        // Texts 3 and 9 map to app_share_img.png, texts 6, 7 and 10 to pro_share_img.png, and
        // anything else, share texts included, to app_all_img.png, all in the files folder under
        // the app's data dir.
        if (text.equals(inviteTexts[3]) || text.equals(inviteTexts[9])) {
            return this.context.getApplicationInfo().dataDir + "/files/app_share_img.png";
        }
        if (text.equals(inviteTexts[6]) || text.equals(inviteTexts[7]) || text.equals(inviteTexts[10])) {
            return this.context.getApplicationInfo().dataDir + "/files/pro_share_img.png";
        }
        return this.context.getApplicationInfo().dataDir + "/files/app_all_img.png";
    }
}
