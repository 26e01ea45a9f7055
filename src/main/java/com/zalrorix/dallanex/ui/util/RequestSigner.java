/*
 * Builds hex digests from selected fields of cards, repayment reminders, bill records and account
 * records. Each sign method copies its fields in a fixed order into an array and passes it to
 * signFields. signFields concatenates the fields and hashes the result with EncryptFactory.md5Hex.
 * signCardBean and signCardSms forward to signCard and signTransferRecord.
 */
package com.zalrorix.dallanex.ui.util;

import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.card2.RepayReminder;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.BillRecord;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/**
 * 签名工具类，对各种数据对象计算摘要签名。
 */
public final class RequestSigner {

	/**
	 * 对银行卡记录计算签名摘要。
	 */
	public static String signCard(CardBean bill) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		// Field order matters: reordering the fields changes the concatenated string and so
		// changes the digest.
		String[] fields = new String[5];
		fields[0] = bill.getCardNumber();
		fields[1] = String.valueOf(bill.getFlag());
		fields[2] = bill.getIssuer();
		fields[3] = bill.getCardKind();
		fields[4] = bill.getOwner();
		return signFields(fields);
	}

	/**
	 * 对转出记录计算签名摘要。
	 */
	public static String signTransferRecord(RepayReminder mlocrecord) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		// This record uses four fields where the others use five: due date, repay day, title and
		// content.
		String[] fields = new String[4];
		fields[0] = mlocrecord.getDueDate();
		fields[1] = String.valueOf(mlocrecord.getRepayDay());
		fields[2] = mlocrecord.getTitle();
		fields[3] = mlocrecord.getContent();
		return signFields(fields);
	}

	/**
	 * 对账单记录计算签名摘要。
	 */
	public static String signBillRecord(BillRecord record) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		String[] fields = new String[5];
		fields[0] = record.getBankId();
		fields[1] = String.valueOf(record.getCardType());
		fields[2] = record.getCardNumber();
		fields[3] = record.getCardKinds();
		fields[4] = record.getCardOwner();
		return signFields(fields);
	}

	/**
	 * 对记账项计算签名摘要。
	 */
	public static String signMoneyItem(AccountRecord record) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		String[] fields = new String[5];
		// Same slot layout as signBillRecord but with AccountRecord's getters, so equal values in
		// matching slots give equal digests.
		fields[0] = record.getBankId();
		fields[1] = String.valueOf(record.getCardType());
		fields[2] = record.getCardNo();
		fields[3] = record.getCardDesc();
		fields[4] = record.getOwnerDesc();
		return signFields(fields);
	}

	/**
	 * 拼接非空字段并计算签名摘要。
	 */
	public static String signFields(String[] fields) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < fields.length; i++) {
			// Null and whitespace-only fields are left out, and nothing separates the rest, so
			// fields "12", null, "3" hash the string "123". Kept fields are appended untrimmed.
			if (fields[i] != null && !fields[i].trim().equals("")) {
				buffer.append(fields[i]);
			}
		}
		return EncryptFactory.md5Hex(buffer.toString());
	}

	public static String signCardBean(CardBean bill) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		return signCard(bill);
	}

	public static String signCardSms(RepayReminder record) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		return signTransferRecord(record);
	}
}
