package com.zalrorix.dallanex.database;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.util.Log;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.ProgressHandler;
import com.zalrorix.dallanex.database2.SmsNumberHelper;
import com.zalrorix.dallanex.bank2.TransferParty;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.sms.model.ChargeDetail;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.receiver.SmsObserver;
import com.zalrorix.dallanex.ui.help.HelpAct;
import com.zalrorix.dallanex.ui.scansms.DallanexScanSmsProcessActivity;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.util.ArrayList;
import java.util.List;

import org.zalrorix.framework.util.StringUtil;

/**
 * 批量扫描本地短信入库
 */
public final class ScanSmsHelper {


	/**
	 * @param date         : 读取该日期之后的短信
	 * @param smsList      : 接受短信数据的集合,如果为null,直接修改短信为已读状态
	 * @param ph           : 进度事件处理
	 * @param isReaded     : 为true时, date为0读取的短信状态直接设为0
	 * @param skipIfForeground:是否跳过前台程序正在处理短信的检查
	 * @param isIntenet    : 加载列表时使用 loadNewerThanDesc 还是 loadNewerThan
	 * @return 未读短信数量; 前台正在处理短信时返回0
	 */
	public final int scanSms(long date, ArrayList<ChargeDetail> smsList, ProgressHandler ph,boolean isReaded,boolean skipIfForeground,boolean isIntenet) {

		// The foreground check, the scan and the read-flag update all run under one hold of
		// SmsObserver.lock, so the observer never sees a half-finished scan.
		synchronized (SmsObserver.lock) {// 同步前台和读取之间的处理

			// 是否跳过前台程序正在处理短信的检查
			if (!skipIfForeground) {

				boolean isbreak = false;

				try {
					ActivityManager mAm = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
					// Only the first 100 tasks are inspected; if the lookup throws, isbreak stays
					// false and the scan goes ahead.
					List<ActivityManager.RunningTaskInfo> tasks = mAm.getRunningTasks(100);
					for (ActivityManager.RunningTaskInfo info : tasks) {
						if (info.topActivity.getClassName().equals(HelpAct.class.getName()) || info.topActivity.getClassName().equals(DallanexScanSmsProcessActivity.class.getName())) {
							isbreak = true;
							break;
						}
					}
				} catch (Exception e) {
					LogWriter.printLog(Log.INFO, "hcl", "eee");
				}


				// Returns before counting or marking anything read, so nothing changes while those
				// screens are open.
				if (isbreak) {
					return 0;


				}
			}
			int count = 0;
			try {
				if (this.bankRules == null) {
					// 初始化csm数据
					this.bankRules = loadBankRules();
				}
				// This call always rebuilds bankWhere, so the check below sees a clause built from
				// the current rules.
				count = this.getUnReadSmsCount(date);
				if (smsList != null) {

					String sql = null;
					// 获取银行相关的短信查询条件
					if (bankWhere == null || bankWhere.equals("()")) {
						boolean rebuilt = true;
						try {
							this.bankRules = this.loadBankRules(); // 初始化csm数据
							this.bankWhere = this.buildBankWhere();  // 构造银行SQL查询语句
						} catch (Exception e) {
							LogWriter.printLog(Log.INFO, "wahaha", "getUnReadSMSBody error " + StackTraces.stackTraceToString(e));
							e.printStackTrace();
							rebuilt = false;
						}

						if (rebuilt) {
							if (bankWhere == null || bankWhere.equals("()")) {
								LogWriter.printLog(Log.INFO, "wahaha", "getUnReadSMSBody error bankSql 2" + bankWhere);
							} else {
								sql = this.bankWhere + " and type in (1,2)";
							}
						}

					} else {
						sql = this.bankWhere + " and type in (1,2)";
					}


					if (sql != null) {
						Cursor cursor = null;
						// 最后处理到的短信时间
						long lastId = date;
						// 查询银行相关短信并逐条加载
						try {
							// Rows come back oldest first, so lastId only grows. endDate is static
							// and must be set above date beforehand, otherwise no row matches.
							cursor = this.context.getContentResolver().query(Uri.parse("content://sms/"), SMS_COLUMNS, sql + "and (date>?) and (date<=?)", new String[]{String.valueOf(date), String.valueOf(endDate)}, "date");
							if (cursor != null) {
								int total = cursor.getCount();

								if (total > 0) {

									if (cursor.moveToNext()) {
										int loader = 0;
										do {
											loader++;
											Intent intent = new Intent();
											intent.setAction("sms_insert_db");
											// Progress is 1-based per row, e.g. step 3 of total
											// 10.
											intent.putExtra("com.zalrorix.dallanex.smstotal", total);
											intent.putExtra("com.zalrorix.dallanex.sms_step", loader);
											intent.putExtra("com.zalrorix.dallanex.mymoney.userdata", userData);
											this.context.sendBroadcast(intent);

											final String adr = cursor.getString(cursor.getColumnIndex("address"));// 主题/ 手机号/接收方
											ChargeDetail detail = new ChargeDetail();
											detail.setReceiver(cursor.getString(cursor.getColumnIndex("address")));//主题/ 手机号/接收方
											// The fields are reused: address holds the date in
											// milliseconds, count holds type, and sender holds
											// _id. getAddress is parsed as a long below.
											detail.setAddress(cursor.getString(cursor.getColumnIndex("date")));
											detail.setType(cursor.getInt(cursor.getColumnIndex("protocol")));//协议
											detail.setPriority(cursor.getInt(cursor.getColumnIndex("status")));//状态
											detail.setCount(cursor.getInt(cursor.getColumnIndex("type")));//类型
											detail.setText(cursor.getString(cursor.getColumnIndex("body")));//内容
											detail.setTime(cursor.getString(cursor.getColumnIndex("service_center")));//服务中心
											detail.setSubject(this.findBankName(adr));//银行名
											detail.setCode(this.findBankCode(adr));//银行code
											detail.setLabel("");
											detail.setSender(cursor.getString(cursor.getColumnIndex("_id")));

											// Received (type 1) messages newer than a nonzero date
											// get state 0. With date 0, the read state comes from
											// isReaded or the read column. Everything else gets
											// state 1.
											if (date != 0 && detail.getCount() == 1 && Long.valueOf(detail.getAddress()) > date) {
												detail.setState(0);
											} else if (date == 0 && cursor.getCount() == 1 && detail.getCount() == 1) {
												setReadState(detail, isReaded, cursor);
											} else if (cursor.getCount() > 1 && date == 0) {
												setReadState(detail, isReaded, cursor);
												// With date 0 and several rows, latestSmsId is
												// advanced on every row.
												PreferencesManager.putLong("latestSmsId", Long.valueOf(detail.getAddress()).longValue());
											} else {
												detail.setState(1);
											}

											lastId = Long.valueOf(detail.getAddress());
											smsList.add(detail);

											// The date of the last row becomes latestSmsId, which
											// a later scan can pass back in as date.
											if (cursor.isLast()) {
												PreferencesManager.putLong("latestSmsId", lastId);
											}
											cursor.moveToNext();
										} while (!cursor.isAfterLast());
									}
								}
							}
						} catch (Exception e) {
							// 出错时记下已处理到的最后一条短信时间
							if (lastId != 0) {

								// On failure, keep the date of the last row that was added, so a
								// later scan can resume from there; it is never moved below the
								// starting date.
								if (lastId >= date) {
									PreferencesManager.putLong("latestSmsId", lastId);
								}
							}
						} finally {
							if (cursor != null) {
								cursor.close();
								cursor = null;
							}
						}
					}

				}

				// 把所有未读短信查询相关的值给修改掉 处理数据
				String sql = this.bankWhere;
				// With no bank rules, the update falls back to every unread received message in
				// the range, not only bank ones.
				if (sql.equals("()")) {

					try {
						this.bankRules = this.loadBankRules(); // 初始化csm数据
						sql = this.buildBankWhere();  // 构造银行SQL查询语句
					} catch (Exception e) {
						LogWriter.log(Log.ERROR, TAG, StackTraces.stackTraceToString(e), false);
						e.printStackTrace();
					}

					if (sql != null && !sql.equals("()"))
						sql = "( read=0 and type=1) and " + sql;
					else
						sql = "( read=0 and type=1)";

				} else {
					sql = "( read=0 and type=1) and " + sql;

				}

				sql = sql + " and (date>=" + date + ") and (date<=" + endDate + ")";
				ContentValues values = new ContentValues();
				values.put("read", "1");
				// This runs even when smsList is null, which is how a null list marks messages
				// read without loading them.
				this.context.getContentResolver().update(Uri.parse("content://sms/"), values, sql, null);

				if (smsList != null && !smsList.isEmpty()) {
					// 在加载列表时判断是否已导入
					this.loadSmsList(date, smsList, ph,isIntenet);
				}

			} catch (Exception e) {
				LogWriter.log(Log.ERROR, TAG, StackTraces.stackTraceToString(e), false);
				e.printStackTrace();
			} finally {
				// The rules are dropped after every scan, so the next call reloads them.
				this.bankRules = null;
			}

			return count;
		}
	}

