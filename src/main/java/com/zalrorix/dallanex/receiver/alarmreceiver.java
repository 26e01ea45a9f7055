/*
 * Receives repayment alarm broadcasts for card reminders. On the repeating clock action, it first
 * drops a repeat whose alert screen is already on top. It then sets the shared
 * DallanexReceiver.alarmsScheduled flag and scans every stored card for one due within ten
 * minutes, collecting matches in the static alarmList. Finally it starts AlarmAlertActivity,
 * either for the card the intent names or for every queued clock once two or more are waiting. The
 * static fields persist across broadcasts; the instance fields only carry one alarm's details from
 * the card lookup to the alert intents.
 */
package com.zalrorix.dallanex.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.applock.AppLockManager;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.clock.AlarmAlertActivity;
import com.zalrorix.dallanex.clock.AlarmInfo;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.ui.util.DateUtil;

import org.zalrorix.framework.util.AndroidUtil;
import org.zalrorix.framework.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class alarmreceiver extends BroadcastReceiver {
    /**
     * Set true whenever a ring is taken or deferred, and cleared only when a card is found due. If
     * nothing is due, it stays true and the launch step is skipped.
     */
    public static boolean alarmPending = false;
    /**
     * Cards found due in the current scan. It is cleared at the start of each scan and, when two
     * or more clocks are queued, appended to DallanexReceiver.alarmClocks.
     */
    public static ArrayList<AlarmInfo> alarmList = new ArrayList<AlarmInfo>();
    /**
     * Ids of alarms that have rung, each kept once. Nothing in this class removes them; the list
     * is used to spot a repeat while an alarm screen is showing.
     */
    public static ArrayList<String> firedAlarmIds = new ArrayList<String>();
    
    String label = "";
    String summary = "";
    String detail = "";
    String extraInfo = "";
    String extraNote = "";

    String alertSound = "";
    String message = "";
    String note = "";
    int advanceTime = -1;
    String tempDay = "";
    int bankDay;
    String bankId = "";
    String bankName = "";
    /**
     * Assigned from every incoming intent before the card scan, because isAlarmDue compares each
     * card id against it.
     */
    private String alarmId = "";

    private String tag = "alarmreceiver";

    int year;
    int month;
    int hour;
    int minute;
    int status; // 是否打开该信用卡，0代表打开，1代表关闭
    
    /**
     * Returns the class name of the top activity of the first running task, or an empty string if
     * there is none. getRunningTasks is deprecated, and newer Android versions may return only the
     * caller's own tasks.
     */
    private static String getTopActivityName(Context context){
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return "";
        }
        ActivityManager.RunningTaskInfo info = tasks.get(0);
        return info.topActivity.getClassName();
        
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    	LogWriter.writeToFile("AlarmReceiver", " receiver alarm clock and DallanexReceiver.enterDallanexReceiver is "+DallanexReceiver.alarmsScheduled+" , Constants.isshowAlertlist is "+AppState.isShowAlertList);
    	// A null context or action ends the broadcast. AppLockManager.shouldLock then runs before
    	// the database check, so it happens even when the database is not ready.
    	if(context==null || intent.getAction()==null){
    		return ;
    	}
    	AppLockManager.shouldLock(context);
    	if (!DallanexReceiver.isDatabaseReady()) {
    		return ;
    	}
    	String action = intent.getAction();
    	//闹钟消息
        if (action.equals("com.zalrorix.dallanex.clock.repeating")) {
           // Extras must be present for this action, or getExtras returns null and this line
           // throws.
           String alarmPlayMode = intent.getExtras().getString("playmode");
           alarmId = intent.getExtras().getString("id");
           alertSound = intent.getExtras().getString("music");
           LogWriter.printLog(Log.INFO, "hcl", " receive clock msg alarmid:"+alarmId);
           //如果是同一个闹钟消息，并且已经在运行，则不重复调用
           if (firedAlarmIds.contains(alarmId)
        		   && (getTopActivityName(context).equals("com.zalrorix.dallanex.clock.AlarmAlertActivity")
                   || getTopActivityName(context).equals("com.zalrorix.dallanex.clock.MutilClockActivity")
                   || getTopActivityName(context).equals("com.zalrorix.dallanex.clock.AlarmDetaiAcitivity"))
        		   ) {
        	   // A repeated id while one of the three clock screens is on top opens no new screen.
        	   // Outside quiet hours it restarts the alarm service with the same id and alert, and
        	   // the broadcast ends either way.
        	   if (!AndroidUtil.isInQuietHours()) {
        	   	LogWriter.printLog(Log.INFO, "hcl", "same clock return");
        	   	Intent i = new Intent("com.zalrorix.clock.alarmservice");
        	   	i.putExtra("alarm_id", alarmId);
        	   	i.putExtra("alert", alertSound);
        	   	i.setPackage(context.getPackageName());
        	   	context.startService(i);
        	   }
        	   return ;
           }
           if (!firedAlarmIds.contains(alarmId)) {
        	   firedAlarmIds.add(alarmId);
           }
           
           // While a scan is running or the alert list is open, the ring is only marked pending
           // and no cards are scanned.
           if (DallanexReceiver.alarmsScheduled || AppState.isShowAlertList) {
        	   alarmPending = true;
        	   return ;
           }
           //给重复闹钟上锁
           alarmPending = true;
           // The flag stays set unless a closed card, a card not yet due, or a missing card resets
           // it to false. The addclock branch returns with it still set.
           DallanexReceiver.alarmsScheduled = true;
           
           if (alarmList.size() > 0) {
               alarmList.clear();
           }
           // Cards are re-read from the database on every ring.
           CardDao.init();
           List<CardBean> cardSets = CardDao.queryAll();
           if (cardSets != null && !cardSets.isEmpty()) {
               int size = cardSets.size();
               for (int i = 0; i < size; i++) {
                   CardBean cards = cardSets.get(i);
                   // 如果该信用卡关闭则不响铃
                   if (cards.getStatus() == 1) {
                       DallanexReceiver.alarmsScheduled = false;
                	   continue;
                   }
                   long currentTime = System.currentTimeMillis();
                   String ringTime = cards.getRingTime();
                   // The defaults are the current year and month, the repay day normalised by
                   // DateUtil, and 10:00 when no ring time is stored. A ring time is split at the
                   // colon, so 08:30 gives hour 8 and minute 30.
                   int mYear = AppState.currentYear;
                   int mMonth = AppState.currentMonth;
                   int mDay = DateUtil.normalizeDay(cards.getRepayDay());
                   int mHour = 10;
                   int mMinute = 0;
                   int advternceTime = cards.getAdvanceDays();
                   if (ringTime != null && ringTime.length() > 0) {
                       String[] tempRingTime = ringTime.split(":");
                       mHour = Integer.parseInt(tempRingTime[0]);
                       mMinute = Integer.parseInt(tempRingTime[1]);
                   }
                   // For card type 1, the due date comes from the current bill's repay date. When
                   // that value is longer than seven characters, it is split on dashes into year,
                   // month and day.
                   if (cards.getCardType() == 1) {
                       // 获取待还款的年月日
                       MyMoneyManager.getInstance();
                       String repayMentTime = MyMoneyManager.updateCurrentBill(
                               cards.getBankId(), cards.getCardNumber(), cards.getHolderName(), cards).getRepayDate();
                       if (repayMentTime != null && repayMentTime.length() > 7) {
                           String[] repayMent = repayMentTime.split("-");
                           mYear = Integer.parseInt(repayMent[0]);
                           mMonth = Integer.parseInt(repayMent[1]);
                           mDay = Integer.parseInt(repayMent[2]);
                       }
                   }
                   Calendar calendar = Calendar.getInstance();
                   // The day is set to 1 before year and month so the current day cannot roll the
                   // month over. For example, setting February while the calendar holds day 31
                   // would otherwise move to March before getActualMaximum runs.
                   calendar.set(Calendar.DAY_OF_MONTH, 1);
                   calendar.set(Calendar.YEAR, mYear);
                   calendar.set(Calendar.MONTH, mMonth - 1);
                   int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                   // A repay day past the month's end is clamped to the last day, so day 31 in a
                   // 30-day month rings on the 30th.
                   if (mDay > maxDay) {
                       calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                   } else {
                       calendar.set(Calendar.DAY_OF_MONTH, mDay);
                   }
                   calendar.set(Calendar.HOUR_OF_DAY, mHour);
                   calendar.set(Calendar.MINUTE, mMinute);
                   calendar.set(Calendar.SECOND, 0);
                   calendar.set(Calendar.MILLISECOND, 0);
                   // Stepping back by the advance days gives the ring moment: repay day 15 with 3
                   // advance days rings on the 12th at the ring time.
                   calendar.add(Calendar.DAY_OF_MONTH, -advternceTime);
                   
                   long clockTime = calendar.getTimeInMillis();
                   // hh is the 12-hour field, so the logged times carry no AM or PM marker.
                   SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm");
                   // 满足条件则立即触发
                   LogWriter.printLog(Log.INFO, "AlarmReceiver",  "current time is " + formatter.format(currentTime) + "----clock time is " + formatter.format(clockTime) + "---间隔" + (currentTime - clockTime));
                   LogWriter.writeToFile("AlarmReceiver",  "current time is " + formatter.format(currentTime) + "----clock time is " + formatter.format(clockTime) + "---间隔" + (currentTime - clockTime));

				// A card that is not due resets alarmsScheduled to false even though the scan goes
				// on; a later due card does not set it back.
				if (!isAlarmDue(cards, currentTime, clockTime)) {
					DallanexReceiver.alarmsScheduled = false;
					continue;
				}

				LogWriter.printLog(Log.INFO, "AlarmReceiver",  "find correct alarm and id is " + alarmId);
                // Each due card becomes an AlarmInfo. It holds the card's ring time (10:00 when
                // missing or not exactly hour:minute), a message chosen by card type, and the card
                // status as its period. Year and month are the current ones, not the bill's.
                AlarmInfo alarmInfo = new AlarmInfo();
                alarmInfo.setAlarmId(String.valueOf(cards.getId()));
                alarmInfo.setBankId(cards.getBankId());
                alarmInfo.setAlert(cards.getAlert());
                if (StringUtil.isNotEmpty(cards.getRingTime())) {
                    String[] temp = cards.getRingTime().split(":");
                    if (temp.length == 2) {
                        alarmInfo.setHour(Integer.parseInt(temp[0]));
                        alarmInfo.setMinute(Integer.parseInt(temp[1]));
                    } else {
                        alarmInfo.setHour(10);
                        alarmInfo.setMinute(0);
                    }
                } else {
                    alarmInfo.setHour(10);
                    alarmInfo.setMinute(0);
                }
                if (cards.getCardType() == 1) {
                    alarmInfo.setMessage(cards.getBankName() + "还款闹铃");
                    alarmInfo.setNote(cards.getBankName() + "还款闹铃");
                } else {
                    alarmInfo.setMessage(cards.getBankName() + "还贷闹铃");
                    alarmInfo.setNote(cards.getBankName() + "还款闹铃");
                }
                alarmInfo.setPeriod((long) cards.getStatus());
                alarmInfo.setAdvanceTime(cards.getAdvanceDays());
                alarmInfo.setBankName(cards.getBankName());
                alarmInfo.setTempDay(String.valueOf(cards.getRepayDay()));
                alarmInfo.setDate(cards.getRepayDay());
                alarmInfo.setSource("repeat");
                alarmInfo.setYear(String.valueOf(AppState.currentYear));
                alarmInfo.setMonth(String.valueOf(AppState.currentMonth));
                alarmList.add(alarmInfo);
                // Any due card clears alarmPending, which enables the launch step below; the
                // reload broadcast goes out once per due card.
                alarmPending = false;
                context.sendBroadcast(new Intent("reload"));
               }
               /*
                * 找到到期的闹钟后alarmPending为false，按当前闹钟启动活动
                */
               if (!alarmPending) {
                   // Only the simple and repeat play modes go on. The card looked up is the one
                   // named by the intent's id, which isAlarmDue also required a due card to match.
                   if (alarmPlayMode.equals("simple") || alarmPlayMode.equals("repeat")) {
                	   CardDao.init();
                       CardBean cardSet =CardDao.queryById(alarmId);
                       if (cardSet != null && cardSet.getStatus() != 1) {
                           // The same ring time parsing as in the scan, with 10:00 kept when the
                           // stored value is empty or not exactly hour:minute.
                           hour = 10;
                           minute = 0;
                           String st = cardSet.getRingTime();
                           if (StringUtil.isNotEmpty(st)) {
                               String[] temp = st.split(":");
                               if (temp.length == 2) {
                                   hour = Integer.parseInt(temp[0]);
                                   minute = Integer.parseInt(temp[1]);
                               }       
                           }
                           bankId = cardSet.getBankId();
                           if (cardSet.getCardType() == 1) {
                               message = cardSet.getBankName() + "还款闹铃";
                               note = cardSet.getBankName() + "还款闹铃";
                           } else {
                               message = cardSet.getBankName() + "还贷闹铃";
                               note = cardSet.getBankName() + "还款闹铃";
                           }
                           advanceTime = cardSet.getAdvanceDays();
                           bankName = cardSet.getBankName();
                           tempDay = cardSet.getRepayDay() + "";
                           bankDay = cardSet.getRepayDay();
                           //用于还款提醒
                           year = AppState.currentYear;
                           month = AppState.currentMonth;
                           status = cardSet.getStatus();
                           
                           // With the alert list open, the alarm is passed to it in an addclock
                           // broadcast instead of opening a screen.
                           if (AppState.isShowAlertList) {
                               AlarmInfo alarm = new AlarmInfo();
                               alarm.setAlarmId(alarmId);
                               alarm.setBankId(bankId);
                               alarm.setAlert(alertSound);
                               alarm.setHour(hour);
                               alarm.setMinute(minute);
                               alarm.setMessage(message);
                               alarm.setNote(note);
                               alarm.setAdvanceTime(advanceTime);
                               alarm.setBankName(bankName);
                               alarm.setTempDay(tempDay);
                               alarm.setDate(bankDay);
                               alarm.setPeriod((long) status);
                               alarm.setSource(alarmPlayMode);
                               alarm.setYear(String.valueOf(year));
                               alarm.setMonth(String.valueOf(month));
                               Intent i = new Intent("addclock");
                               i.putExtra("alarm", alarm);
                               i.putExtra("playmode", alarmPlayMode);
                               context.sendBroadcast(i);
                               return ;
                           }
                           // clockNum counts the clocks already waiting in
                           // DallanexReceiver.alarmClocks plus those found in this scan. With two
                           // or more, this scan's alarms are appended, and a screen starts for
                           // every queued clock whose period is 0. For example, one waiting plus
                           // one new, both open, gives two screens.
                           int clockNum = DallanexReceiver.alarmClocks.size() + alarmList.size();
                           if (clockNum >= 2) {
                               DallanexReceiver.alarmClocks.addAll(alarmList);
                               for (int i = 0; i < DallanexReceiver.alarmClocks.size(); i++) {
                                   AlarmInfo tempAlarmInfo = DallanexReceiver.alarmClocks.get(i);
                                   long repeatTime = tempAlarmInfo.getPeriod();
                                   if (repeatTime == 0) {
                                       Intent alarm = new Intent(context, AlarmAlertActivity.class);
                                       alarm.putExtra("alarm_id", tempAlarmInfo.getAlarmId());
                                       alarm.putExtra("playmode", alarmPlayMode);
                                       alarm.putExtra("alert", tempAlarmInfo.getAlert());
                                       alarm.putExtra("dbhour", tempAlarmInfo.getHour());
                                       alarm.putExtra("dbmin", tempAlarmInfo.getMinute());
                                       alarm.putExtra("bankid", tempAlarmInfo.getBankId());
                                       alarm.putExtra("message", tempAlarmInfo.getMessage());
                                       alarm.putExtra("note", tempAlarmInfo.getNote());
                                       alarm.putExtra("advancetime", tempAlarmInfo.getAdvanceTime());
                                       alarm.putExtra("bankname", tempAlarmInfo.getBankName());
                                       alarm.putExtra("tempday", tempAlarmInfo.getTempDay());
                                       alarm.putExtra("date", tempAlarmInfo.getDate());
                                       // Year and month are stored as strings in AlarmInfo and
                                       // turned back into Integer extras here.
                                       alarm.putExtra("year", Integer.valueOf(tempAlarmInfo.getYear()));
                                       alarm.putExtra("month", Integer.valueOf(tempAlarmInfo.getMonth()));
                                       alarm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                       context.startActivity(alarm);
                                   }
                               }
                           } else {
                               // With fewer than two clocks, only the card named by the intent
                               // opens a screen, and only while its status is 0.
                               if (status == 0) {
                                   Intent i = new Intent(context, AlarmAlertActivity.class);
                                   i.putExtra("alarm_id", alarmId);
                                   i.putExtra("playmode", alarmPlayMode);
                                   i.putExtra("alert", alertSound);
                                   i.putExtra("dbhour", hour);
                                   i.putExtra("dbmin", minute);
                                   i.putExtra("bankid", bankId);
                                   i.putExtra("message", message);
                                   i.putExtra("note", note);
                                   i.putExtra("advancetime", advanceTime);
                                   i.putExtra("bankname", bankName);
                                   i.putExtra("tempday", tempDay);
                                   i.putExtra("date", bankDay);
                                   i.putExtra("year", year);
                                   i.putExtra("month", month);
                                   i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                   context.startActivity(i);
                               }
                           }    
                       }else{
                           // A missing or closed card clears alarmsScheduled so the next ring can
                           // scan again.
                           DallanexReceiver.alarmsScheduled = false;
                       }
                   }
               }
           }
        }
    } //end onreceive
    
    /**
     * 分析闹钟是否到期。
     * 匹配到该卡的"明天"记录时，会将其从列表中移除。
     * @param cards 信用卡实体
     * @param currentTime 当前时间
     * @param clockTime 闹钟时间
     * @return 到期返回true
     */
	private boolean isAlarmDue(CardBean cards, long currentTime, long clockTime) {
		// difftime is the advance days minus the days left until the due day. For card type 2 the
		// due day is the normalised repay day; otherwise it is the day DateUtil.resolveDayOffset
		// derives from bill and repay day. For example, 3 advance days, due day 20 and today 18
		// give 3 - 2 = 1.
		int difftime = 0;
		if (cards.getCardType() == 2) {
			difftime =cards.getAdvanceDays() - (DateUtil.normalizeDay(cards.getRepayDay()) - AppState.currentDay); 
        } else {
        	difftime =cards.getAdvanceDays() - (DateUtil.resolveDayOffset(cards.getBillDay(), cards.getRepayDay()) - AppState.currentDay); 
        }
		// A tomorrow entry counts only when it reads id plus tomorrow for this card and the
		// intent's alarmId is this card. The current time must also lie within ten minutes after
		// clockTime shifted by difftime days.
		for (int loop = 0; loop < AppState.tomorrowAlarmIds.size(); loop++) {
			if ( !(cards.getId()+"tomorrow").equals(AppState.tomorrowAlarmIds.get(loop))
					|| !(currentTime >= clockTime + difftime * 24L * 3600 * 1000 
		        		   && currentTime - (clockTime + difftime * 24L * 3600 * 1000) < 10 * 60 * 1000)
					|| !alarmId.equals(String.valueOf(cards.getId()))
					) {
				continue;
			}
			// The matched entry is removed so it fires once; removing by index is harmless because
			// the method returns at once.
			AppState.tomorrowAlarmIds.remove(loop);
			return true;
		}
		// Otherwise the alarm is due only in the ten-minute window starting at clockTime, and only
		// for the card the intent names. A 10:00 clock matches from 10:00 up to just before 10:10.
		if (currentTime >= clockTime
				&& currentTime - clockTime < 10 * 60 * 1000
				&& alarmId.equals(String.valueOf(cards.getId()))
				) {
			return true;
		}
		return false;
	}
}
