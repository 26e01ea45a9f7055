/*
 * Template for dialog button handlers that record each click before handling it. onClick asks the
 * subclass for module, element, content and page names and packs them with the click action into
 * one DataCollectActionData. It hands that record to the shared ActionCollector and only then
 * calls onDialogClicked with the same dialog and button index.
 */
package com.zalrorix.dallanex;

import android.content.DialogInterface;

import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

public abstract class DataCollectDialogClickListener implements DialogInterface.OnClickListener {
    public abstract String getContent(ContentBuilder contentBuilder);

    public abstract String getElementName();

    public abstract String getModuleName();

    public abstract String getPageName();

    public abstract void onDialogClicked(DialogInterface dialogInterface, int i);

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A new ContentBuilder is made for each click, so content built for one click never
        // carries over to the next.
        ContentBuilder builder = new ContentBuilder();
        DataCollectActionData actionData = new DataCollectActionData();
        String module = getModuleName();
        String name = getElementName();
        String content = getContent(builder);
        String page = getPageName();
        actionData.setAction(DataCollectActionData.ACTION_CLICK);
        actionData.setModule(module);
        actionData.setName(name);
        actionData.setPage(page);
        actionData.setContent(content);
        // Recording comes first, so a click is logged even if onDialogClicked throws.
        ActionCollector.getInstance().addData(actionData);
        onDialogClicked(dialog, which);
    }
}
