package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.card.DallanexCardEditActivity;

/**
 * Opens the card edit screen with CLEAR_TOP, passing "from" as the string "4096". No result is
 * awaited.
 */
final class CardEditClickListener implements View.OnClickListener {

    final PageFragment1 fragment;

    CardEditClickListener(PageFragment1 f) {
        super();
        this.fragment = f;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(PageFragment1.appContext, DallanexCardEditActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", String.valueOf(4096));
        PageFragment1.appContext.startActivity(intent);
        ((Activity) PageFragment1.appContext).overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }
}
