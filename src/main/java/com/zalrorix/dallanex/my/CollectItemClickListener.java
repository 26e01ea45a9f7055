/*
 * Handles taps on the collect list, where the two positions just past the data rows act as
 * load-more footers. Tapping one of them asks the activity to load the next page, keyed by field 5
 * of the last loaded row. Tapping a data row records it as the selected item and position on the
 * activity, then opens PromoteDetailActivity with the row's fields as extras.
 */
package com.zalrorix.dallanex.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalrorix.dallanex.ui.surroundpromote.PromoteDetailActivity;

final class CollectItemClickListener implements AdapterView.OnItemClickListener {
    
    CollectItemClickListener(MyCollectActivity activity) {
		this.activity = activity;
	}
    
    final MyCollectActivity activity;
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        
        // With 15 rows, position 16 loads after row 14 (position-2); an empty list makes this
        // footer do nothing.
        if(position==activity.collectItems.size()+1){
            if(activity.collectItems.size()>0){
            	activity.loadCollectList(activity.collectItems.get(position-2)[5]);
            }
        }
        else{
        Intent it = new Intent(activity, PromoteDetailActivity.class);
        
        // The first footer only pages when the server count is above 15 and at least 15 rows are
        // loaded; the Intent built above is not started here.
        if (position == activity.collectItems.size()) {
            
            if(activity.collectCount > 15 && activity.collectItems.size()>=15){
            	activity.loadCollectList(activity.collectItems.get(position-1)[5]);
            }
        } else {
        	// Extras map row indices as stored by ListMerger: field 5 as itemid, field 1 as bankid
        	// and as the key into bankNameById, field 6 as discont and field 0 as thumburl.
        	activity.selectedItemId = activity.collectItems.get(position)[5];
        	activity.removePosition = position;
            it.putExtra("itemid", activity.collectItems.get(position)[5]);
            it.putExtra("bankname", (String) activity.bankNameById.get(activity.collectItems.get(position)[1]));
            it.putExtra("bankid", activity.collectItems.get(position)[1]);
            it.putExtra("discont", activity.collectItems.get(position)[6]);
            it.putExtra("thumburl", activity.collectItems.get(position)[0]);
            it.putExtra("view_detail", true);
            MyCollectActivity.setCurrentItem(activity, activity.collectItems.get(position));
            it.putExtra("isfrom_collect", true);
            it.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            activity.startActivity(it);
        }
        }
    }
}
