package com.zalrorix.dallanex;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.ui.surroundpromote.PromoteDetailActivity;

/**
 * Positions are offset by one: 0 is a header row, 1..size are items, size+1 is the "more" footer.
 */
final class SurroundPromoteListAction extends DataCollectItemClickListener {
	final SurroundPromoteActivity activity;

	SurroundPromoteListAction(SurroundPromoteActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public String getPageName() {
		return DataCollectActionData.PAGE_PROMOTE_LIST;
	}

	@Override
	public String getModuleName() {
		return DataCollectActionData.MODULE_DISCOUNT;
	}

	@Override
	public String getElementName(int position) {
		// E.g. with 3 results, position 4 is the footer and positions 1 to 3 map to items 0 to 2.
		if (position == activity.itemInfo.size() + 1) {
			return DataCollectActionData.NAME_MORE;
		}
		return DataCollectActionData.NAME_DETAIL;
	}

	@Override
	public String getContent(int position, ContentBuilder builder) {
		if (position == activity.itemInfo.size() + 1) {
			builder.appendContent("name", activity.getString(R.string.show_more_promote));
			return builder.toString();
		}
		builder.appendContent("shopname", activity.itemInfo.get(position - 1)[0]);
		return builder.toString();
	}

	@Override
	public void onItemSelected(View view, int position) {
		// Nothing happens unless the permission check passes.
		if (activity.permissionChecker.checkPermission(activity, true, activity.activityResultCallback)) {
			if (position == activity.itemInfo.size() + 1) {
				// Loading more is allowed only with no request in flight and at least one result.
				if (!SurroundPromoteActivity.locationPending && !SurroundPromoteActivity.searchPending
						&& !activity.locating && activity.itemInfo.size() > 0) {
					activity.locating = true;
					TextView locText = (TextView) view.findViewById(R.id.refresh_text);
					locText.setText(activity.getString(R.string.location_updating));
		        	activity.refreshProgressBar = (ProgressBar) view.findViewById(R.id.refresh_progress);
                    activity.refreshProgressBar.setVisibility(View.VISIBLE);
                    // position - 2 is the last item, e.g. index 2 of 3; its field 7 is the same
                    // field sent as "itemid".
                    activity.loadPage(activity.itemInfo.get(position - 2)[7].toString());
				}
			} else {
				final Intent intent = new Intent(activity, PromoteDetailActivity.class);
				intent.putExtra("itemid", activity.itemInfo.get(position - 1)[7]);
				intent.putExtra("collect", activity.itemInfo.get(position - 1)[5]);
				intent.putExtra("shopname", activity.itemInfo.get(position - 1)[0]);
				intent.putExtra("thumburl", activity.itemInfo.get(position - 1)[2]);
				BankMgr.getInstance();
				BankRecord bank = BankMgr.getBank(activity.itemInfo.get(position - 1)[3]);
				// "bankname" is added only when the bank id resolves to a record; "bankid" is
				// always sent.
				if (bank != null) {
					intent.putExtra("bankname", bank.getName());
				}
				intent.putExtra("bankid", activity.itemInfo.get(position - 1)[3]);
				intent.putExtra("discont", activity.itemInfo.get(position - 1)[8]);
				intent.putExtra("distance", activity.itemInfo.get(position - 1)[4]);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				activity.startActivity(intent);
			}
		}
	}
}
