package com.zalrorix.dallanex.ui.message;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Ids of the messages whose notices are still shown; deleted messages leave it.
 */
final class MessageIdStore {
    private static final Set<String> ids = new HashSet<String>();

    private MessageIdStore() {
    }

    static synchronized void remove(List<String> removed) {
        ids.removeAll(removed);
    }
}
