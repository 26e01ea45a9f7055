/*
 * Sends a daily heartbeat and triggers the bulk user-action upload. scheduleAlarm sets an hourly
 * repeating broadcast to Alarmreveiver. sendHeartBeatIfDue checks the stored preferences to decide
 * whether a heartbeat is due and, on a matching network code, posts it through uploadBehaviour.
 * HeartBeatCallback records the send time. The singleton keeps the first context it is given.
 */
package com.zalrorix.dallanex.heartbeat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.DataCollectUploader;
import com.zalrorix.dallanex.dataCollect.UserActionDbHelper;
import com.zalrorix.dallanex.receiver.Alarmreveiver;

import java.util.Date;
import java.util.Random;

import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;

public final class HeartBeatManager {
  private static HeartBeatManager instance = null;
  String tag = "HeartBeat";
  Context context = null;
  /**
   * Ensures this instance registers the alarm at most once; the flag is not persisted.
   */
  private boolean alarmScheduled = false;

  private ResultCallback uploadCallback = new HeartBeatCallback(this);

  private HeartBeatManager() {
  }

  private HeartBeatManager(Context context) {
    this.context = context;
  }

  /**
   * Later calls return the first instance and ignore their context argument.
   */
  public static HeartBeatManager getInstance(Context context) {
    if (instance == null)
      instance = new HeartBeatManager(context);
    return instance;
  }

  private void uploadBehaviour() {
    AccountFlow flow = new AccountFlow();
    flow.setShowDialog(false);
    flow.setAutoDismiss(false);
    AppConfig appConfig = new AppConfig(this.context);
    String behaviourUrl = appConfig.getConfig("behaviour_url");
    behaviourUrl = StringUtil.expandPlaceholders(this.context, behaviourUrl, null, null, null, null);
    // The URL is the newurl_head string followed by the expanded behaviour_url config value; the
    // XML parser and uploadCallback are handed to the flow.
    flow.startLoginFlowDefault(context, context.getString(R.string.newurl_head) + behaviourUrl, this.uploadCallback, new HeartBeatXmlParser(this.context), "xml");
  }

  public final void scheduleAlarm() {
    if (!this.alarmScheduled) {
      this.alarmScheduled = true;
      Intent intent = new Intent(this.context, Alarmreveiver.class);
      intent.setAction("com.zalrorix.dallanex.heartbeat");
      PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, 0, intent, 134217728);
      AlarmManager alarmManager = (AlarmManager)this.context.getSystemService("alarm");
      // The first fire comes 100 ms from now, then every 3,600,000 ms, which is hourly.
      alarmManager.setRepeating(0, 100L + System.currentTimeMillis(), 3600000L, pendingIntent);
    }
  }

  public final void sendHeartBeatIfDue() {
    if (this.context == null)
      return;
    SharedPreferences preferences = this.context.getSharedPreferences("heart_beart", Context.MODE_PRIVATE);
    long lastTime = preferences.getLong("heartbeat_time", 0L);
    Date currentDate = new Date();
    // The hour is drawn once, from 1 to 11 by nextInt(11)+1, and kept in preferences so it stays
    // the same across calls.
    int hearRandom = preferences.getInt("heart_random", -1);
    if (hearRandom == -1) {
      hearRandom = new Random().nextInt(11) + 1;
      SharedPreferences.Editor editor = preferences.edit();
      editor.putInt("heart_random", hearRandom);
      editor.commit();
    }
    // send at most once a day, and only after the randomly chosen hour
    boolean shouldSend = true;
    Date lastDate;
    if (lastTime != 0L) {
      lastDate = new Date(lastTime);
      shouldSend = false;
      // A send needs both the current hour above the stored hour and a different calendar day. For
      // example, with hour 5 and a send yesterday, 06:10 sends and 05:50 does not, and a second
      // attempt on the same day is blocked.
      if (currentDate.getHours() > hearRandom) {
        shouldSend = currentDate.getYear() != lastDate.getYear();
        if (!shouldSend) {
          shouldSend = currentDate.getMonth() != lastDate.getMonth();
          if (!shouldSend) {
            if (currentDate.getDate() != lastDate.getDate())
              shouldSend = true;
          }
        }
      }
    }
    else {
      // With no recorded send yet, a heartbeat is due whatever the hour.
      shouldSend = true;
    }
    if (shouldSend) {
      String netMethod = SystemIdentifier.getNetworkType();
      // Code -1 sends nothing; codes 1 to 3 and code 0 send the heartbeat and differ only in how
      // the bulk upload is gated.
      if (!netMethod.equals("-1")) {
        if (netMethod.equals("1") || netMethod.equals("2") || netMethod.equals("3")) {
          uploadBehaviour();

          long maxTime = UserActionDbHelper.getInstance(this.context).getMaxTime();
          Date now = new Date();

          Date baseDate = new Date(113,0,1,0,0,0);
          // The bulk upload starts only when now is at least 86,400,000 ms (one day) past the
          // fixed base date plus getMaxTime; for example, if that sum lies 90,000,000 ms back, it
          // uploads.
          long elapsed = now.getTime() - (baseDate.getTime() + maxTime);
          if (elapsed >= 86400000L)
            DataCollectUploader.getInstance(this.context).startUpload();
        }
        else if (netMethod.equals("0")) {
          // On code 0 the bulk upload starts with no elapsed-time check.
          uploadBehaviour();
          DataCollectUploader uploader = DataCollectUploader.getInstance(this.context);
          uploader.startUpload();
        }
      }
    }
  }
}
