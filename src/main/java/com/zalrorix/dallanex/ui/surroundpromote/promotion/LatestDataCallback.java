/*
 * Handles the reply to LatestDataLoader's request. It writes the first returned offer's store
 * name, bank name, discount title and offer id into the app_cfg preferences, or blanks those four
 * keys, then broadcasts promote_collect so listeners can re-read them. The getTotal() value picks
 * the branch: only 0 clears key_need_reload_prodata, and -11, -12, -13 or -14 sets it when no user
 * id is stored.
 */
package com.zalrorix.dallanex.ui.surroundpromote.promotion;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.entity.PageEntity;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.my.PreferentialInfo;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.StringUtil;

import java.util.ArrayList;

/**
 * 获取最新优惠数据回调
 */
final class LatestDataCallback implements ResultCallback {
	final LatestDataLoader loader;

	LatestDataCallback(LatestDataLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onResult(ResultBase result) {
		// A null result or a result of another type is ignored and sends no broadcast.
		if(result!=null && result instanceof PageEntity){
			PageEntity event = (PageEntity)result;
			LogWriter.printLog(Log.INFO, "hcl", "get latesdata result");
			if (event != null) {
				SharedPreferences sp = loader.context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
				if (event.getTotal() == 0) {
					// getPageNo() serves as the item count here: a positive count stores the first
					// item, and zero or less blanks the four keys.
					int size = event.getPageNo();
							
					LogWriter.printLog(Log.INFO, "hcl", "get prodata success"+size);
					
					if (size > 0) {
						SharedPreferences.Editor editor = sp.edit();
						// Double cast to view the items as PreferentialInfo; an element of another
						// type throws ClassCastException at list.get(0).
						ArrayList<PreferentialInfo> list = (ArrayList<PreferentialInfo>) (ArrayList) event.getItems();
						LogWriter.printLog(Log.INFO, "hcl", "list size:"+list.size());
						// A positive count with an empty list commits no changes, so the values
						// stored earlier stay.
						if (list.size() > 0) {
							PreferentialInfo entity = list.get(0);
							LogWriter.printLog(Log.INFO, "GetLastCollectData", "name:" + entity.getName());
							editor.putString("key_promote_store",  entity.getName());
							String bankId = entity.getBankId();
							String bankName;
							// The bank name comes from BankMgr's table; an unknown bank id stores
							// an empty name.
							if (BankMgr.getBank(bankId) != null) {
								bankName = BankMgr.getBank(bankId).getName();
							} else {
								bankName = "";
							}
							editor.putString("key_bankname",  bankName);
							editor.putString("key_discount", entity.getTitle());
							editor.putString("key_promote_id", entity.getOfferId());
						}
						editor.commit();
					} else {
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("key_promote_store", "");
						editor.putString("key_bankname","");
						editor.putString("key_discount", "");
						editor.putString("key_promote_id", "");
						editor.commit();
					}

					Intent intent = new Intent("promote_collect");
					loader.context.sendBroadcast(intent);
					// Reached after every getTotal() of 0, whatever the count; the -11 to -14 path
					// is the only one that sets this flag to true.
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("key_need_reload_prodata", false);
					editor.commit();
				} else if (event.getTotal() == -11 || event.getTotal() == -12 || event.getTotal() == -13
						|| event.getTotal() == -14) {
					LogWriter.printLog(Log.INFO, "hcl", "need reload prodata");
					SharedPreferences.Editor editor = sp.edit();
					
					// Acts only when no user id is stored; with one, this branch writes nothing
					// and sends no broadcast.
					if(StringUtil.isEmpty(AccountManager2.getInstance().getUserValue(PrefKey.USER_ID))){
						editor.putBoolean("key_need_reload_prodata", true);
						editor.putString("key_promote_store", "");
						editor.putString("key_bankname","");
						editor.putString("key_discount", "");
						editor.putString("key_promote_id", "");
						editor.commit();
						
						Intent intent = new Intent("promote_collect");
						loader.context.sendBroadcast(intent);
					}
					
				} else {
					// Any other getTotal() value blanks the four keys and broadcasts, leaving the
					// reload flag unchanged.
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("key_promote_store", "");
					editor.putString("key_bankname","");
					editor.putString("key_discount", "");
					editor.putString("key_promote_id", "");
					editor.commit();

					Intent intent = new Intent("promote_collect");
					loader.context.sendBroadcast(intent);
				}
			}
		}
	}
}
