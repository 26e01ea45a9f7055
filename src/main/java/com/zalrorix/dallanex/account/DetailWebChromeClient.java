/*
 * Hides the activity's progress bar once the web view reports full load progress (100). Lower
 * values leave the bar as it is, and a null bar is skipped.
 */
package com.zalrorix.dallanex.account;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class DetailWebChromeClient extends WebChromeClient {
	final UserInfoDetailActivity activity;

	DetailWebChromeClient( final UserInfoDetailActivity a ){
		activity = a;
	}

	@Override
	public final void onProgressChanged ( WebView view  , int newProgress  ){
		if ( newProgress == 100 ) {
				if( activity.progressBar != null ) {
					activity.progressBar.setVisibility(View.GONE);
				}
		}
	}
}
