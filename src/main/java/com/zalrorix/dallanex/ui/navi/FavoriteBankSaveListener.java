/*
 * Drives the edit button of the favourite-bank page as a small state machine over activity.mode.
 * "addbank" and "normal" move to "modifybank", and "otherbank" moves to "normal". "modifybank"
 * saves: the checked rows become the favourites, each is also recorded through UserActionHelper,
 * and the page either closes or returns to a display mode. Unless a branch returns early, the
 * final mode is passed to updateMode.
 */
package com.zalrorix.dallanex.ui.navi;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.collection.UserActionHelper;
import com.zalrorix.dallanex.params.OrderInfo;

import java.util.ArrayList;
import java.util.List;

final class FavoriteBankSaveListener implements OnClickListener {
	
	FavoriteBankActivity activity;
	
	FavoriteBankSaveListener(FavoriteBankActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (activity.mode.equals("addbank")) {
			activity.mode = "modifybank";
		} else if (activity.mode.equals("modifybank")) {
			// Saving needs both the bank list and the manager; if either is missing, the page
			// reports the failure and closes.
			if (activity.bankList == null) {
				Toast.makeText(activity, "数据初始化失败，请清除数据后重试！", Toast.LENGTH_LONG).show();
				activity.finish();
				return;
			}
			if (activity.favouriteManager == null) {
				Toast.makeText(activity, "数据初始化失败，请清除数据后重试！", Toast.LENGTH_LONG).show();
				activity.finish();
				return;
			}
			// 取出所有选中的收藏银行。
			int numCount = activity.bankListLayout.getChildCount();
			List<BankRecord> list = new ArrayList<BankRecord>(3);
			for (int i = 0; i < numCount; i++) {
				View row = activity.bankListLayout.getChildAt(i);
				ImageView check = (ImageView) row.findViewById(R.id.checkbox);
				boolean checked = (Boolean) check.getTag();
				if (checked) {
					// Row i is paired with bankList entry i, so the list order must match the row
					// order of bankListLayout.
					list.add(activity.bankList.get(i));
				}
			}
			if (list.size() > 0) //有最常用
			{
				BankRecord[] old = new BankRecord[list.size()];
				for (int i=0;i<list.size();i++){
					old[i] = list.get(i);
				}
				list.toArray(old);
				activity.favouriteManager.replaceFavorites(old);
				
				UserActionHelper helper = new UserActionHelper(activity);
				List<OrderInfo> orderList = new ArrayList<OrderInfo>();
				for (int i=0;i<old.length;i++){
					// Each favourite becomes one OrderInfo. orderNo is "often_" plus the bank
					// name, amount is the current time in milliseconds as text, and the other
					// three fields carry the user name, token and session id from AppState.
					String orderNo = "often_"+old[i].getName();
					String amount = String.valueOf(System.currentTimeMillis());
					OrderInfo orderInfo = new OrderInfo();
					orderInfo.setOrderNo(orderNo);
					orderInfo.setAmount(amount);
					orderInfo.setMerchantName(AppState.userName);
					orderInfo.setNotifyUrl(AppState.token);
					orderInfo.setRemark(AppState.sessionId);
					orderList.add(orderInfo);
				}
				if (orderList.size()>0){
					helper.insertActions(orderList);
				}
				
				// Outside setting mode the page closes and updateMode is skipped; in setting mode
				// the page returns to normal.
				if (!activity.settingMode) {
					activity.finish();
					return;
				} else {
					activity.mode = "normal";
				}
			}
			else //无最常用
			{
				activity.favouriteManager.clear();
				activity.mode = "addbank";
				
				// With no favourites and viewLogo set, the page closes; in setting mode execution
				// still reaches updateMode with addbank.
				if (activity.viewLogo) {
					if (!activity.settingMode) {
						activity.finish();
						return;
					} else {
						activity.finish();
					}
				}
			}
		} else if (activity.mode.equals("normal")) {
			activity.mode = "modifybank";
		} else if (activity.mode.equals("otherbank")) {
			activity.mode = "normal";
		}
		activity.updateMode(activity.mode);
	}
}
