/*
 * Click handler for ActivityDialog's rate button. Through its data-collection base class it
 * reports the about page, the message-center module, the dialog-yes element and a "dialog"/"market
 * evaluate" content pair. On click it opens the app's store page with a VIEW intent, and it
 * finishes the activity whether or not that worked.
 */
package com.zalrorix.dallanex.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class MarketEvaluateListener extends DataCollectViewClickListener {
	final ActivityDialog activity;

	MarketEvaluateListener(ActivityDialog activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_ABOUT;
	}

	@Override
	public final String getContent(View view, ContentBuilder builder) {
		String dialog = "dialog";
		String marketEvaluate = "market evaluate";
		builder.appendContent(dialog, marketEvaluate);
		String result = builder.toString();
		return result;
	}

	@Override
	public final void onViewClicked(View view) {
		try {
			Intent intent = new Intent();
			String action = "android.intent.action.VIEW";
			intent.setAction(action);
			String uri = "market://details?id=com.zalrorix.dallanex";
			Uri data = Uri.parse(uri);
			intent.setData(data);
			int flag = Intent.FLAG_ACTIVITY_NO_USER_ACTION;
			// setFlags replaces any flags already on the intent rather than adding to them.
			intent.setFlags(flag);
			this.activity.startActivity(intent);
			this.activity.finish();
		} catch (Exception ex) {
			CharSequence title = activity.host.getText(R.string.open_market_error);
			int duration = Toast.LENGTH_LONG;
			Context host = activity.host.getApplicationContext();
			(Toast.makeText(host, title, duration)).show();
			this.activity.finish();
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
