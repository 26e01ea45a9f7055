/*
 * Builds the bank-service screen: onCreate shows the header's shortcut area and title, resets the
 * shared static item list, constructs each service item with this activity, then pads the list so
 * the grid fills whole rows of three. addItem is the static way items join that list, and it
 * creates the list itself if onCreate has not run yet.
 */
package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 银行服务Activity
 */
public class BankServiceActivity extends Activity{
	// 储存添加到页面上的view 
	private static List<ServiceItem> items;
	
	/**
	 * Creating the list on first use keeps a call made before onCreate from failing on null;
	 * duplicates are kept.
	 */
	public static void addItem(ServiceItem serviceItem){
		if (items == null){
			items = new ArrayList<ServiceItem>();
		}
		items.add(serviceItem);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_service_bank);
		View v = findViewById(R.id.header);
		LinearLayout ll = (LinearLayout) v.findViewById(R.id.layout_shortcut);
		ll.setOnClickListener(new ShortcutClickListener(this));
		ll.setVisibility(View.VISIBLE);
		TextView tvTitle = (TextView) v.findViewById(R.id.title);
		tvTitle.setText(getString(R.string.bank_charge));
		tvTitle.setVisibility(View.VISIBLE);
		// A fresh list each onCreate drops items left from an earlier instance, so the size
		// checked below counts only what is added during this call.
		items = new ArrayList<ServiceItem>();
		new SmsItem(this);
		// 微信银行  
		new WeixinItem(this);
		// 电话银行
		new PhoneItem(this);
		new CallItem(this);
		// 银行转账
		new TransferItem(this);
		// 短信银行
		new ShortcutSmsItem(this, "shourcutsms");
		// 电子渠道帮助中心  
		new HelpItem(this);
		// 银行列表
		new BankItem(this);
		// 因为gridview每行为3个 凑齐为实际行
		if(items != null && items.size() != 0 && items.size()%3 != 0){
			// Example: 7 items give 7 % 3 = 1, so 3 - 1 = 2 padding cells make 9; 6 items skip
			// this branch.
			new PaddingItem(this, 3 - items.size()%3);
		}
	}

}
