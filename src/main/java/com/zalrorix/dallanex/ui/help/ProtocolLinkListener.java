/*
 * Agreement-text handler for the last page when the preference check passes. It cancels the
 * reminder toast, starts protocolActivity with FLAG_ACTIVITY_NO_USER_ACTION and applies the
 * right-in and right-out transition. The help screen keeps running underneath, so returning lands
 * back on the last page.
 */
package com.zalrorix.dallanex.ui.help;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.protocol.protocolActivity;

final class ProtocolLinkListener implements View.OnClickListener {
	final PageAdapter pageAdapter;

	ProtocolLinkListener(PageAdapter pageAdapter) {
		this.pageAdapter = pageAdapter;
	}

	@Override
	public final void onClick(View v) {
		this.pageAdapter.activity.toast.cancel();
		Intent agreementInfo = new Intent(this.pageAdapter.activity,
				protocolActivity.class);
		agreementInfo.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION); 
		this.pageAdapter.activity.startActivity(agreementInfo);
		this.pageAdapter.activity.overridePendingTransition(R.anim.animation_right_in,
				R.anim.animation_right_out);
	}
}
