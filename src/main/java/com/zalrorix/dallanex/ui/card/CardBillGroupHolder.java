/*
 * Caches the widgets of one bill period group row, covering both the year-header layout and the
 * month layout, so recycled views reuse them.
 */
package com.zalrorix.dallanex.ui.card;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class CardBillGroupHolder {
	RelativeLayout contentLayout;
	FrameLayout yearLayout;
	TextView yearText;
	TextView monthText;
	TextView descText;
	TextView moneyInteger;
	TextView moneyDecimal;
	TextView timeRangeText;
	ImageView arrowIcon;
}
