/*
 * Recomputes the send-code button's enabled state and look, and the phone clear button's
 * visibility, after each edit of the phone field. The button is changed only while the countdown
 * button is IDLE, so a running countdown keeps its own appearance. Two passes run in order: the
 * first compares the field against the activity's mobileInput, and the second, for non-empty
 * input, overrides that result with a format check.
 */
package com.zalrorix.dallanex.ui.personal.center;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.custom.widget.CountDownState;

import org.zalrorix.framework.util.StringUtil;

final class BindPhoneInputWatcher implements TextWatcher {
    final DallanexBindPhoneActivity activity;

    BindPhoneInputWatcher(DallanexBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (this.activity.countDownButton.getState() == CountDownState.IDLE) {
            // With no stored mobileInput, the button is enabled exactly when the field has text;
            // with one, it is enabled when the field differs from it. For an empty field and a
            // non-empty mobileInput, "" differs, so the button stays enabled, because the second
            // pass leaves the button alone for empty input.
            if (!StringUtil.isNotEmpty(this.activity.mobileInput)) {
                if (StringUtil.isNotEmpty(this.activity.phoneEdit.getText().toString())) {
                    this.activity.countDownButton.setEnabled(true);
                    this.activity.countDownButton.setTextColor(this.activity.getResources().getColor(R.color.field_edittext_hint_color));
                    this.activity.countDownButton.setBackgroundResource(R.drawable.orange_button_shape);
                } else {
                    this.activity.countDownButton.setEnabled(false);
                    this.activity.countDownButton.setTextColor(this.activity.getResources().getColor(R.color.right_gray));
                    this.activity.countDownButton.setBackgroundResource(R.drawable.gray_btn_layout);
                }
            } else if (!this.activity.mobileInput.equals(this.activity.phoneEdit.getText().toString())) {
                this.activity.countDownButton.setEnabled(true);
                this.activity.countDownButton.setTextColor(this.activity.getResources().getColor(R.color.field_edittext_hint_color));
                this.activity.countDownButton.setBackgroundResource(R.drawable.orange_button_shape);
            } else {
                this.activity.countDownButton.setEnabled(false);
                this.activity.countDownButton.setTextColor(this.activity.getResources().getColor(R.color.right_gray));
                this.activity.countDownButton.setBackgroundResource(R.drawable.gray_btn_layout);
            }
        }
        // For non-empty input this pass sets the final button state: "13800000000" (1 followed by
        // ten digits) matches and enables it, while "1380000000" has only ten digits and disables
        // it.
        if (StringUtil.isNotEmpty(this.activity.phoneEdit.getText().toString())) {
            this.activity.phoneClearView.setVisibility(View.VISIBLE);
            if (this.activity.countDownButton.getState() == CountDownState.IDLE) {
                if (this.activity.phoneEdit.getText().toString().matches("^1\\d{10}$")) {
                    this.activity.countDownButton.setEnabled(true);
                    this.activity.countDownButton.setTextColor(this.activity.getResources().getColor(R.color.field_edittext_hint_color));
                    this.activity.countDownButton.setBackgroundResource(R.drawable.orange_button_shape);
                    return;
                }
                this.activity.countDownButton.setEnabled(false);
                this.activity.countDownButton.setTextColor(this.activity.getResources().getColor(R.color.right_gray));
                this.activity.countDownButton.setBackgroundResource(R.drawable.gray_btn_layout);
                return;
            }
            // Outside IDLE only the clear button is shown; the countdown button is left untouched.
            return;
        }
        // Reached only for an empty field; INVISIBLE keeps the clear button's layout space.
        this.activity.phoneClearView.setVisibility(View.INVISIBLE);
    }
}
