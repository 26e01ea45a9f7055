package com.zalrorix.dallanex.ui.card;

/**
 * 操作回调接口
 */
public interface ActionCallback {
	/**
	 * 完成
	 */
	void onComplete();
}
