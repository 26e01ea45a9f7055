package com.zalrorix.dallanex.ui.card.dlsv.lib;

/**
 * 布尔检验接口
 */
public interface BooleanCheck {
	
	/**
	 * Takes no input, so implementations must hold whatever state the condition depends on.
	 */
	public boolean check();
}
