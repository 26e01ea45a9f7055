package com.zalrorix.dallanex.ui.card.dlsv.lib;

/**
 * 文字类来源接口
 */
public interface TextSource {
	
	/**
	 * 获取字符
	 */
	public CharSequence getText();
}
