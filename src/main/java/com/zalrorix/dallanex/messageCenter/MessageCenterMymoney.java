/*
 * Shows a summary of money totals and counts. onCreate sums income and outcome records from
 * MyMoneyManager in cents, splitting card type 2 from all other card types. It then reads counts
 * from CardDao, SmsDatabaseHelper2 and MyMoneyManager and writes them into text views. A single
 * RecordQuery is reused, with its income type switched from "income" to "outcome" between the two
 * queries. Money totals go through formatMoney, and the counts are inserted as red-font HTML. The
 * back view and the hardware back key both finish the activity.
 */
package com.zalrorix.dallanex.messageCenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.RecordQuery;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import org.zalrorix.framework.util.StringUtil;

import java.text.DecimalFormat;
import java.util.LinkedList;

public class MessageCenterMymoney extends YXBGeneralActivity {
	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_MESSAGE_CENTER;
	}
	
	@Override
	public final String buildContent(ContentBuilder bulder) {
		return null;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_MYMONEY_NOTIFY;
	}
	
	private final String backTag = "back";
	private final String tag = MessageCenterMymoney.class.getSimpleName();
	/**
	 * Cent totals, so 1234 means 12.34. The ...TypeTwo fields take records whose card type is 2,
	 * and the ...TypeOther fields take every other card type.
	 */
	private long incomeTypeTwo = 0;
	private long outcomeTypeTwo = 0;
	private long incomeTypeOther = 0;
	private long outcomeTypeOther = 0;
	/**
	 * Raw values filled in onCreate from CardDao, SmsDatabaseHelper2 and MyMoneyManager. They are
	 * shown as plain numbers, not through formatMoney.
	 */
	private long fundBalance = 0;
	private long yieldAmount = 0;
	private long couponCount = 0;
	private long pendingCount = 0;
	private long doneCount = 0;
	private long pointBalance = 0;
	/**
	 * Set from the "come_from" extra, and null when the extras lack that key, which the back
	 * handler checks.
	 */
	String comeFrom = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_center_mymoney_layout);
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			comeFrom = intent.getExtras().getString("come_from");
		}
		RecordQuery query = new RecordQuery();
		query.setIncomeType("income");
		LinkedList<AccountRecord> list = MyMoneyManager.getInstance().queryRecordsByFilter(query);
		
		if (null != list) {
			for (int i = 0; i < list.size(); i++) {
				// Records with an empty amount are skipped before any parsing.
				if (!StringUtil.isNotEmpty(list.get(i).getMoney())) {
					continue; //压根没有金额直接结束
				}
				// Decimal-to-cent conversion without floating point: "456" gives 45600, "456.7"
				// gives 45670 and "456.78" gives 45678. A point at index 0, or three or more
				// decimals, leaves temp at 0.
				long temp = 0; 
				try {  // 防止分割出错，这里考虑到金额金额为可能为 456.7或者 456.78类型的数据。
					int pointIndex = list.get(i).getMoney().indexOf(".");
					int len = list.get(i).getMoney().length();
					if (pointIndex == -1) {
						temp = Long.valueOf(list.get(i).getMoney()) * 100;
					} else if (pointIndex > 0) {
						if (len - pointIndex == 3) {
							String moneyStr = list.get(i).getMoney();
							String[] amountParts = moneyStr.split("[.]");
							long yuan = Long.valueOf(amountParts[0]);
							long jiao = Long.valueOf(amountParts[1]);
							temp = yuan * 100 + jiao;
						} else if (len - pointIndex == 2) {
							String moneyStr = list.get(i).getMoney();
							String[] amountParts = moneyStr.split("[.]");
							long yuan = Long.valueOf(amountParts[0]);
							long jiao = Long.valueOf(amountParts[1]);
							temp = yuan * 100 + jiao * 10;
						}
					}
					if (list.get(i).getCardType() == 2) {
						incomeTypeTwo += temp;
					} else {
						incomeTypeOther += temp;
					}
				} catch (Exception e) {
					LogWriter.printLog(Log.ERROR, tag + "initData mTotalIncome", "");
				}
			}
		}
		// The same query object is reused and only its income type changes, so any other filter
		// set on it would carry over to the outcome query.
		query.setIncomeType("outcome");
		LinkedList<AccountRecord> outcomeList = MyMoneyManager.getInstance().queryRecordsByFilter(query);
		if (null != outcomeList) {
			for (int i = 0; i < outcomeList.size(); i++) {
				if (!StringUtil.isNotEmpty(outcomeList.get(i).getMoney())) {
					continue; //压根没有金额直接结束
				}
				// Uses the same cent conversion and card-type split as the income loop above.
				long temp = 0;
				try {  // 防止分割出错，这里考虑到金额金额为可能为 456.7或者 456.78类型的数据。
					int pointIndex = outcomeList.get(i).getMoney().indexOf(".");
					int len = outcomeList.get(i).getMoney().length();
					if (pointIndex == -1) {
						temp = Long.valueOf(outcomeList.get(i).getMoney()) * 100;
					} else if (len - pointIndex == 3) {
						String moneyStr = outcomeList.get(i).getMoney();
						String[] amountParts = moneyStr.split("[.]");
						long yuan = Long.valueOf(amountParts[0]);
						long jiao = Long.valueOf(amountParts[1]);
						temp = yuan * 100 + jiao;
					} else if (len - pointIndex == 2) {
						String moneyStr = outcomeList.get(i).getMoney();
						String[] amountParts = moneyStr.split("[.]");
						long yuan = Long.valueOf(amountParts[0]);
						long jiao = Long.valueOf(amountParts[1]);
						temp = yuan * 100 + jiao * 10;
					}
					if (outcomeList.get(i).getCardType() == 2) {
						outcomeTypeTwo += temp;
					} else {
						outcomeTypeOther += temp;
					}
				} catch (Exception e) {
					LogWriter.printLog(Log.ERROR, tag + "initData mTotalIncome", "");
				}
			}
		}
		// CardDao.init() is called before each of the CardDao getters used below.
		CardDao.init();
		fundBalance = CardDao.getTotalCount();
		CardDao.init();
		yieldAmount = CardDao.getVisaCardCount();
		SmsDatabaseHelper2 sddd=
		new SmsDatabaseHelper2(this);
		// couponCount holds the row count that SmsDatabaseHelper2.countAll() returns.
		couponCount = sddd.countAll();
		pendingCount = MyMoneyManager.getInstance().getRecordCount();
		
		doneCount = MyMoneyManager.getInstance().getBillCount();
		
		CardDao.init();
		pointBalance = CardDao.getDepositCardCount();
		// The title is cast to ViewGroup so its middle_title child can be searched. The back view
		// must be a LinearLayout for the cast to succeed.
		TextView middleBarTextView = (TextView) (((ViewGroup) findViewById(R.id.title)).findViewById(R.id.middle_title));
		LinearLayout backView = (LinearLayout) findViewById(R.id.back);
		middleBarTextView.setText(getString(R.string.mymoney_fortune_notify));
		middleBarTextView.setVisibility(View.VISIBLE);
		backView.setTag(backTag);
		backView.setOnClickListener(clickListener);

		{
			((TextView)findViewById(R.id.mymoney_income_two)).setText(formatMoney(incomeTypeTwo));
			((TextView)findViewById(R.id.mymoney_outcome_two)).setText(formatMoney(outcomeTypeTwo));
			((TextView)findViewById(R.id.mymoney_income_other)).setText(formatMoney(incomeTypeOther));
			
			// profit is yieldAmount unchanged. It and fundBalance are wrapped in red font around
			// the two string resources.
			long profit = yieldAmount;
			((TextView)findViewById(R.id.mymoney_profit)).setText(
					Html.fromHtml("<font color=\"#cc0000\">" + profit
							+ "</font>"+getString(R.string.mymoney_profit_totalmoney)+"<font color=\"#cc0000\">" + fundBalance
							+ "</font>"+getString(R.string.mymoney_totalmoney_yuan)));
			
			((TextView)findViewById(R.id.mymoney_coupon)).setText(Html.fromHtml("<font color=\"#cc0000\">" + couponCount
														+ "</font>"+getString(R.string.mymoney_coupon_count)));
			((TextView)findViewById(R.id.mymoney_task)).setText(
					Html.fromHtml("<font color=\"#cc0000\">" + pendingCount
							+ "</font>"+getString(R.string.mymoney_unfinish_task)+"<font color=\"#cc0000\">" + doneCount
							+ "</font>"+getString(R.string.mymoney_finish_task)));

			((TextView)findViewById(R.id.mymoney_fortune_phonebaymoney)).setText(
					Html.fromHtml("<font color=\"#cc0000\">" + pointBalance
							+ "</font>"+getString(R.string.mymoney_fortune_phonebaymoney_fen)));
		}
	}
	
	/**
	 * Initialised with the fields, so it exists before onCreate attaches it to the back view.
	 */
	private DataCollectViewClickListener clickListener = new MymoneyActionCallback(this);
	
	/**
	 * The pattern "0.00" gives two decimals: 12345 gives "123.45" and 5 gives "0.05".
	 */
	private static String formatMoney(long money) {
		String s = "0.00";
	    DecimalFormat fmat = new DecimalFormat(s);
	    double price = money/100.0d;
	    String result = fmat.format(price);
	    return result;
	}
	
	/**
	 * The back key finishes directly and returns false instead of calling super. All other keys
	 * get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (comeFrom != null) {
				comeFrom.equals("notify"); // result is not used
			}
			finish();
			return false;

		}
		return super.onKeyDown(keyCode, event);
	}
}
