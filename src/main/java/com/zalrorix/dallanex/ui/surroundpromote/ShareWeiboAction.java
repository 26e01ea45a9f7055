/*
 * Share button on the promote share page. It takes the trimmed input, refuses empty text with a
 * toast, and wraps the text in a CDATA section. It then starts a login flow to the configured
 * bankinfo_url, whose parser carries the phone number, platform and content; the result goes to
 * the activity's shareCallback. For the qq platform, each occurrence of one mention is first
 * swapped for another handle.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.parser.WeiboShareParser;

import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;

// 分享到腾讯微博
final class ShareWeiboAction extends ShareBaseAction {

    ShareWeiboAction(final PromoteShareActivity activity,
            final String platform) {
        super(activity);
        this.activity = activity;
        this.platform = platform;
    }

    private final String platform;
    private final PromoteShareActivity activity;

    @Override
    public String getContent(final View view, final ContentBuilder builder) {
        return builder.appendContent("content", "分享周边优惠信息到腾讯微博")
                .toString();
    }

    @Override
    public void onViewClicked(final View v) {

        String content = this.activity.contentInput.getText().toString().trim();
        String content_qq = "";

        // Because of the trim above, input made only of spaces also fails this check.
        if (content == null || content.equals("")) {
            Toast.makeText(this.activity,
                    this.activity.getString(R.string.nullContent), Toast.LENGTH_SHORT).show();
        } else {
            if (this.platform.equals("qq")) {
                // String.replace swaps every occurrence and adds a trailing space after the new
                // handle.
                content_qq = content.replace("@示例助手", "@sample_helper ");
            }
            String tel = SystemIdentifier.getPhoneNumber();
            String content_send = null;
            if (this.platform.equals("qq")) {
                // The CDATA wrapper lets the text carry characters such as < and & inside the xml
                // body.
                content_send = "<![CDATA[" + content_qq + "]]>";
            } else {
                content_send = "<![CDATA[" + content + "]]>";
            }

            AccountFlow flow = new AccountFlow();
            // The flow dismisses itself and shows no dialog of its own, so feedback comes from the
            // callback.
            flow.setAutoDismiss(true);
            flow.setDialogEnabled(false);
            String url = StringUtil.expandPlaceholders(this.activity,
                    new AppConfig(this.activity).getConfig("bankinfo_url"),
                    null, null, null, null);
            // tel was read before this refresh, so it holds the value from before it.
            SystemIdentifier.refresh();
            flow.startLoginFlowDefault(this.activity, url,
                    this.activity.shareCallback, new WeiboShareParser(tel,
                            this.platform, content_send, AppState.currentActivity), "xml");

        }

    }

    @Override
    public String getElementName(final View view) {
	return DataCollectActionData.NAME_SHARE;
    }
}
