package com.zalrorix.dallanex.ui.message;

import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.R;

/**
 * Submit button of the option dialog. It collects the checked options, validates the input, sends,
 * then resets and closes.
 */
final class SendClickListener implements View.OnClickListener {
	final ViewMessageActivity activity;
	final String ownerId;
	final String itemId;
	
	SendClickListener(ViewMessageActivity activity, String ownerId, String itemId) {
		this.activity = activity;
		this.ownerId = ownerId;
		this.itemId = itemId;
	}

	@Override
	public final void onClick(View v) {
		// Each press collects the checked options afresh, so a refused send and its retry send
		// each option once.
		this.activity.selectedNumbers = new StringBuilder();
		for (int i = 0; i < this.activity.optionViews.size(); i++) {
			// Every view in optionViews needs a Boolean tag, because it is unboxed here. Options
			// reach addSelectedOption in optionViews order, not option-number order.
			if ((Boolean) this.activity.optionViews.get(i).getTag()) {
				if(this.activity.optionViews.get(i).equals(this.activity.option1Layout)) {
					ViewMessageActivity.appendSelection(this.activity.selectedNumbers, this.activity.getString(R.string.return_one));
					continue;
				}else if(this.activity.optionViews.get(i).equals(this.activity.option4Layout)) {
					ViewMessageActivity.appendSelection(this.activity.selectedNumbers, this.activity.getString(R.string.return_four));
					continue;
				}else if(this.activity.optionViews.get(i).equals(this.activity.option3Layout)) {
					ViewMessageActivity.appendSelection(this.activity.selectedNumbers, this.activity.getString(R.string.return_three));
					continue;
				}else if(this.activity.optionViews.get(i).equals(this.activity.option6Layout)) {
					ViewMessageActivity.appendSelection(this.activity.selectedNumbers, this.activity.getString(R.string.return_sixth));
					continue;
				}else if(this.activity.optionViews.get(i).equals(this.activity.option5Layout)) {
					ViewMessageActivity.appendSelection(this.activity.selectedNumbers, this.activity.getString(R.string.return_five));
					continue;
				}else if(this.activity.optionViews.get(i).equals(this.activity.option2Layout)) { 
					ViewMessageActivity.appendSelection(this.activity.selectedNumbers, this.activity.getString(R.string.return_two));
					continue;
				} 
			}			
		}
		
		// pendingNumber is updated before the empty check, so it changes even when the send is
		// refused.
		this.activity.pendingNumber = this.activity.inputField.getText().toString();
	    // A null or whitespace-only maskedInput stops the send and leaves the dialog open with the
	    // choices intact.
	    if ((this.activity.maskedInput == null) || this.activity.maskedInput.getText().toString().trim().equals("")){
	        Toast.makeText(this.activity, "上传内容不能为空", Toast.LENGTH_SHORT).show();
	        return;
	    }				
		// The message is ownerId, a comma, itemId, "#CH#", then the masked text; e.g.
		// "12,34#CH#abc".
		ViewMessageActivity.submitSmsTemplate(this.activity, this.ownerId + "," + this.itemId + "#CH#" + this.activity.maskedInput.getText().toString(), this.activity.selectedNumbers.toString(), this.activity.pendingNumber);
		ViewMessageActivity.clearSelectedNumbers(this.activity);
		this.activity.optionDialog.dismiss();		
	}
}
