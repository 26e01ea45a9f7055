/*
 * Holds one listener registration (action string, listener, priority and unused user data), built
 * and stored by the manager.
 */
package com.zalrorix.dallanex.messageCenter;

/**
 * 事件实体
 */
final class ActionEntry {
	final MessageCenterManager owner;
	
	ActionEntry(MessageCenterManager owner) {
		this.owner = owner;
	}
	
	/**
	 * 事件监听器
	 */
	ActionListener listener;
	
	/**
	 * 事件id
	 */
	String action;
	
	/**
	 * 优先级
	 */
	int priority;
	
	/**
	 * 自定义数据（暂时不用）
	 */
	String userData;
}
