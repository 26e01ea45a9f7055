/*
 * Opens DallanexCardEditActivity from appContext with FLAG_ACTIVITY_CLEAR_TOP and a "from" extra,
 * then applies the activity_in/activity_out transition. Unlike the detail listeners it uses
 * startActivity, so no result comes back.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.card.DallanexCardEditActivity;

final class CardEditClickListener implements View.OnClickListener {

    final HomeCardFragment fragment;

    CardEditClickListener(HomeCardFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(HomeCardFragment.appContext, DallanexCardEditActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The extra is the string "4096", not an int, so the receiving screen has to read it as a
        // String.
        intent.putExtra("from", String.valueOf(4096));
        HomeCardFragment.appContext.startActivity(intent);
        ((Activity) HomeCardFragment.appContext).overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }
}
