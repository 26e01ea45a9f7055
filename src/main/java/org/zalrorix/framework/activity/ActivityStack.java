/*
 * Tracks open screens in two separate static registries and can shut the app down. A string-keyed
 * map, filled through addActivity(key, activity) or push, backs lookup, removal, finishing and the
 * count. An ordered list, filled through the singleton's instance addActivity, backs
 * getTopActivity. exitApp records an exit event, finishes every screen in the map, empties both
 * registries and kills each running process whose name equals the fixed name in the code.
 * isNetErrorCode is also kept here, and NetworkTask uses it to tell its own error codes apart from
 * real response bodies.
 */
package org.zalrorix.framework.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.log.LogWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.zalrorix.framework.util.StringUtil;

public final class ActivityStack
{
  private static String logTag = "Constant";
  /**
   * Ordered screens for getTopActivity, with the oldest first and the newest last.
   */
  private static List<Activity> activities = new ArrayList();
  /**
   * Screens by a caller-chosen key. Each key holds one screen, so putting an existing key replaces
   * the earlier screen without finishing it.
   */
  private static HashMap<String, Activity> activityMap = new HashMap();
  public static int finishCount = 0;
  public static int exitFlag = 0;
  private static float scale = 0.0F;
  public static final Byte[] codeTen = { (byte) 10 };
  public static final Byte[] codeEleven = { (byte) 11 };

  /**
   * Counts only the keyed map, not the ordered list.
   */
  public static int getActivityCount()
  {
    return activityMap.size();
  }

