/*
 * Handles the two buttons of the bind-phone screen's dialog. "sure" opens the personal-center
 * screen, and "cancel" dismisses activity.dialog. Clicks on any other view return without effect.
 */
package com.zalrorix.dallanex.ui.personal.center;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.R;

final class BindPhoneDialogListener implements View.OnClickListener
{

	final DallanexBindPhoneActivity activity;

	BindPhoneDialogListener(DallanexBindPhoneActivity bindphoneactivity)
	{
		activity = bindphoneactivity;
	}

	@Override
	public final void onClick(View view)
	{
		switch(view.getId())
		{
		default:
			return;

		case R.id.sure: 
			Intent intent = new Intent(activity, DallanexPersonalCenterActivity.class);
			// With FLAG_ACTIVITY_CLEAR_TOP, an existing personal-center instance in the task is
			// brought forward and the activities above it are finished.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return;

		case R.id.cancel: 
			activity.dialog.dismiss();
			break;
		}
	}
}
