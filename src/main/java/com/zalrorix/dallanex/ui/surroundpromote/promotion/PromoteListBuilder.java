/*
 * Fills LinearLayouts with clickable checkmark rows for the promotion filters. The bank and POI
 * builders ask BankMgr for nationwide banks with one feature. They then add an all-banks row
 * tagged -1, an optional favourite-card row tagged -2, one row per bank tagged with its code, and
 * an other-bank row tagged -3. Each of these tags is a {code, name} String array. The string
 * builder tags each row with the option text itself. Every builder clears its layout first, so a
 * repeat call rebuilds the rows rather than appending.
 */
package com.zalrorix.dallanex.ui.surroundpromote.promotion;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.bank.data.BankFunction;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankQuery;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.bank.data.BankScope;
import com.zalrorix.dallanex.log.LogWriter;

import java.util.EnumSet;
import java.util.List;

/**
 * 展示银行选择列表
 */
public final class PromoteListBuilder {
	/**
	 * Checks the row whose code equals selected_bank, and adds the favourite-card row when index
	 * is above 0. If no row matches, the other-bank row is checked as a fallback. context must be
	 * an Activity because of the casts below.
	 */
	public static void populateBankList(Context context, LinearLayout bankListLayout, String selected_bank,
			View.OnClickListener clickListener, int index) {
		// Cleared first so repeated calls replace the rows instead of adding duplicates.
		bankListLayout.removeAllViews();

		boolean isSelected = false;

		BankMgr bm;
		BankMgr.init(context);

		bm = BankMgr.getInstance();

		BankQuery bankQuery = new BankQuery();
		// Only nationwide banks with the PROMOTE feature are listed; populatePoiList asks for
		// BANK_POI instead.
		bankQuery.setRegion(BankScope.NATIONWIDE);
		EnumSet<BankFunction> functions = EnumSet.noneOf(BankFunction.class);
		functions.add(BankFunction.PROMOTE);

		bankQuery.setFeatures(functions);
		List<BankRecord> banks = bm.queryBanks(bankQuery);
		// A null query result leaves the layout empty, without even the fixed rows.
		if (banks != null) {
			int bankListSize = banks.size();
			
			// Any Context that is not an Activity throws ClassCastException here.
			View view1 = ((Activity)context).getLayoutInflater().inflate(R.layout.uicommon_spinneritem_checkmark, null);
			TextView tv1 = (TextView)view1.findViewById(R.id.promote_items_Value);
			tv1.setText(context.getString(R.string.all_bank));
			
			ImageView iv1 = (ImageView)view1.findViewById(R.id.promote_items_position);
			// Comparing from the literal keeps a null selected_bank from throwing; isSelected
			// records whether any row matched.
			if("-1".equals(selected_bank)){
				isSelected = true;
				iv1.setVisibility(View.VISIBLE);
			} else {
				iv1.setVisibility(View.GONE);
			}
			
			// Tag index 0 holds the code and index 1 the display name.
			String[] sub1 = {"-1", context.getString(R.string.all_bank)};
			view1.setTag(sub1);
			view1.setClickable(true);
			view1.setBackgroundResource(R.drawable.promote_list_item_bg);
			view1.setOnClickListener(clickListener);
			bankListLayout.addView(view1);
			
			// Only a positive index adds this row; with 0 the list goes straight from all banks to
			// the individual banks.
			if(index > 0){
				View view2 = ((Activity)context).getLayoutInflater().inflate(R.layout.uicommon_spinneritem_checkmark, null);
				TextView tv2 = (TextView)view2.findViewById(R.id.promote_items_Value);
				tv2.setText(context.getString(R.string.card_fav_bank));
				
				ImageView iv2 = (ImageView)view2.findViewById(R.id.promote_items_position);
				if("-2".equals(selected_bank)){
					isSelected = true;
					iv2.setVisibility(View.VISIBLE);
				} else {
					iv2.setVisibility(View.GONE);
				}
				
				String[] sub2 = {"-2", context.getString(R.string.card_fav_bank)};
				view2.setTag(sub2);
				view2.setClickable(true);
				view2.setBackgroundResource(R.drawable.promote_list_item_bg);
				view2.setOnClickListener(clickListener);
				bankListLayout.addView(view2);
			}
			
			// Banks are added in the order BankMgr returns them.
			for (int j = 0; j < bankListSize; j++) {
				LayoutInflater inflater = ((Activity)context).getLayoutInflater();
		        View view = inflater.inflate(R.layout.uicommon_spinneritem_checkmark, null);
		        String code = banks.get(j).getCode();
				String name = banks.get(j).getName();
				
				TextView tv = (TextView)view.findViewById(R.id.promote_items_Value);
				tv.setText(banks.get(j).getName());
				
				ImageView iv = (ImageView)view.findViewById(R.id.promote_items_position);
				// Compared through code.equals, so a null selected_bank matches no bank.
				if(code.equals(selected_bank)){
					iv.setVisibility(View.VISIBLE);
					isSelected = true;
				} else {
					iv.setVisibility(View.GONE);
				}
				
				String[] sub = {code, name};
				view.setTag(sub);
				view.setClickable(true);
				view.setBackgroundResource(R.drawable.promote_list_item_bg);
				view.setOnClickListener(clickListener);
				bankListLayout.addView(view);
			}
			
			// The other-bank row is always last.
			View view3 = ((Activity)context).getLayoutInflater().inflate(R.layout.uicommon_spinneritem_checkmark, null);
			TextView tv3 = (TextView)view3.findViewById(R.id.promote_items_Value);
			tv3.setText(context.getString(R.string.other_bank));
			
			ImageView iv3 = (ImageView)view3.findViewById(R.id.promote_items_position);
			if("-3".equals(selected_bank)){
				isSelected = true;
				iv3.setVisibility(View.VISIBLE);
			} else {
				iv3.setVisibility(View.GONE);
			}
			
			// Fallback: when no earlier row matched, for example selected_bank "-5" or null, this
			// row is checked, so at least one checkmark shows.
			if(!isSelected){
				iv3.setVisibility(View.VISIBLE);
			}
			
			String[] sub3 = {"-3", context.getString(R.string.other_bank)};
			view3.setTag(sub3);
			view3.setClickable(true);
			view3.setBackgroundResource(R.drawable.promote_list_item_bg);
			view3.setOnClickListener(clickListener);
			bankListLayout.addView(view3);
		}
	}
	
