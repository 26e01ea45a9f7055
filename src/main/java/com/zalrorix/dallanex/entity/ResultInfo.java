/*
 * Result entity carrying a code, a message and a URL as strings, each starting empty so readers
 * get "" rather than null until a setter assigns it.
 */
package com.zalrorix.dallanex.entity;

import org.zalrorix.framework.result.ResultBase;

/**
 * 请求返回信息实体<br>
 */
public final class ResultInfo extends ResultBase {
	private String code = "";
	private String message = "";
	private String url = "";
	public ResultInfo() {
		
	}
	public final String getCode() {
		return code;
	}

	public final void setCode(String code) {
		this.code = code;
	}
	
	public final String getMessage() {
		return message;
	}

	public final void setMessage(String message) {
		this.message = message;
	}
	
	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}
}
