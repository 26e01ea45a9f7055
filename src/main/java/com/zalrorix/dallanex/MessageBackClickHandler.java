/*
 * Back button handler for the message page. When the page was opened with "come_from" equal to
 * "sms_receiver" and no SlidingActivity is on the framework's activity stack, it starts
 * SlidingActivity first, so that screen opens before this page closes. In every case it then
 * finishes the page with a slide animation.
 */
package com.zalrorix.dallanex;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;

import org.zalrorix.framework.activity.ActivityStack;

final class MessageBackClickHandler extends MessageBaseHandler {

    MessageBackClickHandler(MessageActivity messageacyivity) {
        super(messageacyivity);
    }

    /**
     * Returns null, so the tracked back-click event carries no extra content.
     */
    @Override
    public final String getContent(View v, ContentBuilder cb) {
        return null;
    }

    @Override
    public final void onViewClicked(View v) {
        Intent intent = messageActivity.getIntent();
        if(intent != null && intent.getExtras() != null
           && intent.getExtras().getString("come_from") != null 
           && intent.getExtras().getString("come_from").equals("sms_receiver")) {
           if (!ActivityStack.hasActivity(SlidingActivity.class.getSimpleName())) {
                Intent intentSlidingActivity = new Intent(messageActivity, SlidingActivity.class);
                // FLAG_ACTIVITY_NO_USER_ACTION tells Android this launch is not a user action, so
                // this page does not get onUserLeaveHint from it.
                intentSlidingActivity.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                messageActivity.startActivity(intentSlidingActivity);
            } 
        }
        messageActivity.finish();
        messageActivity.overridePendingTransition(R.anim.list1, R.anim.list2);
    }

    @Override
    public final String getElementName(View v) {
        return DataCollectActionData.NAME_BACK;
    }
}
