/*
 * Holds the fields shared by orders: merchant id, order number, amount, return code, return
 * message and rpid. Only merchantId, and the return code through getResultCode, can be read back;
 * the rest have setters only.
 */
package com.dallanex.creditpayment;

public class BaseOrder{
		
	 private String  merchantId;	//商户ID
	 private String  orderNo;	//商户订单号	  	
	 private String orderAmount;	//订单金额 	
	 private String retCode;
	 private String retMsg;
	 private String rpid;
	 
	 public void setMerchantId(String  merchantId){
		 this.merchantId = merchantId;
	 }
	 
	 public void setOrderNo(String orderNo){
		 this.orderNo = orderNo;
	 }
	 
	 public String getMerchantId(){
		return this.merchantId;
	 }
	
	 public void setOrderAmount(String orderAmount){
		 this.orderAmount = orderAmount;
	 }

	 public void setRetCode(String retCode) {
		 this.retCode = retCode;
	 }

	 public String getResultCode() {
		 return retCode;
	 }

	 public void setRetMsg(String retMsg) {
		 this.retMsg = retMsg;
	 }

	 public void setRpid(String rpid) {
		 this.rpid = rpid;
	 }
}
