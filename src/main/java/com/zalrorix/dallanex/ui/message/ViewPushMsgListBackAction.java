/*
 * Back action for the push-message list. In edit mode it leaves edit mode and restores the normal
 * list, select-all and delete controls. Otherwise it closes the screen. Before closing, it starts
 * SlidingActivity if the list was opened from the SMS receiver and that activity is not on the
 * stack, so SlidingActivity is present once this screen closes.
 */
package com.zalrorix.dallanex.ui.message;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;
import com.zalrorix.dallanex.ui.util.KeyboardUtil;

import org.zalrorix.framework.activity.ActivityStack;

final class ViewPushMsgListBackAction extends MenuItemAction {

    ViewPushMsgListBackAction(ViewPushMsgListActivity activity) {
    	super(activity);
    }

    @Override
    public final String getContent(View view, ContentBuilder contentBuilder) {
        return "返回";
    }

    @Override
    public final void onViewClicked(View view) {
        if (activity.editMode){
            activity.deleteImage.setBackgroundResource(R.drawable.msg_action_enabled_bg);
            activity.editMode = false;
            // The select-all controls go back to their unticked look with the addallbanktext
            // label, which is the state ViewPushMsgListSelectAllAction reads.
            activity.selectAllIcon.setImageResource(R.drawable.msg_check_off);
            activity.selectAllText.setText(R.string.addallbanktext);
            activity.selectAllLayout.setVisibility(View.GONE);
            activity.listContainer.setVisibility(View.VISIBLE);
            activity.emptyText.setVisibility(View.VISIBLE);
            activity.bottomLayout.setEnabled(true);
            activity.deleteImage.setEnabled(true);
            activity.adapter.notifyDataSetChanged();
        }else{
            Intent intent = activity.getIntent();
            if (intent != null && intent.getExtras() != null) {
                String come_from = intent.getExtras().getString("come_from");
                // The extra must be exactly "sms_receiver"; a missing intent, missing extras or a
                // missing come_from value skips this branch.
                if (null != come_from && come_from.equals("sms_receiver")) {
                    if (!ActivityStack.hasActivity(SlidingActivity.class.getSimpleName())) {
                        Intent i = new Intent(activity, SlidingActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        activity.startActivity(i);
                    }
                }
            }
            KeyboardUtil.hideKeyboard(activity);
            activity.finish();
            // Called after finish() so that the push-right animation applies to closing this
            // screen.
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    @Override
    public final String getElementName(View view) {
        return DataCollectActionData.NAME_BACK;
    }

}
