package com.zalrorix.dallanex.ui.surroundpromote.promotion;

/**
 * 监听接口
 */
public interface PromoteListener {
}
