package com.zalrorix.dallanex.yxb.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.zalrorix.dallanex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {

    private final StringBuilder calls = new StringBuilder();
    private final DialogCallback callback = new DialogCallback() {
        public void onConfirm() {
            calls.append("confirm;");
        }

        public void onCancel() {
            calls.append("cancel;");
        }
    };

    /** The right button confirms (onConfirm), the left one declines (onCancel); each closes the dialog first. */
    @Test
    public void twoButtonDialogReportsTheButtonPressed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        DialogUtil.showTwoButtonDialog(activity, R.string.dialog_tip_title, R.string.bind_card_dialog_confirm_button, R.string.ok, callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.btn_right).performClick();
        assertFalse(dialog.isShowing());

        DialogUtil.showTwoButtonDialog(activity, R.string.dialog_tip_title, R.string.cancel, R.string.ok, callback);
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.btn_left).performClick();
        assertFalse(second.isShowing());

        DialogUtil.showDefaultConfirmDialog(activity, callback);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定", ((TextView) confirm.findViewById(R.id.btn_right)).getText().toString());
        confirm.findViewById(R.id.btn_right).performClick();

        assertEquals("confirm;cancel;confirm;", calls.toString());
    }
}
