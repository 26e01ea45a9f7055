package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.collection.UserActionHelper;
import com.zalrorix.dallanex.params.OrderInfo;
import com.zalrorix.dallanex.database2.SmsTypeDbHelper;
import com.zalrorix.dallanex.bank2.LoginCredential;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

import org.zalrorix.framework.util.AndroidUtil;

final class SmsSendClickListener implements DialogInterface.OnClickListener {

	final SmsShortcutHandler owner;

	SmsSendClickListener(SmsShortcutHandler owner) {
		this.owner = owner;
	}

	/**
	 * Runs from the OK button or directly with a null dialog; neither argument is read.
	 * selectedBank and inputBuffer must be set by showSendDialog first.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 点击发送后， 保存用户操作动作，记录点击发送的次数

		if (owner.activity == null)
			return;

		Activity activity = owner.activity;


		UserActionHelper helper = new UserActionHelper(activity);
		// The "sms_" prefix tells this record apart from the "sms_send_" one written when the
		// message was built.
		String orderId = "sms_" + owner.selectedBank.getMerchantNo();
		String amount = String.valueOf(System.currentTimeMillis());
		OrderInfo dataObj = new OrderInfo();
		dataObj.setOrderNo(orderId);
		dataObj.setAmount(amount);
		dataObj.setMerchantName(AppState.userName);
		dataObj.setNotifyUrl(AppState.token);
		dataObj.setRemark(AppState.sessionId);
		helper.insertAction(dataObj);

		DataCollectActionData dataMsg = new DataCollectActionData();
		dataMsg.setModule(DataCollectActionData.MODULE_SHORTCUT_BANK);
		dataMsg.setAction(DataCollectActionData.ACTION_CLICK);
		dataMsg.setName(DataCollectActionData.NAME_SEND);
		dataMsg.setPage(DataCollectActionData.PAGE_SHORTCUTS);
		if (owner.shortcut != null) {
			dataMsg.setContent("type", "sms");
			dataMsg.setContent("name", owner.shortcut.getName());
			dataMsg.setContent("id", owner.shortcut.getId());
		} else {
			dataMsg.setContent("type", "sms");
			dataMsg.setContent("name", owner.selectedBank.getOrderNo());
			dataMsg.setContent("id", owner.selectedBank.getMerchantNo());
		}
		ActionCollector.getInstance().addData(dataMsg);

		// Both stay empty when no record matches the merchant name.
		String bankId = "";
		String bankName = "";
		SmsTypeDbHelper smsTypeDbHelper = new SmsTypeDbHelper(activity);
		LoginCredential[] bankArray = smsTypeDbHelper
				.findById(owner.selectedBank.getMerchantName());
		if (bankArray != null && bankArray.length > 0) {
			bankId = bankArray[0].getPassword();
			bankName = bankArray[0].getToken();
		}

		// smsType must be non-null. Shortcuts that are not bank-service send straight to the
		// getOrderTime number.
		if (!owner.smsType.equals("combankservice")) {
			Long detail = System.currentTimeMillis();
			boolean result = AndroidUtil.sendSmsWithExtras(activity,
					owner.selectedBank.getOrderTime(),
					owner.inputBuffer.toString(), detail, bankId);
			owner.recordSend(activity, result, owner.selectedBank.getOrderTime(), bankId, bankName,
					detail);
		} else {

			// A null cvv or "1" skips the carrier choice and falls through to the getOrderTime
			// number below.
			if (owner.selectedBank.getCvv() != null
					&& !owner.selectedBank.getCvv().equals("1")) {

				String mobile = owner.selectedBank.getCardNo();
				String unicom = owner.selectedBank.getCardHolder();
				String telcom = owner.selectedBank.getExpireDate();

				// 0: 未识别运营商, 1: 移动, 2: 联通, 3: 电信
				int mopase = AndroidUtil.getOperatorType(activity); 
				// An unknown carrier lets the user pick among the non-empty numbers. A known
				// carrier uses its own number, or shows a toast when that number is empty. Any
				// other value sends nothing.
				if (mopase == 0) {
					owner.chooseOperatorAndSend(mobile, unicom, telcom, bankId, bankName);
					return;
				} else if (mopase == 1) {
					if (mobile != null && !mobile.equals("")) {
						Long detail = System.currentTimeMillis();
						boolean result = AndroidUtil.sendSmsWithExtras(activity,
								mobile, owner.inputBuffer.toString(), detail,
								bankId);
						owner.recordSend(activity, result, mobile, bankId, bankName,
								detail);
					} else {
						Toast.makeText(activity, "您的号码暂不支持此服务",
								Toast.LENGTH_SHORT).show();
					}
					return;
				} else if (mopase == 2) {
					if (unicom != null && !unicom.equals("")) {
						Long detail = System.currentTimeMillis();
						boolean result = AndroidUtil.sendSmsWithExtras(activity,
								unicom, owner.inputBuffer.toString(), detail,
								bankId);
						owner.recordSend(activity, result, unicom, bankId, bankName,
								detail);
					} else {
						Toast.makeText(activity, "您的号码暂不支持此服务",
								Toast.LENGTH_SHORT).show();
					}
					return;
				} else if (mopase == 3) {
					if (telcom != null && !telcom.equals("")) {
						Long detail = System.currentTimeMillis();
						boolean result = AndroidUtil.sendSmsWithExtras(activity,
								telcom, owner.inputBuffer.toString(), detail,
								bankId);
						owner.recordSend(activity, result, telcom, bankId, bankName,
								detail);
					} else {
						Toast.makeText(activity, "您的号码暂不支持此服务",
								Toast.LENGTH_SHORT).show();
					}
					return;
				}
				return;
			}
			
			Long detail = System.currentTimeMillis();
			boolean result = AndroidUtil.sendSmsWithExtras(activity,
					owner.selectedBank.getOrderTime(), owner.inputBuffer.toString(),
					detail, bankId);
			owner.recordSend(activity, result, owner.selectedBank.getOrderTime(), bankId,
					bankName, detail);

		}

	}
}
