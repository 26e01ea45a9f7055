/*
 * Collects payer, payee, account-type and remark text for a parsed payment and renders the
 * non-empty ones as a single comma-separated line of labelled parts.
 */
package com.zalrorix.dallanex.myMoney;

import org.zalrorix.framework.util.StringUtil;

final class PaymentDetail {
	
	final MyMoneyParserManager parser;
	
	private String remark;
	
	private String payer;
	
	private String payerAccount;
	
	private String payee;
	
	private String payeeAccount;
	
	private String accountType;
	
	private PaymentDetail(MyMoneyParserManager parser) {
		this.parser = parser;
		this.remark = "";
		this.payer="";
		this.payerAccount="";
		this.payee="";
		this.payeeAccount="";
		this.accountType="";
		
	}
	
	/**
	 * Package-level constructor; the byte argument is ignored and every field starts as an empty
	 * string.
	 */
	PaymentDetail(MyMoneyParserManager parser, byte unused) {
		this(parser);
	}
	
	public final String getRemark() {
		return remark;
	}
		
	public final void setRemark(String remark) {
		this.remark=remark;
	}

	public final String describe() {		
		StringBuilder sb = new StringBuilder("");
		// true while nothing has been appended yet
		boolean flag = false;
		// Each later part adds a comma only when something is already in the buffer; appending any
		// part sets flag to false.
		if (!StringUtil.isEmpty(payer)) {
			sb.append("付款方:").append(payer);
			flag = false;
		} else {
			flag = true;
		}
		if (!StringUtil.isEmpty(payerAccount)) {
			if (!flag) {
				sb.append(",");
			} else {
				flag = false;
			}
			sb.append("付款账号:").append(payerAccount);
		}
		if (!StringUtil.isEmpty(payee)) {
			if (!flag) {
				sb.append(",");
			} else {
				flag = false;
			}
			sb.append("收款方:").append(payee);
		}
		if (!StringUtil.isEmpty(payeeAccount)) {
			if (!flag) {
				sb.append(",");
			} else {
				flag = false;
			}
			sb.append("收款账号:").append(payeeAccount);
		}
		if (!StringUtil.isEmpty(accountType)) {
			if (!flag) {
				sb.append(",");
			} else {
				flag = false;
			}
			sb.append("账户类型:").append(accountType);
		}
		// remark is the last part, so flag is not reset here. With only payee A and remark B set,
		// the result is 收款方:A,其它:B; with every field empty it is an empty string.
		if (!StringUtil.isEmpty(remark)) {
			if (!flag) {
				sb.append(",");
			}
			sb.append("其它:").append(remark);
		}
		return sb.toString();
	}

	public final void setPayer(String payer) {
		this.payer=payer;
		
	}

	public final void setPayerAccount(String payerAccount) {
		this.payerAccount=payerAccount;		
	}

	public final void setPayee(String payee) {
		this.payee=payee;		
	}
	public final void setPayeeAccount(String payeeAccount) {
		this.payeeAccount=payeeAccount;		
	}
	public final void setAccountType(String accountType) {
		this.accountType=accountType;		
	}
}
