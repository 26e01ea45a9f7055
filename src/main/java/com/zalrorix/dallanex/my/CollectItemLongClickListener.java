/*
 * A long press on a data row opens a dialog with a single delete option. It first records the row
 * as the activity's selected item and removal position, then hands the row position to
 * DeleteCollectListener.
 */
package com.zalrorix.dallanex.my;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class CollectItemLongClickListener implements
        AdapterView.OnItemLongClickListener {
    
    CollectItemLongClickListener(MyCollectActivity activity) {
		this.activity = activity;
	}
    
    final MyCollectActivity activity;
    
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Footer positions return false, so the long press is not consumed and no dialog opens.
        if (position >= activity.collectItems.size()) {
            return false;
        }
        activity.selectedItemId = activity.collectItems.get(position)[5];
        activity.removePosition = position;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("信息选项");
        
        final String[] items = { "删除收藏" };
        
        builder.setItems(items, new DeleteCollectListener(this, position));
        
        AlertDialog dialog = builder.create();
        
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        
        // Returning true consumes the gesture, so the list does not also deliver a normal item
        // click.
        return true;
    }
}
