package com.zalrorix.dallanex.ui.search;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * Back button of the bank picker. Its module is chosen by the same flag order as the "all" entry.
 */
final class SelectedBankBackAction extends BaseBankSearchTracker {
    final SelectedBankActivity owner;

    SelectedBankBackAction(SelectedBankActivity activity) {
        super(activity);
        this.owner = activity;
    }

    @Override // com.zalrorix.dallanex.ui.search.BaseBankSearchTracker
    public final String getModuleName() {
        return this.owner.isClock ? DataCollectActionData.MODULE_ALARM : this.owner.isDiscount ? DataCollectActionData.MODULE_DISCOUNT : this.owner.isCardManager ? DataCollectActionData.MODULE_CARD_MANAGER : DataCollectActionData.MODULE_SEARCH_BANK;
    }

    @Override // com.zalrorix.dallanex.ui.search.BaseBankSearchTracker
    public final String getElementName(View v) {
        return DataCollectActionData.NAME_BACK;
    }

    /**
     * Finishes without setting a result, so the caller gets the default cancelled result.
     */
    @Override // com.zalrorix.dallanex.ui.search.BaseBankSearchTracker
    public final void onViewClicked(View v) {
        this.owner.finish();
    }
}
