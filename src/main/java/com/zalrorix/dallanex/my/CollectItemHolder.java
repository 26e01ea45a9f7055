/*
 * Caches the four views of one collect list row, so getView can skip the view lookups.
 */
package com.zalrorix.dallanex.my;

import android.widget.ImageView;
import android.widget.TextView;

final class CollectItemHolder {
	public ImageView avatar;
	public TextView categoryText;
	public TextView nameText;
	public TextView remarkText;
}
