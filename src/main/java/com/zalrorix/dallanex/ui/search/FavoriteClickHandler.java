package com.zalrorix.dallanex.ui.search;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Keeps the outlet by SMS: opens the messaging app with its name, address and number. */
final class FavoriteClickHandler implements View.OnClickListener {
    final ViewBankActivity activity;

    FavoriteClickHandler(ViewBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", activity.bankName + " " + activity.bankInfo.getCode() + " "
                + activity.telView.getText());
        activity.startActivity(intent);
    }
}
