package com.zalrorix.dallanex.ui.surroundpromote;

/**
 * 列表索引变化的回调
 */
public interface IndexListener {
    
	/**
	 * 列表收到index消息时，触发的回调函数
	 * 
	 * @param index
	 *            消息index
	 */
	public void onIndexChanged(int index);
}
