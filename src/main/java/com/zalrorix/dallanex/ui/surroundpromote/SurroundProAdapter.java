/*
 * List adapter for nearby promotions, where each row is a String array and one extra row at the
 * end is a footer showing emptyText. getView reads index 0 as the title, 2 as the image URL, 3 as
 * the category code, 4 as the distance in metres, 5 as the badge flag and 8 as the remark.
 * Thumbnails load through a lazily created ImageDownloader. Its AdapterImageCallback finds the row
 * by the URL tag on the row's ImageView, so a late image never lands in a row recycled for another
 * item.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.dallanex.R;

import org.zalrorix.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/** 适配器 */
public final class SurroundProAdapter extends BaseAdapter {
	// 数据内容
	private ArrayList<String[]> data = null;

	/**
	 * Parallel lists: the index of a matching code in categoryCodes selects the label in
	 * categoryNames.
	 */
	private List<String> categoryCodes = null;
	private List<String> categoryNames = null;
	private ArrayList<String> extraItems = null;

	// 脚
	private View footerView = null;
	// 当前操作Activity
	Activity activity = null;
	private String emptyText = "";
	ImageDownloader imageLoader;
	ListView listView;

	/**
	 * 构造函数
	 * 
	 * @param activity
	 *            当前操作Activity
	 * @param data
	 *            数据
	 * @param categoryNames
	 *            名称
	 * @param categoryCodes
	 *            代码
	 */
	public SurroundProAdapter(Activity activity, ArrayList<String[]> data,
			List<String> categoryNames, List<String> categoryCodes,
			ArrayList<String> extraItems, ListView listView) {
		this.data = data;
		this.activity = activity;
		this.categoryNames = categoryNames;
		this.categoryCodes = categoryCodes;
		this.extraItems = extraItems;
		this.listView = listView;
	}

	/**
	 * 脚
	 */
	public final View getFooterView() {
		return footerView;
	}

	/**
	 * 设置空文本
	 */
	public final void setEmptyText(String emptyText) {
		this.emptyText = emptyText;
	}

	/**
	 * 设置选择的项
	 */
	public final void setSelectedItems(ArrayList<String> items) {
		// Clearing empties the list object handed in earlier, so any caller still holding it sees
		// it emptied before the new list takes its place.
		if (this.extraItems.size() > 0) {
			// 先清空，后赋值
			this.extraItems.clear();
		}
		this.extraItems = items;
	}

	@Override
	public final int getCount() {
		int count = 0;
		if (data != null) {
			// Plus one for the footer, so an empty data list still shows the footer row, while
			// null data shows nothing.
			count = data.size() + 1;
		}
		return count;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int id) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		ItemViewHolder holder = null;
		// The position equal to data.size() is the footer.
		if (data.size() != position) {
			// A recycled view is reused only when its id is list_layout_id; any other view is
			// replaced by a freshly inflated promo_item row.
			if (convertView == null
					|| convertView.getId() != R.id.list_layout_id) {
				holder = new ItemViewHolder();
				convertView = activity.getLayoutInflater().inflate(
						R.layout.promo_item, null);
				holder.badge = (ImageView) convertView
						.findViewById(R.id.img_mark);
				holder.thumbnail = (ImageView) convertView
						.findViewById(R.id.img_mall);
				holder.category = (TextView) convertView
						.findViewById(R.id.tv_category);
				holder.distance = (TextView) convertView
						.findViewById(R.id.tv_distance);
				holder.title = (TextView) convertView
						.findViewById(R.id.tv_mallname);
				holder.remark = (TextView) convertView
						.findViewById(R.id.tv_remark);
				convertView.setTag(holder);
			} else
				holder = (ItemViewHolder) convertView.getTag();

			holder.title.setText(data.get(position)[0]);
			// A null or blank remark clears the remark text.
			if (data.get(position)[8] != null) {
				if (!data.get(position)[8].trim().equals("")) {
					holder.remark.setText(data.get(position)[8]);
				} else {
					holder.remark.setText("");
				}
			} else {
				holder.remark.setText("");
			}

			// 类型
			int labelFlag = -1;
			// An unmatched code clears the category text.
			for (int i = 0; i < categoryCodes.size(); i++) {
				if (data.get(position)[3].equals(categoryCodes.get(i))) {
					labelFlag = i;
					break;
				}
			}
			if (labelFlag != -1) {
				holder.category.setText(categoryNames.get(labelFlag));
			} else {
				holder.category.setText("");
			}

			// 距离
			String distance = data.get(position)[4].trim();
			// More than three characters means 1000 m or more. "1500" becomes 1.5, which
			// StringUtil.round formats before the kilometre suffix, while "850" shows as 850 with
			// the metre suffix.
			if (distance.length() > 3) {
				double d = Long.parseLong(distance);
				d = d * 0.001;
				holder.distance.setText(StringUtil.round(d) + "公里");
			} else {
				holder.distance.setText(data.get(position)[4] + "米");
			}

			holder.thumbnail.setBackgroundDrawable(null);
			if (imageLoader == null) {
				imageLoader = new ImageDownloader();
			}
			if (data.get(position)[2] == null
					|| data.get(position)[2].equals("")) {
				// Without a URL the placeholder is shown as the image and no download starts.
				holder.thumbnail.setBackgroundDrawable(null);
				holder.thumbnail.setImageResource(R.drawable.ic_list_banner);
			} else {
				// The placeholder stays as the background until AdapterImageCallback replaces it,
				// and the URL tag is what that callback matches on.
				holder.thumbnail.setImageResource(0);
				holder.thumbnail.setBackgroundResource(R.drawable.ic_list_banner);
				holder.thumbnail.setTag(data.get(position)[2]);
				
				imageLoader.loadImage(data.get(position)[2],
						holder.thumbnail, new AdapterImageCallback(this),
						activity);
			}

			// 判断角标是否显示
			String isFlag = data.get(position)[5];
			// Only the exact string "1" shows the badge, and INVISIBLE keeps its space in the
			// layout.
			if (isFlag.equals("1")) {
				holder.badge.setVisibility(View.VISIBLE);
			} else {
				holder.badge.setVisibility(View.INVISIBLE);
			}
		} else {
			// 脚
			footerView = activity.getLayoutInflater().inflate(
					R.layout.list_footer_row, null);
			TextView tv_state = (TextView) footerView
					.findViewById(R.id.no_data);
			tv_state.setText(emptyText);
			tv_state.setTextColor(Color.GRAY);
			// The footer is inflated anew on every call rather than recycled, and getFooterView
			// returns the latest one.
			convertView = footerView;
		}
		return convertView;
	}

}
