/*
 * Click listener for the find-password result page that reports clicks under the account module
 * and the result page, and handles its back and next buttons.
 */
package com.zalrorix.dallanex.account;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class FindPswEmailResultCollector extends DataCollectViewClickListener
{
    final UserFindPswEmailResultActivity activity;

    FindPswEmailResultCollector(UserFindPswEmailResultActivity userfindpswemailresultactivity)
    {
        activity = userfindpswemailresultactivity;
    }

    @Override
    public final String getContent(View view, ContentBuilder contentbuilder)
    {
        return null;
    }

    @Override
    public final String getElementName(View view)
    {
        // Every click is reported with the add element name, regardless of which view was hit.
        return DataCollectActionData.NAME_ADD;
    }

    @Override
    public final String getModuleName()
    {
        return DataCollectActionData.MODULE_ACCOUNT;
    }

    @Override
    public final String getPageName()
    {
        return DataCollectActionData.PAGE_FIND_PSW_EMAIL_RESULT;
    }

    @Override
    public final void onViewClicked(View view)
    {
        // Next hands off to sendFindPswBroadcast on the activity and back closes the activity; any
        // other view does nothing.
        if(view == activity.backButton)
            activity.finish();
        else
        if(view == activity.nextButton)
            UserFindPswEmailResultActivity.sendFindPswBroadcast(activity);
    }
}
