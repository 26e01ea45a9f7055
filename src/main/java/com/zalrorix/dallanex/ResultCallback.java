/*
 * Callback interface that delivers a single String result to its implementer.
 */
package com.zalrorix.dallanex;

/**
 * 接收处理结果的回调
 */
public interface ResultCallback {

    public void onResult(String result);
}
