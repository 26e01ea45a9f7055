/*
 * Click tracker for the bank navigation page. getContent and getElementName supply the analytics
 * data for a tapped item, and onViewClicked opens that item. Each item view's tag is a String key,
 * which BankNaviActivity.findItemName resolves to an item id. The id is looked up in the store
 * that matches the activity's naviType ("tel", "sms" or "website"), and the record goes to the
 * matching shortcut helper. Any other naviType does nothing.
 */
package com.zalrorix.dallanex;

import android.view.View;

import com.zalrorix.dallanex.database2.NaviSmsItemHelper;
import com.zalrorix.dallanex.database2.NaviTelDbHelper;
import com.zalrorix.dallanex.database2.NaviWebSiteHelper;
import com.zalrorix.dallanex.bank2.CardDetail;
import com.zalrorix.dallanex.bank2.MerchantInfo;
import com.zalrorix.dallanex.bank2.PaymentRequest;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.ui.collection.SmsShortcutHandler;
import com.zalrorix.dallanex.ui.collection.TelShortcutHelper;
import com.zalrorix.dallanex.ui.collection.WebShortcutHelper;

//快速导航页面自定义的点击跟踪处理器类，用来处理快速导航页面的处理点击事件的处理和数据跟踪。
 final class BankNaviClickTracker extends BankNaviTracker{
	 
	BankNaviClickTracker(BankNaviActivity activity)	{
		super(activity);
	}
	
	/**
	 * 获取点击跟踪项
	 */
	@Override
	public final String getContent(View v, ContentBuilder cb) {
		// The view tag must be a String, because any other tag type throws ClassCastException at
		// this cast.
		String tag = (String)v.getTag();
		// Records the bank name mapped from the tag under the "itemname" key of the tracked event.
		cb.appendContent("itemname", BankNaviActivity.getBankName(tag));
		return cb.toString();
	}
	
	/**
	 * 获取导航点击元素名称
	 */
	@Override
	public final String getElementName(View v) {
		return DataCollectActionData.NAME_MENU_ITEM;
	}
	
	/**
	 * 导航点击事件处理
	 */
	@Override
	public final void onViewClicked(View v) {
		String tag = (String)v.getTag();
		BankNaviActivity bna = activity;
		// 导航电话快捷方式
		if (bna.naviType.equals("tel")) {
			NaviTelDbHelper naviTelDbHelper = new NaviTelDbHelper(bna);
			String id = BankNaviActivity.findItemName(activity, tag);
			// card is whatever findById returns for this id and is passed to handleClick without a
			// check.
			CardDetail card = naviTelDbHelper.findById(id);
			String bankName = activity.title;
			String serviceId = activity.serviceId;
			new TelShortcutHelper(bna, (byte)0).handleClick(card);
		} else if (bna.naviType.equals("sms")) {
			// 导航短信快捷方式
			NaviSmsItemHelper helper = new NaviSmsItemHelper(bna);
			String id = BankNaviActivity.findItemName(activity, tag);
			PaymentRequest req = helper.findItemById(id);
			String bankName = activity.title;
			String serviceId = activity.serviceId;
			new SmsShortcutHandler(bna, "combankservice", (byte)0).handleSelection(req);
		} else if (bna.naviType.equals("website")) {
			// 导航网址快捷方式
			NaviWebSiteHelper helper = new NaviWebSiteHelper(bna);
			String id = BankNaviActivity.findItemName(activity, tag);
			MerchantInfo info = helper.findById(id);
			String bankName = activity.title;
			String serviceId = activity.serviceId;
			new WebShortcutHelper(bna, (byte)0).handleClick(info);
		}
	}
}
