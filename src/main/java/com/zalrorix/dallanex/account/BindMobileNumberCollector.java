/*
 * Data-collection click listener for the bind page that tags every click as a menu item in the
 * account module and performs no action of its own.
 */
package com.zalrorix.dallanex.account;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * The class and its getElementName and onViewClicked methods are not final, so a subclass can name
 * elements and handle clicks.
 */
class BindMobileNumberCollector extends DataCollectViewClickListener
{
    final BindMobileNumberActivity activity;

    BindMobileNumberCollector(BindMobileNumberActivity bindmobilenumberactivity)
    {
        activity = bindmobilenumberactivity;
    }

    @Override
    public final String getContent(View view, ContentBuilder contentbuilder)
    {
        return null;
    }

    @Override
    public String getElementName(View view)
    {
        return DataCollectActionData.NAME_MENU_ITEM;
    }

    @Override
    public final String getModuleName()
    {
        return DataCollectActionData.MODULE_ACCOUNT;
    }

    @Override
    public final String getPageName()
    {
        return DataCollectActionData.PAGE_BIND;
    }

    @Override
    public void onViewClicked(View view)
    {
    }
}
