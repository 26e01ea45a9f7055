/*
 * Caches the views of one bill row so BillExpandableAdapter can refill a recycled row without
 * looking up its children again. The adapter stores the holder on the row under a view tag.
 */
package com.zalrorix.dallanex.myMoney;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class BillViewHolder {

	final BillExpandableAdapter adapter;
	
	BillViewHolder(BillExpandableAdapter adapter){
		this.adapter = adapter;
	}
	
	// 月份图标
	ImageView categoryIcon;
	// 还款日期
	TextView dateText;
	// 兑换项布局
	RelativeLayout transferLayout;
	// 目标资金图标
	ImageView targetIcon;
	// 来源币种图标
	ImageView sourceIcon;
	// 消费金额
	TextView amountText;
	// 消费明细
	TextView detailText;
}
