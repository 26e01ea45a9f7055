/*
 * Broadcast receiver that drives the live rescan screen. Each action updates counters held in the
 * activity's package-visible fields and refreshes its text views. Card broadcasts add rows to
 * cardListLayout, and account-record broadcasts update those rows through updateCardSum. RMB
 * amounts are converted to cents and added to running income and outflow totals, and only the
 * excess over the stored totals is shown. Scan-finish and progress broadcasts end the scan or
 * advance the progress bar. The receiver only reads and writes the activity's state, so that state
 * must be set up before broadcasts arrive.
 */
package com.zalrorix.dallanex.ui.setting;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.card2.Record;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.BillRecord;
import org.zalrorix.framework.util.StringUtil;

final class RescanSmsReceiver extends BroadcastReceiver {

	/** 重扫短信Activity */
	private final RescanSmsActivity activity;

	RescanSmsReceiver(RescanSmsActivity parent) {
		activity = parent;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("rescan_sms", "rescan sms get intent action is " + intent.getAction());
		// Either of these two actions clears every notification this app has posted, then
		// processing goes on to the branches below.
		if (intent.getAction().equals("getNewRecord")
				|| intent.getAction().equals("NewMessageReceiver")) {
			((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
					.cancelAll();
		}
		// 获取短信总数
		if (intent.getAction().equals("show_sms_count")) {
			// If the extra is missing, the current cardCount is used, so the difference is zero
			// and the count text is left as it was.
			activity.scannedSmsCount = intent.getIntExtra("com.zalrorix.dallanex.smstotal",
					activity.cardCount);
			// Example: cardCount 10 and a total of 13 shows "10 + 3", and a total of 7 shows "10 -
			// 3". Equal values leave the text unchanged.
			if (activity.scannedSmsCount > activity.cardCount) {
				int increSmsCount = activity.scannedSmsCount - activity.cardCount;
				activity.smsCountText.setText(activity.cardCount + " + " + increSmsCount);
			} else if (activity.scannedSmsCount < activity.cardCount) {
				int decreaseSmsCount = activity.cardCount - activity.scannedSmsCount;
				activity.smsCountText.setText(activity.cardCount + " - " + decreaseSmsCount);
			}
			// A bar still at zero is moved to 1 of 100, so that visible progress appears as soon
			// as the first count arrives.
			if (activity.progressBar.getProgress() == 0) {
				RescanSmsActivity.showProgress(activity, 100, 1);
			}
		} else if (intent.getAction().equals("show_card_count")) {
			// The step defaults to cardTotal when the extra is absent, and the text always reads
			// "cardTotal + step".
			activity.scannedCardCount = intent.getIntExtra("com.zalrorix.dallanex.card_step",
					activity.cardTotal);
			activity.currentCard = (CardBean) intent.getSerializableExtra("com.zalrorix.dallanex.carddata");
			activity.cardCountText.setText(activity.cardTotal + " + " + activity.scannedCardCount);
			if (activity.scannedCardCount > 0) {
				if (activity.emptyHintText.getVisibility() == View.VISIBLE) {
					activity.emptyHintText.setVisibility(View.GONE);
				}
			}
			// Only unflagged cards mark the screen as needing a card refresh, set the card-found
			// state and get a new row in the list.
			if (!activity.currentCard.isFlagged()) {
				RescanSmsActivity.setNeedRefreshCard(activity);
				RescanSmsActivity.setCardFound(activity);
				RescanSmsActivity.addCardRow(activity, activity.cardListLayout, activity.currentCard);
			}
		} else if (intent.getAction().equals("show_record_count")) {
			// The counter grows by one for each record broadcast, but the text changes only once
			// it passes accountCount. For example, with accountCount 5 the sixth record shows "5 +
			// 1".
			activity.scannedRecordCount++;
			if (activity.scannedRecordCount > activity.accountCount) {
				int increaseAccount = activity.scannedRecordCount - activity.accountCount;
				activity.recordCountText.setText(activity.accountCount + " + " + increaseAccount);
			}
			activity.currentEntry = (Record) intent.getSerializableExtra("com.zalrorix.dallanex.recorddata");
			// Bill records are skipped entirely. Only AccountRecord instances feed the card sums
			// and money totals.
			if (!(activity.currentEntry instanceof BillRecord)) {
				if (activity.currentEntry instanceof AccountRecord) {
					activity.currentAccountRecord = (AccountRecord) activity.currentEntry;
					if (!activity.currentAccountRecord.isFlagged()) {
						RescanSmsActivity.setCardFound(activity);
						RescanSmsActivity.setNeedRefreshRecord(activity);
						RescanSmsActivity.updateCardSum(activity.cardListLayout, activity.currentAccountRecord);
					}
					// Only RMB records with a non-empty amount are summed. Other currencies are
					// counted but not added to any total.
					if ("人民币".equals(activity.currentAccountRecord.getCurrency())
							&& StringUtil.isNotEmpty(activity.currentAccountRecord.getMoney())) {
						// Amounts become whole cents: "12" gives 1200, "12.34" gives 1234 and
						// "12.5" gives 1250. Any other number of decimal digits leaves 0, so
						// nothing is added.
						long absoluteCent = 0;
						int indexof = activity.currentAccountRecord.getMoney().indexOf(".");
						int len = activity.currentAccountRecord.getMoney().length();
						if (indexof == -1) {
							absoluteCent = Long.valueOf(activity.currentAccountRecord.getMoney()) * 100;
						} else if (len - indexof == 3) {
							String[] amountParts = activity.currentAccountRecord.getMoney().split("[.]");
							absoluteCent = Long.valueOf(amountParts[0]) * 100
									+ Long.valueOf(amountParts[1]);
						} else if (len - indexof == 2) {
							String[] amountParts = activity.currentAccountRecord.getMoney().split("[.]");
							absoluteCent = Long.valueOf(amountParts[0]) * 100
									+ Long.valueOf(amountParts[1]) * 10;
						}
						// Income adds to lastProgressTime. When that passes incomeTotalCents, the
						// income row is shown with the difference formatted by formatCents.
						if (activity.currentAccountRecord.getTransactionType().equals("income")) {
							activity.lastProgressTime += absoluteCent;
							if (activity.lastProgressTime > activity.incomeTotalCents) {
								activity.incomeLayout.setVisibility(View.VISIBLE);
								TextView view = activity.countText;
								view.setText(RescanSmsActivity.formatCents(activity.lastProgressTime
										- activity.incomeTotalCents));
							}
						} else {
							// Any other transaction type adds to startTime, which is compared with
							// outcomeTotalCents in the same way as income.
							activity.startTime += absoluteCent;
							if (activity.startTime > activity.outcomeTotalCents) {
								activity.outcomeLayout.setVisibility(View.VISIBLE);
								TextView view = activity.summaryText;
								view.setText(RescanSmsActivity.formatCents(activity.startTime
										- activity.outcomeTotalCents));
							}
						}
					}
				}
			}
		} else if (intent.getAction().equals("com.zalrorix.dallanex.scan_finish")) {
			RescanSmsActivity.finishScan(activity);
		} else if (intent.getAction().equals("com.zalrorix.dallanex.myoney.scan_progress")) {
			// Each progress broadcast counts one more step. If the total extra is missing or zero,
			// the bar is shown full.
			activity.progressStep++;
			int scanSmS_Total = intent.getIntExtra("com.zalrorix.dallanex.myoney.scanSms_total", 0);
			if (scanSmS_Total > 0)
				RescanSmsActivity.showProgress(activity, scanSmS_Total, activity.progressStep);
			else
				RescanSmsActivity.showProgress(activity, 100, 100);
		} else if (intent.getAction().equals("sms_insert_db")) {

		} else if (intent.getAction().equals("insert_yxbdb")) {

		}
	}
}
