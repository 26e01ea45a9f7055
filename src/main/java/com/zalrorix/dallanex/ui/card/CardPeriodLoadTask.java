/*
 * Background task that builds a newest-first list of monthly income and expense summaries and
 * shows it through the activity's secondaryAdapter. doInBackground either reuses
 * activity.bankBillList or gets summaries from AccountDataHelper. It then fills each month from
 * the last summary's month up to today with a stored entry or a zero entry, adding year headers.
 * onPostExecute installs the list, signals cardHandler and dismisses the loading dialog opened in
 * onPreExecute.
 */
package com.zalrorix.dallanex.ui.card;

import android.os.AsyncTask;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.myMoney.AccountDataHelper;
import com.zalrorix.dallanex.myMoney.bill.RecordSummary;
import com.zalrorix.dallanex.dialog.CancelableDialog;
import com.zalrorix.dallanex.ui.util.DateUtil;
import org.zalrorix.framework.util.StringUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 按月加载账单汇总
 */
final class CardPeriodLoadTask extends AsyncTask {
	final DallanexCardDetailActivity activity;
	CardPeriodLoadTask(DallanexCardDetailActivity dallanexCardDetailActivity) {
		this.activity = dallanexCardDetailActivity;
	}

	/**
	 * 加载各月的账单汇总，补齐缺少的月份
	 */
	@Override
	protected final Object doInBackground(Object[] periods) {
		String[] period = (String[]) periods;
		List<RecordSummary> accountLabel_list;//各月的记录
		// period[5] equal to 0 reuses the list already loaded; otherwise period[0] to period[4]
		// feed buildMonthSummaries.
		int len = Integer.parseInt(period[5]);
		switch (len) {
		case 0://直接使用已加载的列表
			accountLabel_list = activity.bankBillList;
			break;
		default:
			String billPeriod = period[0]; // 账单期
			String savingType = period[1];
			String Laccount = period[2]; // 账户
			long Lcash = Long.parseLong(period[3]);
			String intValue = period[4];
			AccountDataHelper accountDataHelper = new AccountDataHelper();
			List<RecordSummary> records_all_list = accountDataHelper.buildMonthSummaries(billPeriod, savingType, Laccount, Lcash,intValue);
			accountLabel_list = new LinkedList<RecordSummary>();
			// Month and year are cut from fixed positions of today's date string, so it must start
			// with a four-digit year, a separator and a two-digit month.
			int tempMonth = Integer.parseInt(DateUtil.getToday().substring(5, 7));
			int tempYear = Integer.parseInt(DateUtil.getToday().substring(0, 4));
			if (records_all_list.size() == 0) {
				RecordSummary zeroSummary = new RecordSummary();
				zeroSummary.setSubtitle(tempMonth+"");//月份
				zeroSummary.setTitle(tempYear+"");//年
				zeroSummary.setIncome("0");
				zeroSummary.setExpense("0");
				accountLabel_list.add(zeroSummary);
			}else {// size > 0
				// The year and month of the last summary in the helper's list start the walk; an
				// empty title or subtitle is read as "01", i.e. 1.
				int initYear = Integer.parseInt(StringUtil.isEmpty(records_all_list.get(records_all_list.size()-1).getTitle()) ? "01" : records_all_list.get(records_all_list.size()-1).getTitle());
				int initMonth = Integer.parseInt(StringUtil.isEmpty(records_all_list.get(records_all_list.size()-1).getSubtitle()) ? "01" : records_all_list.get(records_all_list.size()-1).getSubtitle());
				
				if ((initYear <= tempYear) && ((tempYear != initYear) || (initMonth <= tempMonth))) {//创建月份不晚于当前月份
					// Each month up to today is looked up by year and zero-padded month, and
					// entries go to the front; starting at 2011-12 with today in 2012-02 gives
					// 2012-02, 2012-01, header 2011, 2011-12.
					while((initYear < tempYear) || ((initYear <= tempYear) && (initMonth <= tempMonth))) {
						RecordSummary temp_recordSummary = null;
						int i = 0;
						for(i=0;i<records_all_list.size();i++){
							temp_recordSummary = records_all_list.get(i);
							if(temp_recordSummary.getTitle().equals(initYear+"")&&temp_recordSummary.getSubtitle().equals(DateUtil.padTwoDigits(String.valueOf(initMonth)))){
								accountLabel_list.add(0, temp_recordSummary);
								break;
							}					
						}
						if(i == records_all_list.size()){
							RecordSummary recordSummary = new RecordSummary();
							// Created entries keep the month unpadded, such as "3", while lookups
							// compare against the padded form.
							recordSummary.setSubtitle(initMonth+"");
							recordSummary.setTitle(initYear+"");
							recordSummary.setIncome("0");
							recordSummary.setExpense("0");
							accountLabel_list.add(0, recordSummary);
						}
						initMonth++;
						if(initMonth > 12){
							// No header is added when stepping past December of the current year,
							// since the walk ends there.
							if((initYear != tempYear) || (tempMonth != 12)){
								RecordSummary yearHeader = new RecordSummary();
								yearHeader.setLoaded(true);
								yearHeader.setTitle(initYear+"");
								accountLabel_list.add(0, yearHeader);
								initMonth = 1;
								initYear++;
							}else{
								initMonth = 1;
								initYear++;
							}
						}
					}
					records_all_list.clear();
					break;
				} else {//创建月份晚于当前月份
					RecordSummary recordSummary = new RecordSummary();
					recordSummary.setSubtitle(tempMonth+"");//月份
					recordSummary.setTitle(tempYear+"");//年
					recordSummary.setIncome("0");
					recordSummary.setExpense("0");
					accountLabel_list.add(recordSummary);
				}
			}
			break;
		}
		return accountLabel_list;
	}

	@Override
	protected final void onPostExecute(Object bankIds) {
		List<RecordSummary> accountLabel_list = (List<RecordSummary>) bankIds;
		// The adapter is made once and later reused with the new month list; cardHandler then gets
		// 100 when there are groups and 101 otherwise.
		if (this.activity.secondaryAdapter == null) {
			this.activity.secondaryAdapter = new MonthBillAdapter(this.activity,
					accountLabel_list);
			this.activity.expandableList
					.setAdapter(this.activity.secondaryAdapter);
			if (this.activity.secondaryAdapter.getGroupCount() > 0)
				this.activity.expandableList.expandGroup(0);
		} else {
			this.activity.expandableList
					.setAdapter(this.activity.secondaryAdapter);
			this.activity.secondaryAdapter.setMonths(accountLabel_list);
			if (this.activity.secondaryAdapter.getGroupCount() > 0) {
				this.activity.expandableList.expandGroup(0);
			}
		}
		if (this.activity.secondaryAdapter.getGroupCount() > 0) {
			this.activity.cardHandler.sendEmptyMessage(100);
		} else {
			this.activity.cardHandler.sendEmptyMessage(101);
		}
		if (this.activity.dialogOne != null) {
			this.activity.dialogOne.dismissDialog();
			this.activity.dialogOne = null;
		}
	}

	@Override
	protected final void onPreExecute() {
		this.activity.dialogOne = new CancelableDialog(this.activity, this.activity.getString(R.string.loading));
		this.activity.dialogOne.setCancelable(Boolean.valueOf(false));
		this.activity.dialogOne.show();
	}
}
