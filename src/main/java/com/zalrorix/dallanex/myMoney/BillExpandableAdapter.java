/*
 * Feeds an ExpandableListView of bills, where groupTitles and childItems are parallel lists
 * indexed by group position. Child rows reuse convertView through a BillViewHolder stored under a
 * view tag. Each row shows a month icon taken from the bill date, a repayment date, and one or two
 * currency icons parsed from the money string. Every row view is also tagged with its group and
 * child positions, with -1 as the child position for headers, so BillItemLongClickListener can
 * read back what was pressed.
 */
package com.zalrorix.dallanex.myMoney;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.DallaNexApplication;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.bill.BillRecord;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.util.ArrayList;
import java.util.LinkedList;

public final class BillExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * One list of bill records per group; index i belongs to the title at index i of groupTitles.
	 */
	ArrayList<LinkedList<BillRecord>> childItems = new ArrayList<LinkedList<BillRecord>>();

	Activity activity;

	/**
	 * Header text for each group, in the same order as childItems.
	 */
	LinkedList<String> groupTitles = new LinkedList<String>();

	public BillExpandableAdapter(Activity activity,
			LinkedList<String> titles,
			ArrayList<LinkedList<BillRecord>> child) {
		this.activity = activity;
		// The outer and inner lists are shared with the caller, so its changes show after a refresh.
		this.childItems = child;
		this.groupTitles = titles;
	}

	// 根据币种确定币种图标
	private static int getCurrencyIcon(String currency) {
		// A null or unlisted currency name falls back to the same icon as the first case, because
		// each test calls equals on the constant.
		int iconResID = R.drawable.myaccounts_monyicon03;
		if ("人民币".equals(currency)) {
			iconResID = R.drawable.myaccounts_monyicon03;
		} else if ("港币".equals(currency)) {
			iconResID = R.drawable.myaccounts_monyicon05;
		} else if ("美元".equals(currency)) {
			iconResID = R.drawable.myaccounts_monyicon04;
		} else if ("欧元".equals(currency)) {
			iconResID = R.drawable.myaccounts_monyicon02;
		} else if ("韩元".equals(currency)) {
			iconResID = R.drawable.myaccounts_monyicon06;
		} else if ("英镑".equals(currency)) {
			iconResID = R.drawable.myaccounts_monyicon01;
		} else if ("泰铢".equals(currency)) {
			iconResID = R.drawable.myaccounts_monyicon13;
		} else if ("新西兰元".equals(currency)) {
			iconResID = R.drawable.myaccounts_monyicon16;
		} else if ("澳元".equals(currency)) {
			iconResID = R.drawable.myaccounts_monyicon07;
		} else if ("加元".equals(currency)) {
			iconResID = R.drawable.myaccounts_monyicon08;
		} else if ("瑞士法郎".equals(currency)) {
			iconResID = R.drawable.myaccounts_monyicon11;
		} else if ("台币".equals(currency)) {
			iconResID = R.drawable.myaccounts_monyicon12;
		} else if ("印度卢比".equals(currency)) {
			iconResID = R.drawable.myaccounts_monyicon17;
		} else if ("卢布".equals(currency)) {
			iconResID = R.drawable.myaccounts_monyicon09;
		} else if ("日元".equals(currency)) {
			iconResID = R.drawable.myaccounts_monyicon10;
		} else if ("新加坡元".equals(currency)) {
			iconResID = R.drawable.myaccounts_monyicon15;
		}

		return iconResID;
	}

	/**
	 * Splits a money string shaped "A:B,C:D" into four slots, so "港币:100,美元:12" yields {港币, 100,
	 * 美元, 12}. A string with no comma fails at index 1. That failure is logged, and the whole
	 * string is then split on colons, so "美元:12" gives {美元, 12, null, null}. Slots 2 and 3 stay
	 * null in that case, and getChildView uses this to choose the single-currency layout.
	 */
	private static String[] parseBillString(String billString) {
		String[] strArr = new String[4];
		try {
			String[] tempTxn = billString.split(",");

			strArr[0] = tempTxn[0].split(":")[0];
			strArr[1] = tempTxn[0].split(":")[1];

			strArr[2] = tempTxn[1].split(":")[0];
			strArr[3] = tempTxn[1].split(":")[1];
		} catch (Exception e) {
			LogWriter.logWithReport(DallaNexApplication.getAppContext(), Log.ERROR,
					"BillAdapter", StackTraces.stackTraceToString(e), false);

			String[] tempTxn2 = billString.split(":");
			// A string with no colon leaves all four slots null.
			if (tempTxn2 != null && tempTxn2.length >= 2) {
				strArr[0] = tempTxn2[0];
				strArr[1] = tempTxn2[1];
			}
		}
		return strArr;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childItems.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain child positions, so they shift when rows are removed; hasStableIds returns
		// false to match.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		BillRecord billRecord = childItems.get(groupPosition).get(childPosition);

		BillViewHolder holder = null;
		String moneyInfo = childItems.get(groupPosition).get(childPosition)
				.getMoney();
		// Slot 2 of the parsed array decides below whether the transfer row is shown.
		String[] arrMoneyInfo = parseBillString(moneyInfo);

		// A new row inflates the layout once and caches its child views in a holder under a fixed
		// tag key. A recycled row fetches that holder back instead of calling findViewById again.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.bill_list_recordinfo, null);
			holder = new BillViewHolder(this);
			holder.categoryIcon = ((ImageView) convertView.findViewById(R.id.categoryImage));
			holder.dateText = ((TextView) convertView.findViewById(R.id.billDateTxt));
			holder.transferLayout = ((RelativeLayout) convertView.findViewById(R.id.changeForeignLayout));
			holder.targetIcon = ((ImageView) convertView.findViewById(R.id.targetCurrencyImg));
			holder.detailText = ((TextView) convertView.findViewById(R.id.billInfoTxt));
			holder.sourceIcon = ((ImageView) convertView.findViewById(R.id.currencyImg));
			holder.amountText = ((TextView) convertView.findViewById(R.id.billMoneyTxt));
			convertView.setTag(93924232, holder);
		} else {
			holder = (BillViewHolder) convertView.getTag(93924232);
		}

		// 确定图片
		try {
			ImageView categoryImage = holder.categoryIcon;
			int resourceID = 0;

			// The bill date is split on hyphens and its middle part is read as the month, so a
			// middle part of 07 selects myaccount07. A number outside 1 to 12 falls to the default
			// icon. A date with no hyphen or a non-numeric month is caught and logged, and a
			// recycled row then keeps its previous icon.
			String[] arrDate = billRecord.getBillDate().split("-");

			switch (Integer.valueOf(arrDate[1]).intValue()) {

			case 1:
				resourceID = R.drawable.myaccount01;
				break;
			case 2:
				resourceID = R.drawable.myaccount02;
				break;
			case 3:
				resourceID = R.drawable.myaccount03;
				break;
			case 4:
				resourceID = R.drawable.myaccount04;
				break;
			case 5:
				resourceID = R.drawable.myaccount05;
				break;
			case 6:
				resourceID = R.drawable.myaccount06;
				break;
			case 7:
				resourceID = R.drawable.myaccount07;
				break;
			case 8:
				resourceID = R.drawable.myaccount08;
				break;
			case 9:
				resourceID = R.drawable.myaccount09;
				break;
			case 10:
				resourceID = R.drawable.myaccount10;
				break;
			case 11:
				resourceID = R.drawable.myaccount11;
				break;
			case 12:
				resourceID = R.drawable.myaccount12;
				break;
			default:
				resourceID = R.drawable.myaccount01;
				break;
			}

			categoryImage.setImageResource(resourceID);
		} catch (Exception e) {
			LogWriter.logWithReport(DallaNexApplication.getAppContext(), Log.ERROR,
					"BillAdapter", StackTraces.stackTraceToString(e), false);
		}

		// 显示还款日期
		String repayDate = "";
		// An empty repay date shows blank text. Otherwise the second and third hyphen parts become
		// month and day, so parts ending -03-25 give 还款日期为03月25日.
		if (!"".equals(billRecord.getRepayDate())) {
			String[] arrRepayDate = billRecord.getRepayDate().split("-");
			repayDate = "还款日期为" + arrRepayDate[1] + "月" + arrRepayDate[2] + "日";
		}
		// Setting the text even when it is empty clears a date left over on a recycled row.
		holder.dateText.setText(repayDate);
		
		// 显示账本信息

		if (arrMoneyInfo[2] != null) {
			// A two-currency string shows the transfer row with source and target icons, the first
			// amount in amountText and the second in detailText.
			holder.transferLayout.setVisibility(View.VISIBLE);
			holder.sourceIcon.setImageResource(getCurrencyIcon(arrMoneyInfo[0]));
			holder.targetIcon.setImageResource(getCurrencyIcon(arrMoneyInfo[2]));
			holder.amountText.setText(arrMoneyInfo[1]);
			holder.detailText.setText(arrMoneyInfo[3]);

		} else {
			// A single-currency string hides the transfer row and shows its lone currency through
			// targetIcon and detailText.
			holder.transferLayout.setVisibility(View.GONE);
			holder.targetIcon.setImageResource(getCurrencyIcon(arrMoneyInfo[0]));
			holder.detailText.setText(arrMoneyInfo[1]);
		}

		// The row's positions are written again on every bind because recycled rows move between
		// positions; the long-click listener reads these tags.
		convertView.setTag(93924234, Integer.valueOf(groupPosition));
		convertView.setTag(93924233, Integer.valueOf(childPosition));

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		// Logs the size on every call.
		LogWriter.printLog(Log.INFO, "hcl", "size1:"+String.valueOf(childItems.get(groupPosition).size()));
		return childItems.get(groupPosition).size();

	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupTitles.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupTitles.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// A header inflates a new view on every call, even when convertView is supplied.
		convertView = activity.getLayoutInflater().inflate(
				R.layout.bill_list_yearinfo, null);
		TextView yearTextView = (TextView) convertView
				.findViewById(R.id.yearbillTxt);
		yearTextView.setText(groupTitles.get(groupPosition).toString());

		// The variable names are crossed with the ids: unexpandImageView holds expandIconImg and
		// is visible while the group is collapsed.
		ImageView unexpandImageView = (ImageView) convertView
				.findViewById(R.id.expandIconImg);
		ImageView expandImageView = (ImageView) convertView
				.findViewById(R.id.unexpandIconImg);
		if (isExpanded) {
			unexpandImageView.setVisibility(View.GONE);
			expandImageView.setVisibility(View.VISIBLE);
		} else {
			unexpandImageView.setVisibility(View.VISIBLE);
			expandImageView.setVisibility(View.GONE);
		}

		convertView.setTag(93924234, Integer.valueOf(groupPosition));
		// Child tag -1 marks a header, which the long-click listener treats as a request to delete
		// the whole group.
		convertView.setTag(93924233, Integer.valueOf(-1));

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
