package com.zalrorix.dallanex.applock;

import android.content.Context;
import android.view.View;

/**
 * Receives the lock dialog's content view when the dialog is created, then each pressed digit
 * button's tag.
 */
public interface LockCallback {
	void attachView(Context context, View requestedView);
	void displayMessage(String text);
}
