/*
 * Holds the background, container, icon and title views of one card list row so CardListAdapter
 * can rebind a recycled row without looking them up again; the byte argument is ignored.
 */
package com.zalrorix.dallanex.ui.card;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class CardViewHolder {
    RelativeLayout background;
    LinearLayout container;
    ImageView icon;
    TextView title;
    final CardListAdapter adapter;
    
    private CardViewHolder(CardListAdapter adapter) {
        this.adapter = adapter;
    }
    
    CardViewHolder(CardListAdapter adapter, byte b) {
        this(adapter);
    }
}
