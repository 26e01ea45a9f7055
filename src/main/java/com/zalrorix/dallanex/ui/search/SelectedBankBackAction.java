/*
 * Tracked back button in SelectedBankActivity that finishes without setting a result.
 */
package com.zalrorix.dallanex.ui.search;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class SelectedBankBackAction extends BaseBankSearchTracker {

    SelectedBankBackAction(SelectedBankActivity activity) {
        super(activity);
    }

    @Override
    public final String getModuleName() {
        // Uses the same flag order as SelectedBankAllAction, so both actions log under the same
        // module.
        return this.activity.isClock ? DataCollectActionData.MODULE_ALARM : this.activity.isDiscount ? DataCollectActionData.MODULE_DISCOUNT : this.activity.isCardManager ? DataCollectActionData.MODULE_CARD_MANAGER : DataCollectActionData.MODULE_SEARCH_BANK;
    }

    @Override
    public final String getElementName(View v) {
        return DataCollectActionData.NAME_BACK;
    }

    @Override
    public final void onViewClicked(View v) {
        this.activity.finish();
    }
}
