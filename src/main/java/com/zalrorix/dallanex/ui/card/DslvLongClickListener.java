/*
 * Shows a short toast naming the long-pressed list position, such as "Long-clicked item 2", and
 * returns true so the long press is consumed and no click follows it.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

final class DslvLongClickListener implements AdapterView.OnItemLongClickListener {
    final DSLVFragmentClicks fragment;
    
    DslvLongClickListener(DSLVFragmentClicks fragment) {
        this.fragment = fragment;
    }
    
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        String message = String.format("Long-clicked item %d", position);
        Toast.makeText(this.fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
        return true;
    }
}
