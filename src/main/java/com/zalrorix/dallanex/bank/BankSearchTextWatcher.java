/*
 * Filters the bank search list as the user types. After each change, afterTextChanged rebuilds
 * activity.displayList from activity.allBanks and tells the shared adapter to redraw; the other
 * two callbacks do nothing.
 */
package com.zalrorix.dallanex.bank;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import org.zalrorix.framework.util.ChineseTextValidator;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class BankSearchTextWatcher implements TextWatcher {
	final BankListSearchActivity activity;

	BankSearchTextWatcher(BankListSearchActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only the first character picks the mode. A character matching [a-zA-Z] searches pinyin
	 * prefixes, a Chinese one searches names, and anything else hides the list. For example, " a"
	 * hides the list because of its leading space.
	 */
	public final void afterTextChanged(Editable s) {

		String searchstr = s.toString();

		// Whitespace-only text counts as empty and falls through to restoring the full list.
		if (searchstr.trim().length() > 0) {

			String firstStr = String.valueOf(searchstr.charAt(0));
			Pattern p = Pattern.compile("[a-zA-Z]");
			Matcher m = p.matcher(firstStr);
			boolean isZh = ChineseTextValidator.isChineseOnly(firstStr);

			ArrayList<BankItem> results = null;

			BankListUtils blu = BankListUtils.getInstance();
			// The whole typed string is used as the prefix, so "ab1" only matches pinyin that
			// starts with "ab1". Titles are switched off because the filtered results contain no
			// header rows.
			if (m.matches()) {
				results = blu.filterByPinyinPrefix(activity.allBanks,
						searchstr);
				activity.displayList.clear();
				activity.displayList.addAll(results);
				if (activity.bankAdapter != null) {
					activity.bankAdapter.setShowTitle(false);
					activity.bankAdapter.notifyDataSetChanged();
				}
				activity.listView.setVisibility(View.VISIBLE);
			} else if (isZh) {
				// Chinese input matches anywhere in the bank name, case-sensitively.
				results = blu.filterByNameContains(activity.allBanks,
						searchstr);
				activity.displayList.clear();
				activity.displayList.addAll(results);
				if (activity.bankAdapter != null) {
					activity.bankAdapter.setShowTitle(false);
					activity.bankAdapter.notifyDataSetChanged();
				}
				activity.listView.setVisibility(View.VISIBLE);
			} else {
				// Only the list is hidden; displayList keeps whatever it held before.
				activity.listView.setVisibility(View.GONE);
			}

		} else {
			// Restores every row, headers included, and turns titles back on according to the
			// activity's own setting.
			activity.displayList.clear();
			activity.displayList.addAll(activity.allBanks);
			if (activity.bankAdapter != null) {
				activity.bankAdapter.setShowTitle(activity.showTitle);
				activity.bankAdapter.notifyDataSetChanged();
			}
			activity.listView.setVisibility(View.VISIBLE);
		}

	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
							   int after) {

	}

	public final void onTextChanged(CharSequence s, int start, int before,
							int count) {

	}

}
