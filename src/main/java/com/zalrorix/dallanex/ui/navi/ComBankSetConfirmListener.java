/*
 * Handles the confirm click of the common-bank setting page. It scans every row of bankListLayout
 * and collects the BankRecord tagged on each row whose marker image is tagged true. It saves that
 * set as the favourites and hands the count back to the caller before closing. It reads and writes
 * only state held by the owning activity.
 */
package com.zalrorix.dallanex.ui.navi;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.bank.data.BankRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 确定按钮监听实现。<br/>
 * 收集选中的银行并保存为常用银行，返回选中数量后关闭页面。
 */
final class ComBankSetConfirmListener implements OnClickListener {

	/**
	 * Owning page, which supplies the row container, the favourite store and the result and finish
	 * calls.
	 */
	ComBankSetActivity	activity;

	/**
	 * 构造实例对象。
	 * 
	 * @param activity 所属页面
	 */
	ComBankSetConfirmListener(ComBankSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 取出所有选中的收藏银行。
		int numCount = activity.bankListLayout.getChildCount();
		List<BankRecord> list = new ArrayList<BankRecord>(3);
		for (int i = 0; i < numCount; i++) {
			View row = activity.bankListLayout.getChildAt(i);
			BankRecord bean = (BankRecord) row.getTag();
			ImageView check = (ImageView) row.findViewById(R.id.marker);
			// Each row's marker must carry a Boolean tag; a missing tag makes the unboxing throw.
			boolean checked = (Boolean) check.getTag();
			if (checked) {
				list.add(bean);
			}
		}
		
		// Two checked rows replace the favourites with those two and report key_count 2; no
		// checked rows clear the store and report 0.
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
}
