/*
 * Supplies collect list rows from the activity's collectItems, where each row is a String array:
 * index 0 is the image key, 2 the name, 6 the remark, and 1 is looked up in bankNameById. A footer
 * row is added when collectCount exceeds the loaded count. Avatars load through the shared
 * ImageDownloader and are matched back to their views by tag.
 */
package com.zalrorix.dallanex.my;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.surroundpromote.ImageDownloader;

final class CollectListAdapter extends BaseAdapter {
	final MyCollectActivity activity;

	CollectListAdapter(MyCollectActivity activity) {
		this.activity = activity;
	}

	/**
	 * Example: with 20 collected and 15 loaded there are 16 rows, the last being the footer. With
	 * 15 of 15 there are 15 rows, and a null list gives 0.
	 */
	public final int getCount() {
		if ((this.activity.collectItems != null)
				&& ((this.activity.collectCount - this.activity.collectItems
						.size()) > 0))
			return 1 + this.activity.collectItems.size();
		if (this.activity.collectItems != null)
			return this.activity.collectItems.size();
		else
			return 0;
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0;
	}

	public final View getView(int position, View convertView,
                              ViewGroup parent) {
		// A position equal to the list size is the footer slot, which exists only when getCount
		// added it.
		if (this.activity.collectItems.size() == position) {
			this.activity.titleBarView = this.activity.getLayoutInflater()
					.inflate(R.layout.get_more_box, null);
			// With fewer than 15 loaded items, the footer becomes a grey notice that there are no
			// more collected items.
			if (this.activity.collectItems.size() < 15) {
				((TextView) this.activity.titleBarView
						.findViewById(R.id.hotText)).setText("没有更多收藏信息");
				((TextView) this.activity.titleBarView
						.findViewById(R.id.hotText)).setTextColor(Color.GRAY);
			}

			return this.activity.titleBarView;
		} else {
			CollectItemHolder holder;
			// A recycled view is reused only if its id is collect_item_list. Any other view gets a
			// freshly inflated row and a new holder.
			if ((convertView == null) || (convertView.getId() != R.id.collect_item_list))
			{
				holder = new CollectItemHolder();
				convertView = this.activity.getLayoutInflater().inflate(
						R.layout.collect_list_item, null);
				holder.avatar = ((ImageView) convertView
						.findViewById(R.id.headImage));
				holder.categoryText = ((TextView) convertView
						.findViewById(R.id.categoryText));
				holder.nameText = ((TextView) convertView
						.findViewById(R.id.nameText));
				holder.remarkText = ((TextView) convertView
						.findViewById(R.id.remarkText));
				convertView.setTag(holder);
			} else {
				holder = (CollectItemHolder) convertView.getTag();
			}

			holder.avatar.setBackgroundDrawable(null);
			if (this.activity.promoShareHelper == null) {
				this.activity.promoShareHelper = new ImageDownloader();
			}
			// The placeholder is shown and the tag is set to the image key before the load, so the
			// callback can find this view and replace the placeholder.
			holder.avatar.setBackgroundResource(R.drawable.tt);
			holder.avatar
					.setTag(((String[]) this.activity.collectItems
							.get(position))[0]);

			activity.promoShareHelper.loadImage(((String[]) this.activity.collectItems
                    .get(position))[0], holder.avatar, new CollectImageCallback(this), activity);
			holder.nameText.setText(((String[]) this.activity.collectItems
					.get(position))[2]);

			if (!((String[]) this.activity.collectItems.get(position))[6]
					.equals(""))
				holder.remarkText
						.setText(((String[]) this.activity.collectItems
								.get(position))[6]);
			else {
				holder.remarkText.setText("");
			}

			// The value at index 1 is a key into bankNameById, and the name it maps to is what
			// this text shows.
			holder.categoryText
					.setText((CharSequence) this.activity.bankNameById
							.get(((String[]) this.activity.collectItems
									.get(position))[1]));
			return convertView;
		}

	}

}
