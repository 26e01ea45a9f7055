package com.zalrorix.dallanex.ui.card;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * OK returns the text typed under "result" with okCode (a card number without its spaces); back
 * returns noCode.
 */
final class InputClickHandler extends DataCollectViewClickListener {

	final CardInputActivity activity;

	InputClickHandler(CardInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewClicked(View v) {
		if (v == activity.inputButton) {
			String text = activity.inputEdit.getText().toString();
			if (activity.inputType.equals("number")) {
				text = CardInputActivity.stripSpaces(text);
			}
			activity.setResult(activity.okCode, new Intent().putExtra("result", text));
		} else {
			activity.setResult(activity.noCode);
		}
		activity.finish();
	}

	@Override
	public String getPageName() {
		return DataCollectActionData.PAGE_CARD_INPUT;
	}

	@Override
	public String getModuleName() {
		return DataCollectActionData.MODULE_CARD_MANAGER;
	}

	@Override
	public String getElementName(View v) {
		return v == activity.inputButton ? DataCollectActionData.NAME_OK : DataCollectActionData.NAME_BACK;
	}

	@Override
	public String getContent(View v, ContentBuilder builder) {
		return null;
	}
}
