/*
 * Broadcast receiver tied to a PromoteDetailActivity. A login_success broadcast whose entry_from
 * extra names PromoteDetailActivity toggles the favorite on that activity. For other actions it
 * returns early while the activity's image cache is null, and otherwise reads the itemid and state
 * extras and compares the item id with the activity's.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.zalrorix.framework.util.StringUtil;

final class PromoteDetailReceiver extends BroadcastReceiver {

    private PromoteDetailReceiver(
            final PromoteDetailActivity promoteDetailActivity) {
        this.activity = promoteDetailActivity;
    }

    /**
     * The byte parameter is not read; this constructor only delegates to the private one.
     */
    PromoteDetailReceiver(final PromoteDetailActivity promoteDetailActivity,
            final byte marker) {
        this(promoteDetailActivity);
    }

    private final PromoteDetailActivity activity;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // getAction below is only reached with a non-null intent.
        if (intent == null) {
            return;
        }

        String Action = intent.getAction();

        if (Action.equals("login_success")) {
            String entryFrom = intent.getExtras().getString("entry_from");
            // isNotEmpty runs first, so a missing entry_from extra is skipped before equals is
            // called.
            if (StringUtil.isNotEmpty(entryFrom) && entryFrom.equals(PromoteDetailActivity.class.getName())) {
                PromoteDetailActivity.toggleFavorite(activity);
            }
            return;
        }

        if (this.activity.imageCache == null) {
            return;
        }
        String itemId = intent.getExtras().getString("itemid");
        String operateType = intent.getExtras().getString("state");
        intent.getSerializableExtra("alertbody");

        if (itemId != null && itemId.equals(this.activity.itemId)) {
            if (operateType != null) {
                operateType.equals("cancle");
            }
        }

    }
}
