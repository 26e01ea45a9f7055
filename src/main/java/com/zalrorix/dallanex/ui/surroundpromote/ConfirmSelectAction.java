/*
 * Handles the done button of the focus-bank selection page. It collects the ticked bank ids. When
 * at least one is ticked, it returns them to the caller with result code 9000 and closes the page;
 * with none ticked it only shows a toast asking the user to pick a bank.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

import java.util.ArrayList;

// 点完成按钮就是保存选择了
final class ConfirmSelectAction extends SelectFocusBaseAction {

    ConfirmSelectAction(final SelectFocusBankActivity activity) {
	super(activity);
	this.activity = activity;
    }

    private final SelectFocusBankActivity activity;

    @Override
    public String getContent(final View view, final ContentBuilder builder) {
	return null;
    }

    @Override
    public void onViewClicked(final View v) {
	ArrayList<String> selectIds = SelectFocusBankActivity
		.selectedBankIds(this.activity);
	// noChanges is true when the selection matches the activity's current focus bank ids, as
	// judged by hasSameIds; it becomes the isfocusbank extra.
	boolean noChanges = SelectFocusBankActivity.hasSameIds(
		selectIds, this.activity.focusBankIds);
	if (selectIds.size() > 0) {
	    Intent result = new Intent();

	    result.putExtra("bankidlist", selectIds);
	    if (noChanges) {
		result.putExtra("isfocusbank", true);
	    } else {
		result.putExtra("isfocusbank", false);
	    }
	    this.activity.setResult(9000, result);
	    this.activity.finish();
	} else {
	    Toast.makeText(this.activity, "请先选择银行", Toast.LENGTH_LONG).show();
	}

    }

    @Override
    public String getElementName(final View view) {
	return DataCollectActionData.NAME_OK;
    }

}
