/*
 * Shows the progress of a data sync for a logged-in user, or sends a user who is not logged in to
 * the login screen. onCreate hands a new listener and lock to DataSyncManager and starts a delayed
 * progress message on the handler. State is shared through package-visible fields: syncState,
 * syncStage, stopped, cancelled and resultShown. The static helpers that take the activity as a
 * parameter change these fields, and handleBack, finishSync and updateProgress read them. onCreate
 * registers a broadcast receiver, and onDestroy unregisters it and broadcasts refreshes of the
 * month data and the card list.
 */
package com.zalrorix.dallanex.ui.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.account.UserInfo;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.dataSync.DataSyncManager;
import com.zalrorix.dallanex.dataSync.SyncProgressListener;
import com.zalrorix.dallanex.dialog.RatingDialogManager;
import com.zalrorix.dallanex.ui.accountlogin.DallanexLoginActivity;
import com.zalrorix.dallanex.ui.customview.RoundProgressBar;
import com.zalrorix.dallanex.ui.customview.RoundedImageView;
import com.zalrorix.dallanex.ui.surroundpromote.ImageUtil;
import com.zalrorix.dallanex.ui.util.ProgressDialogHelper;
import com.umeng.analytics.MobclickAgent;
import org.zalrorix.framework.util.StringUtil;

public class DallanexDataSyncActivity extends Activity {

	private RoundProgressBar progressBar;
	
	/**
	 * Set by markCancelled; finishSync shows the cancelled toast if either this flag or its own
	 * cancel argument is true.
	 */
	boolean cancelled = false;
	/**
	 * Set by finishSync and reset in onDestroy; while it is false after the sync finishes,
	 * handleBack offers the retry prompt.
	 */
	private boolean syncFinished = false;

	SyncState syncState = SyncState.SYNC_STATE_IDLE;
	/**
	 * Holds the last stage from 1 to 7 recorded by updateSyncStage; handleBack lets the user
	 * cancel only while it is below 6.
	 */
	int syncStage = 1;

	/**
	 * Once true, updateProgress ignores updates, updateSyncStage stops recording stages, and
	 * onDestroy skips closing the database.
	 */
	boolean stopped = false;
	/**
	 * When true, finishSync skips the result toast and the delayed message 20110627.
	 */
	boolean resultShown = false;
	SyncProgressListener syncTask = null;
	Object syncLock = null;

