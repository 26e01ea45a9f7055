/*
 * Handles two buttons of the debug page, told apart by their view tag. "commit" checks the content
 * field and starts a network request, and "back" hides the keyboard and closes the page. The
 * request is built from the page's contentType, itemId and bankId plus the signed-in user id, is
 * handed to a DebugParser with the page as context, and sends its reply to the page's
 * changeListener. The same page fields feed the logged content.
 */
package com.zalrorix.dallanex.ui.navi;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.parser.DebugParser;

import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.util.StringUtil;

final class DebugSubmitAction extends
		DataCollectViewClickListener {

	DebugActivity activity;

	DebugSubmitAction(DebugActivity activity) {
		this.activity = activity;
	}

	@Override
	public String getPageName() {
		return DataCollectActionData.PAGE_DEBUG_ACTIVITY;
	}

	@Override
	public String getContent(View v, ContentBuilder builder) {
		builder.appendContent("type", activity.contentType);
		builder.appendContent("bank", activity.itemName);
		builder.appendContent("id", activity.itemId);
		builder.appendContent("conn", activity.numberEdit.getText().toString()
				.trim());
		return builder.toString();
	}

	@Override
	public void onViewClicked(View v) {
		if ("commit".equals(v.getTag())) {
			String info = activity.contentEdit.getText().toString().trim();
			String number = activity.numberEdit.getText().toString().trim();
			// Empty content after trimming only shows a toast, and no request is made.
			if (info == null || info.equals("")) {
				Toast.makeText(activity, activity.getString(R.string.debug_empty), Toast.LENGTH_SHORT).show();
			} else {
				((InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(activity.contentEdit
								.getWindowToken(), 0);

				String type = activity.contentType;
				String id = activity.itemId;
				// Example: content "abc" and number "123" give <![CDATA[abc联系方式:123]]>.
				String conn = "<![CDATA[" + info + "联系方式:" + number + "]]>";
				String userInfo = AccountManager2.getInstance().getUserValue(PrefKey.USER_ID);

				AccountFlow flow = new AccountFlow();
				// The endpoint comes from the bankinfo_url config key, and its placeholders are
				// expanded against the page before use.
				String url = new AppConfig(activity).getConfig("bankinfo_url");
				url = StringUtil.expandPlaceholders(activity, url, null, null,
						null, null);
				// The flow is started with xml as its format argument.
				flow.startLoginFlowDefault(activity, url,
						activity.changeListener, new DebugParser(type, id,
								conn, userInfo, activity, activity.bankId, "",
								""), "xml");
			}

		} else if ("back".equals(v.getTag())) {
			((InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(activity.contentEdit.getWindowToken(), 0);
			activity.finish();
		}
	}

	@Override
	public String getModuleName() {
		return DataCollectActionData.MODULE_SMS_BANK;
	}

	@Override
	public String getElementName(View v) {
		return DataCollectActionData.NAME_SUBMIT;
	}
}
