/*
 * Makes a link in a push-message detail clickable and records each launched link in the action
 * collector. The scheme before the first colon picks the path: a tel link dials, a mailto link
 * opens an email composer, and an http or https link opens a viewer. Other schemes do nothing and
 * log nothing. Every record uses the my-box module, the click action, the detail page and the link
 * name, with content naming the kind of link plus its target.
 */
package com.zalrorix.dallanex.ui.message;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.log.LogWriter;

import org.zalrorix.framework.util.AndroidUtil;

final class ViewPushMsgDetailLinkSpan extends ClickableSpan {

    ViewPushMsgDetailLinkSpan(ViewPushMsgDetailActivity activity, String url) {
        super();
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        // Only s[0] picks the branch. For "tel:12345", s[1] is "12345", and the web branch uses
        // the whole url rather than the split pieces.
        String[] s = this.url.split(":");
        if(s[0].equals("tel")) {
            AndroidUtil.dial(this.activity, s[1]);
            DataCollectActionData dcadForClickLinkToDial = new DataCollectActionData();
            dcadForClickLinkToDial.setModule(DataCollectActionData.MODULE_MY_BOX);
            dcadForClickLinkToDial.setAction(DataCollectActionData.ACTION_CLICK);
            dcadForClickLinkToDial.setPage(DataCollectActionData.PAGE_VIEW_MESSAGE_DETAIL);
            dcadForClickLinkToDial.setName(DataCollectActionData.NAME_LINK);
            dcadForClickLinkToDial.setContent("点击推送详细内容超链接到拨打号码," + s[1]);
            // Recorded after dial returns, with the number appended to the content text.
            ActionCollector.getInstance().addData(dcadForClickLinkToDial);
        } else if(!s[0].equals("http") && !s[0].equals("https")) {
            if(s[0].equals("mailto")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("message/rfc822");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[] { s[1] });
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    this.activity.startActivity(intent);
                    // Sits inside the try after startActivity, so the mail event is recorded only
                    // when the launch did not throw.
                    DataCollectActionData dcadForClickLinkToMail = new DataCollectActionData();
                    dcadForClickLinkToMail.setModule(DataCollectActionData.MODULE_MY_BOX);
                    dcadForClickLinkToMail.setAction(DataCollectActionData.ACTION_CLICK);
                    dcadForClickLinkToMail.setPage(DataCollectActionData.PAGE_VIEW_MESSAGE_DETAIL);
                    dcadForClickLinkToMail.setName(DataCollectActionData.NAME_LINK);
                    dcadForClickLinkToMail.setContent("点击推送详细内容超链接到发送邮件," + s[1]);
                    ActionCollector.getInstance().addData(dcadForClickLinkToMail);
                } catch(Exception e) {
                    LogWriter.printLog(Log.WARN, this.activity.TAG, e.toString());
                    Toast.makeText(this.activity, "未设置邮件账户", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url));
            // SINGLE_TOP is combined with NO_USER_ACTION in a single setFlags call.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            this.activity.startActivity(intent);
            // The web event is recorded after startActivity, so if that call throws, nothing is
            // recorded.
            DataCollectActionData dcadForClickLinkToUrl = new DataCollectActionData();
            dcadForClickLinkToUrl.setModule(DataCollectActionData.MODULE_MY_BOX);
            dcadForClickLinkToUrl.setAction(DataCollectActionData.ACTION_CLICK);
            dcadForClickLinkToUrl.setPage(DataCollectActionData.PAGE_VIEW_MESSAGE_DETAIL);
            dcadForClickLinkToUrl.setName(DataCollectActionData.NAME_LINK);
            // The content gets the parsed Uri's string form appended after the fixed text.
            dcadForClickLinkToUrl.setContent("点击推送详细内容超链接到访问网址," + Uri.parse(this.url));
            ActionCollector.getInstance().addData(dcadForClickLinkToUrl);
        }
    }

    final ViewPushMsgDetailActivity activity;
    private String url;
}
