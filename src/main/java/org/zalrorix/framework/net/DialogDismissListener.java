package org.zalrorix.framework.net;

import android.view.View;

import com.zalrorix.dallanex.dialog.CustomDialog;

/**
 * 自定义对话框关闭监听器
 */
final class DialogDismissListener implements View.OnClickListener {

    /**
     * Closes only the dialog this listener was built with; the clicked view is ignored.
     */
    final NetworkChecker owner;
    final CustomDialog dialog;

    DialogDismissListener(NetworkChecker owner, CustomDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }

}
