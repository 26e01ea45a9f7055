/*
 * Shows a reminder that has come due for a saved promotion, taking everything it displays from the
 * ShareInfo passed as key_surround. onCreate fills in the title, due time and optional remark,
 * then hands the same ShareInfo to three actions: reopening the promotion, ending the reminder and
 * setting it again. A result code of 20000 from a started activity closes this screen too.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.alarm2.AlarmDbHelper;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.ui.surroundpromote.b.ShareInfo;

public class ResetAlertActivity extends YXBGeneralActivity
{
	AlarmDbHelper dateParser = null;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getModuleName()
	{
		return DataCollectActionData.MODULE_DISCOUNT;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String buildContent(ContentBuilder cb)
	{
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getPageName()
	{
		return DataCollectActionData.PAGE_RESERT_ALERT;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == 20000) 
		{
			ResetAlertActivity.this.finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppState.AppContext = this;
		setContentView(R.layout.alarm_reset_dialog);
		
		dateParser = new AlarmDbHelper(this);
		
		LinearLayout llMsg = (LinearLayout)findViewById(R.id.promote_share_content);
		
		// The key_surround extra is required: without it si is null and the calls below fail.
		ShareInfo si = (ShareInfo)getIntent().getSerializableExtra("key_surround");
		
		ImageView logo = (ImageView)findViewById(R.id.surround_alarm_logo);
		logo.setImageResource(R.drawable.ic_alarm_logo);
		TextView txtContent = (TextView)findViewById(R.id.surround_alarm_title);
		txtContent.setText(Html.fromHtml("您的<font color=\"#045f99\">"+si.getContent()+"</font>的优惠信息提醒到期。"));

		TextView txtTime = (TextView)findViewById(R.id.alarm_time);  

		String dateStr = si.getTitle();
		
		// The time is built from separate fields: the first two entries of getYearAndMonth on the
		// title, then getTotal, getPageIndex and getPageSize. Only the last is zero-padded, so a
		// page index of 9 and a page size of 5 print as 9:05.
		int[] d = dateParser.getYearAndMonth(dateStr);
		int mn = si.getPageSize();
		String sMn = mn<10?"0"+String.valueOf(mn):String.valueOf(mn);
		txtTime.setText(String.valueOf(d[0])+"-"+String.valueOf(d[1])+"-"+String.valueOf(si.getTotal())+" "+ String.valueOf(si.getPageIndex())+":"+sMn);
		
		TextView txtRemark = (TextView)findViewById(R.id.surround_desc);
		// With no author, the whole promote_share_content row is hidden, not just the remark text.
		if(si.getAuthor()!=null&&!si.getAuthor().equals(""))
			txtRemark.setText(si.getAuthor());
		else
			llMsg.setVisibility(View.GONE);
		
		RelativeLayout rlLoc = (RelativeLayout)findViewById(R.id.rl_loc);
		rlLoc.setVisibility(View.VISIBLE);
		rlLoc.setOnClickListener(new ReopenDetailListener(this, si));
		
		((TextView)findViewById(R.id.surround_loc)).setText(si.getContent());
		
		Button delBtn = (Button)findViewById(R.id.del_alarm_btn);
		delBtn.setText("结束提醒");
		delBtn.setOnClickListener(new EndRemindAction(this, si));
		
		Button btn = (Button)findViewById(R.id.ok_alarm_btn);
		btn.setText("重新设置");
		btn.setOnClickListener(new AddAlarmAction(this, si));
		
	}
	@Override
	protected void onResume() 
	{
		// Unlike onCreate, this sets the global context before calling super.onResume.
		AppState.AppContext = this;
		super.onResume();
	}
}
