/*
 * Shows a two-month income and outcome summary. onCreate queries last month's and this month's
 * records of amount type 人民币 through MyMoneyManager and sums them in cents. It then fills the
 * labels, picks one of two estimate texts and sizes four bars. All totals are long cent values:
 * formatMoney turns them into yuan strings and setBarProgress turns them into bar offsets. The
 * back view and the hardware back key both finish the activity.
 */
package com.zalrorix.dallanex.messageCenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.RecordQuery;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import org.zalrorix.framework.util.StringUtil;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

public class MessageCenterEstimate extends YXBGeneralActivity {
	private final String tag = MessageCenterEstimate.class.getSimpleName(); 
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
		return DataCollectActionData.PAGE_ESTIMATE_NOTIFY;
	}
	/**
	 * lastMonth and currentMonth are 1-based month numbers. The six long fields are totals in
	 * cents, so 1234 means 12.34.
	 */
	private int lastMonth = 0;
	private int currentMonth = 0;
	private long lastMonthIncome = 0;
	private long lastMonthOutcome = 0;
	private long lastMonthBalance = 0;
	private long currentMonthIncome = 0;
	private long currentMonthOutcome = 0;
	private long currentMonthBalance = 0;
	private final String backTag = "back";
	private ImageView lastIncomeBar = null;
	private ImageView lastOutcomeBar = null;
	private ImageView currentIncomeBar = null;
	private ImageView currentOutcomeBar = null;
	private ImageView lastIncomeBarMarker = null;
	private ImageView lastOutcomeBarMarker = null;
	private ImageView currentIncomeBarMarker = null;
	private ImageView currentOutcomeBarMarker = null;
	/**
	 * Set in onCreate from the "come_from" extra. Bundle.getString returns null when that key is
	 * absent, which is why the back handlers check for null.
	 */
	String comeFrom = "";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_center_estimate_layout);
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			comeFrom = intent.getExtras().getString("come_from");
		}
		Date today = Calendar.getInstance().getTime();
		Date month = Calendar.getInstance().getTime();
		// The day is set to 1 before stepping back so the step stays inside the previous month;
		// from day 31, stepping back could land on a day that rolls forward again. In January,
		// setMonth(-1) rolls to December of the previous year, so lastMonth becomes 12 and the
		// year below follows.
		month.setDate(1);
		month.setMonth(month.getMonth() - 1);
		lastMonth = month.getMonth() + 1;
		currentMonth = today.getMonth() + 1;
		{
			// 计算上个月的收支，算法：每条收支项目相加。
			RecordQuery query = new RecordQuery();
			// Builds a "year-MM" key with a zero-padded month, so month 3 gives "-03". getYear
			// counts from 1900.
			String yearmonth = (month.getYear() + 1900) + "";
			yearmonth += "-" + (lastMonth  >= 10 ? lastMonth  + "" : "0" + lastMonth );
			query.setAccount(yearmonth);
			query.setAmountType("人民币");
			LinkedList<AccountRecord> list = MyMoneyManager.getInstance().queryRecordsByFilter(query);
			if (null != list) {
				for (int i = 0; i < list.size(); i++) {
					if (StringUtil.isEmpty(list.get(i).getMoney())) {
						continue;  // 对于空的金额信息不累加
					}
					long temp = 0;
					try {  // 防止分割出错，这里考虑到金额金额为可能为 456.7或者 456.78类型的数据。
						if (list.get(i).getMoney() != null) {
							// Converts the string to cents without floating point: "456" gives
							// 45600, "456.7" gives 45670 and "456.78" gives 45678. Three or more
							// decimals give 0.
							int pointIndex = list.get(i).getMoney().indexOf(".");
							int len = list.get(i).getMoney().length();
							if (pointIndex == -1) {
								temp = Long.valueOf(list.get(i).getMoney()) * 100;
							} else if (len - pointIndex == 3) {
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
							} else {
								temp = 0;
							}
						} else {
							temp = 0;
						}
					} catch (Exception e) {
					}
					// Any transaction type other than "income" or "outcome" is ignored.
					if (list.get(i).getTransactionType().equals("income")) {
						lastMonthBalance += temp;  //上月结余  = 上月收入 - 上月支出
						lastMonthIncome += temp;   // 上月总收入
					} else if (list.get(i).getTransactionType().equals("outcome")) {
						lastMonthBalance -= temp;  //上月结余  = 上月收入 - 上月支出
						lastMonthOutcome += temp;  // 上月总支出
					}
				}
			}
		}
		{
			// 计算本月的收支，算法：每条收支项目相加。
			RecordQuery query2 = new RecordQuery();
			String yearmonth2 = (today.getYear() + 1900) + "";
			yearmonth2 += "-" + (currentMonth  >= 10 ? currentMonth  + "" : "0" + currentMonth );
			query2.setAccount(yearmonth2);
			query2.setAmountType("人民币");
			LinkedList<AccountRecord> list2 = MyMoneyManager.getInstance().queryRecordsByFilter(query2);
			if (null != list2) {
				for (int i = 0; i < list2.size(); i++) {
					if (StringUtil.isEmpty(list2.get(i).getMoney())) {
						continue;  // 对于空的金额信息不累加
					}
					// This month is parsed with Double and rounded to cents, so any number of
					// decimals is accepted: "12.3" gives 1230.
					double temp = 0;
					try {  // 防止金额格式出错
						// Rounded to the nearest cent, so += on a long field keeps the whole amount.
						temp = Math.round(Double.valueOf(list2.get(i).getMoney())*100);
					} catch (Exception e) {
					}
					if (list2.get(i).getTransactionType().equals("income")) {
						currentMonthBalance += temp;  //本月结余  = 本月收入 - 本月支出
						currentMonthIncome += temp;   // 本月总收入
					} else if (list2.get(i).getTransactionType().equals("outcome")) {
						currentMonthBalance -= temp;  //本月结余  = 本月收入 - 本月支出
						currentMonthOutcome += temp;  // 本月总支出
					}
				}
			}
		}
		TextView middleBarTextView = (TextView) (findViewById(R.id.title).findViewById(R.id.middle_title));
		middleBarTextView.setText(getString(R.string.estimate_notify));
		middleBarTextView.setVisibility(View.VISIBLE);
		
		View backView = findViewById(R.id.back);
		// The tag must equal "back" for EstimateClickListener to finish the activity on click.
		backView.setTag(backTag);
		backView.setOnClickListener(clickListener);
		{
			((TextView)findViewById(R.id.last_month)).setText(lastMonth+getString(R.string.month_money_estimate));
			((TextView)findViewById(R.id.last_income)).setText(formatMoney(lastMonthIncome)+"");
			((TextView)findViewById(R.id.last_outcome)).setText(formatMoney(lastMonthOutcome)+"");
			((TextView)findViewById(R.id.last_income_outcome)).setText(lastMonth+getString(R.string.balance_money_estimate));
			((TextView)findViewById(R.id.last_balance)).setText(formatMoney(lastMonthBalance)+"");
			
			((TextView)findViewById(R.id.current_month)).setText(currentMonth+getString(R.string.month_money_estimate));
			((TextView)findViewById(R.id.current_income)).setText(formatMoney(currentMonthIncome)+"");
			((TextView)findViewById(R.id.current_outcome)).setText(formatMoney(currentMonthOutcome)+"");
			((TextView)findViewById(R.id.current_income_outcome)).setText(currentMonth+getString(R.string.balance_money_estimate));
			((TextView)findViewById(R.id.current_balance)).setText(formatMoney(currentMonthBalance)+"");
			
			 TextView estimateView = ((TextView)findViewById(R.id.estimate_text));
				String oneText  = getString(R.string.estimate_express_one);
				String twoText  = getString(R.string.estimate_express_two);
				
				
				// The second text is used only when this month's balance is positive and above
				// last month's; otherwise the first text is shown.
				if(currentMonthBalance > 0){
					if(currentMonthBalance > lastMonthBalance ){
						try{
							// If "#var#" is missing from the template or ends it, the array has
							// one element, so array[1] throws and the catch falls back to the
							// first text.
							String[] array = twoText.split("#var#");
							// Integer division by a balance that is known to be positive here. For
							// example, a balance of 100000 gives 1920000.
							long estimateSum = 192*1000000000L/currentMonthBalance;
							String estimateSumStr = estimateSum+"";
							estimateView.setText(Html.fromHtml( array[0]+ "<font color=\"#cc0000\">" + estimateSumStr
									+ "</font>"+array[1]));
						}catch(Exception e){
							estimateView.setText(oneText);
						}
					}else{
						estimateView.setText(oneText);
					}
				}else{
					estimateView.setText(oneText);
				}
			lastOutcomeBar = (ImageView)findViewById(R.id.message_estimate_last_month_progress_left);
			lastIncomeBar = (ImageView)findViewById(R.id.message_estimate_last_month_progress_right);
			currentOutcomeBar = (ImageView)findViewById(R.id.message_estimate_current_month_progress_left);
			currentIncomeBar = (ImageView)findViewById(R.id.message_estimate_current_month_progress_right);
			// maxMoney is the largest of the four totals, so that bar gets ratio 1 and the others
			// scale against it. Totals 5000, 2000, 10000 and 0 give 0.5, 0.2, 1.0 and 0.
			long maxMoney = 0;
			if (maxMoney < lastMonthIncome) {
				maxMoney = lastMonthIncome;
			}
			if (maxMoney < lastMonthOutcome) {
				maxMoney = lastMonthOutcome;
			}
			if (maxMoney < currentMonthIncome) {
				maxMoney = currentMonthIncome;
			}
			if (maxMoney < currentMonthOutcome) {
				maxMoney = currentMonthOutcome;
			}
			// When every total is 0, all bars are set to 0 so the ratios never divide by zero.
			if(maxMoney == 0){
				setBarProgress(lastOutcomeBar,(float)(0), false);
				setBarProgress(lastIncomeBar,(float)(0), true);
				setBarProgress(currentOutcomeBar,(float)(0), false);
				setBarProgress(currentIncomeBar,(float)(0), true);
			}else{
				setBarProgress(lastOutcomeBar,lastMonthOutcome*1.0f/maxMoney, false);
				setBarProgress(lastIncomeBar,lastMonthIncome*1.0f/maxMoney, true);
				setBarProgress(currentOutcomeBar,currentMonthOutcome*1.0f/maxMoney, false);
				setBarProgress(currentIncomeBar,currentMonthIncome*1.0f/maxMoney, true);
			}
		}
	}
	/**
	 * The pattern "0.00" always prints two decimals: 12345 gives "123.45", 5 gives "0.05" and -500
	 * gives "-5.00".
	 */
	private static String formatMoney(long money) {
		String s = "0.00";
	    DecimalFormat fmat = new DecimalFormat(s);
	    double price = money/100.0d;
	    String result = fmat.format(price);
	    return result;
	}
	
/**
 * Income bars use the blue drawable and outcome bars the red one. The bar shifts left by the
 * unfilled share of progress_bar_width: with width 200 and percent 0.25, margin is -0.75 and
 * leftMargin is -150, while percent 1 gives 0. The view's layout params must be
 * RelativeLayout.LayoutParams.
 */
private void setBarProgress(ImageView progressView, float percent, boolean isIncome) {
		if (isIncome) {
			progressView.setBackgroundResource(R.drawable.blue_progress_bar);
		} else {
			progressView.setBackgroundResource(R.drawable.red_progress_bar);
		}
		float seekBarWidth = getResources().getDimension(R.dimen.progress_bar_width);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)progressView.getLayoutParams();
		float margin = (-1) * (1 -percent);
		layoutParams.leftMargin = (int) (seekBarWidth * margin);
		progressView.setLayoutParams(layoutParams);
	}
	
	/**
	 * Initialised with the fields, before onCreate attaches it to the back view.
	 */
	private DataCollectViewClickListener clickListener = new EstimateClickListener(this);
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
