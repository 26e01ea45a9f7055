/*
 * Plain serializable bean for one bank entry: logo resource name, display name, id, code and type,
 * all held as strings with no checks. Being Serializable lets an instance go into a Bundle, as
 * BankListDialog does when a row is picked.
 */
package com.dallanex.creditpayment;

import java.io.Serializable;

public class BankInfo implements Serializable{
	
	private String logoName;		//银行logo名 
	private String bankName;	//银行名字
	private String bankId;		//银行编号
	private String bankCode;	//银行代码
	private String bankType;
	
	public BankInfo(){
		
	}

	/**
	 * Leaves id, code and type null; BankListAdapter reads only the logo name and the bank name.
	 */
	public BankInfo(String logoName, String bankName){
		this.logoName = logoName;
		this.bankName = bankName;
	}


	public String getLogoName() {
		return logoName;
	}
	
	public void setLogoName(String logoName){
		this.logoName = logoName;
	}
	
	

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBankType() {
		return bankType;
	}

	public void setBankType(String bankType) {
		this.bankType = bankType;
	}
	
	
}
