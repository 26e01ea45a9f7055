/*
 * Binds each entry of the activity's addressRecords, a list of String arrays, to a chat-style row.
 * getView picks the sent or received layout from field 4. It fills status, type label, other
 * party, timestamp and body, and rewrites links into ViewMessageLinkSpan. It then attaches the
 * tap, long-press, detail, sender and option listeners, each of which later reads the same record
 * by position. In selection mode it also shows each row's checkbox from field 3. The activity's
 * headerText field is reassigned on every call, so it ends up pointing to the text view of the
 * last bound row.
 */
package com.zalrorix.dallanex.ui.message;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dialog.CustomDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 消息列表的适配器 */
final class MessageListAdapter extends BaseAdapter {

	/**
	 * The menu layouts and dialog opened by ItemLongPressListener; they are null until the first
	 * long press and replaced on each one.
	 */
	RelativeLayout layoutItem1, layoutItem2, layoutItem3, layoutItem4,
			layoutItem5;
	CustomDialog actionDialog = null;
	final ViewMessageActivity activity;

	private MessageListAdapter(ViewMessageActivity viewMessageActivity) {
		super();
		activity = viewMessageActivity;
	}

	MessageListAdapter(ViewMessageActivity viewMessageActivity, byte marker) {
		this(viewMessageActivity);
	}

	/**
	 * The count follows the activity's list directly, so after addressRecords is replaced the
	 * adapter must be told with notifyDataSetChanged.
	 */
	public final int getCount() {
		if (activity.addressRecords != null)
			return activity.addressRecords.size();
		else
			return 0;
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0L;
	}

