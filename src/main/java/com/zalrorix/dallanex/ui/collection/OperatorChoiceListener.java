package com.zalrorix.dallanex.ui.collection;

import android.content.Context;
import android.content.DialogInterface;

import org.zalrorix.framework.util.AndroidUtil;

import java.util.ArrayList;

final class OperatorChoiceListener implements
		android.content.DialogInterface.OnClickListener {

	final SmsShortcutHandler owner;
	final Context context;
	final ArrayList operators;
	final String cardNumber;
	final String fallbackNumber;
	
	/**
	 * operators holds the destination numbers in the same order as the carrier names shown, so
	 * which indexes it. bankId and bankName pass through to the send and the record.
	 */
	OperatorChoiceListener(SmsShortcutHandler h, Context c, ArrayList  operators, String bankId, String bankName) {
		owner= h;
		context =c;
		this.operators= operators;
		cardNumber = bankId;
		fallbackNumber = bankName;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Long detail = System.currentTimeMillis();
		boolean result = AndroidUtil.sendSmsWithExtras(context,
				(String) operators.get(which), owner.inputBuffer.toString(),
				detail, cardNumber);
		owner.recordSend( context, result, (String) operators.get(which), cardNumber,
				fallbackNumber, detail);
	}
}
