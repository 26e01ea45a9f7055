/*
 * Result entity holding an account name that stays empty until setName assigns it.
 */
package com.zalrorix.dallanex.entity;

import org.zalrorix.framework.result.ResultBase;

public final class AccountDetail extends ResultBase {
	private String name = "";
	private String address = "";
	private String province = "";
	private String birthday = "";

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}
}
