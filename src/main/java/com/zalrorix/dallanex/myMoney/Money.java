/*
 * Holds one parsed amount with its label and unit, the unit defaulting to 元; describe joins them
 * as label:amount:unit.
 */
package com.zalrorix.dallanex.myMoney;

public final class Money {
	
	final MyMoneyParserManager parser;
	
	String amount;
	
	String label;
	
	String unit;
	
	public Money(MyMoneyParserManager parser) {
		this.parser = parser;
		this.amount="";
		this.label="";
		this.unit="元";
	}
	
	public final String describe() {
		return new StringBuffer(this.label).append(":").append(amount).append(":").append(this.unit).toString();
	}
}
