package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zalrorix.dallanex.R;

/**
 * The listener for touch up event of image
 */
final class ImageTouchUpListener implements View.OnTouchListener {
	/** The image and bind activity */
	final ImageView image;
	final PromoteDetailActivity activity;

	/**
	 * Create the listener for touch up event of image
	 * 
	 * @param activity
	 *            bind activity
	 * @param image
	 *            bind image
	 */
	ImageTouchUpListener(PromoteDetailActivity activity, ImageView image) {
		this.activity = activity;
		this.image = image;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			image.setImageResource(R.drawable.zoom_up);
			break;
		case MotionEvent.ACTION_UP:
			image.setImageResource(R.drawable.zoom_up_focus);
			break;
		}
		return false;
	}
}
