/*
 * Callback that passes a new screen orientation to a pay view. v must be a BasePayView, and
 * onStateChanged runs only when the current orientation differs from the one the view reports. A
 * null view sends "1002" through finishWithResult without calling finish.
 */
package com.dallanex.creditpayment;

import android.view.View;

class OrientationChangeListener implements ViewCallback {
	final DallanexActivity activity;
	
	OrientationChangeListener(DallanexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewClick(View v) {
		if(v != null){
			int orientation = activity.getResources().getConfiguration().orientation;
			BasePayView payView = ((BasePayView)v);
			if(orientation != payView.getConfigOrientation()){
				payView.onStateChanged(orientation);
			}
		}else{
			activity.finishWithResult("1002", "支付失败");
		}
	}

}
