/*
 * Routes clicks on the email recovery screen by comparing the clicked view with the activity's
 * fields. Back hides the keyboard and goes back, and clear empties the field. Submit stores the
 * trimmed email on the activity and checks it before calling submitEmail.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.view.View;

import com.zalrorix.dallanex.ui.util.KeyboardUtil;
import com.zalrorix.dallanex.ui.util.ToastUtil;

import org.zalrorix.framework.net.NetworkChecker;

import java.util.regex.Pattern;

final class FindPwdByEmailClickListener implements View.OnClickListener {
    final DallanexFindPwdByEmailActivity activity;

    FindPwdByEmailClickListener(DallanexFindPwdByEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (view == this.activity.backLayout) {
            KeyboardUtil.hideKeyboard(this.activity);
            this.activity.goBack();
        } else if (view == this.activity.clearView) {
            this.activity.emailEdit.setText("");
        } else if (view == this.activity.submitButton) {
            this.activity.email = this.activity.emailEdit.getText().toString().trim();
            // The checks run in order: empty input, then network, then format. The first failure
            // shows its toast and stops.
            if (this.activity.email.equals("")) {
                ToastUtil.show(this.activity, "请输入邮箱");
            } else if (!new NetworkChecker().isNetworkAvailable(this.activity, false)) {
                ToastUtil.show(this.activity, "暂时没有有效网络，请开启网络");
            } else if (!Pattern.compile("^[_a-z0-9A-Z]+([\\-|\\.][_a-z0-9A-Z]+)*@([_a-z0-9A-Z]+(-[_a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$")
                    .matcher(this.activity.email).find()) {
                ToastUtil.show(this.activity, "请输入正确的邮箱");
            } else {
                DallanexFindPwdByEmailActivity.submitEmail(this.activity);
            }
        }
    }
}
