/*
 * Single-method callback that receives the clicked view.
 */
package com.dallanex.creditpayment;

import android.view.View;

public interface ViewCallback {
	public void onViewClick(View view);
}
