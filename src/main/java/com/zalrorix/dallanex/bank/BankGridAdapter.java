/*
 * Feeds a grid of bank tiles from a list of BankRecord, optionally followed by one extra "other
 * bank" tile at the end. getCount, getItem and getView all treat position banks.size() as that
 * extra tile when includeOther is set. Each tile's square size comes from the screenWidth,
 * screenHeight and density fields of the FocusBankSelectActivity passed in. Its logo comes from a
 * cached file or, failing that, from the record's own image data.
 */
package com.zalrorix.dallanex.bank;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.ui.util.ImageCache;
import org.zalrorix.framework.util.StringUtil;

import java.util.List;

public final class BankGridAdapter extends BaseAdapter {
	
	/** 上下文 */
	private Context context;
	
	/** 是否包含其它银行 */
	private boolean includeOther;
	
	/** 银行列表 */
	private List<BankRecord> banks;
	
	/** 构造器 */
	public BankGridAdapter(FocusBankSelectActivity activity, Context context,
			List<BankRecord> banks, boolean includeOther) {
		super();
		this.activity = activity;
		this.context = context;
		this.banks = banks;
		this.includeOther = includeOther;
	}
	
     /**
      * Read in getView for screen size and density; it is assigned in the constructor even though
      * it is declared after it.
      */
     final FocusBankSelectActivity activity;
	/** 获取列表长度 */
	@Override
	public final int getCount() {
		int size = banks.size();
		if (includeOther) {
			// The extra slot sits after the last bank, e.g. 5 banks give a count of 6 with
			// positions 0 to 5.
			return size + 1;
		} else {
			return size;
		}
	}

	/** 获取指定行的列表信息 */
	@Override
	public final Object getItem(int position) {
		if (includeOther && position == banks.size()) {
			// The extra tile has no record, so callers get null at position banks.size().
			return null;
		} else {
			return banks.get(position);
		}
	}

	/** 获取指定行的列表标识 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	/** 获取指定行的列表视图 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) 
	{
		View view;
		if (convertView == null) 
		{
			// Inflated with a null parent, so the XML root's layout params are not applied; they
			// are set below instead.
			view = LayoutInflater.from(context).inflate(R.layout.bank_select_item2, null);
		} else {
			view = convertView;
		}
		
		//根据分辨率设定间距高度
        // 1) 800x1280
        if (activity.screenWidth == 800 && activity.screenHeight == 1280) {
        	// Exact resolutions are checked first; 800x1280 and 720x1280 both get 160-pixel tiles.
        	view.setLayoutParams(new AbsListView.LayoutParams(160,160));
        }
        // 2) 720x1280
        else if(activity.screenWidth == 720 && activity.screenHeight == 1280){
        	view.setLayoutParams(new AbsListView.LayoutParams(160,160));
        }
        // 540x960
        else if(activity.screenWidth == 540 && activity.screenHeight ==960 ){
        	view.setLayoutParams(new AbsListView.LayoutParams(110,110));
        }
        // 1080x1800
        else if( activity.screenWidth == 1080 && activity.screenHeight ==1800 ){
        	view.setLayoutParams(new AbsListView.LayoutParams(210,210));
        }
        else if( activity.screenHeight >1800 )
        {
        	// 1080x1800 needs its own exact test because its height is not above 1800; any taller
        	// screen, such as 1440x2560, also gets 210.
        	view.setLayoutParams(new AbsListView.LayoutParams(210,210));
        }
        // 其它分辨率按屏幕密度换算
        else {
        	// Converts 69 by density and rounds to the nearest pixel, e.g. density 1.5 gives
        	// (int)(103.5+0.5) = 104 pixels a side.
        	view.setLayoutParams(new AbsListView.LayoutParams((int)(69*activity.density+0.5f), (int)(69*activity.density+0.5f)));
        }
		
		TextView bankNameTV = (TextView)(view.findViewById(R.id.bankNameTV));
		ImageView logoIV = (ImageView)view.findViewById(R.id.bankLogoIV);
		
		String bankName = "";
		Bitmap bankLogo = null;
		if (includeOther && position == banks.size()) {
			bankName = "其它银行";
			bankLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.bank_other);
		} else {
			final BankRecord bank = banks.get(position);
			bankName = bank.getName();
			// 图标文件路径
			final String path = ImageCache.getBankLogoPath(context, bank.getIconPath());
			if (StringUtil.isNotEmpty(path)) {
				bankLogo = BitmapFactory.decodeFile(path);
			}

			if (bankLogo == null) { // 图标文件不可用时使用记录中的图标数据
				bankLogo = bank.decodeBitmap(false);
			}
		}
		
		// 如果银行名称超过4个中文则截取前3个字再补上省略号
		if (StringUtil.isNotEmpty(bankName) && bankName.length() > 4) {
			// Keeps the first three characters, e.g. a six-character name becomes those three plus
			// "..."; a name of exactly four stays whole.
			bankName = bankName.substring(0, 3) + "...";
		}
		
		bankNameTV.setText(bankName);
		
		if (bankLogo != null) {
			logoIV.setImageBitmap(bankLogo);
			logoIV.setVisibility(View.VISIBLE);
		} else {
			// Visibility is set on both branches because a recycled view may still carry the
			// previous tile's state.
			logoIV.setVisibility(View.GONE);
		}
		
		return view;
	}
}
