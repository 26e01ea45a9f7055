/*
 * Shows a grid of featured banks and passes the chosen one back to the caller. onCreate reads the
 * list, the reply Messenger, the showotherbank flag, the other-bank count and an origin tag from
 * the intent. It then binds a BankGridAdapter and a FocusBankItemClickListener, which reads those
 * fields back from this activity. When the origin is "apply_visa", a MobclickAgent "usetime" event
 * begins in onCreate and ends in onDestroy. onPause and onResume also report to MobclickAgent, and
 * result code 1024 from a child screen is passed on and closes this one.
 */
package com.zalrorix.dallanex.bank;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Messenger;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.DragState;
import com.umeng.analytics.MobclickAgent;

import org.zalrorix.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class FocusBankSelectActivity extends YXBGeneralActivity {

	private final int requestCode = 69;
	/**
	 * Display density and screen size, filled in onCreate before the adapter is built and left
	 * package-visible for other classes here.
	 */
	float density;
	int screenWidth;
	int screenHeight;
	Messenger replyMessenger = null;
	GridView gridView = null;
	/** 是否显示其他银行图标 */
	boolean showOtherBank = true;
	/** 其他银行数量 */
	long otherCount = 0;
	/**
	 * Replaced in onCreate by the "comefrom" extra, which can be null. Both uses check for
	 * emptiness first.
	 */
	private String comeFrom="";
	
	/** 重点银行数据 */
	List<BankRecord> bankList = null;

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_SERVICE;
	}

	@Override
	public final String buildContent(ContentBuilder builder) {
		return null;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_SELECT_BANK;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 1024 is passed on, and it also closes this screen. Any other result leaves
		// the grid open.
		if(resultCode == 1024){
			setResult(resultCode, data);
			finish();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_focus);
		AppState.currentActivity = this;
		
		Resources res = getResources();
		density = res.getDisplayMetrics().density;
		
		// getExtras is used right away, so this screen needs some extras to be present when it is
		// launched.
		Bundle bundle = this.getIntent().getExtras();
		String titlename = bundle.getString("titlename");
		
		LinearLayout leftBtn = (LinearLayout) findViewById(R.id.headerLeftBtnln);
		leftBtn.setOnClickListener(new FocusBackClickListener(this));

		TextView titleView = (TextView) findViewById(R.id.maintitle);
		if (StringUtil.isNotEmpty(titlename))
			titleView.setText(titlename);
		else
			titleView.setText(R.string.creditCardSelectTitle);
		titleView.setVisibility(View.VISIBLE);
		
		gridView = (GridView) findViewById(R.id.bankinfoapp_GridView);
		
		DisplayMetrics dm = DragState.getDisplayMetrics(this);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		
		bankList = (List<BankRecord>) this.getIntent().getSerializableExtra("focusdata");
		replyMessenger = this.getIntent().getParcelableExtra("messager");
		// A missing "focusdata" extra becomes an empty list, so the adapter and click listener
		// always get a non-null list.
		if (bankList == null)
			bankList = new ArrayList<BankRecord>();
		showOtherBank = this.getIntent().getBooleanExtra("showotherbank", true);
		// A missing "othercount" reads as 0, so tapping the other-banks cell then shows the toast
		// instead of replying.
		otherCount = this.getIntent().getExtras().getLong("othercount");
		comeFrom = this.getIntent().getExtras().getString("comefrom");
		
		// Begins the timed event only for this origin. The matching end call in onDestroy checks
		// the same condition.
		if(StringUtil.isNotEmpty(comeFrom) && comeFrom.equals("apply_visa")){
			MobclickAgent.onEventBegin(getApplicationContext(), "usetime", "申请信用卡");
		}
		LogWriter.printLog(Log.INFO,"hcl", "bankAcar:"+otherCount);
		// The activity is passed twice, once in each of two parameter roles.
		BankGridAdapter adapter = new BankGridAdapter(this, this, this.bankList, this.showOtherBank);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new FocusBankItemClickListener(this));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(StringUtil.isNotEmpty(comeFrom) && comeFrom.equals("apply_visa")){
			MobclickAgent.onEventEnd(getApplicationContext(), "usetime", "申请信用卡");
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen with a slide animation, and the event is still passed on
		// to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			this.overridePendingTransition(R.anim.jump_activity_imm_hide_left,
					R.anim.jump_activity_out_hide_right);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Session pause and resume are reported on every visit, whatever the origin.
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(getApplicationContext());
	}
}
