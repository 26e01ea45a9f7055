package com.zalrorix.dallanex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrorix.dallanex.log.LogWriter;

/**
 * Redraws the bank UI on any received broadcast. Exceptions are logged under the activity's tag
 * and do not escape onReceive.
 */
final class MessageUpdateReceiver extends BroadcastReceiver {

    final MessageActivity messageActivity;

    private MessageUpdateReceiver(MessageActivity messageacyivity) {
        super();
        messageActivity = messageacyivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            messageActivity.showBankUi();
        } catch (Exception exception) {
        	 LogWriter.printLog(5, messageActivity.tag, exception.toString());
            exception.printStackTrace();
        }

    }

    /**
     * The byte argument is ignored; this only exposes the private constructor.
     */
    MessageUpdateReceiver(MessageActivity messageacyivity, byte b) {
        this(messageacyivity);
    }
}
