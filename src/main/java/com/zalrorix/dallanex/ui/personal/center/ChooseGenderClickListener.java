/*
 * Click handler for the gender screen. Back closes the screen with the slide animation. Tapping
 * either gender layout highlights it, greys the other, stores the matching label in the activity's
 * gender field and calls updateGender at once, so each tap sends a request without a separate save
 * step.
 */
package com.zalrorix.dallanex.ui.personal.center;

import android.view.View;

import com.zalrorix.dallanex.R;

final class ChooseGenderClickListener implements View.OnClickListener {
    final DallanexChooseGenderActivity activity;

    ChooseGenderClickListener(DallanexChooseGenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (view == this.activity.backLayout) {
            this.activity.finish();
            this.activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        } else if (view == this.activity.maleLayout) {
            this.activity.maleLayout.setBackgroundResource(R.drawable.white_orange_circle);
            this.activity.maleText.setTextColor(this.activity.getResources().getColor(R.color.field_edittext_hint_color));
            this.activity.femaleLayout.setBackgroundResource(R.drawable.circle_white_gray);
            this.activity.femaleText.setTextColor(this.activity.getResources().getColor(R.color.field_edittext_text_color));
            // gender is set before updateGender so that the result callback, which reads
            // activity.gender, sees this choice.
            this.activity.gender = "男";
            DallanexChooseGenderActivity.updateGender(this.activity);
        } else if (view == this.activity.femaleLayout) {
            this.activity.maleLayout.setBackgroundResource(R.drawable.circle_white_gray);
            this.activity.maleText.setTextColor(this.activity.getResources().getColor(R.color.field_edittext_text_color));
            this.activity.femaleLayout.setBackgroundResource(R.drawable.white_orange_circle);
            this.activity.femaleText.setTextColor(this.activity.getResources().getColor(R.color.field_edittext_hint_color));
            this.activity.gender = "女";
            DallanexChooseGenderActivity.updateGender(this.activity);
        }
    }
}
