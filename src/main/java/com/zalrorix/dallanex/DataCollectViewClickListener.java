/*
 * View click handler that records a click event before the real work. onClick gets the module and
 * page names and the view's element name and content from the subclass. It stores them with the
 * click action through ActionCollector, then calls onViewClicked with the same view.
 */
package com.zalrorix.dallanex;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

public abstract class DataCollectViewClickListener implements View.OnClickListener {
    public abstract String getPageName();

    public abstract String getContent(View view, ContentBuilder contentBuilder);

    public abstract void onViewClicked(View view);

    public abstract String getModuleName();

    public abstract String getElementName(View view);

    @Override
    public void onClick(View v) {
        ContentBuilder builder = new ContentBuilder();
        DataCollectActionData actionData = new DataCollectActionData();
        String module = getModuleName();
        String name = getElementName(v);
        String content = getContent(v, builder);
        String page = getPageName();
        actionData.setAction(DataCollectActionData.ACTION_CLICK);
        actionData.setModule(module);
        actionData.setName(name);
        actionData.setPage(page);
        actionData.setContent(content);
        // The event is queued before onViewClicked runs, so a handler that fails or leaves the
        // screen still leaves its click recorded.
        ActionCollector.getInstance().addData(actionData);
        onViewClicked(v);
    }
}
