/*
 * Keeps HelpAct.onLastPage in step with the gallery selection. It sets the flag when the selected
 * position equals the page count minus one and clears it otherwise, and HelpAct.onTouchEvent reads
 * that flag.
 */
package com.zalrorix.dallanex.ui.help;

import android.view.View;
import android.widget.AdapterView;

import com.zalrorix.dallanex.PreferencesManager;

final class GallerySelectListener implements AdapterView.OnItemSelectedListener {
	final HelpAct activity;

	GallerySelectListener(HelpAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent,
			View view, int position, long id) {
		int lastIndex = 0;
		if(PreferencesManager.isHelpChangeValid()){
			lastIndex = this.activity.pageBitmaps.length;
		}else{
			lastIndex = this.activity.pageBitmaps.length;
		}
		
		if(position == lastIndex-1){
			this.activity.onLastPage = true;
		}else{
			this.activity.onLastPage = false;
		}
		
	}

	/**
	 * Does nothing, so onLastPage keeps the value from the last selection.
	 */
	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
