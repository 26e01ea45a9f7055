/*
 * Holds four string slots for a request, each starting as an empty string. They are reached
 * through plain accessors and through named aliases that map several meanings onto the same slot.
 */
package com.zalrorix.dallanex.my.params;

public final class RequestParams {
	private String first = "";
	private String second = "";
	private String third = "";
	private String fourth = "";

	public final String getFirst() {
		return this.first;
	}

	public final void setFirst(String first) {
		this.first = first;
	}

	public final String getSecond() {
		return this.second;
	}

	public final void setSecond(String second) {
		this.second = second;
	}

	public final String getThird() {
		return this.third;
	}

	public final void setThird(String third) {
		this.third = third;
	}

	public final String getFourth() {
		return this.fourth;
	}

	public final void setFourth(String fourth) {
		this.fourth = fourth;
	}

	/**
	 * The aliases share storage. Card number and nick name both read first; bank name and sex both
	 * use second; amount and email read third; account number and head image name read fourth. So
	 * setCardNumber("x") also makes getNickName() return "x".
	 */
	public final String getCardNumber() { return first; }
	public final String getNickName() { return first; }
	public final void setCardNumber(String s) { first = s; }
	public final String getBankName() { return second; }
	public final String getSex() { return second; }
	public final void setBankName(String s) { second = s; }
	public final void setSex(String s) { second = s; }
	public final String getAmount() { return third; }
	public final String getEmail() { return third; }
	public final void setAmount(String s) { third = s; }
	public final String getAccountNo() { return fourth; }
	public final String getHeadImageName() { return fourth; }
	public final void setAccountNo(String s) { fourth = s; }
}
