/*
 * Click listener for the find-password-by-email page that reports clicks for data collection under
 * the account module and handles the back, next and clear buttons.
 */
package com.zalrorix.dallanex.account;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class FindPswEmailCollector extends DataCollectViewClickListener
{
    final UserFindPswEmailActivity activity;

    FindPswEmailCollector(UserFindPswEmailActivity userfindpswemailactivity)
    {
        activity = userfindpswemailactivity;
    }

    @Override
    public final String getContent(View view, ContentBuilder contentbuilder)
    {
        return null;
    }

    @Override
    public final String getElementName(View view)
    {
        // Every click is reported with the back element name, whichever view was hit.
        return DataCollectActionData.NAME_BACK;
    }

    @Override
    public final String getModuleName()
    {
        return DataCollectActionData.MODULE_ACCOUNT;
    }

    @Override
    public final String getPageName()
    {
        return DataCollectActionData.PAGE_FIND_PSW_EMAIL;
    }

    @Override
    public final void onViewClicked(View view)
    {
        // Back closes the activity, next submits the email, and clear empties emailInput; a click
        // on any other view does nothing.
        if(view == activity.backButton)
            activity.finish();
        else
        if(view == activity.nextButton)
            UserFindPswEmailActivity.submitEmail(activity);
        else
        if(view == activity.clearButton)
            activity.emailInput.setText("");
    }
}
