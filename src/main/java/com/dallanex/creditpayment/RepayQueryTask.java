package com.dallanex.creditpayment;

/** Waits before the next repayment-state query, then has the view's handler send it. */
class RepayQueryTask implements Runnable {
	static long delayMillis = 3000;
	private final ConfirmRepayView owner;

	RepayQueryTask(ConfirmRepayView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(delayMillis);
		} catch (InterruptedException e) {
			return;
		}
		owner.handler.sendEmptyMessage(0);
	}
}
