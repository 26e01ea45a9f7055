/*
 * Positive button of the dialog shown after a successful debug submission. It reaches the page
 * through the handler that created it. It logs the item's type, bank name, id and trimmed number
 * together with a fixed success note.
 */
package com.zalrorix.dallanex.ui.navi;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.zalrorix.dallanex.DataCollectDialogClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * 点击确认按钮，隐藏软键盘并finish当前的Activity.
 */
final class DebugRecoverDialogAction extends
		DataCollectDialogClickListener {

	DebugResponseHandler registrar;
	
	DebugRecoverDialogAction(DebugResponseHandler registrar){
		this.registrar = registrar;
	}
	
	@Override
	public String getElementName() {
		return DataCollectActionData.NAME_DIALOG_YES;
	}

	@Override
	public String getContent(ContentBuilder builder) {
		builder.appendContent("type", registrar.activity.contentType);
		builder.appendContent("bank", registrar.activity.itemName);
		builder.appendContent("id", registrar.activity.itemId);
		// The number is trimmed the same way DebugSubmitAction trims it, so the logged value
		// matches the sent one.
		builder.appendContent("conn", registrar.activity.numberEdit.getText().toString()
				.trim());
		builder.appendContent("diag", "纠错成功");
		return builder.toString();
	}

	/**
	 * The keyboard is hidden through the content field's window token before the page is finished.
	 */
	@Override
	public void onDialogClicked(DialogInterface dialog, int which) {
		((InputMethodManager) registrar.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(registrar.activity.contentEdit.getWindowToken(), 0);
		registrar.activity.finish();
	}

	@Override
	public String getModuleName() {
		return DataCollectActionData.MODULE_SMS_BANK;
	}

	@Override
	public String getPageName() {
		return DataCollectActionData.PAGE_DEBUG_ACTIVITY;
	}

}
