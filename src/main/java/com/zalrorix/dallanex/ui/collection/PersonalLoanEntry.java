/*
 * Works like the credit-card application entry, but for personal loans. The constructor registers
 * a loan shortcut. openPersonalLoan asks BankMgr for banks with the loan feature, clears the loan
 * notification flag, broadcasts a refresh and opens FocusBankSelectActivity with only those banks
 * and no other-bank option. Its PersonalLoanMessageHandler uses hostActivity to open the loan page
 * for the chosen bank. A click record is queued on every call.
 */
package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Messenger;

import com.zalrorix.dallanex.BankServiceActivity;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.bank.FocusBankSelectActivity;
import com.zalrorix.dallanex.bank.data.BankFunction;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankQuery;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.List;

public final class PersonalLoanEntry extends CollectionBase {

	private List<BankRecord> selectedBanks;

	/**
	 * Package-private so PersonalLoanMessageHandler can start the browser from it.
	 */
	Activity     hostActivity = null;

	public PersonalLoanEntry(Activity activity) {
		super(activity);
		this.hostActivity = activity;
		if (activity != null) {
			CollectionItem collectionItem = new CollectionItem();
			collectionItem.setCode("-5");
			collectionItem.setId("-1004");
			collectionItem.setName(hostActivity.getString(R.string.app_nav_PersonalLoan));
			collectionItem.setType(ItemType.TYPE_LOAN);
			BankServiceActivity.addShortcut(collectionItem);
		}
	}

	/** 打开支持个人贷款的银行选择页 */
	public void openPersonalLoan(){
		BankMgr manager = BankMgr.getInstance();
		BankQuery query = new BankQuery();
		final EnumSet<BankFunction> features = EnumSet.noneOf(BankFunction.class);
		features.add(BankFunction.PERSION_LOAN);
		query.setFeatures(features);
		long totalCount = manager.countBanks(query);
		// Fetches only for a positive count; an earlier list left in selectedBanks is ignored
		// because the next check also requires a positive count.
		if (totalCount > 0 ){
			selectedBanks = manager.getBanks(query);
		}
		if ((totalCount > 0)&&(selectedBanks != null)) {
			//去除银行更新图标的显示
			SharedPreferences config = hostActivity.getSharedPreferences("app_cfg", Activity.MODE_PRIVATE);
			SharedPreferences.Editor eo = config.edit();
			eo.putBoolean("show_loan_noti", false);
			// commit writes synchronously, so the flag is stored before the refresh broadcast is
			// sent.
			eo.commit();
			//发送广播更新银行图标
			Intent broadcast = new Intent("com.zalrorix.dallanex.action_refresh");
			hostActivity.sendBroadcast(broadcast);

			// Handler(Callback) binds to the calling thread's Looper, so this method must run on a
			// thread that has one.
			Handler bankMessageHandler = new Handler(new PersonalLoanMessageHandler(this));
			final Messenger bankMessenger = new Messenger(bankMessageHandler);
			Intent showIntent = new Intent(hostActivity, FocusBankSelectActivity.class);

			showIntent.putExtra("focusdata", (Serializable) selectedBanks); // 关注的银行数据
			showIntent.putExtra("othercount", (long) 0); // 其他银行数目（不显示其他银行则为0）
			showIntent.putExtra("showotherbank", false); // 不显示其他银行
			showIntent.putExtra("titlename", hostActivity.getString(R.string.title_myBank));
			showIntent.putExtra("messager", bankMessenger);
			showIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			hostActivity.startActivity(showIntent);
		}

		// 数据收集代码
		DataCollectActionData action = new DataCollectActionData();
		action.setModule(DataCollectActionData.MODULE_SHORTCUT_BANK);
		action.setPage(DataCollectActionData.PAGE_SHORTCUTS);
		action.setAction(DataCollectActionData.ACTION_CLICK);
		action.setName(DataCollectActionData.NAME_PERSION_LOAN);
		ActionCollector.getInstance().addData(action);
	}
}