	/**
	 * isRead为true时状态设为0, 否则取短信的read字段
	 *
	 * @param detail
	 * @param cursor
	 */
	private static void setReadState(ChargeDetail detail, boolean isRead, Cursor cursor) {
		if (isRead) {
			detail.setState(0);
		} else {
			detail.setState(cursor.getInt(cursor.getColumnIndex("read")));
		}
	}

	/**
	 * 缓存银行规则
	 */
	private TransferParty[] bankRules = null;

	/**
	 * 银行短信地址的SQL查询条件, 格式：( (address like "号码%") or (address like "号码%"))
	 */
	private String bankWhere = "";
	/**
	 * 查询短信的列
	 */
	private static final String[] SMS_COLUMNS = new String[]{"_id", "address", "date", "protocol", "read", "status", "type", "body", "service_center"};
	public static final byte[] EMPTY_BYTES = new byte[0];
	/**
	 * 上下文
	 */
	private Context context;
	private static String TAG = "ScanSMSHelper";

	private int userData = 0;

	public final void setUserData(int userData) {
		this.userData = userData;
	}

	/**
	 * Constructor
	 *
	 * @param context
	 */
	public ScanSmsHelper(Context context) {
		this.context = context;
	}

	/**
	 * This value is static and shared by every instance.
	 */
	public static long endDate = 0;

