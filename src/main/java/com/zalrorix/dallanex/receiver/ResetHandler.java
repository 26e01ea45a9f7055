package com.zalrorix.dallanex.receiver;

import android.os.Handler;

public final class ResetHandler extends Handler {
        private String sender;
	    private String body;
        private int count;
        
        public void reset() {
        	sender = null;
            body = null;
            count = 0;
        }
    }
