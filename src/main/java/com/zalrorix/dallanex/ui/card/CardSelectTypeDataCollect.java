/*
 * Handles item clicks in the card type picker: it reports the chosen type back to the caller and
 * closes the picker. The data collection base class receives fixed page, module and element names,
 * and no content, for each click.
 */
package com.zalrorix.dallanex.ui.card;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.DataCollectItemClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class CardSelectTypeDataCollect extends DataCollectItemClickListener {
    final CardSelectTypeActivity activity;

    CardSelectTypeDataCollect(CardSelectTypeActivity cardSelectTypeActivity) {
        this.activity = cardSelectTypeActivity;
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_CARD_MANAGER;
    }

    @Override
    public final String getElementName(int position) {
        // The same element name is reported whichever row is tapped.
        return DataCollectActionData.NAME_MENU_ITEM;
    }

    @Override
    public final String getContent(int position, ContentBuilder contentBuilder) {
        return null;
    }

    @Override
    public final void onItemSelected(View v, int position) {
        // Position 0 (the 信用卡 row) returns the credit-card label and every other position returns
        // the blank-card label. The caller receives this under "result" with result code 1.
        Intent intent = new Intent();
        if (position == 0) {
            intent.putExtra("result", this.activity.getString(R.string.dallanex_cardmanage_type_creditcard));
        } else {
            intent.putExtra("result", this.activity.getString(R.string.dallanex_cardmanage_type_blankcard));
        }
        this.activity.setResult(1, intent);
        // Finishing right after setResult delivers the chosen type to the activity that launched
        // the picker.
        this.activity.finish();
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_CARD_TYPE_SELECT;
    }
}
