/*
 * Base click action for the account page that gives DataCollectViewClickListener its
 * data-collection labels: page PAGE_LAND, module MODULE_ACCOUNT and no content. Subclasses
 * override onViewClicked to act and getElementName to name the clicked element. By default the
 * element name is NAME_MENU_ITEM and a click does nothing.
 */
package com.zalrorix.dallanex.account;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

class AccountClickAction extends DataCollectViewClickListener {

    /**
     * Activity that the subclasses read and change when a view is clicked.
     */
    final AccountLandActivity activity;

    AccountClickAction(AccountLandActivity accountLandActivity) {
        super();
        this.activity = accountLandActivity;
    }

    @Override
    public final String getPageName() {


        return DataCollectActionData.PAGE_LAND;
    }

    @Override
    public final String getContent(View v, ContentBuilder builder) {

        // No extra content is attached to collected click data.
        return null;
    }

    @Override
    public final String getModuleName() {

        return DataCollectActionData.MODULE_ACCOUNT;
    }

    @Override
    public String getElementName(View view) {

        return DataCollectActionData.NAME_MENU_ITEM;
    }


    @Override
    public void onViewClicked(View view) {

    }
}
