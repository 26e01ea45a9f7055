/*
 * An error-report screen with six selectable rows, a comment box prefilled with the shop and bank
 * names from the intent, a remaining-character counter and a commit button. Each row keeps its
 * selected state as a Boolean view tag and shares one toggle listener. The rows are collected in
 * rowViews in the order second, first, fourth, fifth, sixth, third. Commit clicks go to a separate
 * listener, and results arrive through responseCallback. For data collection, the page is
 * identified through getModuleName and getPageName.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.net.ResultCallback;

public class SurroudProDebugActivity extends YXBGeneralActivity
{
	TextView firstText, thirdText, secondText, fourthText, fifthText;
	TextView sixthText;
	ImageView firstIcon, secondIcon;
	ImageView thirdIcon, fourthIcon, fifthIcon;
	ImageView sixthIcon;

	EditText commentEdit;
	private Button commitButton;
	/**
	 * Read from the intent extras "type" and "id"; getStringExtra gives null when an extra is
	 * absent.
	 */
	String typeParam, idParam;

	RelativeLayout firstRow = null, sixthRow = null, thirdRow = null,
			secondRow = null, fourthRow = null, fifthRow = null;
	private NetworkChecker loadingHelper = null;
	/**
	 * Filled in onCreate in the order second, first, fourth, fifth, sixth, third, not in row
	 * order.
	 */
	ArrayList<View> rowViews = new ArrayList<View>(3);
	ArrayList<String> selectedItems = new ArrayList<String>();
	private ImageView helpIcon = null;
	TextView countText = null;
	int selectedCount = 0;
	String bankIdParam = "";

	private DebugPageTrack rowClickListener = new CorrectToggleAction(this);
	private DebugPageTrack commitClickListener = new CommitAction(this);

	ResultCallback responseCallback = new CommitResultCallback(this);

	/**
	 * A selected row gets the selected background, black text and a visible icon. An unselected
	 * row hides the icon with INVISIBLE, so the icon keeps its space and the layout does not
	 * shift. A null selected value would throw when unboxed.
	 */
	void setRowSelected(Boolean selected, RelativeLayout row, TextView text, ImageView icon)
	{
		if (selected)
		{
			row.setBackgroundResource(R.drawable.debug_row_bg_selected);
			text.setTextColor(getResources().getColor(R.color.dallanex_color_black));
			icon.setVisibility(View.VISIBLE);
		}
		else
		{
			row.setBackgroundResource(R.drawable.debug_row_bg);
			text.setTextColor(getResources().getColor(R.color.dallanex_carddetail_gray_text));
			icon.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_DISCOUNT;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_SURROUND_PRO_DEBUG;
	}
	
	/**
	 * No extra content is supplied for data collection.
	 */
	@Override
	public final String buildContent(ContentBuilder builder) {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		AppState.currentActivity = this;

		this.setContentView(R.layout.v2_main_errorfix);


		DallanexActivityManager.getInstance().push(this);
		typeParam = this.getIntent().getStringExtra("type");
		idParam = this.getIntent().getStringExtra("id");
		bankIdParam = this.getIntent().getStringExtra("bankid");
		View commonBar = findViewById(R.id.v2_common_title);
		LinearLayout btnBack = (LinearLayout) commonBar
				.findViewById(R.id.v2_back_area);
		btnBack.setOnClickListener(new BackButtonAction(
				SurroudProDebugActivity.this));
		TextView title = (TextView) commonBar.findViewById(R.id.v2_title_text);
		title.setText("纠错");

		firstRow = (RelativeLayout) findViewById(R.id.v2_debug_first);
		firstText = (TextView) findViewById(R.id.v2_debug_first_title);
		firstIcon = (ImageView) findViewById(R.id.v2_debug_first_icon);
		secondRow = (RelativeLayout) findViewById(R.id.v2_debug_second);
		secondText = (TextView) findViewById(R.id.v2_debug_second_title);
		secondIcon = (ImageView) findViewById(R.id.v2_debug_second_icon);
		thirdRow = (RelativeLayout) findViewById(R.id.v2_debug_third);
		thirdText = (TextView) findViewById(R.id.v2_debug_third_title);
		thirdIcon = (ImageView) findViewById(R.id.v2_debug_third_icon);
		fourthRow = (RelativeLayout) findViewById(R.id.v2_debug_fourth);
		fourthText = (TextView) findViewById(R.id.v2_debug_fourth_title);
		fourthIcon = (ImageView) findViewById(R.id.v2_debug_fourth_icon);
		fifthRow = (RelativeLayout) findViewById(R.id.v2_debug_fifth);
		fifthText = (TextView) findViewById(R.id.v2_debug_fifth_title);
		fifthIcon = (ImageView) findViewById(R.id.v2_debug_fifth_icon);
		sixthRow = (RelativeLayout) findViewById(R.id.v2_debug_sixth);
		sixthText = (TextView) findViewById(R.id.v2_debug_sixth_title);
		sixthIcon = (ImageView) findViewById(R.id.v2_debug_sixth_icon);
		commentEdit = (EditText) this.findViewById(R.id.et_error_comment);
		String bankName = getIntent().getStringExtra("bankname");
		String shopName = getIntent().getStringExtra("shopname");
		// String concatenation turns a missing extra into the text "null"; for example, shop "A"
		// with no bank name gives "A,null".
		commentEdit.setText(shopName + "," + bankName);

		commitButton = (Button) findViewById(R.id.commit);
		// The tag "commit" marks this button for the commit listener.
		commitButton.setTag("commit");
		commitButton.setOnClickListener(commitClickListener);
		secondRow.setOnClickListener(rowClickListener);
		// Each row starts with the tag Boolean false, meaning unselected.
		secondRow.setTag(Boolean.valueOf(false));
		rowViews.add(secondRow);


		firstRow.setOnClickListener(rowClickListener);
		firstRow.setTag(Boolean.valueOf(false));
		rowViews.add(firstRow);


		fourthRow.setOnClickListener(rowClickListener);
		fourthRow.setTag(Boolean.valueOf(false));
		rowViews.add(fourthRow);


		fifthRow.setOnClickListener(rowClickListener);
		fifthRow.setTag(Boolean.valueOf(false));
		rowViews.add(fifthRow);


		sixthRow.setOnClickListener(rowClickListener);
		sixthRow.setTag(Boolean.valueOf(false));
		rowViews.add(sixthRow);


		thirdRow.setOnClickListener(rowClickListener);
		thirdRow.setTag(Boolean.valueOf(false));
		rowViews.add(thirdRow);


		loadingHelper = new NetworkChecker();
		// The network check runs once, when the screen is created.
		loadingHelper.isNetworkAvailable(this, true);
		helpIcon = (ImageView) findViewById(R.id.v2_err_fix_clear);
		helpIcon.setOnClickListener(new ClearTextClickListener(this));
		countText = (TextView) findViewById(R.id.v2_err_fix_count);
		// Shows how many of 200 characters remain; the prefill "ShopA,BankB" (11 characters) shows
		// 189. CharCountWatcher keeps the count updated as the user types.
		countText.setText(String.valueOf(200 - commentEdit.getText().toString().length()));
		commentEdit.addTextChangedListener(new CharCountWatcher(this));

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume in onResume so that Umeng session tracking stays
		// balanced.
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppState.currentActivity = this;
		MobclickAgent.onResume(getApplicationContext());
	}

}
