/*
 * Handles the response for a page of collected items, using getTotal as a status code and
 * getPageNo as the collected total. The total is stored on the activity and saved in the app_cfg
 * preferences as collect_amount. On success the items are merged into collectItems through
 * ListMerger and the adapter and empty views are updated. Codes -11 to -13 ask for a new login,
 * and other failures show a toast.
 */
package com.zalrorix.dallanex.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import com.zalrorix.dallanex.entity.PageEntity;
import com.zalrorix.dallanex.my.list.ListMerger;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

final class CollectResponseCallback implements ResultCallback {

	
	CollectResponseCallback(MyCollectActivity activity){
		this.activity = activity;
	}
	
	final MyCollectActivity activity;
	
	@Override
    public void onResult(ResultBase result) {
        
        // Results that are null or not a PageEntity are ignored, leaving all activity state
        // unchanged.
        if (result != null && result instanceof PageEntity) {
            PageEntity entity = (PageEntity) result;
            if (entity != null) {
                int count = entity.getTotal();
                
                // The total is stored and saved before the status is checked, so failed responses
                // also overwrite it.
                activity.collectCount=entity.getPageNo();
                if(activity.collectCount>0){
                    activity.emptyView.setVisibility(View.GONE);
                    activity.emptyHintLayout.setVisibility(View.GONE);
                }
                
                SharedPreferences sp=activity.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
                Editor e=sp.edit();
                e.putInt("collect_amount", activity.collectCount);
                e.commit();
                
                if (count == 0) {
                    
                    ArrayList<PreferentialBase> collectList = entity.getItems();
                    
                    // Status "0" replaces the rows (isInsert false clears first); the adapter is
                    // created on the first such response and only notified after that.
                    if (activity.currentStatus.equals("0")) {
                    	activity.collectItems = ListMerger.mergeList(activity.collectItems, collectList, false);
                        
                        if (activity.listAdapter == null) {
                        	activity.listAdapter = new CollectListAdapter(activity);
                            activity.listView.setAdapter(activity.listAdapter);
                            
                        } else {
                        	activity.listAdapter.notifyDataSetChanged();
                        }
                        
                        // Shows the empty views only after a replacing load comes back with no
                        // rows.
                        if (activity.collectItems.size() <= 0) {
                            activity.listView.setVisibility(View.GONE);
                            activity.emptyView.setVisibility(View.VISIBLE);
                            activity.emptyHintLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                    	// This appending path relies on an earlier response having created
                    	// listAdapter.
                    	ListMerger.mergeList(activity.collectItems, collectList, true);
                    	activity.listAdapter.notifyDataSetChanged();
                        
                    }
                    // The amount broadcast is sent only for status 0.
                    Intent intent=new Intent("getamount");
                    activity.sendBroadcast(intent);
                } else if (count == 1) {
                    activity.listView.setVisibility(View.GONE);
                } else if (count == 2) {
                    // Refills the rows without reading the returned list and always installs a
                    // fresh adapter.
                    ArrayList<PreferentialBase> collectList = entity.getItems();
                    ListMerger.mergeList(activity.collectItems, collectList, false);
                    activity.listAdapter = new CollectListAdapter(activity);
                    activity.listView.setAdapter(activity.listAdapter);
                } else {
                    // Codes -11, -12 and -13 all show the relogin dialog and return; -14 shows a
                    // token toast and any other code a generic server-error toast.
                    if (count == -11) {
                    	MyCollectActivity.showReloginDialog(activity);
                    	return;
                    } else if (count == -12) {
                    	MyCollectActivity.showReloginDialog(activity);
                    	return;
                    } else if (count == -13) {
                    	MyCollectActivity.showReloginDialog(activity);
                    	return;
                    } else if (count == -14) {
                        Toast.makeText(activity, "token校验异常", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "连接服务器出错", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }
    }
}
