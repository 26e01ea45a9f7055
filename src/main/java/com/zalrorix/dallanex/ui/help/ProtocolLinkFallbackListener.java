/*
 * Opens the protocol screen when the agreement text is tapped. It cancels any showing reminder
 * toast, starts protocolActivity with FLAG_ACTIVITY_NO_USER_ACTION and slides it in from the
 * right. The help activity is not finished, so it stays underneath.
 */
package com.zalrorix.dallanex.ui.help;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.protocol.protocolActivity;

final class ProtocolLinkFallbackListener implements View.OnClickListener {
	final PageAdapter pageAdapter;

	ProtocolLinkFallbackListener(PageAdapter activity) {
		super();
		this.pageAdapter = activity;
	}

	@Override
	public void onClick(View v) {
		this.pageAdapter.activity.toast.cancel();
		Intent agreementInfo = new Intent(this.pageAdapter.activity, protocolActivity.class);
		agreementInfo.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		this.pageAdapter.activity.startActivity(agreementInfo);
		this.pageAdapter.activity.overridePendingTransition(R.anim.animation_right_in,
				R.anim.animation_right_out);
	}
}
