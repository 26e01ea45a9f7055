package com.zalrorix.dallanex.receiver;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.zalrorix.dallanex.CopySysSmsThread;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.card.SmsCardCreator;
import com.zalrorix.dallanex.database.ScanSmsHelper;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.sms.model.ChargeDetail;
import com.zalrorix.dallanex.log.LogWriter;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SmsObserver extends ContentObserver {
	static String tag = "SMSObserver";
	Context context;
	public static ArrayList<ChargeDetail> smsList;
	private ArrayList<ChargeDetail> pendingMessages; // 临时使用的
	public static boolean running = false;
	public Handler handler;
	int pendingCount = 0;
	
	public static ArrayList<String> addresses = new ArrayList<String>(3);
	public static ArrayList<String> bodies = new ArrayList<String>(3);
	public static ArrayList<String> ids = new ArrayList<String>(3);

	public static Object lock = "lock";
	
	public SmsObserver(Handler handler, Context context) {
		super(handler);
		this.context = context;
		this.handler = handler;
		smsList = new ArrayList<ChargeDetail>(3);
		lock = new Object();
		pendingCount = 0;		
		executor = Executors.newSingleThreadExecutor();
	}

	private ExecutorService executor = null;

	public static void init() {
	}
	
	/**
	 * 读取系统短信中的新短信，并据此生成卡片
	 */
	final int readNewSms(Context context) {
		int newMsgNum = 0;
		if (context == null) {
			LogWriter.printLog(Log.WARN, tag, "g_context错误");
			return -1;
		}
		try {
			final Uri SMS_URI_ALL = Uri.parse("content://sms/");
			// 按日期排序，取最新一条短信的时间
			final ContentResolver cr = context.getContentResolver();
			final String[] projection = new String[] { "date" };
			final Cursor cur = cr.query(SMS_URI_ALL, projection, null,
					null, "date");
			cur.moveToLast();
			ScanSmsHelper.endDate = cur.getLong(cur
					.getColumnIndex("date"));
			final long latestSmsTime = PreferencesManager.getLong(
					"latestSmsId", 0);
			LogWriter.writeToFile("***ISCC***", "First(1) IN SMSObserver"
					+ " , sms time is " + ScanSmsHelper.endDate
					+ " , dallanex last sms time is " + latestSmsTime);
			if (ScanSmsHelper.endDate > latestSmsTime) {

				ScanSmsHelper scanSms = new ScanSmsHelper(context);
				if (pendingMessages == null) {
					pendingMessages = new ArrayList<ChargeDetail>();
				}
				// 时间过滤
				newMsgNum = scanSms.scanSms(
						latestSmsTime,
						pendingMessages,
						null,
						true, false,true);

				LogWriter.writeToFile("***ISCC***",
						"First(2) IN SMSObserver"
								+ " , new sms count  " + newMsgNum 
								+ " , sms bodylist size  "
								+ pendingMessages.size());

				for (ChargeDetail content : pendingMessages) {
					
					
					if (content.getCount()==1) {
						if (ids.size() > 0) {
							if (!ids.contains(content.getCode())) {
								if (!addresses.contains(content
										.getReceiver())) {
									addresses.add(content.getReceiver());
									bodies.add(content.getSubject());
									ids.add(content.getCode());
								}
							}
						} else {
							addresses.add(content.getReceiver());
							bodies.add(content.getSubject());
							ids.add(content.getCode());
						}
					}
				}
		    
				SmsDatabaseHelper2 smsHelper = new SmsDatabaseHelper2(context);
				int realnum = smsHelper.countAll();
    LogWriter.printLog(Log.INFO, "hcl", "start creat card");
    			SmsCardCreator scc = new SmsCardCreator(context);
    			scc.setMode("each");

    	    		LogWriter.printLog(Log.INFO, "hcl", "count:" + newMsgNum);
    	    		LogWriter.printLog(Log.INFO, "hcl", "real count:" + realnum);
    	    		if (newMsgNum > 0){
    	    			scc.createCardsFromList(pendingMessages, true, true);
    	    		}else{
    	    			scc.createCardsFromList(pendingMessages, true, false);
    	    		}
			}
		} catch (Exception e) {
			LogWriter.printLog(Log.INFO, "hcl", "smserror: " + e.toString());
			LogWriter.printLog(Log.WARN, tag, e.toString());
			newMsgNum = 0;
		} 
		finally {
			CopySysSmsThread.copyFinished=true;
			if (pendingMessages != null) {
				pendingMessages.clear();
			}
		}

		return newMsgNum;
	}

	@Override
	public void onChange(boolean selfChange) {
		
		super.onChange(selfChange);
		LogWriter.writeToFile(tag, "on DB change start");
		
		if (!DallanexReceiver.isDataBaseExist(context)) {
			LogWriter.writeToFile(tag, "error : db not exist");
		} else {

			synchronized (lock) {
				if (pendingCount == 0) {
					Runnable task = new ObserverTask(this);
					pendingCount = 1;
					executor.submit(task);
					LogWriter.writeToFile(tag, "submit task ");
				} else if (pendingCount == 1) {
					pendingCount++;
					LogWriter.writeToFile(tag, "add to queue ");
				}
			}
		}
	}

}
