/*
 * Static helpers for card screens that convert month strings and set card visuals. Both visual
 * helpers map the same ten color keys, including "puple", to bundled card_bg drawables. Any other
 * key is treated as a file name in ImageCache.cardBgDir, with the deep green drawable used when
 * that bitmap loads as null. setCardBackground sets a layout's background and fills or clears a
 * separate rounded image, while setCardImage sets the content of a single ImageView.
 */
package com.zalrorix.dallanex.ui.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.customview.RoundedImageView;
import com.zalrorix.dallanex.ui.surroundpromote.ImageUtil;
import com.zalrorix.dallanex.ui.util.ImageCache;

public final class CardUtils {
	/** The month number without a leading zero: "03" gives "3", "11" gives "11". */
	public static String formatMonth(String month) {
		return String.valueOf(Integer.parseInt(month));
	}

	public static String previousMonth(String currentMonth) {
		int month = Integer.parseInt(currentMonth);
		// January wraps to December, and a one-digit result gets a leading zero: "01" gives "12",
		// "03" gives "02", "11" gives "10". A non-numeric string makes parseInt throw.
		month = month == 1 ? 12 : month - 1;
		String result = String.valueOf(month);
		return result.length() == 1 ? "0" + result : result;
	}

	public static void setCardBackground(final Context context, View cardLayout,
			RoundedImageView cardImage, String cardBg) {
		// A null cardBg throws here because equals is called on it. Each color key empties
		// cardImage, so a custom bitmap from an earlier call is not left set.
		if (cardBg.equals("blue")) {
			cardLayout.setBackgroundResource(R.drawable.card_bg_blue);
			cardImage.setImageDrawable(null);
		} else if (cardBg.equals("orange")) {
			cardLayout.setBackgroundResource(R.drawable.card_bg_orange);
			cardImage.setImageDrawable(null);
		} else if (cardBg.equals("green")) {
			cardLayout.setBackgroundResource(R.drawable.card_bg_green);
			cardImage.setImageDrawable(null);
		} else if (cardBg.equals("red")) {
			cardLayout.setBackgroundResource(R.drawable.card_bg_red);
			cardImage.setImageDrawable(null);
		} else if (cardBg.equals("gray")) {
			cardLayout.setBackgroundResource(R.drawable.card_bg_gray);
			cardImage.setImageDrawable(null);
		} else if (cardBg.equals("black")) {
			cardLayout.setBackgroundResource(R.drawable.card_bg_black);
			cardImage.setImageDrawable(null);
		} else if (cardBg.equals("yellow")) {
			cardLayout.setBackgroundResource(R.drawable.card_bg_yellow);
			cardImage.setImageDrawable(null);
		} else if (cardBg.equals("puple")) {
			cardLayout.setBackgroundResource(R.drawable.card_bg_purple);
			cardImage.setImageDrawable(null);
		} else if (cardBg.equals("deep_blue")) {
			cardLayout.setBackgroundResource(R.drawable.card_bg_deep_blue);
			cardImage.setImageDrawable(null);
		} else if (cardBg.equals("deep_green")) {
			cardLayout.setBackgroundResource(R.drawable.card_bg_deep_green);
			cardImage.setImageDrawable(null);
		} else {
			// The key is used as a file name; when the bitmap loads as null, the deep green
			// drawable is shown instead.
			final Bitmap bitmap = ImageUtil.loadLocalBitmap(context, ImageCache.cardBgDir, cardBg);
			if (bitmap == null) {
				cardLayout.setBackgroundResource(R.drawable.card_bg_deep_green);
				cardImage.setImageDrawable(null);
			} else {
				// With a custom bitmap, the layout's own background is removed and the picture
				// goes into cardImage.
				cardLayout.setBackgroundDrawable(null);
				cardImage.setImageBitmap(bitmap);
			}
		}

	}
	
	public static void setCardImage(final Context context, ImageView card, String cardImage) {
		// Unlike setCardBackground, every case here, the custom bitmap included, sets the
		// ImageView's content, and nothing is cleared.
		if (cardImage.equals("blue")) {
			card.setImageResource(R.drawable.card_bg_blue);
		} else if (cardImage.equals("orange")) {
			card.setImageResource(R.drawable.card_bg_orange);
		} else if (cardImage.equals("green")) {
			card.setImageResource(R.drawable.card_bg_green);
		} else if (cardImage.equals("red")) {
			card.setImageResource(R.drawable.card_bg_red);
		} else if (cardImage.equals("gray")) {
			card.setImageResource(R.drawable.card_bg_gray);
		} else if (cardImage.equals("black")) {
			card.setImageResource(R.drawable.card_bg_black);
		} else if (cardImage.equals("yellow")) {
			card.setImageResource(R.drawable.card_bg_yellow);
		} else if (cardImage.equals("puple")) {
			card.setImageResource(R.drawable.card_bg_purple);
		} else if (cardImage.equals("deep_blue")) {
			card.setImageResource(R.drawable.card_bg_deep_blue);
		} else if (cardImage.equals("deep_green")) {
			card.setImageResource(R.drawable.card_bg_deep_green);
		} else {
			final Bitmap bitmap = ImageUtil.loadLocalBitmap(context, ImageCache.cardBgDir, cardImage);
			if (bitmap == null) {
				card.setImageResource(R.drawable.card_bg_deep_green);
			} else {
				card.setImageBitmap(bitmap);
			}
		}

	}
	
	/**
	 * Puts one space between characters: "abc" gives "a b c", and an empty string gives an empty
	 * string.
	 */
	public static String spacedText(String str) {
		StringBuilder sb = new StringBuilder();
		for(int i=0 ; i<str.length() ; i ++) {
			if(i==0) sb.append(str.charAt(i));
			else sb.append(" "+str.charAt(i));
		}
		return sb.toString();
	}
}
