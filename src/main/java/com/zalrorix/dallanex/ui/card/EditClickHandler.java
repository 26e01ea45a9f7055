package com.zalrorix.dallanex.ui.card;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * Clicks of the card editor: back (asking to save changes), save (asking about unbinding first),
 * and each field, which opens its picker for the request code onActivityResult expects.
 */
final class EditClickHandler extends DataCollectViewClickListener {

	final CardEditActivity activity;

	EditClickHandler(CardEditActivity activity) {
		this.activity = activity;
	}

	private void input(String type, String data, int requestCode) {
		Intent intent = new Intent(activity, CardInputActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("data", data == null ? "" : data);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onViewClicked(View v) {
		if (v == activity.titleButton) {
			if (!activity.confirmUnsaved()) {
				activity.finish();
			}
		} else if (v == activity.saveButton) {
			if (!CardEditActivity.confirmUnbind(activity)) {
				CardEditActivity.saveCard(activity);
			}
		} else if (v == activity.numberLayout) {
			input("number", activity.cardInfo.getNumber(), 1);
		} else if (v == activity.bankLayout) {
			BankMgr.init(activity);
			activity.bankList = BankMgr.getInstance().listAllBanks();
			CardEditActivity.showBankSearch(activity, CardEditActivity.groupBanks(activity, activity.bankList));
		} else if (v == activity.typeLayout) {
			activity.startActivityForResult(new Intent(activity, CardSelectTypeActivity.class), 3);
		} else if (v == activity.categoryLayout) {
			input("category", activity.cardInfo.getCategory(), 4);
		} else if (v == activity.limitLayout) {
			input("limit", activity.cardInfo.getLimit(), 5);
		} else if (v == activity.ownerLayout) {
			input("owner", activity.cardInfo.getOwner(), 6);
		} else if (v == activity.colorLayout) {
			Intent intent = new Intent(activity, CardColorPickerActivity.class);
			intent.putExtra("set", activity.cardInfo.getColor());
			activity.startActivityForResult(intent, 7);
		}
	}

	@Override
	public String getPageName() {
		return DataCollectActionData.PAGE_CARD_EDIT;
	}

	@Override
	public String getModuleName() {
		return DataCollectActionData.MODULE_CARD_MANAGER;
	}

	@Override
	public String getElementName(View v) {
		return v == activity.titleButton ? DataCollectActionData.NAME_BACK
				: v == activity.saveButton ? DataCollectActionData.NAME_SAVE : DataCollectActionData.NAME_MODIFY;
	}

	@Override
	public String getContent(View v, ContentBuilder builder) {
		return null;
	}
}
