package com.dallanex.creditpayment;

/**
 * orderNo and orderAmount can be set but not read here. The amount is kept as a String.
 */
public class BaseOrder{
		
	 private String  merchantId;	//商户ID
	 private String  orderNo;	//商户订单号	  	
	 private String orderAmount;	//订单金额 	
	 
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
}
