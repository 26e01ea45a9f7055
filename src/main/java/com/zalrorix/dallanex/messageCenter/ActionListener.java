package com.zalrorix.dallanex.messageCenter;

/**
 * Registered through addActionListener; eventId is the id of the rule that fired.
 */
public interface ActionListener {
	
	/**
	 * 行为监听
	 * @param action		事件动作
	 * @param reserveData	预留数据
	 * @param eventId		事件id
	 */
	public boolean onAction(String action, String reserveData, int eventId);
}
