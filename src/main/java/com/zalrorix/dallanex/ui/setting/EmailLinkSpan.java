/*
 * Clickable text span that, when tapped, starts a send intent addressed to its stored email
 * address through the owning AboutActivity, and shows a short toast instead if starting that
 * activity throws.
 */
package com.zalrorix.dallanex.ui.setting;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

final class EmailLinkSpan extends ClickableSpan {
	private String address;
	final AboutActivity owner;

	EmailLinkSpan(AboutActivity activity, String address) {
		owner=activity;
		this.address = address;
	}

	@Override
	public final void onClick(final View widget) {
		try {
			final Intent email = new Intent(Intent.ACTION_SEND);
			final String[] emails = { address };
			// The message/rfc822 MIME type restricts the match to apps that accept email messages.
			email.setType("message/rfc822");
			email.putExtra(Intent.EXTRA_EMAIL, emails);
			email.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			owner.startActivity(email);
		} catch (final Exception e) {
			Toast.makeText(owner, "未检测到邮件应用", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
}
