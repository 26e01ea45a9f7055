/*
 * Builds a page that lists ten card rows inflated from one row layout, under a titled header; this
 * class sets no row text. Each row gets its own SmsCardSelectListener with the row and the list
 * container. refreshRowStates then repaints every row from its tag, showing a tagged row as
 * selected. The back and confirm buttons share one DataCollectViewClickListener, and the module
 * and page names identify this page to data collection.
 */
package com.zalrorix.dallanex.ui.card;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

import java.util.ArrayList;

public class DallanexSelectSmsCardActivity extends YXBGeneralActivity {
	private Context context;
	private LayoutInflater inflater;
	private LinearLayout cardList;
	private LinearLayout bottomPanel;
	private TextView headerView;
	private TextView subHeaderView;
	Button confirmButton;
	private View titleBar;
	/** 返回按钮 */
	LinearLayout backButton;
	/** 标题栏标题 */
	private TextView titleText;

	private ImageView rowIcon;
	private TextView rowTitle;
	private TextView rowSubtitle;
	private TextView rowDetail;
	private ImageView rowCheck;

	/**
	 * One instance serves both the back and confirm buttons.
	 */
	private DataCollectViewClickListener itemListener = new SmsCardDataCollect(
			this);

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_CARD_MANAGER;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_SELECT_SMS_CARD;
	}

	@Override
	public final String buildContent(ContentBuilder cb) {
		// The page adds no extra content.
		return null;
	}

	/** 刷新各行的显示状态，标记为 selected 的行显示为选中 */
	static void refreshRowStates(LinearLayout cardView) {
		// A row tagged "selected" gets the selected background, a visible check and dark text, and
		// its tag is then reset to "". The next call paints it normal unless it is tagged again.
		// For example, with three rows where the second is tagged, rows one and three are grey and
		// row two is dark with a check.
		for (int i = 0; i < cardView.getChildCount(); i++) {
			View itemView = cardView.getChildAt(i);
			ImageView checkView = (ImageView) itemView.findViewById(R.id.lzysmsRowCheck);
			RelativeLayout rowLayout = (RelativeLayout) itemView
					.findViewById(R.id.lzysmsRowLayout);
			TextView titleView = (TextView) itemView.findViewById(R.id.lzysmsRowTitle);
			TextView subtitleView = (TextView) itemView
					.findViewById(R.id.lzysmsRowSubtitle);
			TextView detailView = (TextView) itemView.findViewById(R.id.lzysmsRowDetail);
			if ("selected".equals(itemView.getTag())) {
				rowLayout.setBackgroundResource(R.drawable.lzysms_row_selected);
				checkView.setVisibility(View.VISIBLE);
				titleView.setTextColor(Color.rgb(13, 13, 13));
				subtitleView.setTextColor(Color.rgb(13, 13, 13));
				detailView.setTextColor(Color.rgb(13, 13, 13));
				itemView.setTag("");
			} else {
				rowLayout.setBackgroundResource(R.drawable.lzysms_row_normal);
				checkView.setVisibility(View.INVISIBLE);
				titleView.setTextColor(Color.rgb(126, 126, 126));
				subtitleView.setTextColor(Color.rgb(126, 126, 126));
				detailView.setTextColor(Color.rgb(126, 126, 126));
			}
		}
	}

	private void addCardRows(LinearLayout cardView) {
		// Exactly ten rows are added at indexes 0–9. The row view fields end up holding the views
		// of the last row.
		for (int i = 0; i < 10; i++) {
			View itemView = inflater.inflate(R.layout.lzyselect_sms_card_row,
					null);
			rowIcon = (ImageView) itemView.findViewById(R.id.lzysmsRowIcon);
			rowTitle = (TextView) itemView.findViewById(R.id.lzysmsRowTitle);
			rowSubtitle = (TextView) itemView
					.findViewById(R.id.lzysmsRowSubtitle);
			rowDetail = (TextView) itemView.findViewById(R.id.lzysmsRowDetail);
			rowCheck = (ImageView) itemView.findViewById(R.id.lzysmsRowCheck);

			// Each listener gets its own row and the container, which is what refreshRowStates
			// takes.
			itemView.setOnClickListener(new SmsCardSelectListener(this,
					itemView, cardView));
			cardView.addView(itemView, i);
			cardView.requestLayout();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lzyselect_sms_card_page);
		DallanexActivityManager.getInstance().push(this);
		context = this;
		titleBar = findViewById(R.id.titlebar);
		backButton = (LinearLayout) titleBar.findViewById(R.id.lzytitlebtn);
		titleText = (TextView) titleBar.findViewById(R.id.lzytitleText);
		titleText.setText(R.string.lzy_select_sms_card_title);

		headerView = (TextView) findViewById(R.id.lzyAccountHeader);
		subHeaderView = (TextView) findViewById(R.id.lzyAccountHeader2);
		inflater = LayoutInflater.from(context);
		cardList = (LinearLayout) findViewById(R.id.lzySmsCardList);
		bottomPanel = (LinearLayout) findViewById(R.id.lzyCardBottomPanel);
		confirmButton = (Button) findViewById(R.id.lzyCardOkBtn);

		// The back and confirm buttons route through the same listener.
		backButton.setOnClickListener(itemListener);
		confirmButton.setOnClickListener(itemListener);

		new ArrayList<>();

		// Rows are added only after the inflater is set above.
		addCardRows(cardList);

	}

}
