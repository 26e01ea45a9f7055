/*
 * Handler callback that applies the bank picked on the bank search screen. It stores the bankid in
 * selectBankID and shows the name on the bank button. When the id is non-empty, it narrows
 * rangeBankIds to that one id and sets the select filter style. It then finishes the Activity
 * carried as the message object and refreshes the results.
 */
package com.zalrorix.dallanex;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.zalrorix.framework.util.StringUtil;

 final class SurroundPromoteBankCallback implements Handler.Callback {
	
	final SurroundPromoteBankSelectAction action;
	
	SurroundPromoteBankCallback(SurroundPromoteBankSelectAction action) {
		this.action = action;
	}

	@Override
	public boolean handleMessage(Message argMessage) {
		final Bundle bundle = argMessage.getData();
		final String bankno = bundle.getString("bankid");
		final String bankname = bundle.getString("bankname");
		action.activity.selectBankID = bankno;
		if (StringUtil.isNotEmpty(bankname) && bankname.length() > 4) {
			action.activity.bankNameButton.setText(bankname.substring(0, 3) + "...");
		} else {
			action.activity.bankNameButton.setText(bankname);
		}

		// With an empty bankid, the previous range and filter text stay as they were, but
		// selectBankID is still overwritten with the empty value.
		if (StringUtil.isNotEmpty(bankno)) {
			action.activity.rangeBankIds.clear();
			action.activity.rangeBankIds.add(bankno);
			// 如果是选中了一个具体的银行，那么添加一个银行就行了
			action.activity.bankFilterInfo.text = "select_style";
		}

		final Activity activity = (Activity) argMessage.obj;
		activity.finish();
		action.activity.refreshLocation(false);
		return false;
	}
}
