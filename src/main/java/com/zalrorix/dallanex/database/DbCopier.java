/*
 * Copies bundled raw database files into a databases directory, either in app storage or on
 * external storage, then runs the per-version migration steps chosen by the app version saved
 * before this run. copyDb is the entry point: it picks the location from the dbLoc preference,
 * copies through copyDbToLocation and copyRawResource, and migrates through syncDataByVersion. On
 * any exception it deletes the internal bussiness.db and retries on external storage. The outcome
 * is kept in the static copied flag and returned.
 */
package com.zalrorix.dallanex.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.dataSync.DataSyncManager;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import org.zalrorix.framework.util.AndroidUtil;
import org.zalrorix.framework.util.SystemIdentifier;

/**
 * 将原始数据库拷贝到合适的路径
 */
public final class DbCopier {

	/**
	 * Static, so it is shared by all instances; each copyDb call overwrites it and returns it.
	 */
	public static boolean copied = false;
	public static AtomicBoolean copying = new AtomicBoolean(false);
	private String dbName;
	private Context context = null;
	InputStream inputStream = null;
	FileOutputStream outputStream = null;
	File dbFile = null;

	public DbCopier(String name, Context context) {
		dbName = name;
		this.context = context;
	}

	/**
	 * Chooses migration steps from the version saved before this run; a negative value means a
	 * fresh install. Ranges are tested in order, so 0 falls into the below-3000 branch.
	 *
	 * @return false if a step threw; the steps after it did not run
	 */
	private boolean syncDataByVersion() {
		// Any exception is logged and ends the steps. copyDb then keeps the saved version, so the
		// steps run again on the next copy; it still returns the copy result.
		try {
			int savedAppVersion = PreferencesManager.getSavedAppVersion();
			if (savedAppVersion < 0) {// 全新安装
				
				//execute card's changes to database first
				//执行所有卡信息数据库的增值改变操作
				CardDao.getInstance();
				CardDao.applyCardChanges(true);
			} else if (savedAppVersion > 0 && savedAppVersion < 200) {
				DataSyncManager.getInstance().renameAlarmLabels();
				CardDao.getInstance();
				CardDao.applyCardChanges(true);// 非全新安装
			} else if (savedAppVersion < 3000) {
				DataSyncManager.getInstance().renameAlarmLabels();

				DataSyncManager.getInstance().copyDatabaseUpdates();
							

				// execute card's changes to database
				// 执行所有卡信息数据库的增值改变操作
				CardDao.getInstance();
				CardDao.applyCardChanges(true);// 非全新安装
			} else if (savedAppVersion <= 11700) {
				// execute card's changes to database
				// 执行所有卡信息数据库的增值改变操作
				CardDao.getInstance();
				// 只执行增加的bankullinfo表
				CardDao.createBankFullInfoTable();

				DataSyncManager.getInstance().renameAlarmLabels();

				DataSyncManager.getInstance().copyDatabaseUpdates();				

				// execute card's changes to database
				// 执行所有卡信息数据库的增值改变操作
				CardDao.getInstance();
				CardDao.applyCardChanges(true);// 非全新安装
			} else if (savedAppVersion <= 13097) {
				CardDao.getInstance();
				// 只执行增加的bankullinfo表
				CardDao.createBankFullInfoTable();

				DataSyncManager.getInstance().renameAlarmLabels();

				DataSyncManager.getInstance().copyDatabaseUpdates();

				CardDao.getInstance();
				CardDao.applyCardChanges(false);// 非全新安装
			} else if (savedAppVersion > 13097 && savedAppVersion <= 14241) {
				// execute card's changes to database
				// 执行所有卡信息数据库的增值改变操作
				CardDao.getInstance();
				// 只执行增加的bankullinfo表
				CardDao.createBankFullInfoTable();

				DataSyncManager.getInstance().renameAlarmLabels();

				// closeDb runs only for upgrades from 13098 to 15039, before
				// copyDatabaseUpdates.
				MyMoneyManager.getInstance().closeDb();

				DataSyncManager.getInstance().copyDatabaseUpdates();

				// execute card's changes to database
				// 执行所有卡信息数据库的增值改变操作
				CardDao.getInstance();
				CardDao.applyCardChanges(false);// 非全新安装
			} else if (savedAppVersion > 14241 && savedAppVersion <= 15039) {
				// execute card's changes to database
				// 执行所有卡信息数据库的增值改变操作
				CardDao.getInstance();
				// 只执行增加的bankullinfo表
				CardDao.createBankFullInfoTable();

				DataSyncManager.getInstance().renameAlarmLabels();

				MyMoneyManager.getInstance().closeDb();

				DataSyncManager.getInstance().copyDatabaseUpdates();

				// execute card's changes to database
				// 执行所有卡信息数据库的增值改变操作
				CardDao.getInstance();
				CardDao.applyCardChanges(false);// 非全新安装
			} else if (savedAppVersion > 15039 && savedAppVersion < 15696) {
				// execute card's changes to database
				// 执行所有卡信息数据库的增值改变操作
				CardDao.getInstance();
				// 只执行增加的bankullinfo表
				CardDao.createBankFullInfoTable();

				CardDao.getInstance();
				CardDao.applyCardChanges(false);// 非全新安装
			}else if (savedAppVersion >= 15696 && savedAppVersion <=16256) {
				CardDao.getInstance();
				
				CardDao.createBankFullInfoTable();
				
				CardDao.getInstance();
				CardDao.applyCardChanges(false);
			} else if (savedAppVersion > 16256 && savedAppVersion < 17195) {
				CardDao.getInstance();
				
				CardDao.createBankFullInfoTable();

				CardDao.getInstance();
				CardDao.applyCardChanges(false);
				
				// commit writes synchronously, so the flag is stored before this method returns.
				SharedPreferences appCfg = context.getSharedPreferences(
						"app_cfg", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = appCfg.edit();
				editor.putBoolean("show_tab_noti", true);
				editor.commit();
			}
			else if (savedAppVersion >= 17195 && savedAppVersion < 17661) {
				SharedPreferences appCfg = context.getSharedPreferences(
						"app_cfg", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = appCfg.edit();
				editor.putBoolean("show_tab_noti", true);
				editor.commit();
				
				CardDao.getInstance();				
				CardDao.applyCardChanges(false);
				
			}
			else if (savedAppVersion >= 17661) {
				CardDao.getInstance();
				CardDao.applyCardChanges(false);
				
				if(savedAppVersion <= 19349){
					SharedPreferences appCfg = context.getSharedPreferences(
							"app_cfg", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = appCfg.edit();
					editor.putBoolean("show_tab_noti", true);
					editor.commit();
				}
			}
		} catch (Exception e) {
			LogWriter.log(Log.ERROR, "CopyDB", StackTraces.stackTraceToString(e), false);
			return false;
		}
		return true;
	}

	/**
	 * Removes only bussiness.db; "exter" selects external storage and any other value selects the
	 * app data directory.
	 */
	private void deleteDb(String Loc) {
		File file = null;
		if ("exter".equals(Loc))
			file = new File(Environment.getExternalStorageDirectory()
					+ "/databases/bussiness.db");
		else
			file = new File(context.getApplicationInfo().dataDir
					+ "/databases/bussiness.db");

		if (file.exists()) {
			file.delete();
		}

	}

	/**
	 * Replaces dir/fileName with the raw resource id. Any exception is logged and gives false; a
	 * failure while closing the streams is only printed and does not change the result.
	 */
	private static boolean copyRawResource(Context context, File dir,
			String fileName, int id) {
		InputStream inputStream = null;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		BufferedInputStream bis = null;
		try {
			File file = new File(dir + "/" + fileName);
			if (file.exists()) {
				file.delete();
			}

			// createNewFile needs the directory to exist, which copyDbToLocation ensures first; if
			// it does not exist, this throws and the method returns false.
			file.createNewFile();

			inputStream = context.getResources().openRawResource(id);
			bis = new BufferedInputStream(inputStream);
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);

			byte[] bs = new byte[1024 * 4];
			int len = -1;

			// read fills up to 4096 bytes and returns -1 at end of stream, so each write copies
			// exactly the bytes just read.
			while ((len = bis.read(bs)) != -1) {
				bos.write(bs, 0, len);
			}

			bos.flush();
		} catch (Exception e) {
			LogWriter.printLog(Log.ERROR, "tommorrow",
					StackTraces.stackTraceToString(e));
			return false;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (bis != null) {
					bis.close();
				}
				if (fos != null) {
					fos.close();
				}
				if (bos != null) {
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * @param Loc
	 *            eg. inter/exter
	 */
	private boolean copyDbToLocation(Context context, String Loc) {

		File file = null;
		if ("inter".equals(Loc)) {
			file = new File(context.getApplicationInfo().dataDir + "/databases/");
		} else {
			file = new File(Environment.getExternalStorageDirectory()
					+ "/databases/");
		}

		if (!file.exists()) {			
			file.mkdirs();
		}
		
		boolean ok = true;
		if (dbName.equals("bussiness.db")){
			ok = copyRawResource(context, file, "bussiness.db", R.raw.bussiness);
			
			// A negative saved version (fresh install) also passes this test, so mymoney.db is
			// copied too.
			if(PreferencesManager.getSavedAppVersion() <= 11700){
				// copyRawResource is called before ok is read, so mymoney.db is copied even if
				// bussiness.db failed; ok stays false if either copy failed.
				ok = copyRawResource(context, file, "mymoney.db", R.raw.mymoney) && ok;
			}
			else{
				LogWriter.writeToFile("CopyDB", " do not copy db");
			}
		}
		else if (dbName.equals("regex.db")){
			ok = copyRawResource(context, file, "regex.db", R.raw.regex);
		}

		return ok;
	}

	/**
	 * 检查是否复制成功，/boolean
	 */
	public final Boolean copyDb(Context context) {
		try {
			if (context == null)
				throw new IOException("Dzz test context is null@copydb");

			// sufficient space test
			if (!AndroidUtil.hasEnoughSpace("inter")) {
				MobclickAgent.reportError(context,
						"copdb memory no space error...");
				return false;
			}

			// An empty dbLoc means no location has been recorded yet, so the first run tries
			// internal storage.
			if ("inter".equals(PreferencesManager.getString2(
					"dbLoc", "")) || "".equals(PreferencesManager.getString2("dbLoc", ""))) {
				// try copy to inter first, if catch any exception, try sd card
				DbCopier.copied = copyDbToLocation(context, "inter");
				// Recorded before the result is checked, so after a failed internal copy dbLoc
				// stays "inter" unless the fallback records "exter".
				PreferencesManager.putString("dbLoc", "inter");
			} else {
				DbCopier.copied = copyDbToLocation(context, "exter");
				PreferencesManager.putString("dbLoc", "exter");
			}
			if (!DbCopier.copied)
				throw new IOException("raw copy failed@copydb");

			// execute files' changes to database
			if (syncDataByVersion())
				PreferencesManager.resetVersionKey(this.context, "appVer");
		} catch (Exception e1) {
			LogWriter.log(Log.ERROR, "CopyDB", StackTraces.stackTraceToString(e1), false);
			MobclickAgent.reportError(context, "copdb copy to memeroy error:"
					+ SystemIdentifier.getUniqueId() + ":"
					+ StackTraces.stackTraceToString(e1));

			// more like an emergency handler
			try {
				// The fallback runs the migration steps whatever copyDbToLocation returns, and
				// copyDb then returns that copy result.
				deleteDb("inter");

				if (!AndroidUtil.hasEnoughSpace("exter")) {
					MobclickAgent.reportError(context,
							"copdb sdcard no space error...");
					// This return still runs the finally block below.
					return false;
				}

				DbCopier.copied = copyDbToLocation(context, "exter");
				if (syncDataByVersion())
					PreferencesManager.resetVersionKey("appVer");
				PreferencesManager.putString("dbLoc", "exter");
			} catch (Exception e2) {
				LogWriter.log(Log.ERROR, "CopyDB", StackTraces.stackTraceToString(e2), false);
				// A second failure removes bussiness.db from both locations and forces the result
				// to false.
				deleteDb("exter");
				deleteDb("inter");
				DbCopier.copied = false;
				MobclickAgent.reportError(context,
						"copdb copy to sd error:"
								+ SystemIdentifier.getUniqueId() + ":"
								+ StackTraces.stackTraceToString(e2));
			}
		} finally {
			// Close failures are only reported, so they never change the returned value.
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (Exception e) {
				MobclickAgent.reportError(context, "copdb error@close is:"
						+ StackTraces.stackTraceToString(e));
			}
			try {
				if (outputStream != null)
					outputStream.close();
			} catch (Exception e) {
				MobclickAgent.reportError(context, "copdb error@close fos:"
						+ StackTraces.stackTraceToString(e));
			}
		}
		return DbCopier.copied;
	}
}
