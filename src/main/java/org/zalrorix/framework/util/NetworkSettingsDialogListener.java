package org.zalrorix.framework.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * 网络设置按钮监听器
 */
final class NetworkSettingsDialogListener implements DialogInterface.OnClickListener {

    final Context context;

    NetworkSettingsDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Uses the context that was passed to checkNetwork. Both the dialog and which are ignored.
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        context.startActivity(intent);
    }
}
