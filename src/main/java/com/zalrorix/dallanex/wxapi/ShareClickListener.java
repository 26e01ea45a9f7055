/*
 * Handles the share button in WXEntryActivity by building a webpage message and handing it to
 * WeChat through the activity's IWXAPI. The checks run in order and the first that fails shows a
 * toast and stops: network, installed WeChat version level, timeline API support when fromFriend
 * is set, then non-blank text in the edit field. The share result comes back through
 * WXEntryActivity.onResp, not here.
 */
package com.zalrorix.dallanex.wxapi;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.R;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.zalrorix.framework.util.BitmapUtil;
import org.zalrorix.framework.util.SystemIdentifier;

final class ShareClickListener implements View.OnClickListener {
    final WXEntryActivity activity;

    ShareClickListener(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // If the network check fails, the click does nothing more here.
        if (this.activity.authChecker.isNetworkAvailable(this.activity, true)) {
            int wechatVersionLevel = SystemIdentifier.getWechatVersionLevel();
            if (wechatVersionLevel == 0) {
                Toast.makeText(this.activity, this.activity.getString(R.string.wechat_uninstalled), Toast.LENGTH_SHORT).show();
            } else if (wechatVersionLevel == 1) {
                Toast.makeText(this.activity, this.activity.getString(R.string.wechat_update_toachieve_func), Toast.LENGTH_SHORT).show();
            } else if (this.activity.fromFriend && this.activity.api.getWXAppSupportAPI() < 553779201) {
                // sharing to the timeline needs a newer WeChat
                Toast.makeText(this.activity, this.activity.getString(R.string.wechat_update_toachieve_friend_func), Toast.LENGTH_SHORT).show();
            } else if (this.activity.contentEdit.getText().toString().trim().equals("")) {
                Toast.makeText(this.activity, this.activity.getString(R.string.input_message_content), Toast.LENGTH_SHORT).show();
            } else {
                String url;
                WXWebpageObject webpage = new WXWebpageObject();
                // The two URLs differ only in type, which is 0 when comeFrom is "more" and 1
                // otherwise; id and system are always 0, giving for example
                // "type=1&id=0&system=0".
                if (this.activity.comeFrom.equals("more")) {
                    url = this.activity.getString(R.string.commut_wechat_url) + this.activity.getString(R.string.come_from_mmessage) + "type=" + 0 + "&id=" + 0 + "&system=" + 0;
                } else {
                    url = this.activity.getString(R.string.commut_wechat_url) + this.activity.getString(R.string.come_from_mmessage) + "type=" + 1 + "&id=" + 0 + "&system=" + 0;
                }
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                if (this.activity.fromFriend) {
                    // The title comes from the content passed in the launching intent, not from
                    // the edited text, which is only checked for being non-blank.
                    msg.title = this.activity.initialContent;
                } else {
                    msg.title = this.activity.initialContent.substring(0, 13);
                }
                msg.description = this.activity.getString(R.string.news_come_from_dallanex);
                // The thumbnail is the bundled icon96 drawable, decoded and converted to bytes on
                // every click.
                msg.thumbData = BitmapUtil.toByteArray(BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.icon96));
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = WXEntryActivity.buildTransaction("webpage");
                req.message = msg;
                if (this.activity.fromFriend) {
                    // In the WeChat SDK, scene 1 is the timeline and scene 0 is a chat session.
                    req.scene = 1;
                } else {
                    req.scene = 0;
                }
                this.activity.api.sendReq(req);
                // The activity stays open after sending; onResp or the close broadcast finishes
                // it.
                this.activity.overridePendingTransition(0, 0);
            }
        }
    }
}