  /**
   * The exit event is added and flushed before any matching process is killed, because a killed
   * process runs no further code.
   */
  public static void exitApp(Context context)
  {
    DataCollectActionData actionData = new DataCollectActionData();
    actionData.setModule(DataCollectActionData.MODULE_APPLICATION);
    actionData.setName(DataCollectActionData.NAME_EXIT);
    actionData.setAction(DataCollectActionData.ACTION_AUTO);
    actionData.setPage(DataCollectActionData.PAGE_APP);
    ActionCollector.getInstance().addData(actionData);
    ActionCollector.getInstance().flushData2();
    PreferencesManager.putBoolean("tobackground", false);
    if (activityMap != null)
    {
      Iterator<Map.Entry<String, Activity>> iterator = activityMap.entrySet().iterator();
      while (iterator.hasNext())
      {
        Map.Entry<String, Activity> entry = iterator.next();
        Activity activity = entry.getValue();
        // Only screens in the keyed map are finished. Screens held only in the ordered list are
        // just dropped from it in the next step.
        activity.finish();
      }
      activityMap.clear();
    }
    activities.clear();
    if (context != null)
    {
      // Looks up running processes through the activity system service. Each process whose name
      // matches is killed, and every other one is only logged.
      List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager)context.getSystemService("activity")).getRunningAppProcesses();
      for (Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator(); iterator.hasNext(); )
      {
        ActivityManager.RunningAppProcessInfo processInfo = iterator.next();
        String processName = processInfo.processName;
        LogWriter.printLog(Log.DEBUG, logTag, processName);
        if (processName.equals("com.zalrorix.dallanex"))
        {
          int pid = processInfo.pid;
          Process.killProcess(pid);
        }
      }
    }
  }

  /**
   * Drops the entry for the given key without finishing its screen. An empty map or an unknown key
   * does nothing.
   */
  public static void removeActivity(String key)
  {
    if ((activityMap == null) || (activityMap.size() <= 0))
      return;
    // Matching keys are gathered first and removed after the loop, because calling
    // activityMap.remove while iterating its entry set throws ConcurrentModificationException. Map
    // keys are unique, so at most one key is gathered.
    ArrayList<String> removedKeys = new ArrayList<String>();
    Iterator<Map.Entry<String, Activity>> iterator = activityMap.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry<String, Activity> entry = iterator.next();
      String entryKey = entry.getKey();
      if (entryKey.equals(key))
        removedKeys.add(entryKey);
    }
    Iterator<String> keyIterator = removedKeys.iterator();
    while (keyIterator.hasNext())
    {
      String removedKey = keyIterator.next();
      activityMap.remove(removedKey);
    }
  }

  public static void addActivity(String key, Activity activity)
  {
    if (activityMap != null)
      activityMap.put(key, activity);
  }

  /**
   * Finished screens are also removed from the map, using the same gather-then-remove pattern as
   * removeActivity.
   */
  public static void finishActivities(String key, String className)
  {
    if ((activityMap == null) || (activityMap.size() <= 0))
      return;
    ArrayList<String> removedKeys = new ArrayList<String>();
    Iterator<Map.Entry<String, Activity>> iterator = activityMap.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry<String, Activity> entry = iterator.next();
      String entryKey = entry.getKey();
      Activity activity = entry.getValue();
      // A non-empty key selects by key, otherwise by activity class name
      if (StringUtil.isNotEmpty(key))
      {
        if (!key.equals(entryKey))
          continue;
        activity.finish();
        removedKeys.add(entryKey);
        continue;
      }
      // getClass().getName() gives the fully qualified name, such as org.example.MainActivity. So
      // className must be given in that form, and it must be non-null whenever key is empty.
      String activityClassName = activity.getClass().getName();
      if (!className.equals(activityClassName))
        continue;
      activity.finish();
      removedKeys.add(entryKey);
    }
    Iterator<String> keyIterator = removedKeys.iterator();
    while (keyIterator.hasNext())
    {
      String removedKey = keyIterator.next();
      activityMap.remove(removedKey);
    }
  }

  /**
   * Matches on a substring of each screen's local class name, so the name Main finds a
   * MainActivity. An empty map gives false.
   */
  public static boolean hasActivity(String name)
  {
    if ((activityMap != null) && (activityMap.size() > 0))
    {
      Iterator<Map.Entry<String, Activity>> iterator = activityMap.entrySet().iterator();
      while (iterator.hasNext())
      {
        Map.Entry<String, Activity> entry = iterator.next();
        if ((entry.getValue().getLocalClassName().contains(name)) || (entry.getValue().getLocalClassName().equals(name)))
          return true;
      }
      return false;
    }
    return false;
  }

  /**
   * Lists the codes that NetworkTask.fetch returns for failures (10 to 15), plus 18. code must be
   * non-null. A response body that is exactly one of these strings is also treated as an error.
   */
  public static boolean isNetErrorCode(String code)
  {
    return (code.equals("13")) || (code.equals("10")) || (code.equals("11")) || (code.equals("12")) || (code.equals("14")) || (code.equals("15")) || (code.equals("18"));
  }

  /**
   * The singleton is needed only for the instance methods addActivity(Activity) and
   * getTopActivity. The registries themselves are static.
   */
  private static final ActivityStack INSTANCE = new ActivityStack();

  public static ActivityStack getInstance()
  {
    return INSTANCE;
  }

  /** Screens that register themselves in order; the last one is on top. */
  public void addActivity(Activity activity)
  {
    // Removing first moves a re-added screen to the top instead of listing it twice.
    activities.remove(activity);
    // Prunes screens that are already finishing. Walking from the end stops index-based removal
    // from skipping the element that shifts down.
    for (int i = activities.size() - 1; i >= 0; i--)
    {
      if (activities.get(i).isFinishing())
        activities.remove(i);
    }
    activities.add(activity);
  }

  /**
   * Walks from newest to oldest and returns the first screen that is not finishing. It returns
   * null if the list is empty or every screen is finishing. Finishing entries stay in the list
   * until the next addActivity.
   */
  public Activity getTopActivity()
  {
    for (int i = activities.size() - 1; i >= 0; i--)
    {
      if (!activities.get(i).isFinishing())
        return activities.get(i);
    }
    return null;
  }

  /**
   * push, remove, finish, contains and size only forward to the keyed-map methods above.
   */
  public static void push(String key, Activity activity)
  {
    addActivity(key, activity);
  }

  public static void remove(String key)
  {
    removeActivity(key);
  }

  public static void finish(String key, String className)
  {
    finishActivities(key, className);
  }

  public static boolean contains(String name)
  {
    return hasActivity(name);
  }

  public static int size()
  {
    return getActivityCount();
  }
}
