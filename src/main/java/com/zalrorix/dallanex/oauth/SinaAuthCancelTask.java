/*
 * Runnable posted to the UI thread when Sina authorization is cancelled; running it reports no
 * state.
 */
package com.zalrorix.dallanex.oauth;

/**
 *	新浪微博授权取消
 */

final class SinaAuthCancelTask implements Runnable{

	final SinaAuthListener owner;
	SinaAuthCancelTask(SinaAuthListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
	}

}
