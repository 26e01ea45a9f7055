/*
 * Result entity for a share reply, holding the url and result texts that WeiboShareParser.lookup
 * copies from the reply's url and result elements.
 */
package com.zalrorix.dallanex.entity;

import org.zalrorix.framework.result.ResultBase;

public final class ShareResult extends ResultBase {

	private String url = "";
	private String result = "";

	public ShareResult() {

	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getResult() {
		return result;
	}

	public final void setResult(String result) {
		this.result = result;
	}

}
