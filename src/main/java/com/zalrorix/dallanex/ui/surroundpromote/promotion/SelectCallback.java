/*
 * Single-method callback that passes a selected string back to its caller.
 */
package com.zalrorix.dallanex.ui.surroundpromote.promotion;

/**
 * 回调接口
 */
public interface SelectCallback {
	void onSelected(String data);
}
