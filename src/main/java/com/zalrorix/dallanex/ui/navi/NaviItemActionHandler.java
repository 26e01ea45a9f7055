package com.zalrorix.dallanex.ui.navi;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.collection.UserActionHelper;
import com.zalrorix.dallanex.params.OrderInfo;
import org.zalrorix.framework.util.AndroidUtil;

/**
 * Handles the two menu options. Tag 0 opens the entry's address in a browser; tag 2 starts
 * DebugActivity with the entry's details.
 */
final class NaviItemActionHandler
		extends
			DataCollectViewClickListener {

	final NaviPanel outer;

	NaviItemActionHandler(NaviPanel naviPanel) {
		this.outer = naviPanel;
	}

	@Override
	public String getPageName() {
		return DataCollectActionData.PAGE_NAVI;
	}

	@Override
	public String getContent(View view, ContentBuilder cb) {
		// Reads items[selectedIndex], set by the row click that opened this menu.
		switch ((Integer) view.getTag()) {
			case 0 :
				cb.appendContent("item",
						this.outer.activity.getString(R.string.visit_site));
				cb.appendContent("type", "web");
				cb.appendContent("name",
						this.outer.items[this.outer.selectedIndex].getOperator());
				cb.appendContent("id",
						this.outer.items[this.outer.selectedIndex].getMerchantId());
				break;
			case 2 :
				cb.appendContent("item",
						this.outer.activity.getString(R.string.bank_info));
				cb.appendContent("type", "web");
				cb.appendContent("name",
						this.outer.items[this.outer.selectedIndex].getOperator());
				cb.appendContent("id",
						this.outer.items[this.outer.selectedIndex].getMerchantId());
				break;
			default :
				break;
		}
		return cb.toString();
	}

	@Override
	public String getModuleName() {
		return DataCollectActionData.MODULE_SERVICE;
	}

	@Override
	public String getElementName(View view) {
		return DataCollectActionData.NAME_MENU_ITEM;
	}

	@Override
	public void onViewClicked(View view) {
		// busy is cleared before branching, so rows become clickable again whichever option runs.
		this.outer.busy = false;
		int tag = (Integer) view.getTag();
		switch (tag) {
			case 0 :
				this.outer.dialog.dismiss();
				
				UserActionHelper helper = new UserActionHelper(
						this.outer.activity);
				// The visit is stored in OrderInfo fields. The order number is "http_" plus the
				// merchant id, so id "12" gives "http_12". The amount field holds the current time
				// in milliseconds.
				String orderNo = "http_"
						+ this.outer.items[this.outer.selectedIndex].getMerchantId();
				OrderInfo orderInfo = new OrderInfo();
				orderInfo.setOrderNo(orderNo);
				String now = String.valueOf(System.currentTimeMillis());
				orderInfo.setAmount(now);
				orderInfo.setMerchantName(AppState.userName);
				orderInfo.setNotifyUrl(AppState.token);
				orderInfo.setRemark(AppState.sessionId);
				helper.insertAction(orderInfo);
				// The terminal name is used as the address. With no network, nothing opens and no
				// message is shown.
				String url = this.outer.items[this.outer.selectedIndex].getTerminalName();
				if (AndroidUtil.checkNetwork(this.outer.activity)) {
					AndroidUtil.openUrl(this.outer.activity, url);
				}
				break;
			case 2 :
				this.outer.dialog.dismiss();
				
				Intent damo = new Intent(this.outer.activity, DebugActivity.class);
				damo.putExtra("type", "website");
				damo.putExtra("id",
						this.outer.items[this.outer.selectedIndex].getMerchantId());
				damo.putExtra("bankid",
						this.outer.items[this.outer.selectedIndex].getMerchantName());
				StringBuffer contents = new StringBuffer();
				// "content" is added only when more than one name is selected. With
				// NaviItemClickHandler leaving at most one, this branch does not run.
				if (NaviPanel.selectedItems != null && NaviPanel.selectedItems.size() > 1) {
					for (String content : NaviPanel.selectedItems) {
						contents.append(content);
					}
					damo.putExtra("content", contents.toString());
				}
				// Expects at least one selected name. An empty list makes get(0) throw.
				damo.putExtra("func", NaviPanel.selectedItems.get(0));
				damo.putExtra("name",
						this.outer.items[this.outer.selectedIndex].getTerminalId());
				damo.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				this.outer.activity.startActivity(damo);
				this.outer.activity.overridePendingTransition(R.anim.leftin,
						R.anim.leftout);
				break;
			default :
				break;
		}
	}

}
