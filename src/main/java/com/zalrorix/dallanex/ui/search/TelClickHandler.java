package com.zalrorix.dallanex.ui.search;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Opens the dialer with the outlet's first number, as the page shows it. */
final class TelClickHandler implements View.OnClickListener {
    final ViewBankActivity activity;

    TelClickHandler(ViewBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String tel = activity.telView.getText().toString();
        if (tel.length() > 0) {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
        }
    }
}
