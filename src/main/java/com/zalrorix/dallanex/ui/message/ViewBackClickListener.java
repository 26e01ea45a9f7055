package com.zalrorix.dallanex.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;

import org.zalrorix.framework.activity.ActivityStack;

/**
 * Back button. It leaves selection mode if active; otherwise it closes the screen.
 */
final class ViewBackClickListener implements View.OnClickListener {
	final ViewMessageActivity activity;
	
	ViewBackClickListener(ViewMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
        // In selection mode, back restores the toolbar and the unchecked select-all control, hides
        // both panels and refreshes the list. The activity stays open.
        if (this.activity.inSelectionMode) {
            this.activity.actionLayout.setEnabled(true);
            this.activity.actionIcon.setEnabled(true);
            this.activity.actionIcon.setBackgroundResource(R.drawable.btn_bar);
            this.activity.inSelectionMode = false;
            this.activity.bottomPanel.setVisibility(View.GONE);
            this.activity.bottomIcon.setImageResource(R.drawable.f_check_box_normal);
            this.activity.bottomText.setText(R.string.select_all);
            this.activity.selectPanel.setVisibility(View.GONE);
            this.activity.messageAdapter.notifyDataSetChanged();
        } else {
            Intent data = this.activity.getIntent();
            if (data != null) {
                Bundle lBundle = data.getExtras();
                if (null != lBundle) {
                    String comeFrom = lBundle.getString("come_from");
                    if (null != comeFrom) {
                        // When opened from the SMS receiver as the only activity, with no
                        // SlidingActivity in the stack, SlidingActivity is started first. Closing
                        // this screen then does not leave the app with nothing open.
                        if (comeFrom.equals("sms_receiver")) {

                            if (!ActivityStack.hasActivity(SlidingActivity.class.getSimpleName()) && (ActivityStack.getActivityCount() == 1)) {
                                Intent lIntent = new Intent(this.activity, SlidingActivity.class);
                                lIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                this.activity.startActivity(lIntent);
                            }
                        }
                    }
                }
            }

            // finish() runs on every non-selection path. overridePendingTransition must follow it
            // for the fade to apply to this exit.
            this.activity.finish();
            this.activity.overridePendingTransition(R.anim.f_alpha_in, R.anim.f_alpha_out);
        }
    }
}
