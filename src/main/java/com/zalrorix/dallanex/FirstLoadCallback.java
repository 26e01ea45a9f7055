/*
 * Stores the isfirstload preference from a network text result: exactly "yes" sets it false, and
 * any other text sets it true.
 */
package com.zalrorix.dallanex;

import com.zalrorix.dallanex.entity.TextResult;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

final class FirstLoadCallback implements ResultCallback {
    final DallaNexActivity activity;

    FirstLoadCallback(DallaNexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(ResultBase data) {
        // Null or non-text results leave the stored flag untouched; the comparison is
        // case-sensitive, so "Yes" counts as other text.
        if (data != null && (data instanceof TextResult)) {
            if (((TextResult) data).getText().equals("yes")) {
                PreferencesManager.putBoolean("isfirstload", false);
            } else {
                PreferencesManager.putBoolean("isfirstload", true);
            }
        }
    }
}
