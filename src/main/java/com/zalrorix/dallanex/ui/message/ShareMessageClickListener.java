/*
 * Closes the long-press dialog and starts ShareMessageActivity, passing in the "body" extra the
 * same text the SMS option builds but without its trailing link.
 */
package com.zalrorix.dallanex.ui.message;

import android.content.Intent;
import android.view.View;
import com.zalrorix.dallanex.R;

final class ShareMessageClickListener implements View.OnClickListener {

    ShareMessageClickListener(ItemLongPressListener holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        this.holder.adapter.actionDialog.dismiss();
        Intent intent = new Intent(this.holder.adapter.activity, ShareMessageActivity.class);
        // The body is assembled in this order: the havemessage resource, the bank name, the
        // messgcontent resource, then column 1 of the record at the holder's position.
        intent.putExtra("body", this.holder.adapter.activity.getString(R.string.havemessage)
                        + this.holder.adapter.activity.bankName
                        + this.holder.adapter.activity.getString(R.string.messgcontent)
                        + this.holder.adapter.activity.addressRecords.get(this.holder.position)[1]);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        this.holder.adapter.activity.startActivity(intent);
        // Called right after startActivity so that the push-left animation replaces the default
        // transition.
        this.holder.adapter.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    final ItemLongPressListener holder;
}
