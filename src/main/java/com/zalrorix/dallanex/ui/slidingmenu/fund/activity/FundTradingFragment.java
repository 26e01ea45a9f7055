/*
 * Hooks the SDK's fund-trading fragment to show a progress dialog during an SDK update. Start
 * opens a fresh dialog, progress callbacks set its percentage, and finish sets 100 and dismisses
 * it after a delay. Cancelling the dialog stops the download and finishes the activity.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fund.activity;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.slidingmenu.fund.fragment.LoadingDialogFragment;
import com.shumi.sdk.fragment.ShumiSdkFundTradingFragment;

/**
 * 数米sdk，基金交易页面回调
 *
 */

public class FundTradingFragment extends ShumiSdkFundTradingFragment
{
	private Handler handler = new Handler();
	LoadingDialogFragment loadingDialog;
	
	public FundTradingFragment()
	{
		super();
	}
	
	
	@Override
	public void onUpdateStart(Object options)
	{
		FragmentManager fm = this.getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();

		// Any earlier dialog under the same tag is removed in the same transaction, so only one is
		// shown.
		Fragment prev = fm.findFragmentByTag("dialog");
		if(null != prev)
	    {
	    		transaction.remove(prev);
	    }
	    transaction.addToBackStack(null);
	    
			loadingDialog = new LoadingDialogFragment();
			loadingDialog.setCancelListener(new CancelListener(this));
		
			loadingDialog.show(transaction, "dialog");
	}
	
	@Override
	public void onUpdateProgress(int current, int total, Object options)
	{
		if(null != loadingDialog)
		{
			// Integer percentage: current 30 of total 120 gives 3000 / 120 = 25.
			loadingDialog.setProgress(current * 100 / total);
		}
	}
	
	@Override
	public void onUpdateFinish(Object options)
	{
		if(null != loadingDialog)
		{
			loadingDialog.setProgress(100);
			// Dismissal runs 800 ms later through this fragment's handler, so the 100 state is
			// shown first.
			handler.postDelayed(new DismissDialogTask(this), 800);
		}	
	}

	@Override
	protected View getLoadingView()
	{
		return getActivity().getLayoutInflater().inflate(
				R.layout.shumi_sdk_fragment_loading, null);
	}

	@Override
	public void doQuitSdk()
	{
		getActivity().finish();
	}

	
}
