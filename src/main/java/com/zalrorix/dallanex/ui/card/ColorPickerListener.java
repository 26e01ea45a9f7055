package com.zalrorix.dallanex.ui.card;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * Clicks of the colour picker: a colour row selects its colour, save returns the selection to the
 * caller under "result" with result code 1, back closes without a result.
 */
final class ColorPickerListener extends DataCollectViewClickListener {

	final CardColorPickerActivity activity;

	ColorPickerListener(CardColorPickerActivity activity) {
		this.activity = activity;
	}

	private String colorOf(View v) {
		CardColorPickerActivity a = activity;
		return v == a.yellowLayout ? "yellow" : v == a.greenLayout ? "green" : v == a.orangeLayout ? "orange"
				: v == a.blueLayout ? "blue" : v == a.redLayout ? "red" : v == a.grayLayout ? "gray"
				: v == a.blackLayout ? "black" : v == a.deepGreenLayout ? "deep_green"
				: v == a.deepBlueLayout ? "deep_bule" : v == a.purpleLayout ? "puple" : null;
	}

	@Override
	public void onViewClicked(View v) {
		if (v == activity.backButton) {
			activity.finish();
		} else if (v == activity.saveButton) {
			Intent intent = new Intent();
			intent.putExtra("result", activity.selectedColor);
			activity.setResult(1, intent);
			activity.finish();
		} else {
			String color = colorOf(v);
			if (color != null) {
				activity.selectedColor = color;
				activity.selectColor(color);
			}
		}
	}

	@Override
	public String getPageName() {
		return DataCollectActionData.PAGE_CARD_COLOR_PICKER;
	}

	@Override
	public String getModuleName() {
		return DataCollectActionData.MODULE_CARD_MANAGER;
	}

	@Override
	public String getElementName(View v) {
		return v == activity.backButton ? DataCollectActionData.NAME_BACK
				: v == activity.saveButton ? DataCollectActionData.NAME_SAVE : DataCollectActionData.NAME_MENU_ITEM;
	}

	@Override
	public String getContent(View v, ContentBuilder builder) {
		return null;
	}
}
