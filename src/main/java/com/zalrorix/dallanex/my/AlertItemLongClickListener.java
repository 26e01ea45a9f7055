/*
 * Shows a one-item options dialog when an alert row is long-pressed. Choosing the item hands this
 * listener and the row position to AlertDeleteListener, which reaches the activity through this
 * listener's field.
 */
package com.zalrorix.dallanex.my;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class AlertItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MyAlertActivity activity;

    AlertItemLongClickListener(MyAlertActivity activity) {
        this.activity = activity;
    }

    public final boolean onItemLongClick(AdapterView<?> parent,
                                         View view, int position, long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("信息选项");
        builder.setItems(new String[] { "删除提醒" },
                new AlertDeleteListener(this, position));
        AlertDialog alertDialog = builder.create();
        // Touching outside the dialog dismisses it without deleting anything.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        // Returning true reports the long click as consumed.
        return true;
    }
}
