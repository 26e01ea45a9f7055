/*
 * Hosts the SDK fund-trading screen. On creation it builds a FundTradingFragment wired to the
 * shared data bridge, slide animations and the intent's extras, and places it in the container
 * root. Key presses go first to the SDK fragment in that container, and only keys it does not
 * consume reach the default handling.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fund.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.animation.AnimationUtils;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.slidingmenu.fund.data.ShumiSdkDataBridge;
import com.shumi.sdk.fragment.ShumiSdkFundTradingFragment;

/**
 * 数米sdk，基金交易页面
 *
 */

public class ShumiSdkFundTradingActivity extends FragmentActivity
{	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.container);
		
		FragmentManager fragMgr = getSupportFragmentManager();
		FragmentTransaction trans = fragMgr.beginTransaction();
		
		FundTradingFragment frag = new FundTradingFragment();
		// This re-binds the bridge singleton to this activity as its context, which later toasts,
		// broadcasts and the trading callback's finish call use.
		frag.setDataBridge(ShumiSdkDataBridge.getInstance(this));
		frag.setPageAnimation(
				AnimationUtils.loadAnimation(this, R.anim.fragment_slide_left_enter),
				AnimationUtils.loadAnimation(this, R.anim.fragment_slide_right_exit));
		frag.setArguments(getIntent().getExtras());			// 设置启动参数
		
		trans.replace(R.id.container_root, frag).commit();	// 创建基金交易Fragment		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{		
		FragmentManager fragMgr = getSupportFragmentManager();
		Fragment frag = fragMgr.findFragmentById(R.id.container_root);
		
		// The instanceof check covers an empty container or a fragment of another type.
		if( frag instanceof ShumiSdkFundTradingFragment
			&& ((ShumiSdkFundTradingFragment)frag).onKeyDown(keyCode, event) )
		{
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
