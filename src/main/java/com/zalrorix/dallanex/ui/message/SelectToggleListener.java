/*
 * Handles the selection button, whose role depends on inSelectionMode. Entering selection mode
 * hides the keyboard, clears every row's field 3, shows the bottom panel, scrolls to the last row
 * and redraws. Confirming copies fields 2, 0 and 1 of each selected row into pendingNumbers,
 * selectedAddresses and tempList. It then opens the confirmation dialog, or shows a toast when
 * nothing is selected.
 */
package com.zalrorix.dallanex.ui.message;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;
import com.zalrorix.dallanex.R;

/** 选择按钮的点击事件监听器：进入选择模式，或在选择模式下确认所选消息 */
final class SelectToggleListener implements android.view.View.OnClickListener {
	final ViewMessageActivity activity;

	SelectToggleListener(ViewMessageActivity viewMessageActivity) {
		super();
		activity = viewMessageActivity;
	}

	public final void onClick(View view) {

		if (!activity.inSelectionMode) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(
							activity.messageInput.getWindowToken(), 0);
			activity.actionIcon.setBackgroundResource(R.drawable.msg_action_disabled_bg);
			activity.inSelectionMode = true;
			int j = activity.addressRecords.size();

			// Every row starts unselected when selection mode begins.
			for (int k = 0; k < j; k++)
				activity.addressRecords.get(k)[3] = "0";

			activity.bottomPanel.setVisibility(View.VISIBLE);
			activity.selectPanel.setVisibility(View.GONE);
			activity.messageList.setSelection(activity.messageAdapter
					.getCount() - 1);
			activity.messageAdapter.notifyDataSetChanged();

		} else {
			int i = activity.addressRecords.size();
			// The lists are rebuilt from scratch on every confirm.
			activity.pendingNumbers.clear();
			activity.selectedAddresses.clear();
			activity.tempList.clear();
			for (int j = 0; j < i; j++) {
				// Each selected row adds one entry to all three lists in the same order, so index
				// i refers to the same record in each; pendingNumbers is what DeleteMessagesTask
				// deletes.
				if ("1".equals(activity.addressRecords.get(j)[3])) {
					activity.pendingNumbers.add(activity.addressRecords.get(j)[2]);
					activity.selectedAddresses.add(activity.addressRecords.get(j)[0]);
					activity.tempList.add(activity.addressRecords.get(j)[1]);
				}
			}
			// With nothing selected, a toast is shown and the screen stays in selection mode.
			if (activity.pendingNumbers.size() <= 0) {
				Toast.makeText(activity, activity.getString(R.string.nothaveselectitem), Toast.LENGTH_SHORT)
						.show();
			} else {
				activity.showConfirmDialog();
			}
			
		}
		return;
	}
	
}
