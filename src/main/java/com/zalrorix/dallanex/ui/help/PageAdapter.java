/*
 * Supplies the help gallery with one page view per bitmap in HelpAct.pageBitmaps, inflating
 * help_page when no view is recycled. Each getView call stores that page's checkbox and start
 * button in HelpAct's shared fields, so those fields point at whichever page was bound last. Only
 * the last position shows the agreement row and start button and gets the protocol and start
 * listeners, while other positions hide them. A preference check picks between two listener sets
 * for that last page.
 */
package com.zalrorix.dallanex.ui.help;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;

final class PageAdapter extends BaseAdapter {
	final HelpAct activity;

	PageAdapter(HelpAct activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		if (PreferencesManager.isHelpChangeValid()) {
			return this.activity.pageBitmaps.length;
		} else {
			return this.activity.pageBitmaps.length;
		}
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
		// convertView may be a recycled page, so every visibility, clickable state and listener
		// below is set again on each call rather than only on inflation.
		if (convertView == null) {
			convertView = this.activity.activity.getLayoutInflater().inflate(
					R.layout.help_page, null);
		}
		
		final ImageView image = (ImageView) convertView.findViewById(R.id.help_gallery_image);
		final LinearLayout agreeLayout = (LinearLayout) convertView.findViewById(R.id.agree_layout);
		
		this.activity.agreeCheckBox = (ImageView) convertView
				.findViewById(R.id.agree_checkbox);
		final TextView clickText = (TextView) convertView
				.findViewById(R.id.agree_protocol_text);
		clickText.bringToFront();

		this.activity.startButton = (Button) convertView
				.findViewById(R.id.start_button);
		this.activity.startButton.bringToFront();
		// Every page gets this listener first, and on the last page it is replaced below by a
		// toggle that restyles the clicked view itself.
		this.activity.agreeCheckBox.setOnClickListener(new AgreeToggleListener(this));
		if (PreferencesManager.isHelpChangeValid()) {
			// position indexes pageBitmaps directly, which stays in range because getCount returns
			// that array's length.
			image.setImageBitmap(this.activity.pageBitmaps[position]);
			// With three bitmaps, position 2 takes this branch and positions 0 and 1 take the
			// else.
			if (position == this.activity.pageBitmaps.length - 1) {
				agreeLayout.setVisibility(View.VISIBLE);
				this.activity.agreeCheckBox.setOnClickListener(new LastPageToggleListener(this));
				this.activity.startButton.setVisibility(View.VISIBLE);
				this.activity.startButton.setClickable(true);
				this.activity.startButton.setOnClickListener(new StartButtonListener(this));
				agreeLayout.setClickable(true);
				clickText.setText(Html
						.fromHtml("我已阅读并接受  <u>银信宝使用协议</u>"));
				clickText.setOnClickListener(new ProtocolLinkListener(this));
			} else {
				// INVISIBLE hides the row but still keeps its layout space.
				agreeLayout.setVisibility(View.INVISIBLE);
				this.activity.startButton.setVisibility(View.INVISIBLE);
				// Cleared explicitly because a recycled view may still carry the last page's
				// clickable start button.
				this.activity.startButton.setClickable(false);
			}
		} else {
			// Same layout as the branch above, but it wires ProtocolToggleListener and the
			// fallback start and link listeners, and the label differs only in spacing.
			image.setImageBitmap(this.activity.pageBitmaps[position]);
			if (position == this.activity.pageBitmaps.length - 1) {
				agreeLayout.setVisibility(View.VISIBLE);
				this.activity.agreeCheckBox
						.setOnClickListener(new ProtocolToggleListener(this));
				this.activity.startButton.setVisibility(View.VISIBLE);
				this.activity.startButton.setClickable(true);
				this.activity.startButton.setOnClickListener(new StartButtonFallbackListener(this));
				agreeLayout.setClickable(true);
				clickText.setText(Html
						.fromHtml("我已阅读并接受   <u>银信宝使用协议</u>"));
				clickText.setOnClickListener(new ProtocolLinkFallbackListener(this));
			} else {
				agreeLayout.setVisibility(View.INVISIBLE);
				this.activity.startButton.setVisibility(View.INVISIBLE);
				this.activity.startButton.setClickable(false);
			}
		}

		return convertView;
	}
}
