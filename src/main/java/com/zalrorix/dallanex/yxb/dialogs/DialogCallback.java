/*
 * Receives which dialog button was pressed: confirm or cancel.
 */
package com.zalrorix.dallanex.yxb.dialogs;

public interface DialogCallback
{
	void onConfirm();
	void onCancel();
}
