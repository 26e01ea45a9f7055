/*
 * Caches the widgets of one bill record row so recycled views skip repeated findViewById lookups.
 */
package com.zalrorix.dallanex.ui.card;

import android.widget.ImageView;
import android.widget.TextView;

final class CardBillChildHolder {
	ImageView stateIcon;
	TextView timeText;
	TextView titleText;
	TextView descText;
	TextView moneyInteger;
	TextView moneyDecimal;
}
