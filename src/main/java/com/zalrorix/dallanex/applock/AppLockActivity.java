/*
 * Lock screen that checks the local password. onCreate inflates the layout, tags the root view
 * with id 256 and hands it to an AppLockLoading, which drives the input through the LockCallback
 * interface. The activity registers in ActivityStack under its start time and listens for the
 * close action that ExitDialogListener broadcasts, so confirming exit from the back key ends in
 * CloseReceiver. AppState.userLeftApp is set when the user leaves and cleared on resume.
 */
package com.zalrorix.dallanex.applock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import org.zalrorix.framework.activity.ActivityStack;

/**
 * 程序锁验证主界面类
 * 
 */
public class AppLockActivity extends Activity {
	private View rootView;
	private LockCallback loading;
	private BroadcastReceiver unlockReceiver = null;
	/**
	 * Shared monitor; AppLockLoading.bindListeners synchronizes on it while changing
	 * DallanexReceiver.enabled.
	 */
	public static final byte[] lock = new byte[0];
	/**
	 * Must equal the action string that ExitDialogListener broadcasts and CloseReceiver checks.
	 */
	private final String closeAction = "close activity";
	/**
	 * Used as the ActivityStack key in both onCreate and onDestroy, so it must not change between
	 * them.
	 */
	private long startTime = 0L;

	private DialogInterface.OnClickListener dialogListener = new ExitDialogListener(
			this);

	/**
	 * The clicked view's tag must be a numeric string, because displayMessage parses it with
	 * Integer.valueOf.
	 */
	public void btListener(View v) {
		String str = (String) v.getTag();
		loading.displayMessage(str);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startTime = System.currentTimeMillis();
		ActivityStack.addActivity(startTime + "", this);
		rootView = LayoutInflater.from(this).inflate(R.layout.app_lock, null);
		// Id 256 marks this as the lock screen; AppLockLoading.bindListeners checks for it before
		// disabling DallanexReceiver.
		rootView.setId(256);
		setContentView(rootView);
		if (null == loading) {
			loading = new AppLockLoading();
		}
		loading.attachView(this, rootView);
		View head = rootView.findViewById(R.id.resetfocusLinearlayout);
		((ImageView) head.findViewById(R.id.ivtitleback))
				.setVisibility(View.GONE);
		TextView title = (TextView) head.findViewById(R.id.txtcopyright);
		title.setVisibility(View.VISIBLE);
		((Button) head.findViewById(R.id.btnRight1)).setVisibility(View.GONE);
		title.setText("银信宝");

		AppLockManager.lockScreenShowing = true;
		// Registered once per instance and unregistered again in onDestroy.
		if (null == unlockReceiver) {
			unlockReceiver = new CloseReceiver(this);
			final IntentFilter theFilter = new IntentFilter();
			theFilter.addAction(closeAction);
			this.registerReceiver(unlockReceiver, theFilter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != unlockReceiver) {
			this.unregisterReceiver(unlockReceiver);
		}
		ActivityStack.removeActivity(startTime + "");
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		boolean isClose = false;
		switch (keyCoder) {
		// Back shows an exit confirmation and returns false; the positive button runs
		// ExitDialogListener.
		case KeyEvent.KEYCODE_BACK:
			String msg = getResources().getString(R.string.exit_init)
					+ getResources().getString(R.string.current_app)
					+ "?";
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(msg);
			builder.setPositiveButton(R.string.sure, dialogListener);
			builder.setNegativeButton(R.string.cancel, null);
			builder.show();
			break;

		default:
			isClose = super.onKeyDown(keyCoder, event);
			break;
		}
		return isClose;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppState.userLeftApp = false;

		if (null != loading) {
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onUserLeaveHint() {
		AppState.userLeftApp = true;
	}

}
