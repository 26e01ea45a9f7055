package com.zalrorix.dallanex.ui.protocol.callback;

/**
 * Receives the result data together with a boolean return code.
 */
public abstract interface ProtocolCallback {
	public abstract void onResult(String data, boolean returnCode);
}