	private DataSyncReceiver syncReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dallanex_datasync_screen);
		RelativeLayout titleScreen = (RelativeLayout) findViewById(R.id.rlDataSyncTitle);
		titleScreen.setBackgroundColor(getResources().getColor(
				(R.color.title_background)));
		progressBar = (RoundProgressBar) findViewById(R.id.progressBar);

		// Starts the ring at 0 of 100 before any sync message arrives.
		updateProgress(0, 100);
		((TextView) (findViewById(R.id.tvTitleText)))
				.setText(R.string.data_sync);
		((LinearLayout) (findViewById(R.id.llTopLeftButton)))
				.setOnClickListener(clickListener);
		
		//设置用户的头像,名称
		UserInfo currentAccount = AccountManager2.getInstance().getCurrentAccount();
		if (currentAccount != null) {
			String id = currentAccount.getId();
			// Reading length() here requires getId() to return a non-null id.
			if (id.length() > 0) {
				//设置用户头像
				SharedPreferences sp = getSharedPreferences("app_cfg", MODE_PRIVATE);
				String headPath = sp.getString("head_name", "");
				RoundedImageView iv = (RoundedImageView) findViewById(R.id.icon);
				iv.setVisibility(View.VISIBLE);
				ImageUtil util = new ImageUtil();
				String picUrl = currentAccount.getHeadUrl();
				currentAccount.getType();
				util.loadAvatar(this, picUrl, iv, headPath);
				
				//设置用户名称
				TextView nameTextView = (TextView) findViewById(R.id.name);
				if (StringUtil.isNotEmpty(currentAccount.getName())) {
					String name = currentAccount.getName();
		            // Shows names of ten or more characters as their first nine plus "...", so an
		            // 11-character name shows 9 characters followed by the ellipsis.
		            if (name.length() >= 10) {
		            	nameTextView.setText(name.substring(0, 9));
		            	nameTextView.append("...");
		            } else {
		            	nameTextView.setText(name);
		            }
				} else {
					String email = currentAccount.getEmail();
					if (StringUtil.isNotEmpty(email)) {
			            // Uses the part before "@" as the display name; an email without "@"
			            // leaves the name view unset.
			            int index = email.indexOf("@");
			            if (index != -1) {
			            	nameTextView.setText(email.substring(0, index));
			            }
					}
					
				}
			}
		}
		
		if (!isNetworkAvailable()) {
			// The dialog is built on AppState.currentActivity rather than on this activity.
			AlertDialog.Builder builder = new AlertDialog.Builder(AppState.currentActivity);
			builder.setMessage(AppState.currentActivity.getString(R.string.no_network_tips));
			builder.setNegativeButton(AppState.currentActivity.getString(R.string.sure), null);
			builder.show();
		} else {
            boolean isValidUser = StringUtil.isNotEmpty(AccountManager2.getInstance()
                    .getUserValue(PrefKey.USER_ID));
            if (isValidUser) {// 已登录用户
                // Each creation makes a fresh lock and listener and hands both to DataSyncManager
                // before the sync dialog mode is set.
                syncLock = new Object();
                syncTask = new DataSyncProgressListener(this);

                DataSyncManager.getInstance().showDialogWithData(syncTask, syncLock);
                DataSyncManager.getInstance().showDialogMode(18);
                Message msg = Message.obtain();
                msg.what = 19830424;
                msg.arg1 = 0;
                msg.arg2 = 100;
                // Queues the first progress message, 19830424, after 100 ms with arg1 0 and arg2
                // 100.
                handler.sendMessageDelayed(msg, 100);
                MobclickAgent.onEventBegin(getApplicationContext(), "usetime","同步数据");
            } else {
				Intent intent = new Intent();
				intent.setClass(this, DallanexLoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("entry_from", "data_sync");
				startActivity(intent);
				// The user is sent to the login screen with entry_from set to data_sync, and this
				// screen closes.
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
        }
		
	    //注册广播接收器
	    syncReceiver = new DataSyncReceiver(this, (byte) 0);
	    IntentFilter mFilter = new IntentFilter();
	    mFilter.addAction("promote_upload");
	    mFilter.addAction("update fail");
	    registerReceiver(syncReceiver, mFilter);
	}

	/**
	 * 检查当前网络是否可用
	 */
	private static boolean isNetworkAvailable() {
		// Uses AppState.currentActivity as the context; if getActiveNetworkInfo throws, info stays
		// null and the method reports no network.
		Context context = AppState.currentActivity;
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo info = null;
		try {
			info = conMan.getActiveNetworkInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info != null && info.isConnected();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DataSyncManager.getInstance().showDialog(syncTask);
		handler.removeMessages(19830424);
		MobclickAgent.onEventEnd( getApplicationContext(), "usetime", "同步数据");
		//反注册广播接收器
	    if (syncReceiver != null) {
		    unregisterReceiver(syncReceiver);
		    syncReceiver = null;
	    }
		// Closes the database and clears the sync dialogs only when the user did not cancel
		// through handleBack.
		if (!stopped) {
			CardDao.getInstance().closeDatabase();
			DataSyncManager.getInstance().clearDialogs();
		}
		CardDao.ensureLoaded();
		// 通知刷新月度数据和卡片列表
		Intent intent = new Intent("refresh_topright_month_data");
		sendBroadcast(intent);
		intent = new Intent("refresh_card_list_action");
		sendBroadcast(intent);
		syncFinished = false;           
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return handleBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 更新进度条
	 */
	final void updateProgress(int progress, int max) {
		// After a cancel, the ring stays at its last value.
		if (!stopped) {
			progressBar.setMax(max);
			progressBar.setProgress((long) progress);
		}
	}

	/**
	 * 同步结束后给提示语言按指定时间依据返回
	 * 
	 * @param cancel
	 *            是否为用户取消
	 */
	final void finishSync(boolean cancel) {
		syncFinished = true;
		syncState = SyncState.SYNC_STATE_FINISH;
		// When the result was already shown, only the state changes and the listener is handed
		// back to DataSyncManager.
		if (!resultShown) {
			if (!cancelled && !cancel) {
				Toast.makeText(this, "数据同步成功!", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "数据同步已取消!", Toast.LENGTH_LONG).show();
			}
			Message msg = Message.obtain();
			msg.what = 20110627;
			msg.arg1 = 1;
			// Sends message 20110627 with arg1 1 after two seconds, the same message the countdown
			// sends when it ends.
			handler.sendMessageDelayed(msg, 2000);
		}
		DataSyncManager.getInstance().showDialog(syncTask);
	}

	/**
	 * 根据偏好设置弹出提示对话框，或延时发送消息
	 */
	final void showRetryDialog() {
	    // 记录的值为零时弹出对话框
		if (PreferencesManager.getLong(PreferencesManager.marketTimesKey(), 0L) == 0) {
	        RatingDialogManager failDialogManager = new RatingDialogManager(this);
	        failDialogManager.setCallback(new DataSyncDialogCallback(this));
	        failDialogManager.showRatingPrompt(getString(R.string.is_retry_sync));
		} else {
	        Message msg = Message.obtain();
	        msg.what = 19950712;
	        handler.sendMessageDelayed(msg, 2000);
		}
	}

	/**
	 * onKeyDown returns this value directly for the back key: true once the sync has finished, and
	 * false while it is running.
	 */
	final boolean handleBack() {
		boolean result = true;
		if (syncState == SyncState.SYNC_STATE_FINISH) {
			// 已完成但尚未走结束流程时弹出提示
			if (!syncFinished) {
				showRetryDialog();
			}
		} else {
			// In stages 1 to 5, back marks the sync as stopped and finishes it as cancelled; in
			// stages 6 and 7 it only shows the in-sync toast.
			if (syncStage < 6) {// 未到最后阶段时可以取消
				stopped = true;
				DataSyncManager.getInstance().isSyncDialogVisible();
				DataSyncManager.getInstance().isDialogShowing();
				finishSync(true);
			} else {
				Toast.makeText(this, getString(R.string.in_sync), Toast.LENGTH_LONG).show();
			}
			result = false;
		}
		return result;
	}

	/**
	 * 计算总进度：每个阶段占16，状态7表示全部完成
	 */
	static int computeProgress(int stage, int status, int current, int total) {
		int minProgress = 0;
		int base = (stage - 1) * 16;
		int stageProgress;
		if (status == 7) {
			base = 100;
			stageProgress = 0;
		} else {
			switch (status) {
			case 1:
				stageProgress = 0;
				break;
			case 2:
				if (total != 0) {
					stageProgress = current * 16 / total;
					break;
				}
				stageProgress = 0;
				break;
			case 3:
				stageProgress = 16;
				break;
			default:
				if (total != 0) {
					stageProgress = current * 16 / total;
					break;
				}
				stageProgress = 0;
				break;
			}
		}
		// Clamps the share of a stage to the range 0 to 16; for current 15 and total 10, 24
		// becomes 16.
		return (stageProgress >= 0 ? stageProgress > 16 ? 16 : stageProgress : minProgress) + base;
	}

	/**
	 * 每秒倒计时一次，倒计时结束后发送结束消息
	 */
	static void scheduleCountdown(DallanexDataSyncActivity activity, int seconds) {
		// With 3 seconds, this sends 19850412 with arg1 2 after one second; once the count reaches
		// 1, it sends 20110627 with arg1 1 instead.
		int remaining = seconds - 1;
		if (remaining > 0) {
			Message msg = Message.obtain();
			msg.what = 19850412;
			msg.arg1 = remaining;
			activity.handler.sendMessageDelayed(msg, 1000L);
		} else {
			Message msg = Message.obtain();
			msg.what = 20110627;
			msg.arg1 = 1;
			activity.handler.sendMessageDelayed(msg, 1000L);
		}
	}

	/**
	 * 状态5时停止进度更新，否则在未停止时记录1到7的阶段
	 */
	static void updateSyncStage(DallanexDataSyncActivity activity, int stage, int status) {
		// Status 5 drops any pending progress messages; stages outside 1 to 7 are ignored.
		if (status == 5) {
			activity.handler.removeMessages(19830424);
		} else if (!activity.stopped) {
			if (stage >= 1 && stage <= 7) {
				activity.syncStage = stage;
			}
		}
	}

	static boolean markResultShown(DallanexDataSyncActivity activity) {
		activity.resultShown = true;
		return true;
	}

	static void finishSyncNormally(DallanexDataSyncActivity activity) {
		activity.finishSync(false);
	}

	static boolean markCancelled(DallanexDataSyncActivity activity) {
		activity.cancelled = true;
		return true;
	}

	static void completeSync(DallanexDataSyncActivity activity) {
		// Marks the sync finished, fills the ring, stops the progress messages and starts a
		// three-second countdown.
		activity.syncState = SyncState.SYNC_STATE_FINISH;
		activity.updateProgress(100, 100);
		activity.handler.removeMessages(19830424);
		Message msg = Message.obtain();
		msg.what = 19850412;
		msg.arg1 = 3;
		activity.handler.sendMessageDelayed(msg, 1000L);
		DataSyncManager.getInstance().showDialog(activity.syncTask);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getApplicationContext());
	}

	/**
	 * Field initializers run before onCreate, so onCreate can already attach clickListener and
	 * post to handler.
	 */
	private View.OnClickListener clickListener = new DataSyncClickListener(this);
	Handler handler = new DataSyncHandler(this);

	@Override
	protected void onStop() {
		super.onStop();
		ProgressDialogHelper.dismissDialog();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		Rect rect = new Rect();
		// A touch-down outside the rect offers the retry prompt unless the sync is processing;
		// returning false leaves the event unconsumed.
		if (event.getAction() == MotionEvent.ACTION_DOWN && !rect.contains((int) x, (int) y)) {
			// 不在同步过程中时弹出提示
			if (syncState != SyncState.SYNC_STATE_PROCESSING) {
				showRetryDialog();
			}
		}
		return false;
	}
}
