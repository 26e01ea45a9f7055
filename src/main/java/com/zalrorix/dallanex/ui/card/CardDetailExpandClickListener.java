/*
 * Toggles the secondary dropdown on the card detail screen, with the frame's tag holding its state
 * as "open" or "close". Opening rebuilds the rows from historyList: one inflated currency item per
 * entry, each tagged with its text and wired to the activity's clickListener. Closing only hides
 * the row and sets the arrow back to down.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.R;

import java.util.LinkedList;

final class CardDetailExpandClickListener implements View.OnClickListener {
    final DallanexCardDetailActivity activity;

    CardDetailExpandClickListener(DallanexCardDetailActivity dallanexCardDetailActivity) {
        this.activity = dallanexCardDetailActivity;
    }

    @Override
    public final void onClick(View v) {
        // A null tag counts as closed, so the first click on the frame opens the dropdown.
        if (this.activity.secondaryFrame.getTag() == null || "close".equals((String) this.activity.secondaryFrame.getTag())) {
            this.activity.secondaryRow.setVisibility(View.VISIBLE);
            this.activity.secondaryArrow.setImageResource(R.drawable.dallanex_up_arrow_dark);
            // Rebuild the dropdown rows from the history list; the last row hides its divider
            LinearLayout layout = this.activity.secondaryLayout;
            LinkedList list = this.activity.historyList;
            View.OnClickListener listener = this.activity.clickListener;
            // Clearing first stops rows from piling up across repeated opens.
            layout.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                View item = this.activity.getLayoutInflater().inflate(R.layout.dallanex_currency_item, null);
                ((TextView) item.findViewById(R.id.describe)).setText((CharSequence) list.get(i));
                View divider = item.findViewById(R.id.dallanex_currency_item_line);
                // With three entries only index 2 hides its divider; an empty list adds no rows at
                // all.
                if (i == list.size() - 1) {
                    divider.setVisibility(View.GONE);
                }
                item.setTag(list.get(i));
                item.setOnClickListener(listener);
                layout.addView(item);
            }
            this.activity.secondaryFrame.setTag("open");
        } else if (this.activity.secondaryFrame.getTag().equals("open")) {
            this.activity.secondaryFrame.setTag("close");
            this.activity.secondaryRow.setVisibility(View.INVISIBLE);
            this.activity.secondaryArrow.setImageResource(R.drawable.dallanex_down_arrow_dark);
        }
    }
}
