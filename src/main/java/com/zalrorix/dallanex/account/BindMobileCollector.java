/*
 * Click listener for the bind-mobile page that reports each click for data collection under the
 * account module and the bind-mobile page. It then performs the action that matches the clicked
 * view on the activity.
 */
package com.zalrorix.dallanex.account;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class BindMobileCollector extends DataCollectViewClickListener
{
    final UserBindMobileActivity activity;

    BindMobileCollector(UserBindMobileActivity userbindmobileactivity)
    {
        activity = userbindmobileactivity;
    }

    @Override
    public final String getContent(View view, ContentBuilder contentbuilder)
    {
        return null;
    }

    @Override
    public final String getElementName(View view)
    {
        // countDownButton is reported as the get-SMS-code element; every other view is reported as
        // submit.
        if(view == activity.countDownButton)
            return DataCollectActionData.NAME_GETSMSCODE;
        else
            return DataCollectActionData.NAME_SUBMIT;
    }

    @Override
    public final String getModuleName()
    {
        return DataCollectActionData.MODULE_ACCOUNT;
    }

    @Override
    public final String getPageName()
    {
        return DataCollectActionData.PAGE_BIND_MOBILE;
    }

    @Override
    public final void onViewClicked(View view)
    {
        // Views are matched by reference in this order, and a view that matches none of them does
        // nothing.
        if(view == activity.countDownButton)
            activity.requestVcode();
        else
        if(view == activity.getVcodeButton)
            UserBindMobileActivity.submitMobile(activity);
        else
        if(view == activity.submitButton)
            activity.finish();
        else
        if(view == activity.clearMobileButton)
            activity.vcodeInput.setText("");
        else
        if(view == activity.clearVcodeButton)
        {
            // countDownButton is disabled after the clear, so disabled is the last state set for
            // it by this click.
            activity.mobileInput.setText("");
            activity.countDownButton.setEnabled(false);
        }
    }
}
