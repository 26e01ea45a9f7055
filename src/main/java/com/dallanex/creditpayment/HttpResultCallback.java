/*
 * Callback pair for a request's outcome: success with status and response, or failure with status,
 * error and content.
 */
package com.dallanex.creditpayment;

/**
 * Desc 发送请求的回调接口
 * 
 */
public interface HttpResultCallback {
    void onSuccess(final int statusCode, final Object response);
    void onFailure(final int statusCode, final Throwable error, final Object content);
}
