/*
 * Cancel handler that FundTradingFragment attaches to its loading dialog: it stops the download of
 * the SDK fragment in the container root, then finishes the activity.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fund.activity;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zalrorix.dallanex.R;
import com.shumi.sdk.fragment.ShumiSdkFundTradingFragment;

final class CancelListener
implements DialogInterface.OnCancelListener
{

	@Override
	public final void onCancel(DialogInterface dialogInterface)
	{
		try
		{
			FragmentManager fragMgr = fragment.getFragmentManager();
			Fragment frag = fragMgr.findFragmentById(R.id.container_root);
			((ShumiSdkFundTradingFragment)frag).cancelDownloading();
			
			fragment.getActivity().finish();
		}
		catch (Exception e)
		{
			// If the fragment is missing or of another type, the exception is only printed and the
			// activity stays open.
			e.printStackTrace();
		}
	}

	final FundTradingFragment fragment;

	CancelListener(
			FundTradingFragment frag)
	{
		super();
		this.fragment = frag;
	}
}
