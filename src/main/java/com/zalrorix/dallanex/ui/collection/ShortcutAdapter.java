/*
 * Backs the shortcut grid. Each row inflates or reuses layout_shortcut_item and tints a colour bar
 * by position. It then chooses the logo, type badge, background and markers from the item's
 * ItemType and attaches click, long-click and touch listeners. Tel, SMS and web tiles find their
 * record through the static lookups of their helpers, so those helpers must have loaded their
 * lists first. The static dragHelper holds the one open ShortcutMenu, shared across adapters.
 */
package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.bank2.CardDetail;
import com.zalrorix.dallanex.bank2.MerchantInfo;
import com.zalrorix.dallanex.bank2.PaymentRequest;

import java.util.List;

public final class ShortcutAdapter extends BaseAdapter {

	private List<CollectionItem> items;
	/**
	 * Static so that ItemLongClickListener can set it and ItemTouchListener can clear it through
	 * resetDrag without an adapter reference. It holds the last menu opened.
	 */
	static ShortcutMenu dragHelper = null;
	/**
	 * Package-visible because the listeners and the helpers they create need the activity.
	 */
	Activity activity;
	private LayoutInflater inflater;

	public ShortcutAdapter(final Activity context,
			final List<CollectionItem> items) {
		inflater = LayoutInflater.from(context);
		activity = context;
		// Kept by reference; getCount and getView read it on each call.
		this.items = items;
	}

	/**
	 * Does nothing when no menu has been opened. dragHelper keeps its reference after dismissal.
	 */
	public static void resetDrag() {
		if (dragHelper != null) {
			dragHelper.dismiss();
		}
	}

