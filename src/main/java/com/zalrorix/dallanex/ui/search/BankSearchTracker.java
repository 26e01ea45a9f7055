/*
 * Handles taps on bank rows of SelectedBankActivity and supplies the analytics fields for them.
 * Each row carries the bank id in its view tag and the name in its tvName text. In clock mode a
 * tap stores the id, clears and reloads the list, and opens loadsetActivity for a result.
 * Otherwise the id and name go back to the caller and the activity finishes. The module name
 * depends on the activity's mode flags.
 */
package com.zalrorix.dallanex.ui.search;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.clock.loadsetActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class BankSearchTracker extends BaseBankSearchTracker {

    BankSearchTracker(SelectedBankActivity activity) {
        super(activity);
    }

    @Override
    public final String getContent(View view, ContentBuilder contentBuilder) {
        // The recorded content is the row's displayed bank name under the key "bankName".
        contentBuilder.appendContent("bankName", ((TextView) view.findViewById(R.id.tvName)).getText().toString());
        return contentBuilder.toString();
    }

    @Override
    public final void onViewClicked(View view) {
        TextView textView = (TextView) view.findViewById(R.id.tvName);
        // The tag must be a String, or this cast throws ClassCastException.
        String bankId = (String) view.getTag();
        String bankName = textView.getText().toString();
        if (this.activity.isClock) {
            this.activity.selectedBankId = bankId;
            // Rows are removed first (the layout may be null), and loadBanks is called with
            // selectedBankId already set.
            if (this.activity.bankListLayout != null) {
                this.activity.bankListLayout.removeAllViews();
            }
            this.activity.loadBanks();
            Intent intent = new Intent(this.activity, loadsetActivity.class);
            intent.putExtra("bankid", bankId);
            intent.putExtra("bankname", bankName);
            intent.putExtra("style", "loadstyle");
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            // Request code 2000 ties the answer to this launch. The return stops the non-clock
            // branch from also finishing the activity.
            this.activity.startActivityForResult(intent, 2000);
            return;
        }
        Intent data = new Intent();
        data.putExtra("bankid", bankId);
        data.putExtra("bankname", bankName);
        // Result code 1000, with bankid and bankname extras, goes back to the screen that opened
        // this activity.
        this.activity.setResult(1000, data);
        this.activity.finish();
    }

    @Override
    public final String getModuleName() {
        // The flags are tested in order, so a screen with both isClock and isDiscount set reports
        // the alarm module.
        return this.activity.isClock ? DataCollectActionData.MODULE_ALARM : this.activity.isDiscount ? DataCollectActionData.MODULE_DISCOUNT : this.activity.isCardManager ? DataCollectActionData.MODULE_CARD_MANAGER : DataCollectActionData.MODULE_SEARCH_BANK;
    }

    @Override
    public final String getElementName(View view) {
        return DataCollectActionData.NAME_MENU_ITEM;
    }
}
