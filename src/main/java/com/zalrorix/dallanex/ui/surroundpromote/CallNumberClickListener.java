package com.zalrorix.dallanex.ui.surroundpromote;

import android.content.DialogInterface;

import org.zalrorix.framework.util.AndroidUtil;

/** Listen when select one number to call */
final class CallNumberClickListener implements DialogInterface.OnClickListener {
	/** CallClickAction */
	final CallClickAction owner;

	/**
	 * Create listen to which number to be called
	 * 
	 * @param owner
	 *            Call action.
	 */
	CallNumberClickListener(CallClickAction owner) {
		this.owner = owner;
	}

	/**
	 * Choose one number to call
	 * 
	 * @param dialog
	 *            Show the number
	 * @param whichButton
	 *            The Index of the numbers
	 */
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		if (!owner.activity.splitLines[whichButton].equals("")
				&& owner.activity.splitLines[whichButton] != null) {
			AndroidUtil.dial(owner.activity,
					owner.activity.splitLines[whichButton]);
		}
	}
}
