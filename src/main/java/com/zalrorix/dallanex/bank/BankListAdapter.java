/*
 * Binds a list of BankItem rows to a ListView, inflating one row layout per item, styling header
 * and bank rows differently, and starting an asynchronous logo load each time a row is bound. The
 * list it holds is the caller's own list object, so the search screen changes the contents in
 * place and then calls notifyDataSetChanged. As a SectionIndexer it lets a side bar jump by
 * letter, and only getPositionForSection gives a real answer.
 */
package com.zalrorix.dallanex.bank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalrorix.dallanex.R;

import java.util.ArrayList;

/**
 * 银行列表显示的adapter
 */
public final class BankListAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Package-visible so that LogoLoadTask can resolve logo file paths with it.
	 */
	Context context = null;

	/** 是否显示标题 */
	private boolean showTitle = true;
	/** 显示的数据 */
	private ArrayList<BankItem> items = null;

	public BankListAdapter(Context context, ArrayList<BankItem> items) {
		this.context = context;
		this.items = items;
	}

	public final void setShowTitle(boolean showTitle) {
		this.showTitle = showTitle;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}


	@Override
	public final int getPositionForSection(int section) {
		// Scans from the top and returns the first non-header row of type 2 whose uppercased
		// pinyin starts with the section character. For example, section 'B' matches a row with
		// pinyin "bxyz", and recommended rows are never matched. It returns -1 when nothing
		// matches.
		for (int i = 0; i < getCount(); i++) {
			BankItem bank = items.get(i);
			// 只在其它银行中按拼音首字母定位
			if (bank.getType() == 2
					&& !bank.isHeader()
					&& bank.getPinyin() != null
					&& bank.getPinyin().length() > 0
					&& bank.getPinyin().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public final int getSectionForPosition(int position) {
		// Every position reports section 0.
		return 0;
	}

	@Override
	public final Object[] getSections() {
		// No section objects are supplied, so any index UI has to come from elsewhere.
		return null;
	}

	@Override
	public final View getView(int position, View convertview, ViewGroup parent) {
		BankViewHolder holder = null;
		View view = null;
		// A row view is inflated only when there is nothing to recycle. The holder stored in the
		// tag saves repeated findViewById calls on reused views.
		if (convertview == null) {
			view = LayoutInflater.from(context).inflate(R.layout.libandroidhelplayoutsearchbanks2, null);
			holder = new BankViewHolder();
			holder.layout = (LinearLayout) view.findViewById(R.id.imgbankinfo);
			holder.logo = (ImageView) view.findViewById(R.id.imgHelpIcon);
			holder.name = (TextView) view.findViewById(R.id.helpBankName);
			view.setTag(holder);
		} else {
			view = convertview;
			holder = (BankViewHolder) convertview.getTag();
		}

		holder.name.setText("    " + items.get(position).getName());
		ImageView logoView = holder.logo;
		String logoUrl = items.get(position).getId();

		// The bank id is the key the task uses to find the logo file. The bitmap is set on this
		// ImageView when decoding finishes.
		new LogoLoadTask(this, logoUrl, logoView).execute(new Void[]{null, null});

		// This is reset to visible first because a recycled view may last have shown a header,
		// which hides this layout.
		holder.layout.setVisibility(View.VISIBLE);
		// Header styling applies only while showTitle is on. With it off, a header row would be
		// drawn like a bank row, but search results contain no headers.
		if (this.showTitle && items.get(position).isHeader()) {
			holder.name.setTextColor(context.getResources().getColor(R.color.help_bank_search_title_color));
			holder.name.setTextSize(13);
			view.setBackgroundResource(R.drawable.bankcarditemtitlebg);
			holder.layout.setVisibility(View.GONE);
		} else {
			holder.name.setTextSize(15);
			holder.name.setTextColor(context.getResources().getColor(R.color.black));
			view.setBackgroundResource(R.drawable.bg_bankcard_item);

			holder.name.setText("    " + items.get(position).getName());
		}

		return view;
	}

	@Override
	public final boolean isEnabled(int position) {
		// Header rows are disabled, so the item click listener only ever receives bank rows.
		return !items.get(position).isHeader();
	}

}
