/*
 * Click listener on the reset-alert page that opens PromoteDetailActivity for the item, passing
 * its stored fields and the showtools flag.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.ui.surroundpromote.b.ShareInfo;

/**
 * 转向优惠详情按钮点击
 */
final class ReopenDetailListener implements View.OnClickListener {

    ReopenDetailListener(final ResetAlertActivity activity,
            final ShareInfo item) {
        this.activity = activity;
        this.item = item;
    }

    private final ResetAlertActivity activity;
    private final ShareInfo item;

    @Override
    public void onClick(final View v) {
        Intent in = new Intent(this.activity, PromoteDetailActivity.class);
        // ShareInfo fields are reused here: title carries the item id, url the bank id and time
        // the bank name.
        in.putExtra("itemid", this.item.getTitle());
        in.putExtra("bankid", this.item.getUrl());
        in.putExtra("bankname", this.item.getTime());
        in.putExtra("showtools", "showtool");
        in.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        this.activity.startActivity(in);
    }
}
