package com.zalrorix.dallanex.receiver;

import android.content.Context;
import android.content.SharedPreferences;

public final class NotificationIdStore
{
  // Counts down from Integer.MAX_VALUE; every id handed out is appended to a comma-separated list in preferences
  private static int nextNotificationId = Integer.MAX_VALUE;
  
  public static int allocateNotificationId(Context context)
  {
    SharedPreferences preferences = context.getSharedPreferences("sms_noti_id", Context.MODE_PRIVATE);
    if (nextNotificationId == Integer.MAX_VALUE) {
      nextNotificationId = lowestStoredId(preferences.getString("sms_nofi_id", ""));
    }
    nextNotificationId -= 1;
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString("sms_nofi_id", new StringBuffer(preferences.getString("sms_nofi_id", "")).append(",").append(nextNotificationId).toString());
    editor.commit();
    return nextNotificationId;
  }
  
  private static int lowestStoredId(String ids)
  {
    int lowest = Integer.MAX_VALUE;
    for (String id : ids.split(",")) {
      try {
        lowest = Math.min(lowest, Integer.parseInt(id.trim()));
      } catch (NumberFormatException e) {
        // skip empty or malformed entries
      }
    }
    return lowest;
  }
}
