package com.zalrorix.dallanex.ui.setting;

/**
 * 更新回调事件
 *
 */
public interface UpdateCallback {
	/**
	 * 更新完成时调用
	 */
	void onFinished();
}
