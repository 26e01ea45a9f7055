package com.zalrorix.dallanex.ui.message;

import android.view.View;

import com.zalrorix.dallanex.R;

/**
 * Handles clicks on the option dialog rows and on its cancel label.
 */
final class ActionClickListener implements View.OnClickListener {
	final ViewMessageActivity activity;
	
	ActionClickListener(ViewMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
        if (v == this.activity.option1Layout) {
        	// Options 1/2 and 4/5 are pairs. Each call passes the clicked row and its check view
        	// first and the partner second.
        	ViewMessageActivity.toggleOption(this.activity.option1Layout, this.activity.option1Check, this.activity.option2Layout, this.activity.option2Check);
        } else if (v == this.activity.option4Layout) {
        	ViewMessageActivity.toggleOption(this.activity.option4Layout, this.activity.option4Check, this.activity.option5Layout, this.activity.option5Check);
        } else if (v == this.activity.option5Layout) {
        	ViewMessageActivity.toggleOption(this.activity.option5Layout, this.activity.option5Check, this.activity.option4Layout, this.activity.option4Check);
        } else if (v == this.activity.option2Layout) {
        	ViewMessageActivity.toggleOption(this.activity.option2Layout, this.activity.option2Check, this.activity.option1Layout, this.activity.option1Check);
        } else if (v == this.activity.option3Layout) {
            // Option 3 toggles on its own. The check view's tag holds "checked"/"uncheck" for
            // display, and the layout's tag holds the Boolean that SendClickListener reads.
            if (this.activity.option3Check.getTag() != null && "checked".equals(this.activity.option3Check.getTag())) {
                this.activity.option3Check.setBackgroundResource(R.drawable.f_radio_normal);
                this.activity.option3Check.setTag("uncheck");
                // Both tags must change together, or the shown state and the sent options
                // disagree.
                this.activity.option3Layout.setTag(Boolean.valueOf(false));
            } else {
                this.activity.option3Check.setBackgroundResource(R.drawable.f_radio_select);
                this.activity.option3Check.setTag("checked");
                this.activity.option3Layout.setTag(Boolean.valueOf(true));
            }
        } else if (v == this.activity.option6Layout) {
            // Option 6 toggles the same way as option 3, with the same two tags.
            if (this.activity.option6Check.getTag() != null && "checked".equals(this.activity.option6Check.getTag())) {
                this.activity.option6Check.setBackgroundResource(R.drawable.f_radio_normal);
                this.activity.option6Check.setTag("uncheck");
                this.activity.option6Layout.setTag(Boolean.valueOf(false));
            } else {
                this.activity.option6Check.setBackgroundResource(R.drawable.f_radio_select);
                this.activity.option6Check.setTag("checked");
                this.activity.option6Layout.setTag(Boolean.valueOf(true));
            }
        } else if (v == this.activity.cancelLabel) {
            // The cancel label resets the selection before dismissing, as SendClickListener does
            // after a send.
            ViewMessageActivity.clearSelectedNumbers(this.activity);
            this.activity.optionDialog.dismiss();
        }
    }
}
