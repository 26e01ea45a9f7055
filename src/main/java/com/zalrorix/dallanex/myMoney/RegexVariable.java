/*
 * Holds one regex variable row (id, name, expression, status and version), the fields
 * RegexDatabase writes to and reads from the variable table. A new instance starts with status 1,
 * id and version 0, and empty strings.
 */
package com.zalrorix.dallanex.myMoney;

import com.zalrorix.dallanex.card2.Record;

/**
 * 正则表达式
 */
public final class RegexVariable extends Record {
	
	/**
	 * Named keys held as public non-final statics, so a reassignment anywhere changes the value
	 * for every user.
	 */
	public static String KEY_NUM = "PNUM";
	
	public static String KEY_NUMBER = "PNUMBER";
	
	public static String KEY_OTHER = "POTHER";
	
	public static String KEY_PENUM = "PENUM";
	
	public static String KEY_XACTION = "PXACTION";
	
	public static String KEY_IACTION = "PIACTION";
	
	public static String KEY_ZACTION = "PZACTION";
	
	public static String KEY_TAG = "P_TAG";

	private long variableId;

	private int status;	
	
	/**
	 * Stored as a number; RegexDatabase takes the maximum of this column as the store's version.
	 */
	private long version;

	private String name;
	
	private String expression;

	public RegexVariable() {
		this.variableId = 0L;
		this.status = 1;
		this.version = 0L;
		this.name = "";
		this.expression = "";
	}
	
	public final long getVariableId() {
		return variableId;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setVariableId(long id) {
		this.variableId=id;
	}
	
	public final void setName(String name) {
		this.name=name;
	}

	/**
	 * @return int status value
	 */
	public final int getStatus() {
		return status;
	}

	public final void setExpression(String expression) {
		this.expression=expression;
	}
	
	public final void setVersion(long version) {
		this.version=version;
	}

	/**
	 * @return long version value
	 */
	public final long getVersion() {
		return version;
	}

	/**
	 * @return String name value
	 */
	public final String getName() {
		return name;
	}

	public final String getExpression() {
		return expression;
	}
}
