/*
 * Runs a sync progress panel that draws a three-digit percentage and a progress bar, then closes
 * itself after a countdown or a confirm dialog. onCreate registers a progress listener and a lock
 * object with the DataSyncManager singleton, posts a first progress message and listens for upload
 * broadcasts; onDestroy undoes the listener registration, the pending message and the receiver.
 * The static helpers give other classes in the package access to private steps such as
 * updateProgress and showFinished. The stopped, failCount and syncState fields tie the steps
 * together: stopped freezes the progress digits and stage text, failCount limits when the user may
 * stop, and the finish state lets the back key hide the panel.
 */
package com.zalrorix.dallanex.dataSync;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.bank2.OrderDetail;
import com.zalrorix.dallanex.database2.VersionHelper;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.parser.VersionRequest;
import com.umeng.analytics.MobclickAgent;
import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.util.SystemIdentifier;

public class DataSyncActivity extends YXBGeneralActivity {
	private ProgressBar progressBar = null;
	private ViewGroup panel = null;

	ViewGroup digitContainer = null;
	ImageView statusIcon = null;
	TextView statusText = null;
	TextView actionLink = null;
	/**
	 * Created in onCreate and handed to the manager together with syncCallback.
	 */
	Object lock = null;
	int initialDelay = 100;
	int stepIndex = 1;
	SyncState syncState = SyncState.SYNC_STATE_IDLE;
	Context context = null;
	/**
	 * Holds the last stage set by updateStage, starting at 1; the back key and the retry link only
	 * let the user stop while it is below 6.
	 */
	int failCount = 1;
	SyncProgressListener syncCallback = null;
	/**
	 * Once true, updateProgress and updateStage stop changing the screen.
	 */
	boolean stopped = false;
	/**
	 * Chooses how showFinished closes: a confirm dialog when true, a delayed close message when
	 * false.
	 */
	boolean finishDialog = false;
	private DataSyncPromoteReceiver uploadReceiver = null;

	Toast toast = null;

	/**
	 * Guards hidePanel so repeated taps or key presses start the exit animation only once, until
	 * resetAnimating clears it.
	 */
	boolean animating = false;

	Handler handler = new SyncMessageHandler(this);

	private DialogInterface.OnClickListener positiveListener = new DataSyncYesAction(
			this);
	private DialogInterface.OnClickListener negativeListener = new DataSyncNoAction(
			this);

	DialogInterface.OnClickListener confirmListener = new DataSyncNoFinishAction(
			this);

	org.zalrorix.framework.net.ResultCallback fetchCallback = new DataSyncResultCallback(
			this);

	DialogInterface.OnClickListener alertListener = new DataSyncAlertAction(
			this);

	// Overall percentage: stages 1..6 count 16% each, state 7 means done
	static int calcProgress(int stage, int state, int current, int total) {
		int base = (stage - 1) * 16;
		int part;
		// State 7 ignores the stage and gives 100, so calcProgress(3, 7, x, y) is 100.
		if (state == 7) {
			base = 100;
			part = 0;
		} else {
			switch (state) {
			case 1:
				part = 0;
				break;
			case 3:
				part = 16;
				break;
			case 2:
			default:
				// State 2 and unknown states scale current into the stage's 16 points, e.g. stage
				// 3, current 5, total 10 gives 32 + 8 = 40; a zero total gives just the stage
				// base.
				if (total != 0) {
					part = current * 16 / total;
				} else {
					part = 0;
				}
				break;
			}
		}
		// Clamps the stage part to 0..16, so current greater than total cannot push past the next
		// stage's base.
		return (part >= 0 ? (part > 16 ? 16 : part) : 0) + base;
	}

	private void updateProgress(int currentStep, int total) {
		if (!stopped) {
			// total must be nonzero or integer division throws ArithmeticException. For 57 of 100
			// the digits are hundreds 0, tens 5, units 7; for 100 of 100 they are 1, 0, 0.
			int percent = (currentStep * 100) / total;
			int factor = percent / 100;
			percent = percent % 100;
			int tens = percent / 10;
			percent = percent % 10;
			View view;
			view = this.digitContainer.getChildAt(0);
			setStepIcon(view, factor);
			// The leading digit is hidden when zero, and the tens digit only when both it and the
			// hundreds digit are zero, so 7% shows "7" and 100% shows "100".
			if (factor == 0)
				view.setVisibility(View.GONE);
			else
				view.setVisibility(View.VISIBLE);
			view = this.digitContainer.getChildAt(1);
			setStepIcon(view, tens);
			if (tens == 0 && factor == 0)
				view.setVisibility(View.GONE);
			else
				view.setVisibility(View.VISIBLE);
			view = this.digitContainer.getChildAt(2);
			setStepIcon(view, percent);
			this.progressBar.setMax(total);
			this.progressBar.setProgress(currentStep);
		}
	}

