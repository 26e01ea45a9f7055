package com.zalrorix.dallanex.notification;

import android.app.NotificationManager;
import android.content.Context;

import com.zalrorix.dallanex.card2.Record;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.BillRecord;
import com.zalrorix.dallanex.receiver.DallanexReceiver;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.sms.model.ChargeDetail;

import java.util.LinkedList;

/** Shows a scanned bank SMS in the status bar through the receiver's own SMS notification. */
public final class SmsNotifier {

	private final Context context;

	public SmsNotifier(Context context) {
		this.context = context;
	}

	public void cancel(int id) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
	}

	public void showNotification(ChargeDetail sms, int index, int count, LinkedList<Record> records) {
		String bankId = "";
		Record record = records == null || records.isEmpty() ? null : records.getFirst();
		if (record instanceof AccountRecord) {
			bankId = ((AccountRecord) record).getBankId();
		} else if (record instanceof BillRecord) {
			bankId = ((BillRecord) record).getBankId();
		}
		String bankName = new SmsDatabaseHelper2(context).getBankNameById(bankId);
		DallanexReceiver.showCustomSmsNotification(context, Long.parseLong(sms.getSmsId()), sms.getBody(),
				bankId, bankName, sms.getReceiver());
	}
}