	/**
	 * Builds one row per option in array order, and the row whose text equals match_mode gets the
	 * checkmark. Unlike the bank builders there is no fallback, so an unmatched match_mode leaves
	 * every checkmark as the layout inflates it.
	 */
	public static void populateStringList(Context context, LinearLayout bank_record_list_layout, String match_mode,
			String [] select_options, View.OnClickListener clickListener) {
		bank_record_list_layout.removeAllViews();

		View view_match_items;

		for (int j = 0; j < select_options.length; j++) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			view_match_items = inflater.inflate(R.layout.uicommon_spinneritem_checkmark, null);

			TextView tv = (TextView) view_match_items.findViewById(R.id.promote_items_Value);
			tv.setText(select_options[j]);
			ImageView position = (ImageView) view_match_items.findViewById(R.id.promote_items_position);
			// Each select_options entry must be non-null; a null match_mode matches nothing.
			if(select_options[j].equals(match_mode)){
				position.setVisibility(View.VISIBLE);
			}

			// A plain String tag, unlike the String[] tags of the bank builders.
			view_match_items.setTag(select_options[j]);
			view_match_items.setClickable(true);
			view_match_items.setBackgroundResource(R.drawable.promote_list_item_bg);
			view_match_items.setOnClickListener(clickListener);
			bank_record_list_layout.addView(view_match_items);
		}
	}
	/**
	 * Same row structure and checkmark rules as populateBankList, but it lists banks with the
	 * BANK_POI feature and logs their count.
	 */
	public static void populatePoiList(Context context, LinearLayout poiListLayout, String selected_bank,
			View.OnClickListener clickListener, int index) {
		poiListLayout.removeAllViews();

		boolean isSelected = false;

		BankMgr bm;
		BankMgr.init(context);

		bm = BankMgr.getInstance();

		BankQuery bankQuery = new BankQuery();
		bankQuery.setRegion(BankScope.NATIONWIDE);
		EnumSet<BankFunction> functions = EnumSet.noneOf(BankFunction.class);
		functions.add(BankFunction.BANK_POI);

		bankQuery.setFeatures(functions);
		List<BankRecord> banks = bm.queryBanks(bankQuery);
		if (banks != null) {
			int bankListSize = banks.size();
			LogWriter.printLog(Log.INFO, "hcl", ""+bankListSize);
			// As in populateBankList, context must be an Activity for this cast.
			View view1 = ((Activity)context).getLayoutInflater().inflate(R.layout.uicommon_spinneritem_checkmark, null);
			TextView tv1 = (TextView)view1.findViewById(R.id.promote_items_Value);
			tv1.setText(context.getString(R.string.all_bank));
			
			ImageView iv1 = (ImageView)view1.findViewById(R.id.promote_items_position);
			if("-1".equals(selected_bank)){
				isSelected = true;
				iv1.setVisibility(View.VISIBLE);
			} else {
				iv1.setVisibility(View.GONE);
			}
			
			String[] sub1 = {"-1", context.getString(R.string.all_bank)};
			view1.setTag(sub1);
			view1.setClickable(true);
			view1.setBackgroundResource(R.drawable.promote_list_item_bg);
			view1.setOnClickListener(clickListener);
			poiListLayout.addView(view1);
			
			if(index > 0){
				View view2 = ((Activity)context).getLayoutInflater().inflate(R.layout.uicommon_spinneritem_checkmark, null);
				TextView tv2 = (TextView)view2.findViewById(R.id.promote_items_Value);
				tv2.setText(context.getString(R.string.card_fav_bank));
				
				ImageView iv2 = (ImageView)view2.findViewById(R.id.promote_items_position);
				if("-2".equals(selected_bank)){
					isSelected = true;
					iv2.setVisibility(View.VISIBLE);
				} else {
					iv2.setVisibility(View.GONE);
				}
				
				String[] sub2 = {"-2", context.getString(R.string.card_fav_bank)};
				view2.setTag(sub2);
				view2.setClickable(true);
				view2.setBackgroundResource(R.drawable.promote_list_item_bg);
				view2.setOnClickListener(clickListener);
				poiListLayout.addView(view2);
			}
			
			// One row per POI-capable bank, tagged {code, name}.
			for (int j = 0; j < bankListSize; j++) {
				LayoutInflater inflater = ((Activity)context).getLayoutInflater();
		        View view = inflater.inflate(R.layout.uicommon_spinneritem_checkmark, null);
		        String code = banks.get(j).getCode();
				String name = banks.get(j).getName();
				
				TextView tv = (TextView)view.findViewById(R.id.promote_items_Value);
				tv.setText(banks.get(j).getName());
				
				ImageView iv = (ImageView)view.findViewById(R.id.promote_items_position);
				if(code.equals(selected_bank)){
					iv.setVisibility(View.VISIBLE);
					isSelected = true;
				} else {
					iv.setVisibility(View.GONE);
				}
				
				String[] sub = {code, name};
				view.setTag(sub);
				view.setClickable(true);
				view.setBackgroundResource(R.drawable.promote_list_item_bg);
				view.setOnClickListener(clickListener);
				poiListLayout.addView(view);
			}
			
			View view3 = ((Activity)context).getLayoutInflater().inflate(R.layout.uicommon_spinneritem_checkmark, null);
			TextView tv3 = (TextView)view3.findViewById(R.id.promote_items_Value);
			tv3.setText(context.getString(R.string.other_bank));
			
			ImageView iv3 = (ImageView)view3.findViewById(R.id.promote_items_position);
			if("-3".equals(selected_bank)){
				isSelected = true;
				iv3.setVisibility(View.VISIBLE);
			} else {
				iv3.setVisibility(View.GONE);
			}
			
			// Same fallback as the bank list: if nothing matched, the other-bank row is checked.
			if(!isSelected){
				iv3.setVisibility(View.VISIBLE);
			}
			
			String[] sub3 = {"-3", context.getString(R.string.other_bank)};
			view3.setTag(sub3);
			view3.setClickable(true);
			view3.setBackgroundResource(R.drawable.promote_list_item_bg);
			view3.setOnClickListener(clickListener);
			poiListLayout.addView(view3);
		}
	}
}
