/*
 * Clears the card field when a touch is released within 40 pixels of the view's right edge, where
 * the clear icon is drawn, and the field is not empty.
 */
package com.dallanex.creditpayment;

import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

class ClearIconTouchListener implements View.OnTouchListener {
	final CardNumberInput owner;
	
	ClearIconTouchListener(CardNumberInput owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			int eventX = (int) event.getX();
			if (eventX > (v.getWidth() - 40) && !TextUtils.isEmpty(owner.editText.getText())) {
				owner.editText.setText("");
				int inputType = owner.editText.getInputType();
				// The up event is passed to the EditText while its input type is TYPE_NULL, then
				// the saved type is restored; returning true consumes the event.
				owner.editText.setInputType(InputType.TYPE_NULL);
				owner.editText.onTouchEvent(event);
				owner.editText.setInputType(inputType);
				result = true;
			}
			break;
		default:
			break;
		}
		return result;
	}

}
