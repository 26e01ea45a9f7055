/*
 * Opens the phone dialer for the number shown in the activity's title text, after checking that a
 * SIM card is ready and airplane mode is off; each failed check shows a short toast and stops
 * without dialing.
 */
package com.zalrorix.dallanex;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import org.zalrorix.framework.util.AndroidUtil;

final class DialClickListener implements View.OnClickListener {
    DialClickListener(SearchActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        // 判断SIM卡是否准备好
        if (!AndroidUtil.isSimReady(activity)) {
            Toast.makeText(activity, activity.getString(R.string.sim_not_ready), Toast.LENGTH_SHORT).show();
            return;
        }
        // 判断是否为飞行模式
        if (AndroidUtil.isAirplaneModeOn(activity)) {
            Toast.makeText(activity, activity.getString(R.string.airplane_mode_on), Toast.LENGTH_SHORT).show();
            return;
        }
        String s = activity.titleText.getText().toString();
        // The title may hold several numbers separated by "|" or ","; "|" is tried first and only
        // the first piece is dialed, e.g. "123|456" dials 123. An empty title shows the no-phone
        // toast instead.
        if (!s.equals("")) {
            String ds[];
            if (s.contains("|"))
                ds = s.split("\\|");
            else
                ds = s.split(",");
            String number = ds[0];
            // ACTION_DIAL fills the number into the dialer rather than placing the call.
            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse((new StringBuilder()).append("tel:").append(number).toString()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, activity.getString(R.string.toast_msg_noPhone), Toast.LENGTH_SHORT).show();
        }
    }

    final SearchActivity activity;
}
