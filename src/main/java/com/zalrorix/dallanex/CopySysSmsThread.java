/*
 * Scans the device's SMS store on a background thread and turns the messages into app records. It
 * reports progress through a ProgressHandler and announces the end with broadcasts. run calls
 * copySms once with the context given at construction. copySms queries the system SMS provider,
 * uses stored preferences to decide whether a scan is needed, runs ScanSmsHelper from the last
 * saved scan date, then builds cards from the results. Completion shows in the static copyFinished
 * and scanFinished flags, in the "scanSms" preference and in a "scan_finish" broadcast carrying
 * userData, so other code can poll or listen.
 */
package com.zalrorix.dallanex;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.zalrorix.dallanex.card.SmsCardCreator;
import com.zalrorix.dallanex.database.ScanSmsHelper;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper;
import com.zalrorix.dallanex.sms.model.ChargeDetail;
import com.zalrorix.dallanex.sms.model.ChargeInfo;
import com.zalrorix.dallanex.log.LogWriter;

import java.util.ArrayList;

/**
 * 扫描短信线程类
 */
public final class CopySysSmsThread extends HandlerThread {

    /**
     * Set to true once copying ends, whether it succeeded or failed, and never set back to false
     * here, so a second run in the same process starts with it already true.
     */
    public static boolean copyFinished = false;
    
    public static boolean scanFinished = false;
    
    public static int copyCount = 0;
    
    static int pendingCount = 0;
    
    /**
     * 待处理短信数据列表
     */
    ArrayList<ChargeDetail> smsList;
    
    /**
     * Build version passed in by the creator; copySms compares it with 11700 to choose how cards
     * are built.
     */
    private int ver = 0;
    
    private Looper looper;
    
