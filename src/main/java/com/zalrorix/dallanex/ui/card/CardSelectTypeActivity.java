/*
 * Shows a screen where the user picks a card type from a single-choice list of two entries: credit
 * card and debit card. onCreate publishes the activity as the app-wide context, fills the title
 * bar and binds the list to a CardTypeAdapter. The right title button gets a CardTypeBackListener
 * and is shown, while the left one is hidden. Row clicks go to a CardSelectTypeDataCollect
 * listener. The two getters report the module and page names for data collection, and buildContent
 * adds nothing. Both listeners are built as field initializers, so they hold this activity before
 * onCreate has run.
 */
package com.zalrorix.dallanex.ui.card;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.DataCollectItemClickListener;
import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

public class CardSelectTypeActivity extends YXBGeneralActivity {
	public final int defaultType = 1;

	private RelativeLayout container;
	Button nextButton;

	private TextView titleView;

	Context context;

	private ListView typeList;
	private CardTypeAdapter typeAdapter;
	/**
	 * Row order in the adapter follows this array: position 0 is the credit card and position 1 is
	 * the debit card.
	 */
	private String[] typeNames = new String[] { "信用卡", "储蓄卡" };

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_CARD_MANAGER;
	}

	@Override
	public final String buildContent(ContentBuilder builder) {
		// No page content is supplied, and the builder is ignored.
		return null;
	};

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_CARD_TYPE_SELECT;
	}

	DataCollectItemClickListener itemClickListener = new CardSelectTypeDataCollect(
			this);

	private DataCollectViewClickListener buttonClickListener = new CardTypeBackListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static AppState.AppContext field now points at this screen until some other code
		// assigns it again.
		AppState.AppContext = this;
		this.context = this;
		setContentView(R.layout.card_type_select);

		container = (RelativeLayout) this.findViewById(R.id.title_bar);
		// If the layout has no title bar, all title setup is skipped, but the list below is still
		// set up.
		if (container != null) {
			nextButton = (Button) container.findViewById(R.id.btn_title_right);
			nextButton.setOnClickListener(buttonClickListener);
			nextButton.setVisibility(View.VISIBLE);
			titleView = (TextView) container.findViewById(R.id.tv_title);

			titleView.setText(R.string.card_select_type);
			titleView.setVisibility(View.VISIBLE);

			Button btnBack = (Button) container
					.findViewById(R.id.btn_title_left);
			// INVISIBLE rather than GONE keeps the button's space, so the title keeps the position
			// it would have with the button shown.
			btnBack.setVisibility(View.INVISIBLE);
		}

		typeList = (ListView) findViewById(R.id.type_list);
		if (typeList != null) {
			typeAdapter = new CardTypeAdapter(this, typeNames);
			typeList.setAdapter(typeAdapter);
			// Rows must not take focus, or their clicks would not reach the item click listener
			// set below.
			typeList.setItemsCanFocus(false);
			typeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

			typeList.setOnItemClickListener(itemClickListener);
		}
	}
}
