/*
 * Keeps the four views of one alert row so AlertAdapter finds them once per inflated view instead
 * of on every bind.
 */
package com.zalrorix.dallanex.my;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	public ImageView icon;
    public TextView title;
    public TextView time;
    public TextView remaining;
}
