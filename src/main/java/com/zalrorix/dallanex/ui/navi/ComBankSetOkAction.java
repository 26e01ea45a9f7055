/*
 * Performs the same save as the confirm listener, but as a data-collecting click handler that
 * reports the OK element of the common-bank setting page. On click it gathers the BankRecord of
 * every row whose marker tag is true. It then replaces the favourites with them, or clears them
 * when none is checked, returns result code 2 with the count under key_count, and finishes the
 * page.
 */
package com.zalrorix.dallanex.ui.navi;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

import java.util.ArrayList;
import java.util.List;

final class ComBankSetOkAction extends
		DataCollectViewClickListener {
	
	ComBankSetActivity activity;
	
	ComBankSetOkAction(ComBankSetActivity activity){
		this.activity = activity;
	}

	@Override
	public String getPageName() {
		return DataCollectActionData.PAGE_COMBO_BANK_SET;
	}

	@Override
	public String getContent(View v, ContentBuilder builder) {
		// No extra content is logged for this element.
		return null;
	}

	@Override
	public void onViewClicked(View v) {
		// 取出所有选中的收藏银行。
		int numCount = activity.bankListLayout.getChildCount();
		List<BankRecord> list = new ArrayList<BankRecord>(3);
		for (int i = 0; i < numCount; i++) {
			View row = activity.bankListLayout.getChildAt(i);
			BankRecord bean = (BankRecord) row.getTag();
			ImageView check = (ImageView) row.findViewById(R.id.marker);
			boolean checked = (Boolean) check.getTag();
			if (checked) {
				list.add(bean);
			}
		}
		
		// Example: rows A, B and C with only A and C checked give favourites [A, C] and key_count
		// 2.
		if (list.size() > 0) {
			BankRecord[] old = new BankRecord[list.size()];
			for (int i=0;i<list.size();i++){
				old[i] = list.get(i);
			}
			list.toArray(old);
			activity.favouriteStore.replaceFavorites(old);
		} else {
			activity.favouriteStore.clear();
		}
		
		Intent intent = new Intent();
		intent.putExtra("key_count",list.size());
		activity.setResult(2,intent);

		activity.finish();
	}
	

	@Override
	public String getModuleName() {
		// comeFrom must be non-null; "setting" selects the settings module, any other value the my
		// module.
		return activity.comeFrom.equals("setting") ? DataCollectActionData.MODULE_SETTING : DataCollectActionData.MODULE_MY;
	}

	@Override
	public String getElementName(View v) {
		return DataCollectActionData.NAME_OK;
	}

}