	/**
	 * Passed to the card creator, the scanner and every scan_finish broadcast; it is 0 unless
	 * setUserId was called before the thread started.
	 */
	private int userData = 0;
	/**  
	 * 处理扫描短信的线程上下文   
	 */
	private Context context; 
	/** 
	 *  处理UI的Handler
	 */
	ProgressHandler handle;	
	public CopySysSmsThread(String threadName, Context context, ProgressHandler handler, int version)
	{
		super(threadName);
		this.context = context;
		this.handle = handler;
		this.ver = version;
	}
    
	
	/**
	 * 扫描短信方法
	 * 
	 * @param contextSource 处理扫描短信的线程上下文
	 * @return 扫描结果，出错时返回-1
	 */
	private int copySms(Context contextSource) {
		// Declared outside the try so that the finally block can close it.
		Cursor cursor = null;
		// Without a context there is nothing to query, so this returns -1 with no broadcast and
		// without setting scanFinished.
		if (contextSource == null) {
			CopySysSmsThread.copyFinished = true;
			CopySysSmsThread.copyFinished = true;
			return -1;
		}
		try {
			SmsCardCreator smsCardCreator = new SmsCardCreator(contextSource);
		    smsCardCreator.setUserId(this.userData);
			
			StringBuffer buffer = new StringBuffer();
			// 手机的系统数据保存在Uri.parse("content://sms/")中
			buffer.append("address IS NOT NULL AND ").append("address <> ''");
			// Fetches only date and address of messages with a non-empty address, sorted by
			// ascending date, so moveToLast lands on the newest message.
			cursor = contextSource.getContentResolver().query(Uri.parse("content://sms/"), new String[] {
					"date",
					"address" }, buffer
					.toString(), null, "date");
			// If the provider returns a null cursor, getCount throws NullPointerException, and the
			// outer catch reports the failure.
			int totalCount = cursor.getCount();
			smsCardCreator.reportSmsProgress(0,totalCount);
			cursor.moveToLast();
			// 扫描短信最后时间
			if (totalCount == 0) {
				ScanSmsHelper.endDate = System.currentTimeMillis();
			} else {
				ScanSmsHelper.endDate = cursor.getLong(cursor.getColumnIndex("date"));
			}
			long lastScanDate;
			// Three cases. On the first run everything is scanned from date 0 with no skip check.
			// After an app upgrade, and on a normal start, the scan starts from the saved
			// "latestSmsId" date and is skipped when the newest message is no newer than that
			// date.
			if (PreferencesManager.getBoolean("fristrun", false)) {
				// 在数据中初始化添加secretary
				lastScanDate = 0;
				addDefaultSecretaryItems(contextSource);
               //版本更新时的变化
				PreferencesManager.resetVersionKey("appVer");
				
				PreferencesManager.putBoolean("fristrun", false);
		    } else if (PreferencesManager.getAppVersionCode() > PreferencesManager.getSavedAppVersion()) {
				addDefaultSecretaryItems(contextSource);
				//版本更新时的变化
				PreferencesManager.resetVersionKey("appVer");
				cursor.moveToLast();
				// 取扫描短信的最后日期
				lastScanDate = PreferencesManager.getLong("latestSmsId", 0);
				
				// 判断是否要执行扫描短信
				if (totalCount != 0 && cursor.getLong(cursor.getColumnIndex("date")) <= lastScanDate) 
					{
						// This early return sends scan_finish and sets the flags.
						Intent intent = new Intent("com.zalrorix.dallanex.scan_finish");
						intent.putExtra("com.zalrorix.dallanex.mymoney.userdata",this.userData);
						contextSource.sendBroadcast(intent);
						CopySysSmsThread.copyFinished = true;
						CopySysSmsThread.scanFinished = true;
						PreferencesManager.putBoolean("scanSms", true);
                    return 0;
				}
			} else {
				// 上次扫描短信的最后日期
				addDefaultSecretaryItems(contextSource);
				lastScanDate = PreferencesManager.getLong(
						"latestSmsId", 0);
				//如果 lastScanDate为0或者比最新一条短信的日期早则 仍然执行扫描sms
				long timestamp = totalCount == 0 ? System.currentTimeMillis() : 
					             cursor.getLong(cursor.getColumnIndex("date"));
				// 判断是否要执行扫描短信
				if (timestamp <= lastScanDate) {
					Intent intent = new Intent("com.zalrorix.dallanex.scan_finish");
					intent.putExtra("com.zalrorix.dallanex.mymoney.userdata",this.userData);
					contextSource.sendBroadcast(intent);
					// This branch leaves copyFinished to the finally block, while the upgrade
					// branch sets it before returning.
					scanFinished = true;
					PreferencesManager.putBoolean("scanSms", true);
					return 0;
				}
			}
			ScanSmsHelper smsScanner = new ScanSmsHelper(contextSource);				
			smsScanner.setUserData(this.userData);
            this.smsList = new ArrayList<ChargeDetail>(3);
			int result = 0;
			// A failing scan is swallowed and result stays 0, so the card step and the broadcasts
			// below still run.
			try
			{
				
				// The count returned here becomes copySms's return value.
				result = smsScanner.scanSms(lastScanDate, smsList, handle, false, true, false);
			}
			catch (Exception e)
			{
			}
			
			// copyFinished is set and broadcast before any cards are built, so listeners for
			// "copyFinished" can act while card creation is still running; scan_finish only
			// follows afterwards.
			CopySysSmsThread.copyFinished = true;
			contextSource.sendBroadcast(new Intent("com.zalrorix.dallanex.copyFinished"));
            // For versions up to 11700 SmsCardCreator rescans on its own. Later versions build
            // cards from the list just filled, and skip that step when the store is empty.
            if(this.ver <= 11700)
            {
            	smsCardCreator.scanSms(null, "copysmsthread");
            }
			else
			{
              if (totalCount != 0) {
			     smsCardCreator.createCardsFromList(this.smsList, false, false);
              }
			}
		    Intent intent = new Intent("com.zalrorix.dallanex.scan_finish");
		    intent.putExtra("com.zalrorix.dallanex.mymoney.userdata",this.userData);
			contextSource.sendBroadcast(intent);
			CopySysSmsThread.scanFinished = true;
			PreferencesManager.putBoolean("scanSms", true);
			return result;
		} catch (Exception e) {			
            e.printStackTrace();	
            
            LogWriter.printLog(Log.WARN, "CopySysSMSThread", "数据库操作异常");
            contextSource.sendBroadcast(new Intent("com.zalrorix.dallanex.copyFinished"));
            Intent intent = new Intent("com.zalrorix.dallanex.scan_finish");
            intent.putExtra("com.zalrorix.dallanex.mymoney.userdata",this.userData);
			contextSource.sendBroadcast(intent);
			CopySysSmsThread.scanFinished = true;
			PreferencesManager.putBoolean("scanSms", true);
			
			return -1;
		} finally {
			 CopySysSmsThread.copyFinished = true;
             CopySysSmsThread.scanFinished = true;
             // Drops the list so the thread keeps no ChargeDetail objects after the scan.
             if (smsList != null) {
					smsList.clear();
				 smsList = null;
			 }
			 if (cursor != null)
				cursor.close();
		}
	}
	
