/*
 * Closes MyCollectActivity when the attached view is clicked, using the default exit transition.
 */
package com.zalrorix.dallanex.my;

import android.view.View;

final class FinishClickListener implements View.OnClickListener{

	FinishClickListener(MyCollectActivity activity){
		this.activity = activity;
	}
	
	final MyCollectActivity activity;
	
	@Override
    public void onClick(View v) {
		activity.finish();
    }
}
