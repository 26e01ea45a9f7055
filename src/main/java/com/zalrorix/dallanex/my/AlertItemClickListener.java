/*
 * Opens SetAlarmActivity for the tapped alert so it can be changed, passing the record's title as
 * "itemid" along with the flags asking for the modify view and the link.
 */
package com.zalrorix.dallanex.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalrorix.dallanex.payment.model.PaymentRecord;
import com.zalrorix.dallanex.ui.surroundpromote.SetAlarmActivity;

final class AlertItemClickListener implements AdapterView.OnItemClickListener {
    final MyAlertActivity activity;

    AlertItemClickListener(MyAlertActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent,
                                  View view, int position, long id) {
        Intent intent = new Intent(this.activity, SetAlarmActivity.class);
        intent.putExtra("itemid",
                ((PaymentRecord) activity.alertList.get(position)).getTitle());
        intent.putExtra("showmodify", true);
        intent.putExtra("show_link", "yes");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

        // Request code 500 identifies this launch in the result returned to the activity.
        this.activity.startActivityForResult(intent, 500);
    }
}