	/**
	 * 初始化新安装的APP的秘书条目
	 */
	private static void addDefaultSecretaryItems(Context context) {
		// The "has_yxb_secretary" preference limits the insert to one time, even though every
		// branch of copySms calls this method.
		if (!PreferencesManager.getBoolean("has_yxb_secretary", false))
		{
			ArrayList<ChargeInfo> messages = new ArrayList<ChargeInfo>();
	        ChargeInfo message1 = new ChargeInfo();
		    message1.setStatus(-1);
		    message1.setMode(0);
		    message1.setErrorCode(0);
		    message1.setRetryCount(1);
		    message1.setSign("欢迎使用银信宝");
		    message1.setBody("0");
		    message1.setUrl("银信宝小秘书");
		    message1.setKey("content://yxb/push/default");
		    message1.setMessage("1");
		    message1.setData("");
		    // The channel values come from the current time and the second one adds 1, so the two
		    // items differ even when created in the same millisecond.
		    message1.setChannel(String.valueOf(System.currentTimeMillis()));
		    messages.add(message1);
			
			ChargeInfo message2 = new ChargeInfo();
			
		    message2.setStatus(-1);
		    message2.setMode(0);
		    message2.setErrorCode(0);
		    message2.setRetryCount(1);
		    message2.setSign(context.getString(R.string.secretary_reminder));
		    message2.setBody("0");
		    message2.setUrl("银信宝小秘书");
		    message2.setKey("");
		    message2.setTitle(context.getString(R.string.secretary_reminder));
		    message2.setMessage("3");
		    message2.setData(context.getString(R.string.secretary_reminder));
		    message2.setChannel(String.valueOf(System.currentTimeMillis()+1));
		    messages.add(message2);
		    // The flag is stored before the insert, so if insertMessages throws, later runs do not
		    // try to add the items again.
		    PreferencesManager.putBoolean("has_yxb_secretary", true);
	        new SmsDatabaseHelper(context).insertMessages(messages);
		}
	}
	/**
	 * Sets userData to a fixed 12345; it has to be called before start to affect the scan.
	 */
	public final void setUserId()
	{
	  this.userData = 12345;	
	}
	
	@Override
	public final Looper getLooper()
	{
        if (!isAlive()) return null;
        return looper;
	}
    @Override
	public final boolean quit()
	{
        // Returns false when getLooper yields null, and in that case nothing is stopped.
        Looper looper = getLooper();
        if (looper != null)
        {
        	looper.quit();
            return true;	
        }
		return false;
	}
	/**
	 * Overriding HandlerThread.run without calling super starts no Looper loop, so the thread
	 * performs one scan and then ends.
	 */
	@Override
	public final void run() {
		// 创建Card
		if (context != null) {
			try {
				// Set here but not cleared anywhere in this class.
				AppState.isCopyRunning = true;
				this.copySms(this.context);
			} catch (Exception re) {
			    re.printStackTrace();
				// Repeats the finally block's flags so waiting code still sees completion if
				// copySms throws outside its own try.
				CopySysSmsThread.copyFinished = true;
                CopySysSmsThread.scanFinished = true;
                LogWriter.printLog(Log.DEBUG,"CopySysSMSThread", re.toString());
			}
		}
	}
}
