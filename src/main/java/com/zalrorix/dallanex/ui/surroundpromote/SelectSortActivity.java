/*
 * Lets the user pick ascending or descending sort. The "type" extra ("0" for ascending, anything
 * else for descending) decides which highlight icon starts visible. Both rows share one
 * SortWayToggleAction listener that tells them apart by their tags.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

public class SelectSortActivity extends YXBGeneralActivity {
	
	ImageView ascIcon = null, descIcon = null;
	
	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_DISCOUNT;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_SELECT_SORT;
	}
	
	@Override
	public final String buildContent(ContentBuilder builder) {
		return null;
	}

	private View.OnClickListener sortClickListener = new SortWayToggleAction(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.select_sort);
	
		View titleBar = findViewById(R.id.title_bar_layout);
    	Button backButton = (Button)titleBar.findViewById(R.id.btn_back);
    	backButton.setOnClickListener(new SortBackAction(this));
    	Button rightButton = (Button)titleBar.findViewById(R.id.btn_right);
    	rightButton.setVisibility(View.INVISIBLE);
    	TextView titleText = (TextView)titleBar.findViewById(R.id.text_titlebar);
		titleText.setText("选择排序方式");
		titleText.setVisibility(View.VISIBLE);
		
		ascIcon = (ImageView)findViewById(R.id.sort_asc_hlight);
		descIcon = (ImageView)findViewById(R.id.sort_desc_hlight);
		String type = getIntent().getExtras().getString("type");
		// Only one icon is made visible here; the other keeps the visibility set by the layout.
		if(type.equals("0"))
		{
			ascIcon.setVisibility(View.VISIBLE);
			
		}else
		{
			descIcon.setVisibility(View.VISIBLE);
		}
		
		RelativeLayout sortAscLayout = (RelativeLayout)findViewById(R.id.select_sort_asc_layout);
		sortAscLayout.setOnClickListener(sortClickListener);
		// Tags "0" and "1" use the same codes as the incoming type extra, so the shared listener
		// can tell which row was tapped.
		sortAscLayout.setTag("0");
		
		RelativeLayout sortDescLayout = (RelativeLayout)findViewById(R.id.select_sort_desc_layout);
		sortDescLayout.setOnClickListener(sortClickListener);
		sortDescLayout.setTag("1");
	}
}
