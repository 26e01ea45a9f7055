/*
 * Caches the widgets of a monthly summary group row, covering both the year-header layout and the
 * income and expense month layout.
 */
package com.zalrorix.dallanex.ui.card;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class MonthBillGroupHolder {
	RelativeLayout contentLayout;
	FrameLayout yearLayout;
	TextView yearText;
	TextView monthText;
	TextView incomeTitle;
	TextView incomeInteger;
	TextView incomeDecimal;
	TextView timeRangeText;
	TextView expendTitle;
	TextView expendInteger;
	TextView expendDecimal;
}
