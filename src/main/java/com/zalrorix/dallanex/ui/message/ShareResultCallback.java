package com.zalrorix.dallanex.ui.message;

import android.content.Intent;
import android.widget.Toast;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dialog.ActivityDialog;
import com.zalrorix.dallanex.entity.TextResult;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

/**
 * Handles the server reply to a share. Only a TextResult whose text is "yes" counts as success.
 */
final class ShareResultCallback implements ResultCallback {
	final ViewMessageActivity activity;
	
	ShareResultCallback(ViewMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(ResultBase rb) {
        // A null result or any other ResultBase type gets the "try again" message.
        if (rb != null && rb instanceof TextResult) {
            TextResult textResult = (TextResult)rb;
            String res = textResult.getText();
            // Null or empty text means "try again". Non-empty text other than "yes" gets the plain
            // failure message.
            if (res != null && !res.equals("")) {
                if (res.equals("yes")) {
                    Toast.makeText(this.activity, this.activity.getString(R.string.share_success), Toast.LENGTH_SHORT).show();
                    // As in ShareSuccessRunnable, ActivityDialog starts only while the value under
                    // marketTimesKey is 0.
                    if (PreferencesManager.getLong(PreferencesManager.marketTimesKey(), 0) == 0) {
                        Intent intent = new Intent();
                        intent.setClassName(this.activity.getPackageName(), ActivityDialog.class.getName());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        this.activity.startActivity(intent);
                    }

                } else {
                    Toast.makeText(this.activity, this.activity.getString(R.string.share_faile), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this.activity, this.activity.getString(R.string.share_faile_try), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this.activity, this.activity.getString(R.string.share_faile_try), Toast.LENGTH_SHORT).show();
        }
    }
}
