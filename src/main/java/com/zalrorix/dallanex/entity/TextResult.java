package com.zalrorix.dallanex.entity;

import org.zalrorix.framework.result.ResultBase;

/**
 * 服务操作返回只有文本信息的实体。<br>
 */
public final class TextResult extends ResultBase {
	private String text = "";
	
	public TextResult() {
		
	}
	
	public final String getText() {
		return text;
	}

	public final void setText(String text) {
		this.text = text;
	}
	
}
