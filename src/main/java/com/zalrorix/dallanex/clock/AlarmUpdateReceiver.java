package com.zalrorix.dallanex.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.alarm2.AlarmDbHelper;
import com.zalrorix.dallanex.ui.surroundpromote.b.ShareInfo;

/**
 * Keeps MutilClockActivity's two lists and their views in step with broadcasts. "flush_list"
 * removes a handled item, "addclock" appends one, and "reload" repopulates both lists.
 */
final class AlarmUpdateReceiver extends BroadcastReceiver {
    final MutilClockActivity activity;

    private AlarmUpdateReceiver(MutilClockActivity activity) {
        this.activity = activity;
    }

    AlarmUpdateReceiver(MutilClockActivity activity, byte marker) {
        this(activity);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("flush_list")) {
            activity.stopService(new Intent("com.zalrorix.clock.alarmservice").setPackage("com.zalrorix.dallanex"));
            // The list that loses an item depends on activeAlarmId. The surround path uses
            // listMode, and the paybackclock path uses the "position" extra.
            if (MutilClockActivity.activeAlarmId.equals("surround")) {
                if (activity.surroundItems != null && activity.surroundItems.size() > 0) {
                    // remove(int) removes by index, so an index outside the list throws
                    // IndexOutOfBoundsException.
                    activity.surroundItems.remove(activity.listMode);//处理完移除
                    // An emptied section is hidden instead of rebuilt.
                    if (activity.surroundItems.size() == 0) {
                        activity.surroundSection.setVisibility(View.GONE);
                    } else {
                        activity.populateList(activity.surroundContainer, activity.surroundItems);
                    }
                }
            } else if (MutilClockActivity.activeAlarmId.equals("paybackclock")) {
                int position = intent.getExtras().getInt("position");
                ClockListBuilder listBuilder = new ClockListBuilder(activity);
                if (activity.alarmItems != null && activity.alarmItems.size() > 0) {
                    activity.alarmItems.remove(position);//处理完移除
                    if (activity.alarmItems.size() == 0) {
                        activity.alarmSection.setVisibility(View.GONE);
                    } else {
                        listBuilder.populate(activity.alarmContainer,
                                activity.alarmItems);
                    }
                }
            }
            // A null surroundItems counts as 0. For example, 1 surround item and 2 alarms show
            // "3".
            int count = (activity.surroundItems == null ? 0 : activity.surroundItems.size())
                    + activity.alarmItems.size();
            activity.summaryView.setText("您还有" + String.valueOf(count) + "个未处理闹钟");
            // With nothing left to handle, the page closes itself.
            if (count == 0) {
                activity.finish();
            }
        } else if (intent.getAction().equals("addclock")) {
            activity.messageLoader.load();
            Bundle packageRecv;
            String playMode = null;
            packageRecv = intent.getExtras();
            playMode = packageRecv.getString("playmode");
            // "repeat" and "simple" go to the alarm list and "surround" to the surround list. Any
            // other or missing playmode adds nothing but still refreshes the count.
            if (playMode != null
                    && (playMode.equals("repeat") || playMode
                    .equals("simple"))) {
                AlarmInfo tremdata = (AlarmInfo) intent
                        .getSerializableExtra("alarm");
                activity.alarmItems.add(tremdata);
                ClockListBuilder listBuilder = new ClockListBuilder(activity);
                listBuilder.populate(activity.alarmContainer,
                        activity.alarmItems);
            } else if (playMode != null
                    && playMode.equals("surround")) {
                ShareInfo tremdata = (ShareInfo) intent
                        .getSerializableExtra("alarm");
                activity.surroundItems.add(tremdata);
                activity.populateList(activity.surroundContainer,
                        activity.surroundItems);
            }

            int count = activity.alarmItems.size()
                    + activity.surroundItems.size();
            activity.summaryView.setText("您还有" + String.valueOf(count) + "个未处理闹钟");
        } else if (intent.getAction().equals("reload")) {
            // Creates the helper and looks up the containers only if they are missing. Empty lists
            // leave their views untouched.
            if (activity.dataHelper == null)
                activity.dataHelper = new AlarmDbHelper(activity);

            if (activity.alarmItems != null && activity.alarmItems.size() > 0) {
                ClockListBuilder listBuilder = new ClockListBuilder(activity);
                if (activity.alarmContainer == null)
                    activity.alarmContainer = (LinearLayout) activity
                            .findViewById(R.id.list_item_block);
                listBuilder.populate(activity.alarmContainer,
                        activity.alarmItems);
            }

            if (activity.surroundItems != null
                    && activity.surroundItems.size() > 0) {
                if (activity.surroundContainer == null)
                    activity.surroundContainer = (LinearLayout) activity
                            .findViewById(R.id.list_suround_block);
                activity.populateList(activity.surroundContainer,
                        activity.surroundItems);
            }

        }
    }
}
