/*
 * Broadcast receiver tied to one MessageActivity that calls its showBankUi on every broadcast it
 * receives, without reading the intent.
 */
package com.zalrorix.dallanex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;

final class MessageUpdateReceiver extends BroadcastReceiver {

    final MessageActivity messageActivity;

    private MessageUpdateReceiver(MessageActivity messageacyivity) {
        super();
        messageActivity = messageacyivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any exception from showBankUi is logged with the activity's tag, printed, then
        // swallowed.
        try {
            messageActivity.showBankUi();
        } catch (Exception exception) {
        	 LogWriter.printLog(Log.WARN, messageActivity.tag, exception.toString());
            exception.printStackTrace();
        }

    }

    /**
     * The byte argument is ignored; it only exposes the private constructor.
     */
    MessageUpdateReceiver(MessageActivity messageacyivity, byte b) {
        this(messageacyivity);
    }
}
