package org.zalrorix.framework.util;

/**
 *  键盘显示和隐藏的监听回调
 */
public interface KeyboardVisibilityListener {

}
