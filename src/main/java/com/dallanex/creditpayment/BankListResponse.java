/*
 * Response object that adds a status message and two bank lists to the order fields of BaseOrder.
 */
package com.dallanex.creditpayment;

import java.util.ArrayList;

public class BankListResponse extends BaseOrder{
	
	private String statusMessage;		//状态描述	  	
	/**
	 * Starts as an empty list, so getBankList returns non-null unless setBankList is given null;
	 * creditBankList stays null until it is set.
	 */
	private ArrayList<BankInfo> bankList = new ArrayList<BankInfo>();			
	private ArrayList<BankInfo> creditBankList;
	
	
	public String getStatusMessage() {
		return statusMessage;
	}
	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}
	/** ResponseParser.toResponse keeps the answer's terminalId as the status message. */
	public String getTerminalId() {
		return statusMessage;
	}
	
	public void setBankList(ArrayList<BankInfo> bankList){
		this.bankList = bankList;
	}
	public ArrayList<BankInfo> getBankList(){
		return this.bankList;
	}
	
	
	public void setCreditBankList(ArrayList<BankInfo> creditBankList){
		this.creditBankList = creditBankList;
	}
	public ArrayList<BankInfo> getCreditBankList(){
		return this.creditBankList;
	}
	
}