	/**
	 * Draws a single decimal digit; any index outside 0..9 falls back to the zero image.
	 */
	private void setStepIcon(View view, int index) {
		Resources resources = this.getResources();
		switch (index) {
		case 0:
			view.setBackgroundDrawable(resources
					.getDrawable(R.drawable.i0small));
			break;
		case 1:
			view.setBackgroundDrawable(resources
					.getDrawable(R.drawable.i1small));
			break;
		case 2:
			view.setBackgroundDrawable(resources
					.getDrawable(R.drawable.i2small));
			break;
		case 3:
			view.setBackgroundDrawable(resources
					.getDrawable(R.drawable.i3small));
			break;
		case 4:
			view.setBackgroundDrawable(resources
					.getDrawable(R.drawable.i4small));
			break;
		case 5:
			view.setBackgroundDrawable(resources
					.getDrawable(R.drawable.i5small));
			break;
		case 6:
			view.setBackgroundDrawable(resources
					.getDrawable(R.drawable.i6small));
			break;
		case 7:
			view.setBackgroundDrawable(resources
					.getDrawable(R.drawable.i7small));
			break;
		case 8:
			view.setBackgroundDrawable(resources
					.getDrawable(R.drawable.i8small));
			break;
		case 9:
			view.setBackgroundDrawable(resources
					.getDrawable(R.drawable.i9small));
			break;
		default:
			view.setBackgroundDrawable(resources
					.getDrawable(R.drawable.i0small));
			break;
		}
	}

	// Shows the countdown icon and posts the next tick, or the close message when it runs out
	static void countDown(DataSyncActivity activity, int seconds) {
		// Any count other than 3 or 2 shows the image for 1.
		if (seconds == 3) {
			activity.statusIcon.setBackgroundResource(R.drawable.sync_countdown_3);
		} else if (seconds == 2) {
			activity.statusIcon.setBackgroundResource(R.drawable.sync_countdown_2);
		} else {
			activity.statusIcon.setBackgroundResource(R.drawable.sync_countdown_1);
		}
		int remaining = seconds - 1;
		// Starting from 3, ticks with 2 and then 1 are posted a second apart, and the call with 1
		// posts the close message instead, carrying stepIndex.
		if (remaining > 0) {
			Message message = Message.obtain();
			message.what = 19850412;
			message.arg1 = remaining;
			activity.handler.sendMessageDelayed(message, 1000L);
		} else {
			Message message = Message.obtain();
			message.what = 20110627;
			message.arg1 = activity.stepIndex;
			activity.handler.sendMessageDelayed(message, 1000L);
		}
	}

	static void refreshProgress(DataSyncActivity activity, int currentStep,
			int total) {
		activity.updateProgress(currentStep, total);
	}

	static void finishSync(DataSyncActivity activity, boolean success) {
		activity.showFinished(success);
	}

