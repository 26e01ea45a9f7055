/*
 * Screen for choosing a map search radius of 500, 1000, 2000 or 5000. The radius lives in the
 * static field range, which every instance shares. getRange returns 1000 whenever range is unset
 * or non-positive. onCreate takes the starting radius from the "key_range" extra, tags each button
 * with its Integer value and gives all four the same SelectRangeItemAction. It then calls
 * updateRangeButtons to put a checkbox drawable on the button matching range.
 */
package com.zalrorix.dallanex.ui.search;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

public class SelectRangeActivity extends YXBGeneralActivity {

	/** 选择范围 */
	private Button button500;
	private Button button1000;
	private Button button2000;
	private Button button5000;

	/**
	 * Created during construction, before onCreate assigns the buttons it is attached to.
	 */
	private View.OnClickListener clickListener = new SelectRangeItemAction(this);

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_SEARCH_BANK;
	}

	@Override
	public final String buildContent(ContentBuilder contentBuilder) {
		return null;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_SELECT_RANGE;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_range);
		AppState.currentActivity = this;

		// Overwrites the static range on every launch; a missing key gives 0, which
		// updateRangeButtons then turns into 500.
		range = getIntent().getExtras().getInt("key_range");
		// Title setup, including the back-button listener, is skipped when the layout has no
		// top_layout.
		View view = findViewById(R.id.top_layout);
		// 设置标题
		if (view != null) {
			Button back = (Button) view.findViewById(R.id.back_btn);
			back.setOnClickListener(new SelectRangeBackAction(this));
			Button home = (Button) view.findViewById(R.id.Button_title_home);
			home.setVisibility(View.INVISIBLE);
			TextView title = (TextView) view.findViewById(R.id.tv_title);
			title.setText(getResources().getString(R.string.range_title));
			title.setVisibility(View.VISIBLE);
		}

		button500 = (Button) findViewById(R.id.button500);
		// Each tag holds the same number that the matching case in updateRangeButtons tests for.
		button500.setTag(Integer.valueOf(500));
		button500.setOnClickListener(clickListener);

		button1000 = (Button) findViewById(R.id.button1000);
		button1000.setTag(Integer.valueOf(1000));
		button1000.setOnClickListener(clickListener);

		button2000 = (Button) findViewById(R.id.button2000);
		button2000.setTag(Integer.valueOf(2000));
		button2000.setOnClickListener(clickListener);

		button5000 = (Button) findViewById(R.id.button5000);
		button5000.setTag(Integer.valueOf(5000));
		button5000.setOnClickListener(clickListener);

		// Must run after all four buttons are assigned, since every branch of the switch touches
		// all of them.
		updateRangeButtons();

	}

	/** 地图检索范围 */
	static int range = 0;

	/** 设置搜索范围 */
	public static void setRange(int value) {
		range = value;
	}

	/** 获取搜索范围，未设置时为1000 */
	public static int getRange() {
		// A value of 0 or below is replaced by 1000 and stored, so later calls also return 1000.
		if (range <= 0) {
			range = 1000;
		}
		return range;
	}

	final void updateRangeButtons() {
		Drawable drawableSelected;
		drawableSelected = getResources().getDrawable(R.drawable.checkbox);
		// The checkbox is shrunk by 5 pixels in each dimension; setCompoundDrawables draws with
		// the drawable's own bounds, so they must be set first.
		drawableSelected.setBounds(0, 0, drawableSelected.getMinimumWidth() - 5, drawableSelected
				.getMinimumHeight() - 5);

		// Exactly one button gets the checkbox on its right, and the other three have their
		// drawables cleared by passing resource id 0.
		switch (range) {
		case 500:
			button500.setCompoundDrawables(null, null, drawableSelected, null);
			button1000.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			button2000.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			button5000.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			break;
		case 1000:
			button500.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			button1000.setCompoundDrawables(null, null, drawableSelected, null);
			button2000.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			button5000.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			break;
		case 2000:
			button500.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			button1000.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			button2000.setCompoundDrawables(null, null, drawableSelected, null);
			button5000.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			break;
		case 5000:
			button500.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			button1000.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			button2000.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			button5000.setCompoundDrawables(null, null, drawableSelected, null);
			break;

		// Any other value, including the 0 from a missing extra, is rewritten to 500 in the shared
		// static field before 500 is marked.
		default:
			// 默认选中500
			range = 500;
			button500.setCompoundDrawables(null, null, drawableSelected, null);
			button1000.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			button2000.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			button5000.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			break;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
