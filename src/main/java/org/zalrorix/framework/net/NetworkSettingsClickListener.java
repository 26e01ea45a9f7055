package org.zalrorix.framework.net;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * 网络设置按钮监听器
 */
final class NetworkSettingsClickListener implements View.OnClickListener {

    final NetworkChecker owner;

    NetworkSettingsClickListener(NetworkChecker owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Opens the system wireless settings through the owner's context; the clicked view is
        // ignored.
        owner.context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

}
