/*
 * States of the sliding panel; the gesture listener sets TRACKING and FLYING.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

/**
 * 标识滚动面板状态的枚举属性
 */
enum PanelState {
	ABOUT_TO_ANIMATE,
	
	ANIMATING,
	
	READY,
	
	/**
	 * 拖动面板时
	 */
	TRACKING,
	
	/**
	 * 快速滑动面板时
	 */
	FLYING,
	
	CLICK
}
