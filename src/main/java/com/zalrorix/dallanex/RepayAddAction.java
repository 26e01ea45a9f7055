/*
 * Add button on the repayment reminder page. On click it initialises CardDao and BankMgr, counts
 * the banks that support BankFunction.ALARM and loads cards with the default filter. Only when no
 * card is found and at least one such bank exists does it query those banks into the activity's
 * bankRecords. It then groups them by scope and opens the bank search. When cards exist, the click
 * does nothing more.
 */
package com.zalrorix.dallanex;

import android.view.View;

import com.zalrorix.dallanex.bank.data.BankFunction;
import com.zalrorix.dallanex.bank.data.BankGroup;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankQuery;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card.CardFilter;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

import java.util.EnumSet;
import java.util.List;

/**
 * 还款提醒页面添加按钮
 * @see RepayClockDataCollect
 */
final class RepayAddAction extends RepayClockDataCollect 
{
	
	RepayAddAction(final RepayClockActivity activity) 
	{
		super(activity);
	}

	@Override
	public final void onViewClicked(View view) 
	{
		CardDao.init();
		final CardFilter filter = new CardFilter();
		filter.useDefaults();
		BankMgr.init(activity);
		final BankMgr bankMgr = BankMgr.getInstance();
		final BankQuery query = new BankQuery();
		final EnumSet<BankFunction> set = EnumSet.noneOf(BankFunction.class);
		set.add(BankFunction.ALARM);
		query.setFeatures(set);
		// The count uses the same query as the later queryBanks call, so both see only banks with
		// the alarm feature.
		final long bankCount = bankMgr.countBanks(query);
		// A null result is treated the same as an empty list: both mean there is no card.
		final List<CardBean> cards = CardDao.queryCards(0L, filter, false);
		// 没有银行卡时，列出支持闹钟功能的银行
		if (null == cards || cards.size() <= 0) 
		{
			if (bankCount > 0) 
			{
				// A count of zero skips the query, and bankRecords keeps its previous value.
				activity.bankRecords = bankMgr.queryBanks(query);
			}
			// The null check covers a null query result and an earlier bankRecords value that was
			// never refreshed.
			if (bankCount > 0 && null != activity.bankRecords) 
			{
				final List<BankGroup> items = RepayClockActivity.groupBanksByScope(activity, activity.bankRecords);
				RepayClockActivity.openBankSearch(activity, items);
			}
		}
	}

	@Override
	public final String getModuleName()
	{
		return DataCollectActionData.MODULE_ALARM;
	}

	@Override
	public final String getElementName(View view) 
	{
		return DataCollectActionData.NAME_ADD;
	}	
}
