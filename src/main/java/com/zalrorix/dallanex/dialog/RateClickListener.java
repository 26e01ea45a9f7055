/*
 * Handles the accept button of the rating dialog: it opens the app's store page, then closes the
 * dialog. The overridden getters supply the page, module, element and content strings that the
 * data-collection base class takes for this click.
 */
package com.zalrorix.dallanex.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class RateClickListener extends DataCollectViewClickListener {
	final RatingDialogManager manager;

	RateClickListener(RatingDialogManager manager) {
		this.manager = manager;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_ABOUT;
	}

	@Override
	public final String getContent(View view,
			ContentBuilder contentBuilder) {
		contentBuilder.appendContent("dialog", "market evaluate");
		return contentBuilder.toString();
	}

	@Override
	public final void onViewClicked(View view) {
		try {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri uri = Uri
					.parse("market://details?id=com.zalrorix.dallanex");
			intent.setData(uri);
			intent
					.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			// If startActivity throws, as when no app handles the market URI, the catch branch
			// shows a toast instead; both branches then close the dialog and notify the callback
			// in the same way.
			manager.context.startActivity(intent);
			manager.dialog.dismiss();
			// Clearing the field after dismiss records that no rating dialog is open any more.
			manager.dialog = null;
			if (manager.callback != null)
				manager.callback.onDismissed();
		} catch (Exception e) {
			Toast.makeText(manager.context.getApplicationContext(),
					manager.context.getText(R.string.msg_center_no_market), Toast.LENGTH_LONG).show();
			manager.dialog.dismiss();
			manager.dialog = null;
			if (manager.callback != null)
				manager.callback.onDismissed();
		}
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_MESSAGE_CENTER;
	}

	@Override
	public final String getElementName(View view) {
		return DataCollectActionData.NAME_DIALOG_YES;
	}
}
