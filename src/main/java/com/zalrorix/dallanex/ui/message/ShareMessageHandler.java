package com.zalrorix.dallanex.ui.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Reads the "info" string from each message's data Bundle.
 */
final class ShareMessageHandler extends Handler {
    final ShareMessageActivity activity;
    
    public ShareMessageHandler(ShareMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg){
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        // Senders must put a non-null "info" string in the Bundle, since equals is called on it.
        String msgInfo = bundle.getString("info");
        if (msgInfo.equals("请重新授权")) {
        	
        } 
    }
}
