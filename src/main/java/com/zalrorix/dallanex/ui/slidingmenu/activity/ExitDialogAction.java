package com.zalrorix.dallanex.ui.slidingmenu.activity;

import android.util.Log;
import android.view.View;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.DallaNexApplication;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.receiver.AppUpdateReceiver;
import com.zalrorix.dallanex.yxbutil.StackTraces;

/**
 * Handles the two buttons of the exit dialog and feeds the data-collection base class with a fixed
 * module, page, content tag and a yes/no element name. The buttons are told apart by identity
 * against the activity's titleView and subtitleView.
 */
final class ExitDialogAction extends DataCollectViewClickListener {
    final SlidingActivity activity;

    ExitDialogAction(final SlidingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final String getContent(final View view, final ContentBuilder contentBuilder) {
        contentBuilder.appendContent("diag", "\u9000\u51fa\u94f6\u4fe1\u5b9d");
        return contentBuilder.toString();
    }

    @Override
    public final String getElementName(final View view) {
        if (view == this.activity.titleView) {
            return DataCollectActionData.NAME_DIALOG_YES;
        }
        return DataCollectActionData.NAME_DIALOG_NO;
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_HOME;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_YXB;
    }

    @Override
    public final void onViewClicked(final View view) {
        if (view == this.activity.titleView) {
            // Runs before teardown so the state is stored even if a later step throws.
            this.activity.saveIndexCardState();
            try {
                if (AppUpdateReceiver.bannerNotifier != null) {
                    AppUpdateReceiver.bannerNotifier.cancel();
                }
                final DallaNexApplication application = (DallaNexApplication) this.activity.getApplication();
                if (application.mapManager != null) {
                    application.mapManager.destroy();
                    // Nulling the field stops a later exit from destroying the same manager twice.
                    application.mapManager = null;
                }
                this.activity.progressDialog.cancel();
                DallanexActivityManager.getInstance().finishAll();
            } catch (Exception ex) {
                LogWriter.logWithReport(this.activity, Log.ERROR, "SlidingActivity", StackTraces.stackTraceToString(ex), false);
                this.activity.finish();
            }
        } else {
            if (view == this.activity.subtitleView) {
                this.activity.progressDialog.cancel();
            }
        }
    }
}