	private void loadSmsList(long date, ArrayList<ChargeDetail> smsList, ProgressHandler ph,boolean isIntenet) {

		SmsDatabaseHelper2 helper = new SmsDatabaseHelper2(this.context);
		helper.setUserId(userData);
		List<ChargeDetail> existSms = null;
		if (ph != null) {
			Message msg = Message.obtain();
			msg.obj = smsList.size();
			// 通知进度最大值
			msg.what = -999;
			ph.sendMessage(msg);

			// insertMessages returns the messages already stored; they are removed from the
			// reloaded list below.
			existSms = helper.insertMessages(smsList, ph);
		} else {
			// 保存没导入的短信
			helper.saveMessages(smsList);
		}

		// smsList is reused as output, so afterwards it holds rows loaded through the helper, not
		// the scanned cursor rows.
		smsList.clear();
		if (isIntenet) {
			helper.loadNewerThanDesc(date, smsList);
		} else {
			helper.loadNewerThan(date, smsList);

		}

		int currestscount = 0;
		if (existSms != null) {
			currestscount = existSms.size();
		}
		if (smsList != null && existSms != null && currestscount > 0) {

			for (int exsitsmsint = 0; exsitsmsint < currestscount; exsitsmsint++) {
				for (int smssizeint = 0; smssizeint < smsList.size(); smssizeint++) {

					// Matching is on getAddress, the date string. At most one entry is removed for
					// each existing message.
					if (smsList.get(smssizeint).getAddress() != null && smsList.get(smssizeint).getAddress().equals(existSms.get(exsitsmsint).getAddress())) {
						smsList.remove(smsList.get(smssizeint));
						break;
					}
				}
			}
		}
	}

