/*
 * Feeds a ListView with one row per BankInfo, each row a horizontal layout built in code that
 * holds a logo image and the bank name. getView builds the row views only when no recycled view is
 * passed in. It then finds the two children by the fixed ids imageViewId and textViewId, so new
 * and recycled rows are bound the same way. The logo is the drawable named after the lower-cased
 * logo name, with drawable "b000" whenever that lookup returns 0. Each new row gets its own
 * state-list background from createItemBackground.
 */
package com.dallanex.creditpayment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class BankListAdapter extends BaseAdapter {

	/**
	 * Every row gives its children this same pair of ids, so findViewById can find them again in a
	 * recycled row.
	 */
	public static int textViewId = 0x00040000;
	public static int imageViewId = 0x00040001;

	private List<BankInfo> bankList;
	private DallanexActivity activity;
	/**
	 * These hold the views of the last row bound, not those of a given position.
	 */
	private ImageView logoView; 
	private TextView nameView;
	
	public BankListAdapter(DallanexActivity activity, List<BankInfo> bankList) {
		this.activity = activity;
		this.bankList = bankList;
	}

	/**
	 * A StateListDrawable uses the first state set the view matches, so the pressed sets come
	 * first and show "over". The empty set at the end matches any state, disabled included, and
	 * shows "off". A new instance is made for each row because a state list keeps its own current
	 * state.
	 */
	public Drawable createItemBackground() {
		StateListDrawable background = new StateListDrawable();
		
		Drawable over = activity.getResources().getDrawable(ResourceUtil.getDrawableId(activity, "ump_banklistbg_over"));
		Drawable off =  activity.getResources().getDrawable(ResourceUtil.getDrawableId(activity, "ump_banklistbg_off"));
				
		background.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused, android.R.attr.state_pressed }, over);
		background.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_pressed }, over);
		background.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, off);
		background.addState(new int[] { android.R.attr.state_enabled }, off);
		background.addState(new int[] {}, off);
		
		return background;
	}

	@Override
	public int getCount() {
		if(bankList.isEmpty()){
			return 0;
		}else{
			return bankList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// An empty list gives null; otherwise a position outside the list throws from List.get.
		if(bankList.isEmpty()){
			return null;
		}else{
			return bankList.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView == null){
			LinearLayout ll = new LinearLayout(activity);
			convertView = ll;
			ll.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll.setGravity(Gravity.CENTER_VERTICAL);
			ll.setBackgroundDrawable(createItemBackground());
			
			logoView = new ImageView(activity);
			logoView.setId(imageViewId);
			logoView.setPadding(DimenUtil.dpToPx(activity, 20.0F), 0, 0, 0);
			
			ll.addView(logoView);
			
			nameView = new TextView(activity);
			nameView.setTextColor(0xFF000000);
			nameView.setTextSize(TextSizes.labelTextSize);
			nameView.setPadding(DimenUtil.dpToPx(activity, 20.0F), 0, 0, 0);
			nameView.setId(textViewId);
			ll.addView(nameView);
			
			
		}
		logoView = (ImageView) convertView.findViewById(imageViewId);
		nameView = (TextView) convertView.findViewById(textViewId);
		
		//获取图片
		String bankLogoName = bankList.get(position).getLogoName().toLowerCase();
		
		// Needs a non-null logo name; lower-casing fits Android resource names, which are lower
		// case. getIdentifier returns 0 when no drawable has that name, and that 0 selects "b000".
		int resourceId = ResourceUtil.getDrawableId(activity,bankLogoName);
		Bitmap logoBitmap;
		if(resourceId !=0){
			logoBitmap = BitmapFactory.decodeResource(activity.getResources(),
				resourceId);
			logoView.setImageBitmap(logoBitmap);
		}else{
			logoBitmap = BitmapFactory.decodeResource(activity.getResources(),
					ResourceUtil.getDrawableId(activity, "b000"));
			logoView.setImageBitmap(logoBitmap);
		}
		
		nameView.setText(bankList.get(position).getBankName());
		return convertView;
	}
	
}
