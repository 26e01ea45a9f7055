/*
 * Activity with no screen setup of its own; it returns null for the data-collection content,
 * module name and page name.
 */
package com.zalrorix.dallanex.account;

import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;

public class UserLoginActivity extends YXBGeneralActivity {

    @Override
    public final String buildContent(ContentBuilder bulider) {
        return null;
    }

    @Override
    public final String getModuleName() {
        return null;
    }

    @Override
    public final String getPageName() {
        return null;
    }
}
