package com.zalrorix.dallanex.ui.surroundpromote;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** An offer row opens its detail page (row fields as PromoteHelper.appendRows lays out the parsed offer: id at 7, bank at 3). */
final class ListItemClickListener implements AdapterView.OnItemClickListener {
    final SurroundProSearchActivity activity;

    ListItemClickListener(SurroundProSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int row = position - activity.resultList.getHeaderViewsCount();
        if (row >= 0 && row < activity.rows.size()) {
            Intent intent = new Intent(activity, PromoteDetailActivity.class);
            intent.putExtra("itemid", activity.rows.get(row)[7]);
            intent.putExtra("bankid", activity.rows.get(row)[3]);
            activity.startActivity(intent);
        }
    }
}
