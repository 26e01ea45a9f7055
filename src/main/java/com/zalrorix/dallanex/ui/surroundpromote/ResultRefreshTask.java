/*
 * Runnable that, when run, refills the detail views of the listener's activity through
 * PromoteDetailActivity.fillDetailViews.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

/**
 * 详细信息返回后刷新 PromoteDetailActivity 的显示
 */
final class ResultRefreshTask implements Runnable {

	final PromoteResultListener result;
	
	ResultRefreshTask(PromoteResultListener result) {
		this.result = result;
	}
	
	@Override
	public final void run() {
		PromoteDetailActivity.fillDetailViews(result.activity);
	}
}
