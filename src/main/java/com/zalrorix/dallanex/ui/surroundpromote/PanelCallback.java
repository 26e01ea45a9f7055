/*
 * One-method callback: implementers run their action when execute is called.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

public interface PanelCallback {
	
	void execute();
}
