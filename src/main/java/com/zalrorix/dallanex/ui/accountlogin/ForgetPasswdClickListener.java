/*
 * Serves two screens with one listener. Built with a DallanexForgetPasswdActivity, it handles the
 * nickname step. Built with a DallanexForgetPasswdInputNumActivity, it sets numStep and sends
 * every click to onNumStepClick. Each path stores the trimmed input on its activity and rejects
 * empty input or a missing network with toasts before calling that activity's static submit
 * method.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.view.View;

import com.zalrorix.dallanex.ui.util.KeyboardUtil;
import com.zalrorix.dallanex.ui.util.ToastUtil;

import org.zalrorix.framework.net.NetworkChecker;

final class ForgetPasswdClickListener implements View.OnClickListener {
    final DallanexForgetPasswdActivity activity;

    /**
     * Non-null only through the second constructor, and it decides which screen's views onClick
     * compares against.
     */
    DallanexForgetPasswdInputNumActivity numStep;

    ForgetPasswdClickListener(DallanexForgetPasswdActivity activity) {
        this.activity = activity;
    }

    ForgetPasswdClickListener(DallanexForgetPasswdInputNumActivity numStep) {
        // The final activity field must be assigned, so this path leaves it null. That is why
        // onClick tests numStep before it reads activity.
        this((DallanexForgetPasswdActivity) null);
        this.numStep = numStep;
    }

    @Override
    public final void onClick(View view) {
        if (numStep != null) {
            onNumStepClick(view);
            return;
        }
        if (view == this.activity.backLayout) {
            KeyboardUtil.hideKeyboard(this.activity);
            this.activity.goBack();
        } else if (view == this.activity.clearView) {
            this.activity.nicknameEdit.setText("");
        } else if (view == this.activity.nextButton) {
            this.activity.nickname = this.activity.nicknameEdit.getText().toString().trim();
            if (this.activity.nickname.equals("")) {
                ToastUtil.show(this.activity, "请输入昵称");
            } else if (!new NetworkChecker().isNetworkAvailable(this.activity, false)) {
                ToastUtil.show(this.activity, "暂时没有有效网络，请开启网络");
            } else {
                DallanexForgetPasswdActivity.submitNickname(this.activity);
            }
        } else if (view == this.activity.emailLink) {
            DallanexForgetPasswdActivity.goFindByEmail(this.activity);
        }
    }

    private void onNumStepClick(View view) {
        if (view == numStep.backLayout) {
            KeyboardUtil.hideKeyboard(numStep);
            numStep.backToForgetPasswd();
        } else if (view == numStep.clearButton) {
            numStep.mobileInput.setText("");
        } else if (view == numStep.nextButton) {
            // This step checks only for empty input and network, with no length or format check on
            // the number.
            numStep.mobileNumber = numStep.mobileInput.getText().toString().trim();
            if (numStep.mobileNumber.equals("")) {
                ToastUtil.show(numStep, "请输入手机号码");
            } else if (!new NetworkChecker().isNetworkAvailable(numStep, false)) {
                ToastUtil.show(numStep, "暂时没有有效网络，请开启网络");
            } else {
                DallanexForgetPasswdInputNumActivity.checkMobileExist(numStep);
            }
        }
    }
}
