/*
 * Base click handler for the promote detail page. It fixes the data-collection module and page
 * names and shares the activity with subclasses through a package-visible field. By default it
 * logs no content, reports a menu-item element name and does nothing on click.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

class PromoteDetailBaseAction extends DataCollectViewClickListener {

    /**
     * Package-visible so subclasses such as MapLocateAction can read the activity's views and
     * fields.
     */
    final PromoteDetailActivity activity;

    PromoteDetailBaseAction(final PromoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_DISCOUNT;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_PROMOTE_DETAIL;
    }

    @Override
    public String getContent(final View view, final ContentBuilder builder) {
        return null;
    }

    @Override
    public String getElementName(final View view) {
        return DataCollectActionData.NAME_MENU_ITEM;
    }

    @Override
    public void onViewClicked(final View v) {
    };

}
