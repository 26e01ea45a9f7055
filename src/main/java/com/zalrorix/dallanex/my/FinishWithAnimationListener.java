/*
 * Closes MyCollectActivity with the left_slide_in and left_slide_out animations, set right after
 * finish so they apply to this exit.
 */
package com.zalrorix.dallanex.my;

import android.view.View;

import com.zalrorix.dallanex.R;

final class FinishWithAnimationListener implements View.OnClickListener {
	
	FinishWithAnimationListener(MyCollectActivity activity){
		this.activity = activity;
	}
	
	final MyCollectActivity activity;
	
	@Override
    public void onClick(View v) {
		activity.finish();
        activity.overridePendingTransition(R.anim.left_slide_in,
                R.anim.left_slide_out);
    }

}
