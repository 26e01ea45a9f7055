/*
 * Deletes the messages whose ids were collected into pendingNumbers, then reloads the list.
 * onPreExecute shows a progress dialog that cannot be cancelled, and doInBackground runs the
 * deletion off the main thread. onPostExecute dismisses the dialog and queries the records again
 * for addressList. An empty result leaves selection mode entirely; otherwise the list is redrawn
 * with the selected count reset to zero.
 */
package com.zalrorix.dallanex.ui.message;

import android.os.AsyncTask;
import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dialog.CancelableDialog;

/** 在后台删除所选短信，完成后刷新列表 */
final class DeleteMessagesTask extends AsyncTask {
	final ViewMessageActivity activity;

	private DeleteMessagesTask(
			ViewMessageActivity viewMessageActivity) {
		super();
		activity = viewMessageActivity;
	}

	DeleteMessagesTask(ViewMessageActivity viewMessageActivity, byte marker) {
		this(viewMessageActivity);
	}

	@Override
	protected Object doInBackground(Object... params) {
		activity.dataManager.deleteByIds(activity.pendingNumbers);
		return true;
	}
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute((Boolean) result);
		// The dialog created in onPreExecute is stored on the activity and dismissed only if it is
		// still showing.
		if (activity.maskDialog.isShowing()) {
			activity.maskDialog.dismissDialog();
		}
		activity.addressRecords = activity.dataManager
				.queryByAddresses(activity.addressList);
		// When no records remain, selection mode is left and both panels are hidden, restoring the
		// action icon, the unchecked icon and the select-all wording.
		if (activity.addressRecords.size() <= 0) {
			activity.actionIcon.setBackgroundResource(R.drawable.msg_action_enabled_bg);
			activity.inSelectionMode = false;
			activity.bottomPanel.setVisibility(View.GONE);
			activity.bottomIcon.setImageResource(R.drawable.msg_check_off);
			activity.bottomText.setText(R.string.addallbanktext);
			activity.selectPanel.setVisibility(View.GONE);
		} else {
			activity.messageAdapter.notifyDataSetChanged();
			// After the reload the count of selected rows restarts at zero before the action state
			// is updated.
			activity.currentPage = 0;
			activity.updateActionState(activity.currentPage);
			ViewMessageActivity.logAction();
		}
	}
	@Override
	protected void onPreExecute() {
		activity.maskDialog = new CancelableDialog(activity.appContext,
				"正在删除...");
		activity.maskDialog.setCancelable(false);
		activity.maskDialog.show();
	}
}
