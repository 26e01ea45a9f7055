/*
 * Maps a code to a logo drawable by scanning BankCode in declaration order, falling back to the
 * default logo on a miss or a null code.
 */
package com.zalrorix.dallanex.ui.collection;

import com.zalrorix.dallanex.R;

public final class BankIconLookup {
	public static int getBankIcon(final String code) {
		BankCode[] codes = BankCode.values();
		for (BankCode b : codes) {
			if (b.getCode().equals(code)) {
				return b.getIconRes();
			}
		}
		return R.drawable.shortcut_def_logo;
	}
}
