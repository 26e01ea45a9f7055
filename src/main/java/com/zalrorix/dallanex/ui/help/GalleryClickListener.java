/*
 * Reacts only to taps on the last gallery page. It disables the tapped view and sets clickLocked,
 * but when the user has not agreed it shows the reminder toast and undoes both, so the page can be
 * tapped again.
 */
package com.zalrorix.dallanex.ui.help;

import android.view.View;
import android.widget.AdapterView;

import com.zalrorix.dallanex.PreferencesManager;

final class GalleryClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	final HelpAct activity;

	GalleryClickListener(HelpAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapter,
			View view, int position, long id) {
		int lastIndex = 0;
		if(PreferencesManager.isHelpChangeValid()){
			lastIndex = this.activity.pageBitmaps.length;
		}else{
			lastIndex = this.activity.pageBitmaps.length;
		}
		
		// lastIndex is the page count, so with the three bitmaps built in HelpAct.onCreate only
		// position 2 matches, and taps on 0 and 1 fall through untouched.
		if (position == lastIndex-1) {
			view.setEnabled(false);
			// If clickLocked is already set, the view stays disabled and nothing else happens.
			if (!this.activity.clickLocked) {
				this.activity.clickLocked = true;
				if (!this.activity.agreed) {
					this.activity.toast.show();
					this.activity.clickLocked = false;
					view.setEnabled(true);
				}
			}
		}
	}
}
