/*
 * Receives raw bytes fetched from a URL; the shown caller may pass null.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

/**
 * Bytes数组回调接口
 */
public interface ByteArrayCallback {

	void onBytesLoaded(byte[] bytes);
}
