/*
 * About screen. It shows the version, wires click and long-click listeners on the about text and
 * the email text, and sets up the header with a back button and a hidden commit button. Email
 * links in the layout text are replaced by EmailLinkSpan instances that receive the address
 * without its mailto: prefix. The activity sets itself as AppState.currentActivity in onCreate and
 * onResume, and reports pause and resume to MobclickAgent.
 */
package com.zalrorix.dallanex.ui.setting;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends YXBGeneralActivity {
    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_SETTING;
    }

    @Override
    public final String buildContent(ContentBuilder contentBuilder) {
        return null;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_ABOUT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppState.currentActivity = this;
        setContentView(R.layout.about);
        ((TextView) findViewById(R.id.version)).setText("v" + getString(R.string.version));
        TextView aboutContent = (TextView) findViewById(R.id.aboutcontent);
        aboutContent.setOnClickListener(new AboutClickTracker(this));
        aboutContent.setOnLongClickListener(new AboutLongClickListener(this, aboutContent));
        TextView emailView = (TextView) findViewById(R.id.email);
        CharSequence text = emailView.getText();
        // Only Spannable text holds link spans. Plain text skips the rewrite and keeps whatever
        // the view already does.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) emailView.getText();
            URLSpan[] urlspans = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            // clearSpans removes every span from the copy, including any styling, and only the
            // link ranges get new spans. Positions still come from the original text, whose
            // characters are unchanged.
            ssb.clearSpans();
            // Replace each link span with a custom span that gets the bare address
            for (URLSpan urlspan : urlspans) {
                String spanUrl = urlspan.getURL();
                if (spanUrl.startsWith("mailto:")) {
                    // "mailto:" is seven characters, so only the part after it is kept. URLs with
                    // any other scheme reach EmailLinkSpan unchanged.
                    spanUrl = spanUrl.substring(7);
                }
                ssb.setSpan(new EmailLinkSpan(this, spanUrl), sp.getSpanStart(urlspan), sp.getSpanEnd(urlspan), 34);
            }
            emailView.setText(ssb);
        }
        emailView.setOnClickListener(new AboutPageDataCollector(this));
        emailView.setOnLongClickListener(new EmailLongClickListener(this, emailView));
        View header = findViewById(R.id.headertop);
        Button back = (Button) header.findViewById(R.id.back);
        back.setOnClickListener(new AboutPageActions(this));
        TextView headerTitle = (TextView) header.findViewById(R.id.headertitle);
        headerTitle.setText(R.string.about);
        headerTitle.setVisibility(View.VISIBLE);
        ((Button) header.findViewById(R.id.commit)).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another activity may have replaced the shared reference while this one was paused.
        AppState.currentActivity = this;
        MobclickAgent.onResume(getApplicationContext());
    }
}
