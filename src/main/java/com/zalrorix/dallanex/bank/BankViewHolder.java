/*
 * Plain holder of one grid item's layout, logo image and name text views.
 */
package com.zalrorix.dallanex.bank;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

//使用ViewHolder模式的好处是在构建item view的过程中节省查找VIew的时间
final class BankViewHolder {
	public LinearLayout layout;
	public ImageView logo;
	public TextView name;
}
