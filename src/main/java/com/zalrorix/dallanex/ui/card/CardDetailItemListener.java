/*
 * Handles a tap on one row of the secondary dropdown, whose tag is the selected entry. That entry
 * is saved as the card's amount setting, used to reload the card periods and shown as the new
 * label, and the dropdown is then put back into its closed state. The other methods give the data
 * collection base class fixed page, module and element names and no content.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class CardDetailItemListener extends DataCollectViewClickListener {
    final DallanexCardDetailActivity activity;

    CardDetailItemListener(DallanexCardDetailActivity dallanexCardDetailActivity) {
        this.activity = dallanexCardDetailActivity;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_CARD_DETAIL;
    }

    @Override
    public final String getContent(View view, ContentBuilder contentBuilder) {
        return null;
    }

    @Override
    public final void onViewClicked(View v) {
        DallanexCardDetailActivity.saveCardAmounts(this.activity, this.activity.cardInfo, v.getTag().toString());
        DallanexCardDetailActivity.reloadCardPeriods(this.activity, v.getTag().toString());
        // Setting "close" keeps the expand listener's state in step, so the next tap on the frame
        // opens the dropdown again.
        this.activity.secondaryFrame.setTag("close");
        this.activity.secondaryText.setText((String) v.getTag());
        this.activity.secondaryArrow.setImageResource(R.drawable.dallanex_down_arrow_dark);
        this.activity.secondaryRow.setVisibility(View.INVISIBLE);
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_CARD_MANAGER;
    }

    @Override
    public final String getElementName(View v) {
        return DataCollectActionData.NAME_MENU_ITEM;
    }
}
