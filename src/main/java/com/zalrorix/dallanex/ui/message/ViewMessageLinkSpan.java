/*
 * Makes a link inside a message text clickable and picks what to launch from the scheme before the
 * first colon. A tel link dials, a mailto link opens an email composer, an http or https link
 * opens a viewer, and any other scheme is ignored.
 */
package com.zalrorix.dallanex.ui.message;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.log.LogWriter;

import org.zalrorix.framework.util.AndroidUtil;

final class ViewMessageLinkSpan extends ClickableSpan {

    ViewMessageLinkSpan(ViewMessageActivity activity, String url) {
        super();
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        // Only s[0] picks the branch. For "tel:12345", s[1] is "12345", while the web branch
        // reuses the whole url, so the pieces split from "//host" are never needed.
        String[] s = this.url.split(":");
        if(s[0].equals("tel")) {
            AndroidUtil.dial(this.activity, s[1]);
        } else if(!s[0].equals("http") && !s[0].equals("https")) {
            if(s[0].equals("mailto")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("message/rfc822");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[] { s[1] });
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    this.activity.startActivity(intent);
                } catch(Exception e) {
                    Toast.makeText(this.activity, "未设置邮件账户", Toast.LENGTH_SHORT).show();
                    LogWriter.printLog(Log.WARN, this.activity.logTag, e.toString());
                    e.printStackTrace();
                }
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url));
            // setFlags replaces earlier flags, so NO_USER_ACTION must be added after it.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            this.activity.startActivity(intent);
        }
    }

    final ViewMessageActivity activity;
    private String url;
}
