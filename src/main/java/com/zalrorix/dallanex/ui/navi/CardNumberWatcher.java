package com.zalrorix.dallanex.ui.navi;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Reformats the card number in extraInput as it is edited and repositions the cursor. setText here
 * re-enters this method; the equality checks end the loop once the text is already formatted.
 */
final class CardNumberWatcher
		implements
			TextWatcher {
	final SendSMSActivity activity;
	private char lastChar;

	CardNumberWatcher(SendSMSActivity sendSMSActivity) {
		this.activity = sendSMSActivity;
		// lastChar is the character at the edit start, captured before each change.
		this.lastChar = (char) 0;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Only single-character inserts and pure deletions are handled. Pasting several characters
		// is left unformatted.
		if (count == 1) {
			String stripnum = SendSMSActivity.stripSpaces(s.toString());// 去空格
			String fmtNum = SendSMSActivity.formatCardNumber(stripnum);
			if (!s.toString().equals(fmtNum)) {
				this.activity.extraInput.setText(fmtNum);
				// Skips the cursor past a separator the formatter placed right after the new
				// digit.
				if (fmtNum.charAt(start + 1) == ' ') {
					this.activity.extraInput.setSelection(start + 2);
				} else if ((start + 1) % 5 == 0) {
					this.activity.extraInput.setSelection(start + 2);
				} else {
					this.activity.extraInput.setSelection(start + 1);
				}
			}
		} else if (count == 0) { // 长度减少
			String stripnum = SendSMSActivity.stripSpaces(s.toString());// 去空格
			String delText = null;
			String fmtNum = null;
			int index = -1;
			// Deleting a separator also removes the digit before it.
			if ((this.lastChar == ' ')) {// 在空格处删除
				// At the end of the text, the last digit is dropped instead.
				if (start >= s.length()) {
					delText = stripnum.substring(0, stripnum.length() - 1);
					fmtNum = SendSMSActivity.formatCardNumber(delText);
					index = fmtNum.length();
				} else {
					delText = s.subSequence(0, start - 1).toString()
							+ s.subSequence(start, s.length()).toString();
					fmtNum = SendSMSActivity.formatCardNumber(SendSMSActivity
							.stripSpaces(delText));
					if (start > 1) {
						index = start - 1;
					}
				}
			} else { // 非空格处删除
				fmtNum = SendSMSActivity.formatCardNumber(stripnum);
				if ((fmtNum.length() > 1)) {
					if (fmtNum.charAt(fmtNum.length() - 1) == ' ') {
					}
				}
				// trim drops a trailing separator left by formatting.
				fmtNum = fmtNum.trim();
				index = start;
			}

			if (!s.toString().equals(fmtNum)) {
				this.activity.extraInput.setText(fmtNum);
				// An index of 0 or -1 leaves the cursor where setText put it. A larger index is
				// clamped to the text length.
				if (index > 0) {
					if (index > fmtNum.length()) {
						index = fmtNum.length();
					}
					this.activity.extraInput.setSelection(index);
				}
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// An insert at the end has start equal to the length. lastChar then keeps its earlier
		// value.
		if (s.length() > start)
			this.lastChar = s.charAt(start);
	}

}
