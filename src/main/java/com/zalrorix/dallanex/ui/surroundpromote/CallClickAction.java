/*
 * Turns the phone text shown in the promotion detail screen's title view into a list of numbers
 * and dials them. The text is split on separators, blank pieces are dropped, and the result is
 * stored in the activity's splitLines, where the chooser dialog's CallNumberClickListener later
 * looks up the tapped entry by index. One number is dialed at once, several open a list dialog,
 * and none does nothing.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.app.AlertDialog;
import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

import java.util.ArrayList;
import java.util.List;

import org.zalrorix.framework.util.AndroidUtil;

/** Call action */
final class CallClickAction extends PromoteDetailBaseAction {

	/**
	 * Create call action
	 * 
	 * @param activity
	 *            activity
	 */
	CallClickAction(PromoteDetailActivity activity) {
		super(activity);
	}

	/** Get content which represents the content will be displayed. */
	@Override
	public final String getContent(View v, ContentBuilder builder) {
		return builder
				.appendContent("content",
						activity.getString(R.string.contact_first)).toString();
	}

	/** Show call dialog */
	@Override
	public final void onViewClicked(View v) {
		// The title view holds the phone text here. An empty value ends the click with no dial and
		// no dialog.
		String divideUnits = activity.titleView.getText().toString();
		if (divideUnits == null || divideUnits.equals("")) {
			return;
		}

		// Splits on ASCII or full-width commas and semicolons, the enumeration comma and slash.
		// For example "123, 456；789" gives three pieces.
		activity.splitLines = divideUnits.split("[,，、;；/]");

		List<String> filteredUnits = new ArrayList<String>();
		// 过滤为空以及空格的元素
		for (String divide : activity.splitLines) {
			divide = divide.trim();
			if (divide == null || divide.length() == 0 || divide.equals(" ")) {
				continue;
			}
			filteredUnits.add(divide);
		}
		// Storing only the filtered pieces keeps each dialog item position equal to its index in
		// splitLines, which CallNumberClickListener depends on.
		activity.splitLines = filteredUnits.toArray(new String[0]);

		// 只有一个号码时直接拨打
		if (activity.splitLines.length == 1) {
			AndroidUtil.dial(activity, activity.splitLines[0]);

		} else if (activity.splitLines.length > 1) {
			// 多个号码时弹出选择
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("");
			builder.setItems(activity.splitLines, new CallNumberClickListener(this));
			builder.show();
		}

	}

	/** The name of the action. */
	@Override
	public final String getElementName(View view) {
		return DataCollectActionData.NAME_CALL;
	}

}
