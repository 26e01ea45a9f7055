/*
 * Shared string constants: key names for plugin input values, and three result codes. The inputs
 * cover trace, institution, order, merchant, pay-type and amount fields, plus function-code and
 * parameter pairs for order query, confirm, pay and SMS requests.
 */
package com.dallanex.creditcard.android.data;

public class UmpPluginParams {
	// 入参
	public static final String TRACE = "trace";
	public static final String INSTID = "instId"; 
	public static final String ORDER_ID = "orderId"; 
	public static final String ORDER_MERID = "merId"; 
	public static final String ORDER_MERNAME = "merName"; 
	public static final String ORDER_DATE = "orderDate"; 
	public static final String ORDER_GOODS_INFO = "goodsInfo"; 
	public static final String PAYTYPE = "payType"; 
	/**
	 * The query, confirm and SMS entries come in pairs: one key names a function code and the
	 * other its parameter. Pay has separate credit and debit function codes that share one
	 * payParam.
	 */
	public static final String ORDER_QUERY_STATE_FUNCODE = "queryRequestFunCode"; 
	public static final String ORDER_QUERY_STATE_PARAM = "queryRequestParam"; 
	public static final String ORDER_CONFIRM_FUNCODE = "confirmFunCode"; 
	public static final String ORDER_CONFIRM_PARAM = "confirmParam"; 
	public static final String PAY_CREDIT_FUNCODE = "payCreditFunCode"; 
	public static final String PAY_DEBIT_FUNCODE = "payDebitFunCode"; 
	public static final String PAY_PARAM = "payParam"; 
	public static final String SMS_REQUEST_PARAM = "smsRequestParam"; 
	public static final String SMS_REQUEST_FUNCODE = "smsRequestFunCode"; 
	public static final String ORDER_AMOUNT = "amount"; 
	
	// 返回值
	public static final String RESULTCODE_SUCCESS = "0000"; 
	/**
	 * These codes line up with DallanexActivity. "0000" is the success code it checks, "1001" is
	 * its initial resultCode, and "1002" is what its back key returns when payment did not
	 * succeed.
	 */
	public static final String RESULTCODE_FAILED = "1001"; 
	public static final String RESULTCODE_CANCEL = "1002"; 

}
