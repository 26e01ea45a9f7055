/*
 * Runs Panel animation steps on this handler's looper: code 1000 calls doAnimation, code 2000
 * calls prepareAnimation before doAnimation, and other codes are ignored.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.os.Handler;
import android.os.Message;

/**
 * 处理 {@link Panel} 的动画消息。
 */
final class PanelHandler extends Handler {
	
	final Panel panel;
	
	// 私有构造函数，传入 Panel 对象的引用
	private PanelHandler(Panel panel) {
		this.panel = panel;
	}
	
	/**
	 * The byte argument is never read.
	 */
	PanelHandler(Panel panel, byte b) {
		this(panel);
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1000: // 执行动画
				panel.doAnimation();
				break;
	
			case 2000: // 先准备动画，再执行动画
				panel.prepareAnimation();
				panel.doAnimation();
				break;
		}
	}
}
