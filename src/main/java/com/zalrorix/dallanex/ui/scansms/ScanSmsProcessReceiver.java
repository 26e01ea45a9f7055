/*
 * Receives progress broadcasts from an SMS scan and writes them straight into the fields and views
 * of the owning DallanexScanSmsProcessActivity. Broadcasts announcing a new record or message
 * first clear all notifications. A broadcast is then processed only if its user-data extra equals
 * 12345. The action string picks the branch: SMS, card or record counters, scan finish, scan
 * progress, SMS insert progress, or the later yxb insert stage. Record broadcasts carrying an
 * AccountRecord in 人民币 add their amount, in hundredths, to the activity's running income or
 * expense total, and the totals are then reformatted into four labels.
 */
package com.zalrorix.dallanex.ui.scansms;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.card2.Record;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.BillRecord;
import com.zalrorix.dallanex.ui.util.AmountFormat;

import org.zalrorix.framework.util.StringUtil;

/**
 * Holds the activity itself, and every branch of onReceive reads or writes that activity's
 * package-visible fields and views.
 */
final class ScanSmsProcessReceiver extends BroadcastReceiver {
	final DallanexScanSmsProcessActivity activity;

	ScanSmsProcessReceiver(DallanexScanSmsProcessActivity dallanexScanSmsProcessActivity) {
		super();
		activity = dallanexScanSmsProcessActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// 获取user data数据
		int a = intent.getIntExtra("com.zalrorix.dallanex.mymoney.userdata", 0);

		// 收到新消息
		if (intent.getAction().equals("getNewRecord")
				|| intent.getAction().equals("NewMessageReceiver")) {
			// Runs before the user-data check, so notifications are cleared even for broadcasts
			// that are then rejected.
			NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancelAll();
		}

		// A missing extra defaults to 0, so the broadcast falls to the error log in the else
		// branch.
		if (a == 12345) {
			LogWriter.printLog(android.util.Log.INFO, "DallanexScanSmsProcessActivity", "user data match succ");

			if (intent.getAction().equals("show_sms_count")) {
				// 更新短信条数
				activity.shownSmsCount = intent.getIntExtra("com.zalrorix.dallanex.sms_step", activity.shownSmsCount);

				// Moves the bar to 1 of 100 only while it is still at 0, so a later count
				// broadcast never pulls progress back.
				if (activity.progressBar.getProgress() == 0) {
					activity.reportProgress(100, 1, "SMS_COUNT");
				}
			}
			else if (intent.getAction().equals("show_card_count")) {
				// 更新卡片数据
				activity.shownCardCount = intent.getIntExtra("com.zalrorix.dallanex.card_step", activity.shownCardCount);

				// progress
				activity.cardInfo = (CardBean) intent.getSerializableExtra("com.zalrorix.dallanex.carddata");
				activity.cardCountText.setText(String.valueOf(activity.shownCardCount));
				// 进度条控制
				if (activity.scanAnimView.getVisibility() == View.VISIBLE) {
					// Hidden on the first card; later cards find it already gone.
					activity.scanAnimView.setVisibility(View.GONE);
				}
				// Each show_card_count broadcast passes the card just received to the activity's
				// static addCardView together with cardStatsLayout.
				DallanexScanSmsProcessActivity.addCardView(activity, activity.cardStatsLayout, activity.cardInfo);
			} else if (intent.getAction().equals("show_record_count")) {
				// 更新记录数据
				activity.shownRecordCount = intent.getIntExtra("com.zalrorix.dallanex.record_step", activity.shownRecordCount);
				activity.recordCountText.setText(String.valueOf(activity.shownRecordCount));
				activity.smsInfo = (Record) intent.getSerializableExtra("com.zalrorix.dallanex.recorddata");
				// Tested before AccountRecord, so a BillRecord never reaches the totals; it only
				// updates the record count.
				if (activity.smsInfo instanceof BillRecord) {
					;
				} else if (activity.smsInfo instanceof AccountRecord) {
					activity.moneyInfo = (AccountRecord) activity.smsInfo;
					// Other currencies leave the totals unchanged, but the labels below are still
					// rewritten.
					if ("人民币".equals(activity.moneyInfo.getCurrency())) {
						if (StringUtil.isNotEmpty(activity.moneyInfo.getAmount())) {
							// number is the amount in hundredths: "12" gives 1200, "12.34" gives
							// 1234 and "12.5" gives 1250, while "12." or "12.345" leave it 0 and
							// add nothing.
							long number = 0L;
							int lastPointPosition = activity.moneyInfo.getAmount().indexOf(".");
							int amountLength = activity.moneyInfo.getAmount().length();
							if (lastPointPosition == -1) {
								number = Long.valueOf(activity.moneyInfo.getAmount()) * 100L;
							} else {
								if ((amountLength - lastPointPosition) == 3) {

									String sub[] = activity.moneyInfo.getAmount().split("[.]");
									// A leading point such as ".05" splits into "" and "05"; the
									// empty integer part becomes "0", giving 0 × 100 + 5 = 5.
									if (StringUtil.isEmpty(sub[0])) {
										sub[0] = "0";
									}
									if (StringUtil.isEmpty(sub[1])) {
										sub[0] = "0";
									}
									number = Long.valueOf(sub[0]) * 100L + Long.valueOf(sub[1]);
								} else if ((amountLength - lastPointPosition) == 2) {
									// One digit after the point counts as tenths: "3.7" gives 300
									// + 70 = 370.
									String sub[] = activity.moneyInfo.getAmount().split("[.]");
									number = Long.valueOf(sub[0]) * 100L
											+ Long.valueOf(sub[1]) * 10L;
								}
							}
							// Any transaction type other than exactly "income" is added to
							// expense.
							if (activity.moneyInfo.getTransactionType().equals("income")) {
								activity.totalIncome += number;
							} else {
								activity.totalExpense += number;
							}
						}

					}
				}
				// Each total passes through the activity's formatAmount, then its
				// thousands-grouped integer part and its decimal part go to separate labels:
				// income to the bank pair, expense to the wallet and secondary pair.
				activity.bankTotalText.setText(AmountFormat.formatThousands(AmountFormat
						.toIntegerPart(DallanexScanSmsProcessActivity.formatAmount(activity.totalIncome))));
				activity.bankDetailText.setText(AmountFormat
						.decimalPart(DallanexScanSmsProcessActivity.formatAmount(activity.totalIncome)));
				activity.walletTotalText.setText(AmountFormat
						.formatThousands(AmountFormat.toIntegerPart(DallanexScanSmsProcessActivity.formatAmount(activity.totalExpense))));
				activity.secondaryAmountText.setText(AmountFormat
						.decimalPart(DallanexScanSmsProcessActivity.formatAmount(activity.totalExpense)));
			} else if (intent.getAction().equals("com.zalrorix.dallanex.scan_finish")) {
				// 扫描结束.
				activity.finishScan();
			} else if (intent.getAction().equals(
					"com.zalrorix.dallanex.myoney.scan_progress")) {
				int scanSms_current = intent.getIntExtra(
						"com.zalrorix.dallanex.myoney.scanSms_current", 0);
				int scanSms_total = intent.getIntExtra(
						"com.zalrorix.dallanex.myoney.scanSms_total", 0);

				if (scanSms_total <= 0) {
					// With no total yet, the bar is held half full.
					activity.reportProgress(100, 50, "SMS_PROGRESS");
				} else {
					// Maps the scan onto the upper half of the bar: total 200 and current 50 give
					// (250 × 100) / 400 = 62.
					int process = ((scanSms_total + scanSms_current) * 100)
							/ (scanSms_total * 2);
					// The value drops below 50 only when current is negative; the bar is then held
					// at 50 of 100.
					if (process < 50) {
						// 扫描完成度50%
						activity.reportProgress(100, 50, "SMS_PROGRESS");
					} else {
						// 扫描完成度50%以上
						activity.reportProgress(scanSms_total * 2,
								scanSms_current + scanSms_total, "SMS_PROGRESS");
					}
				}

			} else if (intent
					.getAction()
					.equals("sms_insert_db")) {
				int SMS_total = intent.getIntExtra(
						"com.zalrorix.dallanex.smstotal", 0);
				int SMS_step = intent.getIntExtra(
						"com.zalrorix.dallanex.sms_step", 0);
				if (SMS_total <= 0) {
					// 刚开始,进度为1
					activity.reportProgress(100, 1, "INERT_DB");
				} else {
					// Insert progress is measured against four times the total: step 50 of 100
					// gives 5000 / 400 = 12, reported as 50 of 400.
					int process = (SMS_step * 100) / (SMS_total * 4);
					if (process <= 0) {
						// 开始,进度为1
						activity.reportProgress(100, 1, "INERT_DB");
					} else {
						// 存储记录进度
						activity.reportProgress(SMS_total * 4, SMS_step, "INERT_DB");
						if (SMS_step > 0) {
							// Shows how many SMS have been inserted so far.
							activity.smsCountText.setText(String.valueOf(SMS_step));
						}
					}
				}
			} else if (intent.getAction().equals("insert_yxbdb")) {
				int yxbtotal = intent.getIntExtra(
						"com.zalrorix.dallanex.incert.yxbtotal", 0);
				int yxbstep = intent.getIntExtra(
						"com.zalrorix.dallanex.incert.yxbstep", 0);
				// 更新记录数据
				if (yxbtotal <= 0) {
					activity.reportProgress(100, 1, "INSERT YXB");
				} else {
					int process = (yxbstep * 100) / (yxbtotal * 4);
					// process stays 0 while step × 100 is under total × 4, e.g. total 100 and step
					// 3 give 300 / 400 = 0, and the bar is then set to 25%.
					if (process <= 0) {
						// 开始,完成度为25%
						activity.reportProgress(100, 25, "INSERT YXB");
					} else {

						// Starts one quarter in: total 40 and step 20 report 60 of 160, i.e.
						// 37.5%.
						activity.reportProgress(yxbtotal * 4, (yxbtotal + yxbstep), "INSERT YXB");
					}
				}
			}
		} else {
			LogWriter.printLog(android.util.Log.ERROR, "DallanexScanSmsProcessActivity",
					"user data match fail " + intent.getAction());

		}
	}

}