	/**
	 * Shows a small badge for telephone, SMS and web tiles and hides it for every other type. A
	 * null view is ignored.
	 */
	private void applyTypeIcon(View itemView, ItemType type) {

		if (itemView == null) {
			return;
		}
		// Each call decodes the badge bitmap again from resources.
		if (type.equals(ItemType.TYPE_TEL)) {
			ImageView iv = (ImageView) itemView
					.findViewById(R.id.bank_shortcut_list_item_type_icon);
			iv.setImageBitmap(BitmapFactory.decodeResource(activity
					.getResources(), R.drawable.icon_service_tel));
			iv.setVisibility(View.VISIBLE);
		} else if (type.equals(ItemType.TYPE_SMS)) {
			ImageView iv = (ImageView) itemView
					.findViewById(R.id.bank_shortcut_list_item_type_icon);
			iv.setImageBitmap(BitmapFactory.decodeResource(activity
					.getResources(), R.drawable.icon_service_sms));
			iv.setVisibility(View.VISIBLE);
		}  else if (type.equals(ItemType.TYPE_WEB)) {
			ImageView iv = (ImageView) itemView
					.findViewById(R.id.bank_shortcut_list_item_type_icon);
			iv.setImageBitmap(BitmapFactory.decodeResource(activity
					.getResources(), R.drawable.icon_service_web));
			iv.setVisibility(View.VISIBLE);
		} else{
			ImageView iv = (ImageView) itemView
			.findViewById(R.id.bank_shortcut_list_item_type_icon);
			iv.setVisibility(View.GONE);
		}
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(final int position) {
		return items.get(position);
	}

	public final long getItemId(final int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View cv = null;
		Bitmap bitmap = null;
		// Recycled views keep state from their previous item, so the markers are hidden and the
		// layout is made visible before the per-type branches run.
		if (convertView == null) {
			cv = inflater.inflate(R.layout.layout_shortcut_item, null);
		} else {
			cv = convertView;
		}

		LinearLayout ll = (LinearLayout) cv.findViewById(R.id.shortcut_item_ll);
		TextView bankName = (TextView) cv
				.findViewById(R.id.bank_shortcut_list_item_text);
		LinearLayout base = (LinearLayout) cv
				.findViewById(R.id.shortcut_item_ll);
		ImageView bar = (ImageView) cv
				.findViewById(R.id.bank_shortcut_list_item_bar);
		ImageView new_add = (ImageView) cv
		.findViewById(R.id.bank_shortcut_list_item_type_new);
		ImageView notice = (ImageView) cv
		.findViewById(R.id.bank_shortcut_list_item_type_notice);
		new_add.setVisibility(View.GONE);
		notice.setVisibility(View.GONE);
		ll.setVisibility(View.VISIBLE);
		
		// Colours cycle every three positions. For example, position 4 gives 4 % 3 = 1 and so the
		// bank_shortcut_list_color_orige bar.
		if(position % 3 == 0){
			bar.setBackgroundResource(R.drawable.bank_shortcut_list_color_yellow);
		}else if(position % 3 == 1){
			bar.setBackgroundResource(R.drawable.bank_shortcut_list_color_orige);
		}else if(position % 3 == 2){
			bar.setBackgroundResource(R.drawable.bank_shortcut_list_color_blue);
		}
		CollectionItem shortcut = items.get(position);
		int icon = 0;
		String shortcutid = shortcut.getId();
		final ItemType type = shortcut.getType();
		// The item is stored as the tag that the click, long-click and touch listeners read back.
		ll.setTag(shortcut);
		if (type.equals(ItemType.TYPE_TEL)) {
			// findBank returns null when no card number matches.
			CardDetail bankEntry = TelShortcutHelper.findBank(shortcutid);
			if (bankEntry != null) {
				icon = BankIconLookup.getBankIcon(bankEntry.getCardType());
			}
			applyTypeIcon(cv, type);
		} else if (type.equals(ItemType.TYPE_SMS)) {
			PaymentRequest bank = SmsShortcutHandler.findBankByCode(shortcutid);
			if (bank != null) {
				icon = BankIconLookup.getBankIcon(bank.getBankCode());
			}
			applyTypeIcon(cv, type);
		}  else if (type.equals(ItemType.TYPE_WEB)) {
			MerchantInfo merchant = WebShortcutHelper.findWeb(shortcutid);
			// The merchant name serves as the lookup code, the same value WebShortcutHelper stores
			// as the WEB item's code. findWeb returns null when no merchant matches.
			if (merchant != null) {
				icon = BankIconLookup.getBankIcon(merchant.getMerchantName());
			}
			applyTypeIcon(cv, type);
		} else if (type.equals(ItemType.TYPE_COM_BANK_SERVICE)) {
			applyTypeIcon(cv, type);
		} else if (type.equals(ItemType.TYPE_UCHARGE)) {
			// For the fixed service tiles, icon is a drawable id that the second chain below
			// decodes into the logo.
			icon = R.drawable.ico_acharging;
			applyTypeIcon(cv, type);
			ll.setBackgroundResource(R.drawable.free_isp_shortcut_bg_0_1);
			SharedPreferences psp = activity.getSharedPreferences(
					"app_cfg", Context.MODE_PRIVATE);
			// An absent key counts as true, so the notice marker shows until false is stored under
			// show_uchager_noti in app_cfg.
			boolean isnew = psp.getBoolean("show_uchager_noti",
					true);
			if (isnew) {
				bitmap = BitmapFactory.decodeResource(activity
						.getResources(), R.drawable.bank_iten_notice);
				notice.setImageBitmap(bitmap);
				notice.setVisibility(View.VISIBLE);
			} else {
				notice.setVisibility(View.GONE);
			}
		} else if (type.equals(ItemType.TYPE_CREDITCARD_PAY)) {
			icon = R.drawable.ico_creditpay;
			// The new marker is set visible here and on the fund tile. It is hidden above for
			// every other type.
			new_add.setVisibility(View.VISIBLE);
			applyTypeIcon(cv, type);
			ll.setBackgroundResource(R.drawable.free_isp_shortcut_bg_0_1);
		} else if (type.equals(ItemType.TYPE_FUND)) {
			icon = R.drawable.ico_jijin;
			new_add.setVisibility(View.VISIBLE);
			applyTypeIcon(cv, type);
			ll.setBackgroundResource(R.drawable.free_isp_shortcut_bg_0_1);
		}else if(type.equals(ItemType.TYPE_APPLYVISA)){
			icon = R.drawable.ico_chuguo;
			applyTypeIcon(cv, type);
			ll.setBackgroundResource(R.drawable.free_isp_shortcut_bg_0_1);
			SharedPreferences psp = activity.getSharedPreferences(
					"app_cfg", Context.MODE_PRIVATE);
			// Same rule as the charge tile, keyed by show_applay_noti; the loan tile below uses
			// show_loan_noti.
			boolean isnew = psp.getBoolean("show_applay_noti",
					true);
			if (isnew) {
				bitmap = BitmapFactory.decodeResource(activity
						.getResources(), R.drawable.bank_iten_notice);
				notice.setImageBitmap(bitmap);
				notice.setVisibility(View.VISIBLE);
			} else {
				notice.setVisibility(View.GONE);
			}
		} else if(type.equals(ItemType.TYPE_LOAN)){
			icon = R.drawable.ico_personal_loan_shortcut;
			applyTypeIcon(cv, type);
			ll.setBackgroundResource(R.drawable.free_isp_shortcut_bg_0_1);
			SharedPreferences psp = activity.getSharedPreferences(
					"app_cfg", Context.MODE_PRIVATE);
			boolean isnew = psp.getBoolean("show_loan_noti",
					true);
			if (isnew) {
				bitmap = BitmapFactory.decodeResource(activity
						.getResources(), R.drawable.bank_iten_notice);
				notice.setImageBitmap(bitmap);
				notice.setVisibility(View.VISIBLE);
			} else {
				notice.setVisibility(View.GONE);
			}
		} else if(type.equals(ItemType.TYPE_SIMULATE)){
			applyTypeIcon(cv, type);
		}
		
		ImageView bankLogo = (ImageView) cv
				.findViewById(R.id.bank_shortcut_list_item_icon);
		
		// This second pass picks the logo bitmap. Combined service tiles read
		// BankListEntry.logoCache by id, placeholders hide everything, and fixed service tiles
		// decode icon. Remaining tiles use their stored icon or the default logo.
		if(type.equals(ItemType.TYPE_COM_BANK_SERVICE)){
			if(shortcutid != null){
				// With a null id, bitmap stays null for this type and the logo is hidden below.
				bitmap = BankListEntry.logoCache.get(shortcutid);
			}
		}else if(type.equals(ItemType.TYPE_SIMULATE)){
			bitmap = null;
			bankLogo.setVisibility(View.INVISIBLE);
			// The inner layout is made invisible, so the tile keeps its grid slot but shows
			// nothing.
			ll.setVisibility(View.INVISIBLE);
		}else if(type.equals(ItemType.TYPE_CREDITCARD_PAY)){
			bitmap = BitmapFactory.decodeResource(activity.getResources(), icon);
		}else if(type.equals(ItemType.TYPE_FUND)){
			bitmap = BitmapFactory.decodeResource(activity.getResources(), icon);
		}else if(type.equals(ItemType.TYPE_APPLYVISA)){
			bitmap = BitmapFactory.decodeResource(activity.getResources(), icon);
		}else if(type.equals(ItemType.TYPE_UCHARGE)){
			bitmap = BitmapFactory.decodeResource(activity.getResources(), icon);
		}else if(type.equals(ItemType.TYPE_LOAN)){
			bitmap = BitmapFactory.decodeResource(activity.getResources(), icon);
		}else if(shortcut.getIcon() != null){
			bitmap = shortcut.getIcon();
			// Marking the stored bitmap as high density changes how it is scaled when drawn. The
			// item's own bitmap object is modified.
			bitmap.setDensity(DisplayMetrics.DENSITY_HIGH);
		}else{
			bitmap = BitmapFactory.decodeResource(activity.getResources(),
					R.drawable.shortcut_def_logo);
		}
		if (bitmap != null) {
			bankLogo.setVisibility(View.VISIBLE);
			// Combined service logos are fitted to the view with a 3-pixel bottom padding; others
			// are drawn unscaled and centred.
			if(shortcut.getType().equals(ItemType.TYPE_COM_BANK_SERVICE)){
				bankLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
				bankLogo.setPadding(0, 0, 0, 3);
				bankLogo.setImageBitmap(bitmap);
			}else{
				bankLogo.setScaleType(ImageView.ScaleType.CENTER);
				bankLogo.setImageBitmap(bitmap);
			}
		}else{
			bankLogo.setVisibility(View.INVISIBLE);
		}
		bankLogo.bringToFront();
		// Placeholder tiles are given no name or listeners here.
		if(!type.equals(ItemType.TYPE_SIMULATE)){
			bankName.setText(shortcut.getName());
			// New listener objects are created on every bind. Each keeps only this adapter and
			// reads the item from the view's tag.
			ll.setOnClickListener(new ItemClickListener(this));
			ll.setOnLongClickListener(new ItemLongClickListener(this));
			ll.setOnTouchListener(new ItemTouchListener(this));
		}
		return cv;
	}

}
