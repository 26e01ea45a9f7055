package com.zalrorix.dallanex.ui.message;

import android.view.View;
import android.widget.AdapterView;

import com.zalrorix.dallanex.R;

/**
 * In selection mode, a tap toggles a row's selected flag and keeps the select-all control in step.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
	final ViewMessageActivity activity;
	
	ItemClickListener(ViewMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    	if (this.activity.inSelectionMode) {
    		// Every tap first clears the "cancel all" state. It is set again below only if all
    		// rows end up selected.
    		if(this.activity.bottomText.getText().toString().trim().equals(this.activity.getString(R.string.cancel_all))) {
    			this.activity.bottomText.setText(this.activity.getString(R.string.select_all));
    			this.activity.bottomIcon.setImageResource(R.drawable.f_check_box_normal);
    		}
    		
            // Element 3 of each record is "0" for unselected or "1" for selected. Other values are
            // left alone and do not change the count.
            if ("0".equals(this.activity.addressRecords.get(position)[3])) {
            	
                this.activity.addressRecords.get(position)[3] = "1";
                // Here currentPage counts selected rows and is clamped to
                // 0..addressRecords.size().
                this.activity.currentPage++;
                if (this.activity.currentPage > this.activity.addressRecords.size()) {
                    this.activity.currentPage = this.activity.addressRecords.size();
                }
            } else if ("1".equals(this.activity.addressRecords.get(position)[3])) {
                this.activity.addressRecords.get(position)[3] = "0";
                this.activity.currentPage--;
                if (this.activity.currentPage < 0) {
                    this.activity.currentPage = 0;
                }
            }
            this.activity.messageAdapter.notifyDataSetChanged();
            this.activity.updateActionState(this.activity.currentPage);
            ViewMessageActivity.logAction();
            // The count is compared with the adapter count; e.g. 5 of 5 rows selected switches the
            // control to "cancel all".
            if (this.activity.currentPage == this.activity.messageAdapter.getCount()) {

                this.activity.bottomText.setText(this.activity.getString(R.string.cancel_all));
                this.activity.bottomIcon.setImageResource(R.drawable.f_check_box_selected);
        	} 
        } 
	}
}
