package com.zalrorix.dallanex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalrorix.dallanex.alarm2.AlarmDbHelper;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.surroundpromote.SurroundProAdapter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.util.ArrayList;

public class FlushReceiver extends BroadcastReceiver { 
	
	private ArrayList<String> items = null;
	private SurroundProAdapter adapter = null;
	private ArrayList<String[]> rows = null;
	private AlarmDbHelper helper = null;
	
	public FlushReceiver(ArrayList<String> items, SurroundProAdapter adapter, ArrayList<String[]> rows, AlarmDbHelper helper)
	{
		this.items = items;
		this.adapter = adapter;
		this.rows = rows;
		this.helper = helper;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {  
		if(intent.getAction().equals("flush_list"))
		{
			try
			{
				LogWriter.printLog(Log.ERROR, "FlushReceiver", "itemid " + items);
				LogWriter.printLog(Log.ERROR, "FlushReceiver", "helper " + helper);
				LogWriter.printLog(Log.ERROR, "FlushReceiver", "adapter " + adapter);
				if(items.size() > 0) {
					items.clear();
				}
				items = helper.getSurroundItemIds();
				adapter.setSelectedItems(items);
				adapter.notifyDataSetChanged();
			}catch(Exception e)
			{
				LogWriter.printLog(Log.ERROR, "FlushReceiver", StackTraces.stackTraceToString(e));
			}
		}
		else if(intent.getAction().equals("collect"))
		{
			String state = intent.getExtras().getString("state");
			String itemid = intent.getExtras().getString("itemid");
			
			if(state != null && state.equals("collect"))
			{
				for(int i = 0; i < rows.size(); i++)
				{	
					if(itemid != null && itemid.equals(rows.get(i)[7]))
					{
						rows.get(i)[5] = "1";
						break;
					}
				}
			}else {
				for(int i = 0; i < rows.size(); i++)
				{
					if(itemid != null && itemid.equals(rows.get(i)[7]))
					{
						rows.get(i)[5] = "0";
						break;
					}
				}
			}
			
			adapter.notifyDataSetChanged();
		}
	}  
}