	/**
	 * True when the user stopped the sync (back key or link), false when the progress ran to its
	 * end after a good upload. Only a stop sets the success icon; otherwise the icon keeps
	 * whatever background it already had. A failed upload ends in completeSync instead.
	 */
	private void showFinished(boolean needToast) {
		// The digits and retry link give way to the icon and text showing the result.
		this.digitContainer.setVisibility(View.INVISIBLE);
		this.actionLink.setVisibility(View.INVISIBLE);
		this.statusIcon.setVisibility(View.VISIBLE);
		this.statusText.setVisibility(View.VISIBLE);
		if (needToast) {
			this.statusText.setText(getString(R.string.datasync_success));
			this.statusIcon.setBackgroundResource(R.drawable.ic_success);
		} else{
			this.statusText.setText(getString(R.string.update_fail));
		}
		this.syncState = SyncState.SYNC_STATE_FINISH;
		// With finishDialog set the user must confirm; otherwise the close message goes out after
		// two seconds.
		if (finishDialog) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(0);
			builder.setMessage(getString(R.string.sync_tip));
			builder.setPositiveButton(R.string.info_ok, positiveListener);
			builder.setNegativeButton(R.string.info_cancel, negativeListener);
			// 显示提示信息
			builder.show();
		} else {
			Message message = Message.obtain();
			message.what = 20110627;
			message.arg1 = stepIndex;
			this.handler.sendMessageDelayed(message, 2000);
		}
		// Runs on every finish, whichever close path was chosen.
		DataSyncManager.getInstance().showDialog(syncCallback);
	}

	/**
	 * Compares the dot-separated numeric parts of version with the app's version name, left to
	 * right. Against app "2.0": "2.1" gives false, "1.9" gives true, "2.0" gives true, "2.0.1"
	 * gives false, and "2" gives true. A null version, "null", or any part that is not an integer
	 * falls through to true.
	 */
	public static boolean checkVersion(String version) {
		boolean needUpdate = true;
		if (version != null && !version.equals("null")) {
			String rightVersion = version;
			String[] data = rightVersion.split("[.]");
			String[] asb = SystemIdentifier.getVersionName().split("[.]");
			boolean hasDiff = false;
			try {
				for (int i = 0; i < data.length; i++) {
					Log.i("logdata", data[i]);
					// Reached only when version has more parts than the app's and every earlier
					// part matched.
					if (i == asb.length && hasDiff) {
						return false;
					}
					Log.i("asb:", asb[i]);
					if (Integer.parseInt(data[i]) > Integer.parseInt(asb[i])) {
						return false;
					} else if (Integer.parseInt(data[i]) != Integer
							.parseInt(asb[i])) {
						return true;
					}
					// Set after each equal part, so leaving the loop means every compared part
					// matched.
					hasDiff = true;
				}
				return hasDiff;
			} catch (Exception e) {
				LogWriter.printLog(Log.WARN, "DataSyncActivity", e.toString());
				e.printStackTrace();
			}

		}
		return needUpdate;
	}

	// Shows the text of the current sync stage unless the sync was stopped
	static void updateStage(DataSyncActivity activity, int stage, int state) {
		// State 5 only cancels the pending progress messages of the kind onCreate posts, whatever
		// the stage.
		if (state == 5) {
			activity.handler.removeMessages(19830424);
		} else if (!activity.stopped) {
			switch (stage) {
			case 1:
			case 2:
				activity.statusText.setText(activity.getString(R.string.data_sync_progress1));
				activity.failCount = stage;
				break;
			case 3:
			case 4:
				activity.statusText.setText(activity.getString(R.string.data_sync_progress2));
				activity.failCount = stage;
				break;
			case 5:
			case 6:
				activity.statusText.setText(activity.getString(R.string.data_sync_progress3));
				activity.failCount = stage;
				break;
			// Stage 7 hides the text instead of replacing it; stages outside 1..7 leave both the
			// text and failCount unchanged.
			case 7:
				activity.statusText.setVisibility(View.INVISIBLE);
				activity.failCount = stage;
				break;
			default:
				break;
			}
		}
	}

	final void hidePanel() {
		if (!this.animating) {
			this.animating = true;
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.push_down_out);
			animation.setAnimationListener(new SyncAnimationListener(this));
			this.panel.startAnimation(animation);
			Message msg = Message.obtain();
			// Follows the 600 ms exit animation so the next step runs once the panel is off
			// screen.
			msg.what = 19950712;
			handler.sendMessageDelayed(msg, 600);
		}
	}

	static boolean markStopped(DataSyncActivity activity) {
		activity.stopped = true;
		return true;
	}

	static boolean requestFinishDialog(DataSyncActivity activity) {
		activity.finishDialog = true;
		return true;
	}

	// Marks a failed sync as done and starts the three second close countdown
	static void completeSync(DataSyncActivity activity) {
		activity.syncState = SyncState.SYNC_STATE_FINISH;
		// Draws 100 before the digits are hidden, and removing the pending progress messages keeps
		// a late one from redrawing them.
		activity.updateProgress(100, 100);
		activity.handler.removeMessages(19830424);
		activity.digitContainer.setVisibility(View.INVISIBLE);
		activity.actionLink.setVisibility(View.INVISIBLE);
		activity.statusIcon.setVisibility(View.VISIBLE);
		activity.statusIcon.setBackgroundResource(R.drawable.ic_success);
		activity.statusText.setText(activity.getString(R.string.data_sync_hint_error));
		Message message = Message.obtain();
		message.what = 19850412;
		// Starts countDown at 3, so the close message follows about three seconds later.
		message.arg1 = 3;
		activity.handler.sendMessageDelayed(message, 1000L);
		DataSyncManager.getInstance().showDialog(activity.syncCallback);
	}

	static boolean resetAnimating(DataSyncActivity activity) {
		activity.animating = false;
		return false;
	}

	// Requests the bank info list, sending the version of the stored records ("0" if none)
	static void fetchBankInfo(DataSyncActivity activity) {
		OrderDetail[] records = new VersionHelper(activity.context).findAll();
		// Uses the first stored record's order id as the version and sends all records with it; an
		// empty or null result sends "0".
		String version = records != null && records.length > 0 ? records[0]
				.getOrderId() : "0";
		AccountFlow task = new AccountFlow();
		task.setShowDialog(false);
		task.startLoginFlowDefault(activity,
				new AppConfig(activity).getConfig("bankinfo_url"),
				activity.fetchCallback, new VersionRequest(activity, version,
						records), "xml");
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_DATA_SYNC;
	}

	@Override
	public final String buildContent(ContentBuilder builder) {
		return null;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_DATA_SYNC;
	}

	com.zalrorix.dallanex.ui.setting.UpdateCallback settingListener = new SyncActivityCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.sync_activity);
		this.panel = (ViewGroup) this.findViewById(R.id.sync_panel);
		this.progressBar = (ProgressBar) this
				.findViewById(R.id.sync_progress_bar);
		// The digit container and progress bar must be found before updateProgress, which reads
		// both.
		this.digitContainer = (ViewGroup) this.findViewById(R.id.sync_digits);
		this.updateProgress(0, 100);
		this.statusIcon = (ImageView) this.findViewById(R.id.syncicon);
		this.statusText = (TextView) this.findViewById(R.id.status_text);
		this.actionLink = (TextView) this.findViewById(R.id.resync_link);
		String retry_sync = this.getString(R.string.get_sync_retry);
		this.actionLink.setText(Html.fromHtml("<u>" + retry_sync
				+ "</u>"));
		this.actionLink.setOnClickListener(new RetryClickListener(
				this));
		this.syncCallback = new ActivityProgressListener(
				this);
		this.lock = new Object();
		DataSyncManager manager = DataSyncManager.getInstance();
		manager.showDialogWithData(this.syncCallback, this.lock);
		// Passes the number 18 to the manager's showDialogMode.
		manager.showDialogMode(18);
		Message message = Message.obtain();
		message.what = 19830424;
		message.arg1 = 0;
		message.arg2 = 100;
		// The first progress message carries step 0 of 100 and goes out after initialDelay
		// milliseconds.
		this.handler.sendMessageDelayed(message, this.initialDelay);
		MobclickAgent.onEventBegin(this.getApplicationContext(), "usetime",
				"同步数据");
		this.uploadReceiver = new DataSyncPromoteReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("promote_upload");
		filter.addAction("update fail");
		// Registered here and unregistered in onDestroy; the two must stay paired.
		registerReceiver(this.uploadReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DataSyncManager manager = DataSyncManager.getInstance();
		manager.showDialog(this.syncCallback);
		// Drops queued progress messages so none run after the activity is destroyed.
		this.handler.removeMessages(19830424);
		MobclickAgent.onEventEnd(this.getApplicationContext(), "usetime",
				"同步数据");
		if (this.uploadReceiver != null) {
			this.unregisterReceiver(this.uploadReceiver);
			// Clearing the field makes a second onDestroy skip unregistering.
			this.uploadReceiver = null;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retval = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Once finished, back only hides the panel; before that, it stops the sync if
			// failCount allows it, else shows a toast.
			if (this.syncState == SyncState.SYNC_STATE_FINISH) {
				this.hidePanel();
			} else {
				if (failCount < 6) {
					this.stopped = true;
					DataSyncManager manager = DataSyncManager.getInstance();
					manager.isSyncDialogVisible();
					manager.isDialogShowing();
					this.showFinished(true);
				} else {
					Toast.makeText(this, getString(R.string.info_sync_failed_5),
							Toast.LENGTH_SHORT).show();
				}
				// Both branches before finish return false rather than consuming the key.
				retval = false;
			}
		} else
			retval = super.onKeyDown(keyCode, event);
		return retval;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.getApplicationContext());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this.getApplicationContext());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		Rect rect = new Rect();
		this.panel.getHitRect(rect);
		// Only a press outside the panel's hit rectangle hides it, and never while a sync is
		// processing; the event is never consumed.
		if ((event.getAction() == MotionEvent.ACTION_DOWN)
				&& (!rect.contains((int) x, (int) y))
				&& (this.syncState != SyncState.SYNC_STATE_PROCESSING))
			this.hidePanel();
		return false;
	}
}
