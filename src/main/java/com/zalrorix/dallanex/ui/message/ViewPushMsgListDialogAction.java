/*
 * Handles the confirm and cancel buttons of the push-list delete dialog. Outside edit mode,
 * confirm deletes the single item tagged by selectedTag together with its cached images. In edit
 * mode it hands off to afterDelete. In every case, including cancel, the dialog closes.
 */
package com.zalrorix.dallanex.ui.message;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class ViewPushMsgListDialogAction extends DataCollectViewClickListener {
    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_VIEW_MSG_LIST;
    }

    @Override
    public final String getContent(View view, ContentBuilder contentBuilder) {
        contentBuilder.appendContent("diag", "删除列表选中的推送信息");
        return contentBuilder.toString();
    }

    @Override
    public final void onViewClicked(View view) {
        if (view == activity.dialogConfirm) {
            if (!activity.editMode) {
                SmsDatabaseHelper helper = new SmsDatabaseHelper(activity);
                // pushContents is reused as a one-entry list of image URLs to purge from the
                // cache, and it stays empty when the item has no URL.
                activity.pushContents.clear();
                String url = helper.getUrlById(activity.selectedTag);
                if (url != null)
                    activity.pushContents.add(url);
                PushImageLoader.clearCachedImages(activity.pushContents);

                // Runs after getUrlById because the URL can only be looked up while the row still
                // exists.
                helper.deleteById(activity.selectedTag);
                activity.deleteDialog.dismiss();
            } else {
                ViewPushMsgListActivity.afterDelete(activity);
                activity.deleteDialog.dismiss();
            }
        } else if (view == activity.dialogCancel) {
            activity.deleteDialog.dismiss();
        }
    }

    

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_MY_BOX;
    }

    @Override
    public final String getElementName(View view) {
        // Any view other than dialogConfirm, including dialogCancel, is logged as a no.
        return view ==  activity.dialogConfirm ? DataCollectActionData.NAME_DIALOG_YES : DataCollectActionData.NAME_DIALOG_NO;
    }

    ViewPushMsgListDialogAction(ViewPushMsgListActivity activity) {
        super();
        this.activity = activity;
    }

    final ViewPushMsgListActivity activity;

}
