package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrorix.dallanex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷方式管理类，用于管理快捷方式，初始化与布局形式
 * */
public final class ShortcutsManager {
	
	//显示的容器
	private static LinearLayout container = null;
	private static ShortcutsGridView smsGrid;
	private static ShortcutsGridView bankGrid;
	
	private static Activity activity;
	
	private static List<CollectionItem> shortcutList; 
	
	private static int shortcutCount = 0;

	public static int getShortcutCount() {
		return shortcutCount;
	}
	
	/**
	 * State is static, so each call replaces the previous container, list and activity, even when
	 * container is null and nothing else runs.
	 */
	public static void init(Activity activity, LinearLayout container,List<CollectionItem> list){
		
			ShortcutsManager.container = container;
			shortcutList = list;
			ShortcutsManager.activity = activity;
			
		if(container==null){
			return;
		}
			
			smsGrid = (ShortcutsGridView)container.findViewById(R.id.gridview_shortcut);
			bankGrid = (ShortcutsGridView)container.findViewById(R.id.gridview_banklogo);
			
			List<CollectionItem> smsList = new ArrayList<CollectionItem>();
			List<CollectionItem> bankList = new ArrayList<CollectionItem>();
			
			int size = 0;
			if(shortcutList!=null){
				size = shortcutList.size();
			}
			// A null list counts as empty. Bank-service items go to the bank grid and everything
			// else to the SMS grid.
			for(int i=0; i<size; i++){
				CollectionItem item = shortcutList.get(i);
				if(item.getType()==ItemType.TYPE_COM_BANK_SERVICE){
					bankList.add(item);
				}else{
					smsList.add(item);
				}
			}
			
			ShortcutAdapter smsAdapter = new ShortcutAdapter(activity,smsList);
			smsGrid.setAdapter(smsAdapter);
			// The count covers SMS shortcuts only. An empty SMS list shows the default image
			// instead.
			shortcutCount = smsList.size();
			
			ImageView noShotcutView = (ImageView)container.findViewById(R.id.shortcuts_sms_default);
			if(shortcutCount<=0){
				smsGrid.setVisibility(View.GONE);
				noShotcutView.setVisibility(View.VISIBLE);
			}else{
				smsGrid.setVisibility(View.VISIBLE);
				noShotcutView.setVisibility(View.GONE);
			}
			
			ShortcutAdapter bankAdapter = new ShortcutAdapter(activity,bankList);
			bankGrid.setAdapter(bankAdapter);
		
		
	}
	
}
