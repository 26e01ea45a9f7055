/*
 * Registers a credit-card application shortcut when constructed. openApplyVisa asks BankMgr for
 * banks that support credit-card application, clears the apply notification flag, broadcasts a
 * refresh and opens FocusBankSelectActivity with only those banks. The Messenger given to that
 * page wraps an ApplyVisaMessageHandler bound to this entry, which later uses hostActivity to open
 * the application page. A click record is queued on every call, whether or not the page opened.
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

public final class ApplyVisaEntry extends CollectionBase {

	private List<BankRecord> bankList;

	/**
	 * Package-private so ApplyVisaMessageHandler can start activities from it; it stays null when
	 * the constructor receives null, and then no shortcut is registered.
	 */
	Activity     hostActivity = null;

	public ApplyVisaEntry(Activity activity) {
		super(activity);
		this.hostActivity = activity;
		if (activity != null) {
			CollectionItem collectionItem = new CollectionItem();
			collectionItem.setCode("-4");
			collectionItem.setId("-1003");
			collectionItem.setName(hostActivity.getString(R.string.app_nav_applyVisa));
			collectionItem.setType(ItemType.TYPE_APPLYVISA);
			BankServiceActivity.addShortcut(collectionItem);
		}
	}


	/** 打开支持申请信用卡的银行选择页 */
	public void openApplyVisa(){
		BankMgr.init(hostActivity);
		BankMgr manager = BankMgr.getInstance();
		BankQuery query = new BankQuery();
		// An empty set with one feature added, so the query matches only banks supporting
		// credit-card application.
		final EnumSet<BankFunction> features = EnumSet.noneOf(BankFunction.class);
		features.add(BankFunction.CREDIT_CARD_APPLY);
		query.setFeatures(features);
		long totalCount = manager.countBanks(query);
		// The list is fetched only for a positive count; bankList may still hold an earlier list,
		// but the next check also requires a positive count, so a stale list is never shown.
		if (totalCount > 0 ) {
			bankList = manager.getBanks(query);
		}
		if ((totalCount > 0)&&(bankList != null)) {
			//去除银行更新图标的显示
			SharedPreferences config = hostActivity.getSharedPreferences("app_cfg", Activity.MODE_PRIVATE);
			SharedPreferences.Editor eo = config.edit();
			eo.putBoolean("show_applay_noti", false);
			// commit writes synchronously, so the flag is stored before the refresh broadcast goes
			// out.
			eo.commit();
			//发送广播更新银行图标
			Intent broadcast = new Intent("com.zalrorix.dallanex.action_refresh");
			hostActivity.sendBroadcast(broadcast);

			// Handler(Callback) binds to the calling thread's Looper, so this method must run on a
			// thread that has one, such as the UI thread.
			Handler bankMessageHandler = new Handler(new ApplyVisaMessageHandler(this));
			final Messenger bankMessenger = new Messenger(bankMessageHandler);
			Intent showIntent = new Intent(hostActivity, FocusBankSelectActivity.class);
			showIntent.putExtra("focusdata", (Serializable) bankList); // 关注的银行数据
			showIntent.putExtra("othercount", (long) 0); // 其他银行数目（不显示其他银行则为0）
			showIntent.putExtra("showotherbank", false); // 不显示其他银行
			showIntent.putExtra("titlename", hostActivity.getString(R.string.title_myBank));
			showIntent.putExtra("messager", bankMessenger);
			showIntent.putExtra("comefrom", "apply_visa");
			showIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			hostActivity.startActivity(showIntent);
		}

		// 数据收集代码
		DataCollectActionData action = new DataCollectActionData();
		action.setModule(DataCollectActionData.MODULE_SHORTCUT_BANK);
		action.setPage(DataCollectActionData.PAGE_SHORTCUTS);
		action.setAction(DataCollectActionData.ACTION_CLICK);
		action.setName(DataCollectActionData.NAME_APPLY_VISA);
		ActionCollector.getInstance().addData(action);
	}
}
