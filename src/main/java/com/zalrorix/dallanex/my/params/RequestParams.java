package com.zalrorix.dallanex.my.params;

/**
 * Plain holder of four strings. Each field starts as an empty string, but the setters store
 * whatever they are given, null included.
 */
public final class RequestParams {
	private String first = "";
	private String second = "";
	private String third = "";
	private String fourth = "";

	public final String getFirst() {
		return this.first;
	}

	public final void setFirst(String paramString) {
		this.first = paramString;
	}

	public final String getSecond() {
		return this.second;
	}

	public final void setSecond(String paramString) {
		this.second = paramString;
	}

	public final String getThird() {
		return this.third;
	}

	public final void setThird(String paramString) {
		this.third = paramString;
	}

	public final String getFourth() {
		return this.fourth;
	}

	public final void setFourth(String paramString) {
		this.fourth = paramString;
	}
}
