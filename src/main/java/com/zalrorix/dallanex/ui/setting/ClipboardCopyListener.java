/*
 * Dialog click handler that copies the text currently shown in the owner's text view to the system
 * clipboard, using the activity held by the owning long-click listener.
 */
package com.zalrorix.dallanex.ui.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

final class ClipboardCopyListener implements DialogInterface.OnClickListener {

	/** 归属者. */
	private final AboutLongClickListener owner;

	/**
	 * @param parent 归属者
	 */
	ClipboardCopyListener(AboutLongClickListener parent) {
		this.owner = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		ClipboardManager clip = (ClipboardManager) owner.activity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// The text is read when the button is clicked, not at construction, so later changes to
		// the view are copied too.
		clip.setText(owner.textView.getText().toString());
	}

}