	public final View getView(final int position, View convertView,
			ViewGroup viewgroup) {
		// Rows are recycled, so a view set in one branch keeps that state for the next record
		// unless that record's branch sets it again.
		if (convertView == null)
			convertView = activity.getLayoutInflater().inflate(
					R.layout.viewmessage_leftitem, null);
		ProgressBar progressBar = (ProgressBar) convertView
				.findViewById(R.id.head_progressBar);
		ImageView statusIcon = (ImageView) convertView
				.findViewById(R.id.img_btn);
		TextView header = (TextView) convertView.findViewById(R.id.viewMsg_replay);
		TextView tvTo = (TextView) convertView.findViewById(R.id.viewMsg_feedback);
		TextView tvDetail = (TextView) convertView
				.findViewById(R.id.viewMsg_account_type);
		View viewLine2 = convertView.findViewById(R.id.accountType_divider);
		// 已发出的消息
		if (activity.addressRecords.get(position)[4].equals("2")) {
			convertView.findViewById(R.id.xia).setVisibility(View.GONE);
			convertView.findViewById(R.id.righ_item).setVisibility(View.VISIBLE);
			activity.headerText = (TextView) convertView
					.findViewById(R.id.content_right);
			TextView footerText = (TextView) convertView
					.findViewById(R.id.cometo);
			// Field 6 is the other party, shown after the "to" label here and after the "from"
			// label for received messages.
			footerText.setText((new StringBuilder("发至:"))
					.append(activity.addressRecords.get(position)[6])
					.toString());
			// Field 5 selects the status widgets: "64" shows the progress bar, "0" or "-1" hide
			// both, "128" shows the status icon, and any other value leaves them as the recycled
			// view had them.
			if (activity.addressRecords.get(position)[5].equals("64")) {
				progressBar.setVisibility(View.VISIBLE);
				statusIcon.setVisibility(View.GONE);
			} else if (activity.addressRecords.get(position)[5].equals("0")
					|| activity.addressRecords.get(position)[5].equals("-1")) {
				progressBar.setVisibility(View.GONE);
				statusIcon.setVisibility(View.GONE);
			} else if (activity.addressRecords.get(position)[5].equals("128")) {
				progressBar.setVisibility(View.GONE);
				statusIcon.setVisibility(View.VISIBLE);
			}
		} else {
			// 收到的消息
			convertView.findViewById(R.id.righ_item).setVisibility(View.GONE);
			convertView.findViewById(R.id.xia).setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			statusIcon.setVisibility(View.GONE);
			header.setVisibility(View.VISIBLE);
			// The detail label's tag is field 0, which ItemDetailClickListener parses back as a
			// long.
			tvDetail.setTag(activity.addressRecords.get(position)[0]);
			// Field 7 chooses the label and its color: "2" bill in orange, "1" outcome in red, "0"
			// income in green; anything else hides the label and its divider.
			if (activity.addressRecords.get(position)[7].equals("2")) {
				tvDetail.setText(R.string.dallanex_viewmsg_bill);
				tvDetail.setTextColor(activity.getResources().getColor(
						R.color.dallanex_color_orange));
				tvDetail.setVisibility(View.VISIBLE);
				viewLine2.setVisibility(View.VISIBLE);
			} else if (activity.addressRecords.get(position)[7].equals("1")) {
				tvDetail.setText(R.string.outcome);
				tvDetail.setTextColor(activity.getResources().getColor(
						R.color.dallanex_carddetail_red_text));
				tvDetail.setVisibility(View.VISIBLE);
				viewLine2.setVisibility(View.VISIBLE);
			} else if (activity.addressRecords.get(position)[7].equals("0")) {
				tvDetail.setText(R.string.income);
				tvDetail.setTextColor(activity.getResources().getColor(
						R.color.dallanex_carddetail_green_text));
				tvDetail.setVisibility(View.VISIBLE);
				viewLine2.setVisibility(View.VISIBLE);
			} else {
				tvDetail.setVisibility(View.GONE);
				viewLine2.setVisibility(View.GONE);
			}
			// New listener objects are created on every bind, each capturing this row's position.
			tvDetail.setOnClickListener(new ItemDetailClickListener(this,position));
			activity.headerText = (TextView) convertView
					.findViewById(R.id.content_left);
			TextView footerText = (TextView) convertView
					.findViewById(R.id.comefrom);
			footerText.setText((new StringBuilder("来自:"))
					.append(activity.addressRecords.get(position)[6])
					.toString());
			header.setOnClickListener(new SenderClickListener(this,position));
			tvTo.setOnClickListener(new PhoneActionClickListener(this,position));
		}
		activity.headerText.setVisibility(View.VISIBLE);
		TextView dateView = (TextView) convertView
				.findViewById(R.id.time);
		// Field 0 is read as epoch milliseconds and formatted in the device's default time zone; a
		// non-numeric value throws NumberFormatException here.
		Long dateObj = Long
				.parseLong(activity.addressRecords.get(position)[0]);
		String dateFormated = (new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"))
				.format(new Date(dateObj.longValue()));
		dateView.setText(dateFormated);
		activity.headerText
				.setText(activity.addressRecords.get(position)[1]);
		ImageView checkBoxImage = (ImageView) convertView
				.findViewById(R.id.select);
		CharSequence text = activity.headerText.getText();
		// Only spannable text can carry URLSpans; a plain string skips the rewrite.
		if (text instanceof Spannable) {
			int textLength = text.length();
			Spannable sp = (Spannable) activity.headerText
					.getText();
			URLSpan spans[] = sp.getSpans(0, textLength, URLSpan.class);
			SpannableStringBuilder sb = new SpannableStringBuilder(text);
			// 清除所有已存的连接
			sb.clearSpans();
			// Each link keeps its range in the copy but gets a ViewMessageLinkSpan built from its
			// URL. Ranges come from sp, the original text, because the copy's spans were cleared.
			for (URLSpan span : spans) {
				ViewMessageLinkSpan viewMessageLinkSpan = new ViewMessageLinkSpan(
						activity, span.getURL());
				sb.setSpan(viewMessageLinkSpan, sp.getSpanStart(span),
						sp.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			activity.headerText.setText(sb);
		}
		// 设置消息内容的 点击 长按 监听器
		activity.headerText.setOnClickListener(new CheckBoxClickListener(this,
				position, checkBoxImage));
		// The whole record array becomes the tag so ItemLongPressListener can copy it into
		// phoneArray.
		activity.headerText
				.setTag(activity.addressRecords.get(position));
		activity.headerText
				.setOnLongClickListener(new ItemLongPressListener(this, position));
		// 如果正处于选择模式
		if (activity.inSelectionMode) {
			checkBoxImage.setVisibility(View.VISIBLE);
			if ("0".equals(activity.addressRecords.get(position)[3]))
				checkBoxImage.setImageResource(R.drawable.msg_check_off);
			else if ("1".equals(activity.addressRecords.get(position)[3]))
				checkBoxImage.setImageResource(R.drawable.msg_check_on);
			// While not every row is selected, each bind resets the bar to the select-all wording.
			// CheckBoxClickListener and SelectAllListener switch it to remove-all when the count
			// reaches the total.
			if (activity.currentPage < activity.messageAdapter
					.getCount()) {
				activity.bottomText.setText(activity
						.getString(R.string.addallbanktext));
				activity.bottomIcon.setImageResource(R.drawable.msg_check_off);
			}
		} else {
			checkBoxImage.setVisibility(View.GONE);
		}
		return convertView;
	}
}
