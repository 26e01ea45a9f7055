/*
 * Full-screen lock dialog over an Activity. The constructor inflates the lock layout and sizes the
 * window. onCreate wires ten digit buttons whose tags go to a LockCallback, marks
 * AppLockManager.lockScreenShowing and registers a receiver for the close activity broadcast. A
 * back press needs a second press within two seconds before it finishes the owning Activity, and
 * ExitHandler closes that window. The receiver is unregistered on that exit path or by
 * AppLockDismissListener on dismissal.
 */
package com.zalrorix.dallanex.applock;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.receiver.AppUpdateReceiver;
import com.zalrorix.dallanex.yxbutil.StackTraces;

public final class AppLockDialog extends Dialog {
	public static final byte[] EMPTY_BYTES = new byte[0];
	private View contentView;
	Context activityContext;
	private final String closeAction = "close activity";

	BroadcastReceiver closeReceiver = null;
	private long lastTime = 0;
	/**
	 * True for the two seconds after a first back press; ExitHandler sets it back to false.
	 */
	boolean exitPending = false;
	Handler exitHandler = new ExitHandler(this);

	private View.OnClickListener buttonListener = new ButtonClickListener(this);
	private LockCallback lockLoading;

	public AppLockDialog(Activity activity) {
		super(activity, R.style.dialog);
		setOwnerActivity(activity);
		this.contentView = LayoutInflater.from(activity).inflate(
				R.xml.applock_screen, null);
		this.contentView.setId(256);
		setContentView(this.contentView);
		Window setting = getWindow();
		WindowManager.LayoutParams paras = setting.getAttributes();
		// -1 is MATCH_PARENT, so the window fills the screen in both directions.
		paras.width = -1;
		paras.height = -1;
		setting.setAttributes(paras);
		this.activityContext = activity;
		setOnDismissListener(new AppLockDismissListener(this));
	}

	/**
	 * Each digit button's tag is cast to String and passed on unchanged, so every wired button
	 * must carry a String tag.
	 */
	public final void onButtonClick(View view) {
		String attach = (String) view.getTag();
		lockLoading.displayMessage(attach);
	}

	@Override
	protected final void onCreate(Bundle bundle) {
		((Button) this.contentView.findViewById(R.id.applock_digit0))
				.setOnClickListener(buttonListener);
		((Button) this.contentView.findViewById(R.id.applock_digit7))
				.setOnClickListener(buttonListener);
		((Button) this.contentView.findViewById(R.id.applock_digit8))
				.setOnClickListener(buttonListener);
		((Button) this.contentView.findViewById(R.id.applock_digit9))
				.setOnClickListener(buttonListener);
		((Button) this.contentView.findViewById(R.id.applock_digit4))
				.setOnClickListener(buttonListener);
		((Button) this.contentView.findViewById(R.id.applock_digit5))
				.setOnClickListener(buttonListener);
		((Button) this.contentView.findViewById(R.id.applock_digit6))
				.setOnClickListener(buttonListener);
		((Button) this.contentView.findViewById(R.id.applock_digit1))
				.setOnClickListener(buttonListener);
		((Button) this.contentView.findViewById(R.id.applock_digit2))
				.setOnClickListener(buttonListener);
		((Button) this.contentView.findViewById(R.id.applock_digit3))
				.setOnClickListener(buttonListener);
		// Creates AppLockLoading only when no callback is held yet.
		if (this.lockLoading == null)
			this.lockLoading = new AppLockLoading();
		this.lockLoading.attachView(this.activityContext, this.contentView);
		View view = this.contentView.findViewById(R.id.lay_my_title);
		((LinearLayout) view.findViewById(R.id.img_back))
				.setVisibility(View.GONE);
		TextView titleText = (TextView) view.findViewById(R.id.text_title);
		titleText.setText("银信宝");
		titleText.setVisibility(View.VISIBLE);
		// Set here so that AppLockManager.showLockIfTimedOut does not open a second dialog while
		// this one is up.
		AppLockManager.lockScreenShowing = true;
		// The null check stops a repeated onCreate from registering a second receiver.
		if (this.closeReceiver == null) {
			this.closeReceiver = new DialogCloseReceiver(this);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(this.closeAction);
			this.activityContext.registerReceiver(this.closeReceiver,
					intentFilter);
		}
	}

	/**
	 * Only the back key is intercepted, and it never reaches super.onKeyDown; other keys get the
	 * default handling. The first press shows a toast and schedules a 2000 ms message that clears
	 * exitPending. A second press inside that window hides the update banner if present, cancels
	 * notification 333333, unregisters the receiver and finishes the Activity.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!this.exitPending) {
				this.exitPending = true;
				Toast.makeText(this.activityContext, "再按一次，退出银信宝", Toast.LENGTH_SHORT)
						.show();
				this.exitHandler.sendEmptyMessageDelayed(0, 2000L);
			} else {
				try {
					if (AppUpdateReceiver.bannerNotifier != null)
						AppUpdateReceiver.bannerNotifier.hide();
					NotificationManager notiManager = (NotificationManager) activityContext
							.getSystemService(Context.NOTIFICATION_SERVICE);
					notiManager.cancel(333333);
					if (this.closeReceiver != null) {
						this.activityContext.unregisterReceiver(this.closeReceiver);
						// Nulled so that the dismiss listener does not unregister it again.
						this.closeReceiver = null;
					}
					((Activity) activityContext).finish();
				} catch (Exception e) {
					// The Activity cast or the unregister call can throw; the failure is logged
					// and the dialog stays open.
					LogWriter.logWithReport(this.activityContext, Log.ERROR,
							"AppLockActivity", StackTraces.stackTraceToString(e),
							false);
				}
			}
			flag = false;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
