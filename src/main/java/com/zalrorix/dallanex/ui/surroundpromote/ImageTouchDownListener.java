package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zalrorix.dallanex.R;

/**
 * The listener for touch down event of image
 */
final class ImageTouchDownListener implements View.OnTouchListener {
	/** Image and activity */
	final ImageView image;
	final PromoteDetailActivity activity;

	/**
	 * Create the listener for touch down event of image
	 * 
	 * @param activity
	 *            bind activity
	 * @param image
	 *            bind image
	 */
	ImageTouchDownListener(PromoteDetailActivity activity, ImageView image) {
		this.activity = activity;
		this.image = image;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			image.setImageResource(R.drawable.zoom_down);
			break;
		case MotionEvent.ACTION_UP:
			image.setImageResource(R.drawable.zoom_down_focus);
			break;
		}
		return false;
	}

}
