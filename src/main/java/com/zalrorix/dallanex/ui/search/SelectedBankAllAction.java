/*
 * Tracked "select all banks" action in SelectedBankActivity. It returns bank id "-1" with the
 * search_all name as the result and finishes.
 */
package com.zalrorix.dallanex.ui.search;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

import java.util.ArrayList;

final class SelectedBankAllAction extends BaseBankSearchTracker {

    SelectedBankAllAction(SelectedBankActivity activity) {
        super(activity);
    }

    @Override
    public final String getModuleName() {
        // The flags are checked in order: clock, discount, card manager; if none is set, the
        // module is search bank.
        return this.activity.isClock ? DataCollectActionData.MODULE_ALARM : this.activity.isDiscount ? DataCollectActionData.MODULE_DISCOUNT : this.activity.isCardManager ? DataCollectActionData.MODULE_CARD_MANAGER : DataCollectActionData.MODULE_SEARCH_BANK;
    }

    @Override
    public final String getElementName(View v) {
        return DataCollectActionData.NAME_SELECT_ALL;
    }

    @Override
    public final void onViewClicked(View v) {
        ArrayList<String> arr = new ArrayList<>(3);
        arr.add(this.activity.getResources().getString(R.string.search_all));
        String[] bankArray = new String[arr.size()];
        arr.toArray(bankArray);
        Intent returnIntent = new Intent();
        // "-1" is the same all-banks id that BankSearchPanel starts with and reports from
        // setDistance.
        returnIntent.putExtra("bankid", "-1");
        returnIntent.putExtra("bankname", this.activity.getString(R.string.search_all));
        // Result code 1000 carries the "bankid" and "bankname" extras.
        this.activity.setResult(1000, returnIntent);
        this.activity.finish();
    }
}
