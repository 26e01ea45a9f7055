package com.zalrorix.dallanex.ui.navi;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.zalrorix.dallanex.DataCollectDialogClickListener;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dialog.ActivityDialog;
import org.zalrorix.framework.util.AndroidUtil;

/**
 * Positive button of the send confirmation. It may encrypt, then sends smsContent to a number
 * chosen by type and operator, and records each attempt.
 */
final class ConfirmSendAction
		extends
			DataCollectDialogClickListener {
	final SendSMSActivity activity;

	ConfirmSendAction(SendSMSActivity activity) {
		this.activity = activity;
	}

	@Override
	public String getModuleName() {
		return DataCollectActionData.MODULE_SMS_BANK;
	}

	@Override
	public String getPageName() {
		return DataCollectActionData.PAGE_SEND_SMS;
	}

	@Override
	public String getElementName() {
		return DataCollectActionData.NAME_DIALOG_YES;
	}

	@Override
	public String getContent(ContentBuilder cb) {
		cb.appendContent("bank", this.activity.bankName);
		cb.appendContent("id", this.activity.bankCode);
		cb.appendContent("name", this.activity.bankInfo.getOperator());
		cb.appendContent("diag", "确定发送短信");
		return cb.toString();
	}

	@Override
	public void onDialogClicked(DialogInterface dialog, int which) {
		// An unset key counts as on here, while EncryptToggleAction reads it with default false.
		this.activity.encryptMsg = PreferencesManager.getBoolean("MSGENCRYPTION", true);
		// Encryption runs only in masked mode, and before smsContent is read below.
		if (this.activity.maskedMode && this.activity.encryptMsg) {
			this.activity.buildMaskedContent();
		}
		// type must be non-null. Every type except "combankservice" sends to the channel number.
		if (!this.activity.type.equals("combankservice")) {
			// One timestamp is shared by the send and its saved record.
			Long now = System.currentTimeMillis();
			boolean success = AndroidUtil.sendSmsWithExtras(this.activity,
					this.activity.bankInfo.getOrderTime(),
					this.activity.smsContent.toString(), now, this.activity.bankId);

			this.activity.saveSmsRecord(success, this.activity.bankInfo.getOrderTime(), now);
		} else {
			// For "combankservice", an update time that is null or "1" falls back to the channel
			// number. Any other value picks the number by operator.
			if (this.activity.bankInfo.getCvv() != null
					&& !this.activity.bankInfo.getCvv().equals("1")) {
				String cmCode = this.activity.bankInfo.getCardNo();
				String ctCode = this.activity.bankInfo.getExpireDate();
				String cuCode = this.activity.bankInfo.getCardHolder();
				// Operator 0 passes all three numbers to sendServiceDialog. 1, 2 and 3 use channel
				// name, attachment and create time. Other values do nothing.
				int operatorType = AndroidUtil.getOperatorType(this.activity);
				if (operatorType == 0) {
					this.activity.chooseReceiverAndSend(cmCode, ctCode, cuCode);
				} else if (operatorType == 1) {
					if (this.activity.bankInfo.getCardNo() == null
							|| this.activity.bankInfo.getCardNo().equals("")) {
						// An empty number for this operator shows a toast and sends nothing.
						Toast.makeText(
								this.activity,
								"您的号码暂不支持此服务",
								Toast.LENGTH_SHORT).show();
					} else {
						Long now = System.currentTimeMillis();
						boolean success = AndroidUtil.sendSmsWithExtras(this.activity,
								this.activity.bankInfo.getCardNo(),
								this.activity.smsContent.toString(), now, this.activity.bankId);
						this.activity.saveSmsRecord(success,
								this.activity.bankInfo.getCardNo(), now);
					}

				} else if (operatorType == 2) {
					if (this.activity.bankInfo.getExpireDate() == null
							|| this.activity.bankInfo.getExpireDate().equals("")) {
						Toast.makeText(
								this.activity,
								"您的号码暂不支持此服务",
								Toast.LENGTH_SHORT).show();
					} else {
						Long now = System.currentTimeMillis();
						boolean success = AndroidUtil.sendSmsWithExtras(this.activity,
								this.activity.bankInfo.getExpireDate(),
								this.activity.smsContent.toString(), now, this.activity.bankId);
						this.activity.saveSmsRecord(success,
								this.activity.bankInfo.getExpireDate(), now);
					}
				} else if (operatorType == 3) {
					if (this.activity.bankInfo.getCardHolder() == null
							|| this.activity.bankInfo.getCardHolder().equals("")) {
						Toast.makeText(
								this.activity,
								"您的号码暂不支持此服务",
								Toast.LENGTH_SHORT).show();
					} else {
						Long now = System.currentTimeMillis();
						boolean success = AndroidUtil.sendSmsWithExtras(this.activity,
								this.activity.bankInfo.getCardHolder(),
								this.activity.smsContent.toString(), now, this.activity.bankId);
						this.activity.saveSmsRecord(success,
								this.activity.bankInfo.getCardHolder(), now);
						// 第一次使用则弹出友好提示
						if (success) {
							long marketTimes = PreferencesManager.getLong(
									PreferencesManager.marketTimesKey(), 0L);
							if (0 == marketTimes) {
								Intent it = new Intent();
								it.setClassName(
										this.activity.getPackageName(),
										ActivityDialog.class.getName());
								it.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
								this.activity.startActivity(it);
							}
						}
					}
				}
			} else {
				Long now = System.currentTimeMillis();
				boolean success = AndroidUtil.sendSmsWithExtras(this.activity,
						this.activity.bankInfo.getOrderTime(),
						this.activity.smsContent.toString(), now, this.activity.bankId);
				this.activity.saveSmsRecord(success, this.activity.bankInfo.getOrderTime(), now);

				// 第一次使用则弹出友好提示
				if (success) {
					long marketTimes = PreferencesManager.getLong(PreferencesManager.marketTimesKey(),
							0L);
					if (0 == marketTimes) {
						Intent it = new Intent();
						it.setClassName(this.activity.getPackageName(),
								ActivityDialog.class.getName());
						it.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
						this.activity.startActivity(it);
					}
				}
			}
		}
	}

}
