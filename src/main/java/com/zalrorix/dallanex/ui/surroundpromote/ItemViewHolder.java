/*
 * Caches one promo row's views, found once at inflation and reused through the row's tag.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
	public ImageView badge;
	public ImageView thumbnail;
	public TextView category;
	public TextView distance;
	public TextView title;
	public TextView remark;
}
