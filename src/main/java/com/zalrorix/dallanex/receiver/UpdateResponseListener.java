/*
 * Handles the result of an update check for Alarmreveiver. Only a PayEntity response is handled:
 * SettingDialogHelper decides whether an update applies, the asterisk-separated description
 * becomes lines, and Alarmreveiver.showNewVersion is called. A version not seen before is always
 * announced and then recorded in app_cfg. After that, it is shown again only while the prompt key
 * is empty or y; the download handler sets that key to n once it has prompted.
 */
package com.zalrorix.dallanex.receiver;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.setting.SettingDialogHelper;
import com.zalrorix.dallanex.entity.PayEntity;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

final class UpdateResponseListener implements ResultCallback {
	UpdateResponseListener(Alarmreveiver owner) {
		this.owner = owner;
	}

	final Alarmreveiver owner;
	
    @Override
    public final void onResult(ResultBase resultBase) {
		if (resultBase != null && resultBase instanceof PayEntity) {
			PayEntity result = ((PayEntity) resultBase);
            if (result != null) {
                SettingDialogHelper checker = new SettingDialogHelper(owner.context, (byte) 0);
                // Only the first flag of the returned array is read, as the sign that an update is
                // available.
                final boolean[] updateValues = checker.checkUpdates(result, true);
                String vs = result.getAppVersion();
                String message = null;
                int strLength = result.getDescription().length();
                // Each asterisk becomes a line break: a*b*c turns into the three lines a, b and c,
                // with no trailing newline. String.split drops trailing empty pieces, so a*b*
                // gives just a and b.
                String[] txts = result.getDescription().split("\\*");
                StringBuilder sb = new StringBuilder();
                
                for (int i = 0; i < txts.length; i++) {
                    if (i != txts.length - 1) {
                        sb.append(txts[i] + "\n");
                    } else {
                        sb.append(txts[i]);
                    }
                }
                message = sb.toString();
                
                if (updateValues[0]) {
                    LogWriter.printLog(Log.INFO, "hcl", 
                    		"enter alarm update");
                    SharedPreferences preferences = owner.context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
                    String notiNewVersion = preferences.getString("noti_appversion", "");
                    // A version differing from the stored noti_appversion is shown and then
                    // stored, so the next check for the same version takes the else branch.
                    if (!notiNewVersion.equals(vs)) {
                        LogWriter.printLog(Log.INFO, "hcl", ">>>>>1");
                        Alarmreveiver.showNewVersion(owner, message, result.getVersion(), vs);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("noti_appversion", vs);
                        editor.commit();
                        
                    } else {
                        LogWriter.printLog(Log.INFO, "hcl", "update >>>2");
                        String ab = preferences.getString(AppState.updatePromptKey, "");
                        LogWriter.printLog(Log.INFO, "hcl", "ab: " + ab);
                        // An empty value means no choice has been recorded yet; any value other
                        // than empty or y, such as n, suppresses the prompt.
                        if (ab.equals("") || ab.equals("y")) {
                            LogWriter.printLog(Log.INFO, "hcl", ">>>>>2");
                            Alarmreveiver.showNewVersion(owner, message, result.getVersion(), vs);
                        }
                    }
                }
            }
		}// end if
    }
}
