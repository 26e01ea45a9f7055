/*
 * Toggles every row of the common-bank setting page between all selected and none selected. The
 * current text of the navi_acton2 label inside the clicked view decides the direction. While it
 * shows the select-all string, every marker gets the selected image and a true tag and the label
 * switches to select-none; while it shows select-none, the reverse happens. The label thus holds
 * the toggle state, and the marker tags written here are what the save actions read later.
 */
package com.zalrorix.dallanex.ui.navi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class ComBankSetSelectAllAction extends
		DataCollectViewClickListener {
	
	ComBankSetActivity activity;
	
	ComBankSetSelectAllAction(ComBankSetActivity activity){
		this.activity = activity;
	}

	@Override
	public String getPageName() {
		return DataCollectActionData.PAGE_COMBO_BANK_SET;
	}

	@Override
	public String getContent(View v, ContentBuilder builder) {
		//获得当前按钮标签。
		TextView label = (TextView) v.findViewById(R.id.navi_acton2);
		// Logs the wording for the direction the label currently offers; a label matching neither
		// string adds no item.
		String currtext = label.getText().toString();
		if (currtext.equals(activity.getString(R.string.ach_selectAll))) {
			builder.appendContent("item","选择全部银行");
		} else if (currtext.equals(activity.getString(R.string.ach_selectNone))) {
			builder.appendContent("item","取消选择全部银行");
		}
		return builder.toString();
	}

	@Override
	public void onViewClicked(View v) {
		//获得当前按钮标签。
		TextView label = (TextView) v.findViewById(R.id.navi_acton2);
		String currtext = label.getText().toString();
		// The label text is compared with the resource strings, so a label showing neither string
		// makes the click do nothing.
		if (currtext.equals(activity.getString(R.string.ach_selectAll))) {
			activity.selectIcon.setImageResource(R.drawable.selected);
			//全选列表
			int numCount = activity.bankListLayout.getChildCount();
			for (int i = 0; i < numCount; i++) {
				View row = activity.bankListLayout.getChildAt(i);
				ImageView check = (ImageView) row.findViewById(R.id.marker);
				check.setImageResource(R.drawable.selected);
				// Tag and image are set together, so the tag that later code reads matches what is
				// shown.
				check.setTag(true);
			}
			label.setText(R.string.ach_selectNone);
		} else if (currtext.equals(activity.getString(R.string.ach_selectNone))) {
			activity.selectIcon.setImageResource(R.drawable.unselected);
			//全不选列表
			int numCount = activity.bankListLayout.getChildCount();
			for (int i = 0; i < numCount; i++) {
				View row = activity.bankListLayout.getChildAt(i);
				ImageView check = (ImageView) row.findViewById(R.id.marker);
				check.setImageResource(R.drawable.unselected);
				check.setTag(false);
			}
			label.setText(R.string.ach_selectAll);
		}
	}

	@Override
	public String getModuleName() {
		// comeFrom must be non-null; "setting" selects the settings module, any other value the my
		// module.
		return activity.comeFrom.equals("setting") ? DataCollectActionData.MODULE_SETTING : DataCollectActionData.MODULE_MY;
	}

	@Override
	public String getElementName(View v) {
		return DataCollectActionData.NAME_SELECT_ALL;
	}
	
	
}
