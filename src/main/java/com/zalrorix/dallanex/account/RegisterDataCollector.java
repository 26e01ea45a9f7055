package com.zalrorix.dallanex.account;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * Statistical data collector for register buttons.
 */
final class RegisterDataCollector extends DataCollectViewClickListener {

    final UserRegisterActivity activity;

    /**
     * Creates a data collector.
     *
     * @param activity target activity
     */
    RegisterDataCollector(UserRegisterActivity activity) {
        this.activity = activity;
    }

    /**
     * Gets the page name.
     *
     * @return page name
     */
    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_USER_REGISTER;
    }

    /**
     * Gets the module name.
     *
     * @return module name
     */
    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_ACCOUNT;
    }

    /**
     * Gets element name.
     *
     * @param v click target
     * @return element name
     */
    @Override
    public final String getElementName(View v) {
        return DataCollectActionData.NAME_SETTING;
    }

    /**
     * Gets the content of an element.
     *
     * @param v          click target.
     * @param dataBuffer content builder to store result
     * @return result content
     */
    @Override
    public final String getContent(View v, ContentBuilder dataBuffer) {
        return null;
    }

    /**
     * Handles click event.
     *
     * @param v click target
     */
    @Override
    public final void onViewClicked(View v) {
        if (v == activity.agreeView) {
            activity.mobileEdit.setText("");
        } else if (v == activity.nextView) {
            UserRegisterActivity.requestValidationCode(activity);
        } else if (v == activity.backButton) {
            activity.finish();
        }
    }

}
