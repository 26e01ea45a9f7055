/*
 * Shares a webpage to WeChat. Once the network check passes and the message is non-empty, it
 * builds a WXWebpageObject for the app download address. It uses the trimmed message as the title,
 * adds a fixed description and the app icon as the thumbnail, and sends the request through the
 * activity's wxApi.
 */
package com.zalrorix.dallanex.ui.setting;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.R;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import org.zalrorix.framework.util.BitmapUtil;

/**
 * 分享到微信按钮点击事件处理器.
 */
final class WXShareClickListener implements View.OnClickListener {

  final GetFromWXActivity activity;

  WXShareClickListener(GetFromWXActivity wxShareActivity) {
    this.activity = wxShareActivity;
  }

  @Override
  public void onClick(View v) {

    // If checkNetwork returns false, this method does nothing further.
    if (activity.networkChecker.checkNetwork(activity, true)) {
      // A message of only spaces counts as empty and gets the wechat_msg_empty toast.
      if (activity.messageInput.getText().toString().trim().equals("")) {
        Toast.makeText(activity, activity.getString(R.string.wechat_msg_empty),
            Toast.LENGTH_SHORT).show();
      } else {
        WXWebpageObject webpage = new WXWebpageObject();
        // The URL joins download_url, update_url_down and a fixed query string.
        webpage.webpageUrl =
            activity.getString(R.string.download_url) + activity.getString(R.string.update_url_down)
                + "type=0&id=&system=0";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = activity.messageInput.getText().toString().trim();
        msg.description = activity.getString(R.string.wechat_share_content);

        msg.thumbData = BitmapUtil.toByteArray(BitmapFactory.decodeResource(activity.getResources(),
            R.drawable.icon));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id comes from GetFromWXActivity.getTransaction.
        req.transaction = GetFromWXActivity.getTransaction(activity);
        req.message = msg;
        // Scene 0 matches the SDK's WXSceneSession value, so the share goes to a chat.
        req.scene = 0;
        activity.wxApi.sendReq(req);
      }
    }
  }
}
