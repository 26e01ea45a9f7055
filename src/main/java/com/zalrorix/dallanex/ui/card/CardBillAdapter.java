/*
 * Feeds an expandable list where each group is a BillPeriod and each child is one AccountRecord of
 * that period. A group row is either a year header or a month row showing the amount and the
 * period's date range, and getGroupView switches between the two layouts on the same recycled
 * view. Callers replace data through setGroups and setChildren, which both call
 * notifyDataSetChanged. setPreviousMonthMode only flips a flag that getChildView reads on the next
 * bind. Row widgets are cached in holder objects kept as the view's plain tag, and the bound
 * period and record are kept under separate tag ids so code that holds only the row view can reach
 * them.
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
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.ui.util.AmountFormat;
import com.zalrorix.dallanex.ui.util.DateUtil;

import java.util.List;

/**
 * 银行卡账单列表适配器
 */
final class CardBillAdapter extends BaseExpandableListAdapter {
	private Context context;
	private LayoutInflater inflater;
	/** 账单列表组数据 */
	private List<BillPeriod> groups;
	/**
	 * When true, each child's month is shown shifted back by one, wrapping January to December;
	 * see the formula in getChildView.
	 */
	private boolean previousMonthMode = false;

	public CardBillAdapter(Context context, List<BillPeriod> groups) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.groups = groups;
	}

	/**
	 * 刷新组数据
	 * 
	 * @param list
	 */
	public final void setGroups(List<BillPeriod> list) {
		// The adapter keeps the caller's list reference rather than a copy, so the caller's later
		// changes to that list show up on the next redraw.
		this.groups = list;
		notifyDataSetChanged();
	}

	/**
	 * 刷新指定组的数据
	 * 
	 * @param list
	 * @param groupPosition
	 */
	public final void setChildren(List<AccountRecord> list, int groupPosition) {
		// Replaces the children of the BillPeriod at groupPosition in place; groupPosition must be
		// a valid index into the current group list.
		groups.get(groupPosition).setBillChildItems(list);
		notifyDataSetChanged();
	}

	/**
	 * 设置是否是上一个月的模式
	 * 
	 * @param previousMonthMode
	 *            是否是上一个月的模式
	 */
	public final void setPreviousMonthMode(boolean previousMonthMode) {
		// No notifyDataSetChanged here, so rows already on screen keep the old date text until the
		// list redraws them or the data changes.
		this.previousMonthMode = previousMonthMode;
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getBillChildItem(childPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		// The id is just the position, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		CardBillChildHolder holder;
		// A new row is inflated once and its widgets are looked up and cached in the holder; a
		// recycled row takes the holder back from its tag, so every field set below must be set on
		// every bind.
		if (null == convertView) {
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

		AccountRecord item = groups.get(groupPosition).getBillChildItem(
				childPosition);
		// Keyed tags are used so the holder stored as the plain tag is not overwritten.
		convertView.setTag(R.id.bill_child_current_object, item);
		convertView.setTag(R.id.bill_group_current_object,
				groups.get(groupPosition));

		// The type is trimmed before comparing, so " income " also counts as income. Every other
		// value, including the "本月账单" row, gets the expense icon and red amount. The type must not
		// be null.
		if (item.getTransactionType().trim().equals("income")) {
			holder.stateIcon.setImageResource(R.drawable.bill_income);
			holder.moneyInteger.setTextColor(context.getResources().getColor(R.color.c_039f0a));
			holder.moneyDecimal.setTextColor(context.getResources().getColor(R.color.c_039f0a));
		} else {
			holder.stateIcon.setImageResource(R.drawable.bill_expend);
			holder.moneyInteger.setTextColor(context.getResources().getColor(R.color.c_cc0000));
			holder.moneyDecimal.setTextColor(context.getResources().getColor(R.color.c_cc0000));
		}

		// The amount is split into two views: the integer part with thousands separators and the
		// decimal part on its own.
		holder.moneyInteger.setText(AmountFormat.formatThousands(AmountFormat
				.toIntegerPart(item.getMoney())));
		holder.moneyDecimal.setText(AmountFormat.decimalPart(item.getMoney()));

		/* 显示时间 */
		String date = item.getDate();
		// The date must have at least three '-'-separated parts, with the month at index 1 and the
		// day at index 2. In normal mode the month text is shown as given, keeping any leading
		// zero.
		if (!previousMonthMode) {
			String strArr[] = date.split("-");
			StringBuffer sbTime = new StringBuffer();
			sbTime.append(strArr[1]).append(context.getString(R.string.str_month));
			sbTime.append(strArr[2]).append(context.getString(R.string.str_day));
			holder.timeText.setText(Html.fromHtml(sbTime.toString()));
		} else {
			String strArr[] = date.split("-");
			StringBuffer sbTime = new StringBuffer();
			// Month m becomes (m + 10) % 12 + 1, one month earlier with wrap-around: 3 gives 13 %
			// 12 + 1 = 2, and 1 gives 11 % 12 + 1 = 12. Because the month is parsed as an int, the
			// leading zero is lost here.
			sbTime.append((Integer.parseInt(strArr[1]) + 10) % 12 + 1).append(
					context.getString(R.string.str_month));
			sbTime.append(strArr[2]).append(context.getString(R.string.str_day));
			holder.timeText.setText(Html.fromHtml(sbTime.toString()));
		}
		// The time is appended after the date was set, so it follows two spaces on the same text
		// view.
		holder.timeText.append("  ");
		holder.timeText.append(item.getTime());

		// This match is exact and untrimmed, unlike the income check below, so a padded "本月账单"
		// falls through to the repayment or expense title.
		if ("本月账单".equals(item.getTransactionType())) {
			holder.titleText.setText("本月账单");
		} else {
			if (item.getTransactionType().trim().equals("income")) {
				holder.titleText.setText(context.getString(R.string.str_card_repayment));
			} else {
				holder.titleText.setText(context.getString(R.string.str_card_expend));
			}
		}

		String channelDesc = item.getChannelDesc();
		// The description is hidden when it is null or blank, and it is always hidden on the
		// "本月账单" row.
		if (null != channelDesc && !channelDesc.trim().equals("")
				&& !"本月账单".equals(item.getTransactionType())) {
			holder.descText.setVisibility(View.VISIBLE);
			holder.descText.setText(channelDesc);
		} else {
			holder.descText.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		// A null group yields zero children instead of failing on the count call.
		return groups.get(groupPosition) == null ? 0 : groups.get(
				groupPosition).getBillChildItemCount();
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return groups.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		CardBillGroupHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.c_dallanex_entry_card_bill_list_item, null);
			holder = new CardBillGroupHolder();
			convertView.setTag(holder);

			holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.bill_group_item_bg_one);
			holder.yearLayout = (FrameLayout) convertView.findViewById(R.id.bill_year_layout);
			holder.yearText = (TextView) convertView.findViewById(R.id.year);
			holder.monthText = (TextView) convertView.findViewById(R.id.bill_group_time_day);
			holder.descText = (TextView) convertView.findViewById(R.id.bill_group_desc);
			holder.moneyInteger = (TextView) convertView.findViewById(R.id.ccb_bill_child_money_integer);
			holder.moneyDecimal = (TextView) convertView.findViewById(R.id.ccb_bill_child_money_decimal);
			holder.arrowIcon = (ImageView) convertView.findViewById(R.id.bill_group_arraw);
			holder.timeRangeText = (TextView) convertView.findViewById(R.id.bill_group_time_range);
		} else {
			holder = (CardBillGroupHolder) convertView.getTag();
		}
		// Text size and decimal visibility are reset on every bind because the placeholder branch
		// below shrinks the text and hides the decimal, and a recycled view would otherwise keep
		// that look.
		holder.moneyInteger.setTextSize(16);
		holder.moneyDecimal.setVisibility(View.VISIBLE);

		BillPeriod item = groups.get(groupPosition);
		convertView.setTag(R.id.bill_group_current_object, item);
		// Header rows hide the month content and show only the period's year followed by the year
		// suffix.
		if (item.isItemHeader()) {
			holder.contentLayout.setVisibility(View.GONE);
			holder.yearLayout.setVisibility(View.VISIBLE);
			holder.yearText.setText(item.getBillPeriodYear());
			holder.yearText.append(context.getString(R.string.str_year));
		} else {
			holder.contentLayout.setVisibility(View.VISIBLE);
			holder.yearLayout.setVisibility(View.GONE);
			// The month must be numeric. It is zero-padded to two digits, so 3 becomes "03" and 11
			// stays "11".
			int month = Integer.parseInt(item.getBillPeriodMonth());
			String strMonthGroup = null;
			if (month > 9) {
				strMonthGroup = String.valueOf(month);
			} else {
				strMonthGroup = "0" + month;
			}
			holder.monthText.setText(strMonthGroup);

			// Repay states 0, 2 and 3 share one display path with the arrow made invisible. Any
			// other state shows the amount due and a visible arrow.
			if (item.getRepayState() == 0
					|| item.getRepayState() == 3
					|| item.getRepayState() == 2) {
				// When DateUtil.daysFromToday for the bill date is zero or less, the amount due is
				// shown. Otherwise the not-yet-formed bill amount is shown. Both amounts are
				// picked from their value by the "人民币" key.
				if (DateUtil.daysFromToday(item.getBillDate()) <= 0) {
					holder.descText.setText(R.string.str_bill_should_payment);
					// The amount due is shown only when the period is marked expanded. Otherwise
					// the "未获取到" placeholder is shown in 13sp text with the decimal part hidden.
					if (item.isExpanded() == true) {
						holder.moneyInteger.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(AmountFormat.pickValueByKey(
								item.getRepayMoney(), "人民币"))));
						holder.moneyDecimal.setText(AmountFormat.decimalPart(AmountFormat.pickValueByKey(
								item.getRepayMoney(), "人民币")));
					} else {
						holder.moneyInteger.setTextSize(13f);
						holder.moneyInteger.setText("未获取到");
						holder.moneyDecimal.setVisibility(View.GONE);
					}
				} else {
					holder.descText.setText(R.string.str_bank_bill_title_current);
					holder.moneyInteger.setText(AmountFormat.formatThousands(AmountFormat
							.toIntegerPart(AmountFormat.pickValueByKey(
									item.getBillMoneyOfNotFormed(), "人民币"))));
					holder.moneyDecimal.setText(AmountFormat.decimalPart(AmountFormat
							.pickValueByKey(item.getBillMoneyOfNotFormed(),
									"人民币")));
				}
				// INVISIBLE keeps the arrow's space in the layout, so the row lines up the same as
				// rows with a visible arrow.
				holder.arrowIcon.setVisibility(View.INVISIBLE);
			} else {
				holder.descText.setText(R.string.str_bill_should_payment);
				holder.arrowIcon.setVisibility(View.VISIBLE);
				if (item.isExpanded() == true) {
					holder.moneyInteger.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(AmountFormat.pickValueByKey(
							item.getRepayMoney(), "人民币"))));
					holder.moneyDecimal.setText(AmountFormat.decimalPart(AmountFormat.pickValueByKey(
							item.getRepayMoney(), "人民币")));
				} else {
					holder.moneyInteger.setTextSize(13f);
					holder.moneyInteger.setText("未获取到");
					holder.moneyDecimal.setVisibility(View.GONE);
				}
			}

			/* 设置时间段范围 */
			String startDate = item.getStartTime().replaceAll("-", "/");

			String endDutyDate = item.getEndTime().substring(5);
			StringBuffer sbEndTime = new StringBuffer();
			endDutyDate = endDutyDate.replaceAll("-", "/");
			sbEndTime.append(endDutyDate);
			String endDate = sbEndTime.toString();

			StringBuffer sbTime = new StringBuffer();
			sbTime.append(startDate).append(" - ").append(endDate);
			holder.timeRangeText.setText(sbTime.toString());
		}
		return convertView;
	}

	@Override
	public final boolean hasStableIds() {
		// Ids are positions, so they are not stable across data changes.
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are selectable so the list delivers child click events.
		return true;
	}
};
