/*
 * Closes the long-press dialog and opens an SMS composer with a prefilled body. The body is built
 * from two string resources, the activity's bank name, column 1 of the selected record and a fixed
 * trailing link.
 */
package com.zalrorix.dallanex.ui.message;

import android.content.Intent;
import android.view.View;
import com.zalrorix.dallanex.R;

final class SendSmsClickListener implements View.OnClickListener {

    SendSmsClickListener(ItemLongPressListener holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        this.holder.adapter.actionDialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The legacy MIME type vnd.android-dir/mms-sms is what routes this ACTION_VIEW intent to a
        // messaging app.
        intent.setType("vnd.android-dir/mms-sms");
        intent.putExtra("sms_body", this.holder.adapter.activity.getString(R.string.havemessage)
                        + this.holder.adapter.activity.bankName
                        + this.holder.adapter.activity.getString(R.string.messgcontent)
                        + this.holder.adapter.activity.addressRecords.get(this.holder.position)[1]
                        + " http://app.example");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        this.holder.adapter.activity.startActivity(intent);
        // Must follow startActivity so that the slide-in animation applies to this transition.
        this.holder.adapter.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }

    final ItemLongPressListener holder;
}
