/*
 * Feeds an expandable list where each group is a RecordSummary and each child is one
 * AccountRecord. A group row is either a year header or a month row with income and expense totals
 * and a date range for the whole month, worked out here from the year and month. Child rows reuse
 * CardBillChildHolder and the child layout from the card bill list. setMonths and setChildren
 * change the data and call notifyDataSetChanged. Group views carry two keyed tags, the load flag
 * and a "title-MM" date string, for code that holds only the row view.
 */
package com.zalrorix.dallanex.ui.card;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.RecordSummary;
import com.zalrorix.dallanex.ui.util.AmountFormat;

import java.util.List;

/**
 * 月账单适配器
 */
final class MonthBillAdapter extends BaseExpandableListAdapter {
	private Context context;
	private LayoutInflater inflater;
	/** 账单列表组数据 */
	private List<RecordSummary> months;

	public MonthBillAdapter(Context context, List<RecordSummary> months) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.months = months;
	}

	/**
	 * 刷新组数据
	 * 
	 * @param list
	 */
	public final void setMonths(List<RecordSummary> list) {
		this.months = list;
		notifyDataSetChanged();
	}

	/**
	 * 刷新指定组的数据
	 * 
	 * @param list
	 * @param groupPosition
	 */
	public final void setChildren(List<AccountRecord> list, int groupPosition) {
		// Replaces the records of the summary at groupPosition in place; the index must be valid.
		months.get(groupPosition).setRecords(list);
		notifyDataSetChanged();
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return months.get(groupPosition).getRecord(childPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		CardBillChildHolder holder;
		if (convertView == null) {
			holder = new CardBillChildHolder();
			convertView = inflater.inflate(R.layout.c_dallanex_entry_card_bill_list_child_item, null);
			convertView.setTag(holder);

			holder.stateIcon = (ImageView) convertView
					.findViewById(R.id.ccb_bill_child_state_img);
			holder.timeText = (TextView) convertView.findViewById(R.id.ccb_bill_child_time);
			holder.titleText = (TextView) convertView.findViewById(R.id.ccb_bill_child_title);
			holder.descText = (TextView) convertView.findViewById(R.id.ccb_bill_child_desc);
			holder.moneyInteger = (TextView) convertView.findViewById(R.id.ccb_bill_child_money_integer);
			holder.moneyDecimal = (TextView) convertView.findViewById(R.id.ccb_bill_child_money_decimal);
		} else {
			holder = (CardBillChildHolder) convertView.getTag();
		}

		// Only the record is tagged on a child row, not its group.
		AccountRecord item = months.get(groupPosition).getRecord(childPosition);
		convertView.setTag(R.id.bill_child_current_object, item);

		// The type is trimmed before comparing with "income"; any other value gets the expense
		// icon and red amount. The type must not be null.
		if (item.getTransactionType().trim().equals("income")) {
			holder.stateIcon.setImageResource(R.drawable.bill_income);
			holder.moneyInteger.setTextColor(context.getResources().getColor(R.color.c_039f0a));
			holder.moneyDecimal.setTextColor(context.getResources().getColor(R.color.c_039f0a));
		} else {
			holder.stateIcon.setImageResource(R.drawable.bill_expend);
			holder.moneyInteger.setTextColor(context.getResources().getColor(R.color.c_cc0000));
			holder.moneyDecimal.setTextColor(context.getResources().getColor(R.color.c_cc0000));
		}

		holder.moneyInteger.setText(AmountFormat.formatThousands(AmountFormat
				.toIntegerPart(item.getMoney())));
		holder.moneyDecimal.setText(AmountFormat.decimalPart(item.getMoney()));

		/* 显示时间 */
		String date = item.getDate();
		// The date must have at least three '-'-separated parts. Month and day are shown as given,
		// with no month shift here.
		String strArr[] = date.split("-");
		StringBuffer sbTime = new StringBuffer();
		sbTime.append(strArr[1]).append(context.getString(R.string.str_month));
		sbTime.append(strArr[2]).append(context.getString(R.string.str_day));
		holder.timeText.setText(Html.fromHtml(sbTime.toString()));
		holder.timeText.append("  ");
		holder.timeText.append(item.getTime());

		// Only income and expense titles exist here; there is no special "本月账单" case.
		if (item.getTransactionType().trim().equals("income")) {
			holder.titleText.setText(context.getString(R.string.str_card_income));
		} else {
			holder.titleText.setText(context.getString(R.string.str_card_expend));
		}

		String channelDesc = item.getChannelDesc();
		// A null or blank channel description hides the line.
		if (null != channelDesc && !channelDesc.trim().equals("")) {
			holder.descText.setVisibility(View.VISIBLE);
			holder.descText.setText(channelDesc);
		} else {
			holder.descText.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		// Unlike the card bill adapter, there is no null check on the group here.
		return months.get(groupPosition).getRecordCount();
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return months.get(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return months.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		MonthBillGroupHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.c_dallanex_entry_card_bill_month_list_item, null);
			holder = new MonthBillGroupHolder();
			convertView.setTag(holder);

			holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.bill_group_item_bg_one);
			holder.yearLayout = (FrameLayout) convertView.findViewById(R.id.bill_year_layout);
			holder.yearText = (TextView) convertView.findViewById(R.id.year);
			holder.monthText = (TextView) convertView.findViewById(R.id.bill_group_time_day);
			holder.incomeTitle = (TextView) convertView.findViewById(R.id.bill_month_income_title);

			holder.incomeInteger = (TextView) convertView.findViewById(R.id.bill_month_income_money_integer);
			holder.incomeDecimal = (TextView) convertView.findViewById(R.id.bill_month_income_money_decimal);

			holder.expendTitle = (TextView) convertView.findViewById(R.id.bill_month_expend_title);
			holder.expendInteger = (TextView) convertView.findViewById(R.id.bill_month_expend_money_integer);
			holder.expendDecimal = (TextView) convertView.findViewById(R.id.bill_month_expend_money_decimal);

			holder.timeRangeText = (TextView) convertView.findViewById(R.id.bill_group_time_range);
		} else {
			holder = (MonthBillGroupHolder) convertView.getTag();
		}

		RecordSummary item = months.get(groupPosition);

		// The flag is re-tagged on every bind, so a recycled view always reflects its current
		// item.
		convertView.setTag(R.id.bill_month_group_load, item.isLoaded());
		// A summary with isLoaded true is drawn as a year header showing its title followed by the
		// year suffix.
		if (item.isLoaded()) {
			holder.contentLayout.setVisibility(View.GONE);
			holder.yearLayout.setVisibility(View.VISIBLE);
			holder.yearText.setText(item.getTitle());
			holder.yearText.append(context.getString(R.string.str_year));
		} else {
			holder.contentLayout.setVisibility(View.VISIBLE);
			holder.yearLayout.setVisibility(View.GONE);
			// The subtitle must be a numeric month, and the title is used as the year.
			int month = Integer.parseInt(item.getSubtitle());
			StringBuffer sbTag = new StringBuffer();
			sbTag.append(item.getTitle()).append("-");
			if (month > 9) {
				sbTag.append(month);
			} else {
				sbTag.append("0" + month);
			}
			// The date tag is the title, a dash and the zero-padded month, for example
			// "<title>-07" for month 7.
			convertView.setTag(R.id.bill_month_group_date_tag, sbTag.toString());

			String strMonthGroup = null;
			if (month > 9) {
				strMonthGroup = String.valueOf(month);
			} else {
				strMonthGroup = "0" + month;
			}
			holder.monthText.setText(strMonthGroup);

			holder.incomeTitle.setText(context.getString(R.string.str_card_income));// 收入
			holder.incomeInteger.setText(AmountFormat.formatThousands(AmountFormat
					.toIntegerPart(item.getIncomeText())));
			holder.incomeDecimal.setText(AmountFormat.decimalPart(item.getIncomeText()));

			holder.expendTitle.setText(context.getString(R.string.str_card_expend));// 支出
			holder.expendInteger.setText(AmountFormat.formatThousands(AmountFormat
					.toIntegerPart(item.getExpenseText())));
			holder.expendDecimal.setText(AmountFormat.decimalPart(item.getExpenseText()));

			/* 设置时间段范围 */
			String startDate = item.getTitle();
			StringBuffer sbTime = new StringBuffer();
			sbTime.append(startDate).append("/").append(strMonthGroup);
			sbTime.append("/01 - ");

			sbTime.append(strMonthGroup);
			sbTime.append("/");
			// The title must parse as an int to compute February's length.
			int year = Integer.parseInt(item.getTitle());
			// The end day is the last day of the month. For February, a year divisible by 4 but
			// not by 100, or divisible by 400, is a leap year: 1900 gives 28 and 2000 gives 29.
			// The text then reads like "<title>/02/01 - 02/29".
			switch (month) {
			case 2:// 二月
				boolean isLeapYear = (year % 4 == 0 && year % 100 != 0)
						|| (year % 400 == 0);
				if (isLeapYear) {
					sbTime.append("29");
				} else {
					sbTime.append("28");
				}
				break;
			case 4:// 四月
			case 6:// 六月
			case 9:// 九月
			case 11:// 十一月
				sbTime.append("30");
				break;
			// Months 1, 3, 5, 7, 8, 10 and 12 end on 31, and so does any month number outside 1 to
			// 12.
			default:
				sbTime.append("31");
				break;
			}
			holder.timeRangeText.setText(sbTime.toString());
		}
		return convertView;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
};
