/*
 * Opens the promotion detail page from the set-alarm screen and logs the tap as a detail click.
 * The target receives the existing alarm's title as "itemid", its bank name as "bankname", its
 * code as "bankid", and "showtools" set to "show". existingAlarm must be set before this tap, or
 * the getters throw.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class PromoteDetailTracker extends SetAlarmTrackerBase {

    PromoteDetailTracker(SetAlarmActivity activity) {
        super(activity);
    }

    @Override
    public final String getElementName(View view) {
        return DataCollectActionData.NAME_DETAIL;
    }

    @Override
    public final String getContent(View view, ContentBuilder contentBuilder) {
        return null;
    }

    @Override
    public final void onViewClicked(View view) {
        Intent intent = new Intent(this.activity, PromoteDetailActivity.class);
        intent.putExtra("itemid", this.activity.existingAlarm.getTitle());
        intent.putExtra("bankname", this.activity.existingAlarm.getBankName());
        intent.putExtra("bankid", this.activity.existingAlarm.getCode());
        intent.putExtra("showtools", "show");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        this.activity.startActivity(intent);
    }
}
