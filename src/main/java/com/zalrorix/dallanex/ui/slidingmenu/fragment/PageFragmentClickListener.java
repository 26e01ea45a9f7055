/*
 * Routes taps on the home card page's header views: each branch first checks the fragment's
 * callback and, if it is showing, only hides it; otherwise it starts a screen through the static
 * appContext, which must be an Activity for the casts to hold. The title text opens the recommend
 * page, the top image or title bar opens the background picker, and the head container opens the
 * personal center or login.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.TopBgPrefs;
import com.zalrorix.dallanex.ui.accountlogin.DallanexLoginActivity;
import com.zalrorix.dallanex.ui.personal.center.DallanexPersonalCenterActivity;
import com.zalrorix.dallanex.ui.setting.AppRecommendActivity;
import com.zalrorix.dallanex.ui.slidingmenu.activity.DallanexIndexTopBgActivity;

final class PageFragmentClickListener implements View.OnClickListener {
    final HomeCardFragment fragment;

    PageFragmentClickListener(HomeCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        if (v == fragment.activityTitleText) {
            // A tap while the callback is showing is consumed by hiding it, so the same tap never
            // also navigates.
            if (fragment.callback != null && fragment.callback.isShowing()) {
                fragment.callback.hide();
            } else {
                // This launch uses plain startActivity, so nothing comes back; the two branches
                // below use startActivityForResult.
                intent.setClass(HomeCardFragment.appContext, AppRecommendActivity.class);
                intent.putExtra("WEBURL", "activity_share");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                HomeCardFragment.appContext.startActivity(intent);
                ((Activity) HomeCardFragment.appContext).overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            }
        } else if (v == fragment.topImageContainer || v == fragment.titleLayout) {
            if (fragment.callback != null && fragment.callback.isShowing()) {
                fragment.callback.hide();
            } else {
                intent.setClass(HomeCardFragment.appContext, DallanexIndexTopBgActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The current background index goes along as imgtag, and the picker's result
                // returns to the host activity under request code 111.
                intent.putExtra("imgtag", TopBgPrefs.getTopBgIndex());
                ((Activity) HomeCardFragment.appContext).startActivityForResult(intent, 111);
                ((Activity) HomeCardFragment.appContext).overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            }
        } else if (v == fragment.headContainer) {
            if (fragment.callback != null && fragment.callback.isShowing()) {
                fragment.callback.hide();
            } else {
                // A non-null user with a non-empty id goes to the personal center with that id; a
                // null user or an empty id opens the login screen instead, both under request code
                // 222.
                if (fragment.currentUser != null && fragment.currentUser.getId().length() > 0) {
                    intent.setClass(HomeCardFragment.appContext, DallanexPersonalCenterActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("userId", fragment.currentUser.getId());
                } else {
                    intent.setClass(HomeCardFragment.appContext, DallanexLoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                ((Activity) HomeCardFragment.appContext).startActivityForResult(intent, 222);
                ((Activity) HomeCardFragment.appContext).overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            }
        } else if (v != fragment.signText && v != fragment.titleLayout) {
            ViewStub stub = fragment.cardStub;
            TextView pro_text = fragment.promoText;
            LinearLayout pro_layout = fragment.promoLayout;
            TextView help_text = fragment.helpText;
            TextView news_text = fragment.newsText;
            LinearLayout news_layout = fragment.newsLayout;
        }
    }
}
