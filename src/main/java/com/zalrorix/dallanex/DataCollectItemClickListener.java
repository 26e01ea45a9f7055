/*
 * Wraps list item clicks so each one is logged before the subclass reacts. onItemClick fetches the
 * module and page names plus the element name and content for the clicked position. It records
 * them as a click action through ActionCollector, then passes the row view and position to
 * onItemSelected.
 */
package com.zalrorix.dallanex;

import android.view.View;
import android.widget.AdapterView;

import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

public abstract class DataCollectItemClickListener implements AdapterView.OnItemClickListener {
    public abstract String getContent(int i, ContentBuilder contentBuilder);

    public abstract String getElementName(int i);

    public abstract String getModuleName();

    public abstract String getPageName();

    public abstract void onItemSelected(View view, int i);

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        ContentBuilder builder = new ContentBuilder();
        DataCollectActionData actionData = new DataCollectActionData();
        String module = getModuleName();
        String name = getElementName(position);
        // The adapter position is passed unchanged, so getElementName, getContent and later
        // onItemSelected all see the same index; the builder is fresh for every click.
        String content = getContent(position, builder);
        String page = getPageName();
        actionData.setModule(module);
        actionData.setAction(DataCollectActionData.ACTION_CLICK);
        actionData.setName(name);
        actionData.setContent(content);
        actionData.setPage(page);
        ActionCollector.getInstance().addData(actionData);
        onItemSelected(view, position);
    }
}
