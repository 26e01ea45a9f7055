/*
 * One click listener for the bind-email page that both reports each click for data collection and
 * performs the click's action. It reports clicks under the account module and the bind-email page.
 * It names the element from which view was hit, then dispatches to submit, clear or close on the
 * activity.
 */
package com.zalrorix.dallanex.account;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class BindEmailCollector extends DataCollectViewClickListener
{
    final UserBindEmailActivity activity;

    BindEmailCollector(UserBindEmailActivity userbindemailactivity)
    {
        activity = userbindemailactivity;
    }

    @Override
    public final String getContent(View view, ContentBuilder contentbuilder)
    {
        // No extra content is attached to clicks collected from this page.
        return null;
    }

    @Override
    public final String getElementName(View view)
    {
        // Only mailInputArea is named as the clean element; every other view, including back, is
        // reported as submit.
        if(view == activity.mailInputArea)
            return DataCollectActionData.NAME_CLEAN;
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
        return DataCollectActionData.PAGE_BIND_EMAIL;
    }

    @Override
    public final void onViewClicked(View view)
    {
        // Views are matched by reference, and a click on any view that is none of these three
        // performs no action.
        if(view == activity.submitButton)
            UserBindEmailActivity.submitEmail(activity);
        else
        if(view == activity.mailInputArea)
            activity.emailInput.setText("");
        else
        if(view == activity.backButton)
            activity.finish();
    }
}
