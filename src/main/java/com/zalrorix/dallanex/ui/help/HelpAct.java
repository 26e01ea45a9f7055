/*
 * Hosts the help pages. onCreate decodes three page bitmaps, hands them to a SingleScrollGallery
 * through PageAdapter and wires the select and click listeners. Agreement, last-page, click-lock
 * and launch flags live here as package-private fields that the listener classes read and write,
 * so onCreate must fill pageBitmaps and toast before any gallery callback runs. Back presses use a
 * two-step exit timed by HelpHandler, a long rightward drag on the last page is intercepted to
 * remind about the agreement, and onDestroy recycles the bitmaps.
 */
package com.zalrorix.dallanex.ui.help;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.sms.model.ChargeDetail;
import org.zalrorix.framework.util.StringUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class HelpAct extends YXBGeneralActivity {
	/**
	 * Handler实例
	 */
	Handler handler = new HelpHandler(this);
	/**
	 * Set to this in onCreate, and PageAdapter and the start listeners use it for the layout
	 * inflater, toasts and string lookups.
	 */
	Activity activity;
	/**
	 * 多个Page位图
	 */
	Bitmap[] pageBitmaps = null;
	/**
	 * @Fields onLastPage : 是否为最后一页
	 */
	boolean onLastPage = false;
	/**
	 * 图库
	 */
	private com.zalrorix.dallanex.ui.help.SingleScrollGallery gallery;
	/**
	 * 刚刚按下触点的X坐标 
	 */
	private int touchDownX = 0; 
	/**
	 * If clicking is "locked" to the current selection
	 */
	boolean clickLocked = false;

	
	/**
	 * @Fields agreeCheckBox ：同意协议复选框
	 */
	ImageView agreeCheckBox = null;
	
	
	/**
	 * 启动按钮
	 */
	Button startButton;
	/**
	 * @Fields toast : 提示消息
	 */
	Toast toast = null;
	/**
	 * @Fields agreed : 是否同意协议
	 */
	boolean agreed = true;

	/**
	 * 滑屏滚动效果
	 */
	private VelocityTracker velocityTracker = null; // 滚动速度
	
	/**
	 * Set by a start button listener before it opens the next screen, so any later tap shows the
	 * already-launched message instead of activating again.
	 */
	AtomicBoolean launched = new AtomicBoolean(false);
	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_HOME;
	}

	@Override
	public final String buildContent(ContentBuilder builder) {
		// Returns no content string for this page.
		return null;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_HELP1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept as a separate reference because PageAdapter reaches the inflater through
		// activity.activity.
		this.activity = this;
		setContentView(R.layout.help_activity);
		DallanexActivityManager.getInstance().push(this);

		// 初始化多个Page位图
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1; // 采样率为1，为原图
		// Array order is page order: position 0 is help_1, and the last index, 2, is the page
		// PageAdapter gives the agreement row and start button.
		this.pageBitmaps = new Bitmap[] { 
				BitmapFactory.decodeResource(this.getResources(),
						R.drawable.help_1, options),
				BitmapFactory.decodeResource(this.getResources(),
						R.drawable.help_2, options),
				BitmapFactory.decodeResource(this.getResources(),
						R.drawable.help_3, options)
				};
		gallery = (SingleScrollGallery) findViewById(R.id.gallery);
		// The adapter indexes pageBitmaps when it builds views, so the array must be filled before
		// this call.
		gallery.setAdapter(new PageAdapter(this));
		// selectListener and clickListener are field initializers, so they are already built when
		// onCreate runs even though they are declared further down.
		gallery.setOnItemSelectedListener(selectListener);
		gallery.setOnItemClickListener(clickListener);

		// Created once and shared: listeners show it when the user tries to start or move past the
		// last page without agreeing, and cancel it before opening other screens.
		toast = Toast.makeText(activity, "请先阅读协议并同意", Toast.LENGTH_LONG);
		
		Cursor smsCursor = null;
		try {
			// Only when Build.BRAND equals the one brand string here does this query the SMS
			// provider for date and address, sorted by date. Any exception, for example a
			// SecurityException, is swallowed by the catch.
			if("Meizu".equals(Build.BRAND)){
				Uri uri = Uri.parse("content://sms/");
				smsCursor = activity.getContentResolver().query(uri, new String[]{"date","address"}, null, null, "date");
				countValidAddresses(smsCursor);
			}
		} catch (Exception e) {
			// 读取短信失败时忽略
		} finally {
			// query can return null, and the catch may run before any cursor exists, so the close
			// is guarded.
			if (smsCursor != null) {
				smsCursor.close();
			}
		}
		
	}

	/**
	 * Counts rows whose address column is non-empty, for example addresses "a", "" and "b" give 2,
	 * and an empty cursor returns 0 without being moved. A null cursor throws, which the caller's
	 * catch absorbs.
	 */
	private static int countValidAddresses(Cursor cursor) {
		int smsNum =0;
		if (cursor.getCount() > 0) {
			// moveToFirst positions the cursor on row one before the do-while reads it, and the
			// loop ends when moveToNext returns false after the last row.
			cursor.moveToFirst();
			do {
				new ChargeDetail();
				String address = cursor.getString(cursor.getColumnIndex("address"));
				if (StringUtil.isNotEmpty(address)) {
					smsNum++;
				}
			} while (cursor.moveToNext());
		}
		return smsNum;
	}

	/**
	 * 释放掉图片
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// pageBitmaps is null after the first pass, so a repeated call does nothing, and null or
		// already recycled bitmaps are skipped.
		if (this.pageBitmaps != null) {
			for (Bitmap bitmap : this.pageBitmaps) {
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			this.pageBitmaps = null;
		}
	}

	/**
	 * Listens for gallery scrolls. 判断是否滚动到最后一页
	 */
	private AdapterView.OnItemSelectedListener selectListener = new GallerySelectListener(this);

	/**
	 * 图库点击事件
	 */
	private AdapterView.OnItemClickListener clickListener = new GalleryClickListener(this);

	/** 退出功能 */
	/** 是否拟退出功能. */
	boolean exitPending = false;
	
	/** 退出对话框 */
	TextView yesButton = null;
	TextView noButton = null;
	CustomDialog exitDialog = null;
	private DataCollectViewClickListener exitDialogListener = new DialogCallback(this);

	/**
	 * Starts the launcher home screen in a new task instead of finishing this activity, so the app
	 * only moves to the background. It is used by the second back press and the dialog's yes
	 * button.
	 */
	final void goHome() {
		Intent homeIntent = new Intent("android.intent.action.MAIN");
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		homeIntent.addCategory("android.intent.category.HOME");
		homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		startActivity(homeIntent);
	}

	/**
	 * Excecute the exit if try twice back in 2 seconds
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Back never reaches super.onKeyDown and returns false, while other keys get the default
		// handling and its result.
		boolean bool = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The first press arms exitPending and posts message 0 for 2000 ms later, when
			// HelpHandler clears the flag. Presses at 0 s and 1.5 s therefore go home, while
			// presses at 0 s and 2.5 s each only show the toast.
			if (!exitPending) {
				exitPending = true;
				Toast.makeText(this, "再按一次，退出银信宝", Toast.LENGTH_SHORT).show();
				handler.sendEmptyMessageDelayed(0, 2000L);
			} else {
				goHome();
			}
			break;
		default:
			bool = super.onKeyDown(keyCode, keyEvent);
		}
		return bool;
	}
	
	  @Override
	  public boolean onTouchEvent(MotionEvent event)
	  {
	    boolean bool = false;
	    int action = event.getAction();
	    // The tracker is obtained lazily on the first touch event and reused for every later one.
	    if (this.velocityTracker == null)
	    {
	      this.velocityTracker = VelocityTracker.obtain();
	      this.velocityTracker.computeCurrentVelocity(200);
	    }
	    this.velocityTracker.addMovement(event);
	    switch (action)
	    {
	    // Action 0 is MotionEvent.ACTION_DOWN and 2 is ACTION_MOVE, and the down position is
	    // stored for comparing later moves.
	    case 0:
	      this.touchDownX = ((int)event.getX());
	      break;
	    case 2:
	      // Down X minus current X is negative when the finger has moved right. For example, down
	      // at 300 and a move to 450 gives -150, which passes the 100-pixel threshold when
	      // onLastPage is set.
	      float x = this.touchDownX - event.getX();
	      int flingTouchDownX = (int)x;
	      if ((flingTouchDownX < 0) && (Math.abs(flingTouchDownX) > 100) && (this.onLastPage)){
	        if(!this.clickLocked){
	          this.clickLocked = true;
	          if(!this.agreed) {
	            this.toast.show();
	            this.clickLocked = false;
	          }
	        }
	        // Returns false without calling super, so this move skips the default handler. When
	        // the user has agreed, clickLocked stays set and later drags here skip the toast.
	        return bool;
	      }
	      break;
	    default:
	      break;
	    }
	    // All other events, including short drags and drags on earlier pages, get the default
	    // Activity handling.
	    bool = super.onTouchEvent(event);
	    return bool;
	  }
}
