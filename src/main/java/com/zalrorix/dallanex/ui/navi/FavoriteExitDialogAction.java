/*
 * Positive button of the exit dialog on the favourite-bank page. It sends the user to the home
 * screen without finishing the page. It logs a fixed diag note under the help module.
 */
package com.zalrorix.dallanex.ui.navi;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalrorix.dallanex.DataCollectDialogClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class FavoriteExitDialogAction extends
		DataCollectDialogClickListener {
	
	FavoriteBankActivity activity;
	
	FavoriteExitDialogAction(FavoriteBankActivity activity){
		this.activity = activity;
	}

	@Override
	public String getElementName() {
		return DataCollectActionData.NAME_DIALOG_YES;
	}

	@Override
	public String getContent(ContentBuilder builder) {
		builder.appendContent("diag", "退出银信宝");
		return builder.toString();
	}

	@Override
	public void onDialogClicked(DialogInterface dialog, int which) {
		Intent home = new Intent(Intent.ACTION_MAIN);
		// ACTION_MAIN with CATEGORY_HOME resolves to the launcher, which starts in a new task.
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		home.addCategory(Intent.CATEGORY_HOME);
		// NO_USER_ACTION keeps this switch from counting as a user-initiated leave, so
		// onUserLeaveHint is not called.
		home.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		activity.startActivity(home);
	}

	@Override
	public String getModuleName() {
		return DataCollectActionData.MODULE_HELP;
	}

	@Override
	public String getPageName() {
		return DataCollectActionData.PAGE_FAVOURITE_BANK;
	}

}
