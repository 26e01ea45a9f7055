package com.zalrorix.dallanex;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.my.EditMyInfoActivity;

/** Opens the profile editor; its result (86000) updates MyActivity's name, sex and image. */
final class EditClickListener implements View.OnClickListener {
	final MyActivity activity;

	EditClickListener(MyActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, EditMyInfoActivity.class), 91000);
	}
}
