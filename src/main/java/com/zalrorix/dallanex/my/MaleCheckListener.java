/*
 * Male side of the sex toggle, where the button's Boolean tag is its selected flag. Selecting
 * stores "男", shows the chosen icon, and greys the female button and clears its flag. Deselecting
 * stores an empty string. The tag must already hold a Boolean, because the unboxing cast fails on
 * null.
 */
package com.zalrorix.dallanex.my;

import android.view.View;

import com.zalrorix.dallanex.R;

final class MaleCheckListener implements View.OnClickListener {
    final EditMyInfoActivity activity;

    MaleCheckListener(EditMyInfoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if ((Boolean) view.getTag()) {
            this.activity.userInfoStore.setSex("");
            this.activity.maleIcon.setImageResource(R.drawable.m_easy_gray);
            view.setTag(Boolean.valueOf(false));
        } else {
            this.activity.userInfoStore.setSex("男");
            this.activity.maleIcon.setImageResource(R.drawable.m_easy_choice);
            view.setTag(Boolean.valueOf(true));
            this.activity.femaleIcon.setImageResource(R.drawable.f_easy_gray);
            this.activity.femaleButton.setTag(Boolean.valueOf(false));
        }
    }
}