	/**
	 * 根据银行短信的地址,获取银行名
	 *
	 * @param adr 短信地址
	 * @return 银行名称, 未匹配时返回地址
	 */
	private String findBankName(String adr) {

		// The first rule whose payer name appears anywhere in the address wins, so the order of
		// the rules matters. "+86" is stripped first so that rules without a country code still
		// match.
		if (StringUtil.isEmpty(adr) || this.bankRules == null)
			return "";

		// 是否是国内短信
		if (adr.startsWith("+86"))
			adr = adr.substring(3, adr.length());

		for (int count = 0, total = this.bankRules.length; count < total; count++) {

			if (adr.indexOf(this.bankRules[count].getPayerName()) >= 0) {

				// Here getOrderId carries the bank name.
				return this.bankRules[count].getOrderId();
			}
		}

		return adr;
	}

	/**
	 * 根据银行短信的地址,获取银行code
	 *
	 * @param adr 短信地址
	 * @return 银行code, 未匹配时返回地址
	 */
	private String findBankCode(String adr) {

		if (StringUtil.isEmpty(adr) || this.bankRules == null)
			return "";

		// 是否是国内短信
		if (adr.startsWith("+86"))
			adr = adr.substring(3, adr.length());
		if (bankRules == null) {
			return "";
		}
		for (int count = 0, total = bankRules.length; count < total; count++) {

			if (adr.indexOf(bankRules[count].getPayerName()) >= 0) {
				// Here getPayeeName carries the bank code.
				return bankRules[count].getPayeeName();
			}
		}

		return adr;
	}

	/**
	 * 获取未读短信数量
	 *
	 * @return 未读短信数量
	 */
	public final int getUnReadSmsCount(long date) {
		if (this.bankRules == null) {
			this.bankRules = this.loadBankRules(); // 初始化csm数据

		}
		this.bankWhere = this.buildBankWhere();  // 构造银行SQL查询语句
		return this.queryUnReadSmsCount(date);
	}

	/**
	 * Get the count of unread messages
	 *
	 * @param date only messages after this date are counted
	 * @return The count of unread messages
	 */
	private int queryUnReadSmsCount(long date) {

		int newMsgCount = 0;

		String sql;

		// "()" means there are no rules; they are reloaded once, and the count is 0 if there are
		// still none.
		if (this.bankWhere.equals("()")) {
			try {
				this.bankRules = this.loadBankRules(); // 初始化csm数据
				this.bankWhere = this.buildBankWhere();  // 构造银行SQL查询语句
			} catch (Exception e) {
				e.printStackTrace();
				return newMsgCount;
			}
			if (bankWhere == null || bankWhere.equals("()")) {
				return 0;
			}
			sql = this.bankWhere;
			sql += " and type in (1,2)";

		} else {
			sql = this.bankWhere;
			sql += " and type in (1,2)";

		}



		Cursor cursor = null;
		try {

			// Counts received messages in (date, endDate] whatever their read flag. A null cursor
			// throws and is caught, giving 0.
			cursor = this.context.getContentResolver().query(Uri.parse("content://sms/"), SMS_COLUMNS, sql + "and (date>?) and (date<=?) and (type=?)", new String[]{String.valueOf(date), String.valueOf(endDate), "1"}, "date");
			newMsgCount = cursor.getCount();
			return newMsgCount;

		} catch (Exception e) {

			LogWriter.printLog(Log.INFO, "wahaha", "getUnReadSMSCount exception " + StackTraces.stackTraceToString(e));
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
	}

	private TransferParty[] loadBankRules() {

		SmsNumberHelper helper = new SmsNumberHelper(this.context);
		return helper.findAll();
	}

	private String buildBankWhere() {

		StringBuilder sql = new StringBuilder(1024); // 语句
		TransferParty bank; // 判断是银行的条件

		// 银行的过滤条件, 每个银行一条 address like 条件, 用 or 连接

		// 遍历所有银行
		if (this.bankRules != null && this.bankRules.length != 0) {

			// Two rules A and B give "( (address like "A%") or  (address like "B%"))". With no
			// rules the result is "()".
			int bankGroup = this.bankRules.length - 1;

			// 不是最后一个银行
			for (int count = 0; count < bankGroup; count++) {

				bank = this.bankRules[count];
				sql.append(" (address like \"" + bank.getPayerName() + "%\") or ");
			}

			// 最后一个银行
			bank = this.bankRules[this.bankRules.length - 1];
			sql.append(" (address like \"" + bank.getPayerName() + "%\")");
		}

		return "(" + sql + ")";
	}
}
