/*
 * A DragListener that only keeps the BankServiceActivity handed to it and adds no behaviour of its
 * own.
 */
package com.zalrorix.dallanex;

import com.zalrorix.dallanex.yxbutil.DragListener;

final class BankServiceListener implements DragListener {
    final BankServiceActivity activity;

    BankServiceListener(BankServiceActivity activity_instance) {
        activity = activity_instance;
    }
}
