/*
 * Shows each message it receives as a toast over the bill detail record page, using message.obj as
 * the text; a message whose obj is null throws a NullPointerException here.
 */
package com.zalrorix.dallanex.ui.card;

import android.os.Handler;
import android.os.Message;

import com.zalrorix.dallanex.ui.util.ToastUtil;

final class BillDetailMessageHandler extends Handler {
	final DallanexBillDetailRecordActivity activity;

	BillDetailMessageHandler(DallanexBillDetailRecordActivity recordActivity) {
		this.activity = recordActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		String text = message.obj.toString();
		ToastUtil.show(this.activity, text);
	}
}
