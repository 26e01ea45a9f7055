/*
 * Toggles the followed state of one bank row on the common-bank setting page and reports the click
 * for data collection. The clicked view's tag is the row's BankRecord, and the row is found by
 * that same tag. The row's marker image stores the checked state as a Boolean tag, which
 * onViewClicked flips and then recounts across all rows to refresh the select-all controls.
 * getContent reads the same tag to build the logged text.
 */
package com.zalrorix.dallanex.ui.navi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class ComBankSetFollowAction extends
		DataCollectViewClickListener {
	
	ComBankSetActivity activity;
	
	ComBankSetFollowAction(ComBankSetActivity activity){
		this.activity = activity;
	}

	@Override
	public String getPageName() {
		return DataCollectActionData.PAGE_COMBO_BANK_SET;
	}

	@Override
	public String getContent(View v, ContentBuilder builder) {
		// Without the row container there is no state to read, so an empty string is logged.
		if (activity.bankListLayout == null) {
			return "";
		}
		
		View row = activity.bankListLayout.findViewWithTag(v.getTag());
		BankRecord bean = (BankRecord) v.getTag();
		ImageView check = (ImageView) row.findViewById(R.id.marker);
		boolean checked = (Boolean) check.getTag();
		if (checked) {
			// The wording follows the marker state at the time of the call: a checked row logs the
			// cancel-follow text, an unchecked one the follow text.
			builder.appendContent("item","取消关注" + bean.getName());
		}else{
			builder.appendContent("item","关注" + bean.getName());
		}
		return builder.toString();
	}

	@Override
	public void onViewClicked(View v) {
		if (activity.bankListLayout == null) {
			return;
		}
		//选中状态
		View row = activity.bankListLayout.findViewWithTag(v.getTag());
		ImageView check = (ImageView) row.findViewById(R.id.marker);
		boolean checked = (Boolean) check.getTag();
		if (checked) {
			check.setImageResource(R.drawable.unselected);
			check.setTag(false);
			// Unchecking a row also passes 0 to the page's updateSelection.
			activity.updateSelection(0);
		} else {
			check.setImageResource(R.drawable.selected);
			check.setTag(true);
		}
		//修正全选标签
		int numCount = activity.bankListLayout.getChildCount();
		// Recount after the flip: with 3 rows all checked, selCount 3 equals numCount 3, so the
		// select-all row switches to its selected icon and select-none label; zero rows also count
		// as all selected.
		int selCount = 0;
		for (int i = 0; i < numCount; i++) {
			row = activity.bankListLayout.getChildAt(i);
			check = (ImageView) row.findViewById(R.id.marker);
			checked = (Boolean) check.getTag();
			if (checked) {
				selCount++;
			}
		}
		if (selCount == numCount) {
			//全选状态按钮
			activity.manageText.setText(activity.getString(R.string.ok));
			//设置全选标签
			activity.selectIcon.setImageResource(R.drawable.selected);
			// The label view is looked up once and then cached on the page.
			if (activity.selectLabel == null) {
				activity.selectLabel = (TextView) activity.selectRow.findViewById(R.id.navi_acton2);
			}
			activity.selectLabel.setText(R.string.ach_selectNone);
		} else {
			activity.manageText.setText(activity.getString(R.string.ok));
		}
	}

	@Override
	public String getModuleName() {
		// comeFrom must be non-null; the value "setting" maps to the settings module, anything
		// else to the my module.
		return activity.comeFrom.equals("setting") ? DataCollectActionData.MODULE_SETTING : DataCollectActionData.MODULE_MY;
	}

	@Override
	public String getElementName(View v) {
		return DataCollectActionData.NAME_MENU_ITEM;
	}
	
	

}
