/*
 * Opens SetMyNameActivity in email mode with the current trimmed email as "oldtext". Request code
 * 81000 marks the result, which NameEmailSaveListener returns with result code 83000 once the
 * address matches its pattern.
 */
package com.zalrorix.dallanex.my;

import android.content.Intent;
import android.view.View;

final class EmailEditListener implements View.OnClickListener {
    final EditMyInfoActivity activity;

    EmailEditListener(EditMyInfoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        String oldEmail = this.activity.emailView.getText().toString()
                .trim();
        Intent intent = new Intent(this.activity, SetMyNameActivity.class);
        intent.putExtra("style", "email");
        intent.putExtra("oldtext", oldEmail);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        this.activity.startActivityForResult(intent, 81000);
    }
}
