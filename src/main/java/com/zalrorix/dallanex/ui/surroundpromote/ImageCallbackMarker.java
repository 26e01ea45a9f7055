package com.zalrorix.dallanex.ui.surroundpromote;

/**
 * 标记接口
 */
public interface ImageCallbackMarker {
}
