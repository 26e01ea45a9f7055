package com.zalrorix.dallanex.ui.setting;

/**
 * 枚举内部的状态信息
 *
 */
enum UpdateState {
	/**
	 * 待机
	 */
	IDLE,
	/**
	 * 正在执行
	 */
	RUNNING,
	FINISHED
}
