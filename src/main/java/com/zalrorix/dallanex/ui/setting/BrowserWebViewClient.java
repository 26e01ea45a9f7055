/*
 * Drives the in-app browser's page callbacks. It shows the progress bar while a page loads and
 * hides it when loading ends or fails. It keeps each link navigation inside the same WebView and
 * records a link URL as the activity's rootUrl while that is empty. After each page finishes, it
 * decides from the URL whether the close toolbar is shown.
 */
package com.zalrorix.dallanex.ui.setting;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.zalrorix.framework.util.StringUtil;

final class BrowserWebViewClient
    extends WebViewClient
{

    final DallanexBrowerWebPageActivity activity;

    BrowserWebViewClient(DallanexBrowerWebPageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url)
    {
        // INVISIBLE keeps the bar's space in the layout. The null check allows layouts
        // without a progress bar.
        if (activity.progressBar != null)
            activity.progressBar.setVisibility(View.INVISIBLE);
        // The toolbar appears only for pages under this listing-page prefix, and tapping it closes
        // the browser. Any other page hides it with GONE.
        if (url.startsWith("http://partner.example/p2pservice/p2pserviceListPage.action"))
        {
            activity.toolbar.setVisibility(View.VISIBLE);
            activity.toolbar.setOnClickListener(new P2pServiceClickListener(this));
        } else
        {
            activity.toolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap bitmap)
    {
        // The bar is also shown in shouldOverrideUrlLoading, so a link tap shows it even before
        // this callback fires.
        if (activity.progressBar != null)
            activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        if (activity.progressBar != null)
            activity.progressBar.setVisibility(View.INVISIBLE);
        // The bar is hidden before the default error handling runs, so a failed load does not
        // leave the spinner up.
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public final boolean shouldOverrideKeyEvent(WebView view, KeyEvent event)
    {
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // rootUrl is set only while empty, so it keeps the first value it receives and later
        // navigations don't overwrite it.
        if (StringUtil.isEmpty(activity.rootUrl))
            activity.rootUrl = url;
        view.loadUrl(url);
        if (activity.progressBar != null)
            activity.progressBar.setVisibility(View.VISIBLE);
        // Returning true tells the WebView the app handled the URL, since loadUrl above already
        // started the navigation.
        return true;
    }
}
