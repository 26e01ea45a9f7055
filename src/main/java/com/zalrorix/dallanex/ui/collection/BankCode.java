/*
 * Pairs each listed constant with a string code and a drawable resource id, and BankIconLookup
 * searches these pairs by code to choose a logo. DEFAULT_BANK carries the code "default" and the
 * same fallback drawable that the lookup returns when nothing matches.
 */
package com.zalrorix.dallanex.ui.collection;

import com.zalrorix.dallanex.R;

public enum BankCode {
	ICBC("4233", R.drawable.shortcut_logo_icbc), CCB("4311",
			R.drawable.shortcut_logo_ccb), CMBC("4317",
			R.drawable.shortcut_logo_cmbc), BCHINA("4309",
			R.drawable.shortcut_logo_bchina), BCOM("4313",
			R.drawable.shortcut_logo_com), ABC("4284",
			R.drawable.shortcut_logo_abc), CMB("4319",
			R.drawable.shortcut_logo_cmb), SPD("4373",
			R.drawable.shortcut_logo_spd), GDB("4375",
			R.drawable.shortcut_logo_gdb), CEB("4326",
			R.drawable.shortcut_logo_ceb), UNIONPAY("4379",
			R.drawable.shortcut_logo_unionpay), CIB("4360",
			R.drawable.shortcut_logo_cib), SDB("4377",
			R.drawable.shortcut_logo_sdb), CITIC("4368",
			R.drawable.shortcut_logo_citic), PING_AN("4370",
			R.drawable.shortcut_logo_ping_an), PSBC("4315",
			R.drawable.shortcut_logo_psbc), BOB("4381",
			R.drawable.shortcut_logo_bob), SH_BANK("4383",
			R.drawable.shortcut_logo_sh_bank), HUA_XIA("4362",
					R.drawable.shortcut_logo_hxb), DEFAULT_BANK("default",
			R.drawable.shortcut_def_logo);

	/**
	 * BankIconLookup compares this with equals, so a lookup code must match it exactly, including
	 * case and any surrounding spaces.
	 */
	private String code;
	private int iconRes;

	BankCode(final String code, final int res) {
		this.code = code;
		iconRes = res;
	}

	public final String getCode() {
		return code;
	}

	public final int getIconRes() {
		return iconRes;
	}
}
