package com.zalrorix.dallanex.receiver;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.telephony.SmsMessage;
import android.util.Log;

import com.zalrorix.dallanex.database2.SmsNumberHelper;
import com.zalrorix.dallanex.log.LogWriter;

public final class SmsMessageWrapper {
        private String tag = "SmsMsg";// 标记日志打印
		private static Context context; // 保存执行时的context
		
		private String address = null;      // 短信发件号码
		private String body = null;         // 短信内容
		private String contactName = null;  // 联系人姓名
		private long timestamp = System.currentTimeMillis();
		private int status = 0;
		private String bankId = "";
        
        public SmsMessageWrapper(Context context, SmsMessage[] messages) {
            String content = "";
            SmsMessage message = messages[0];
        	SmsMessageWrapper.context = context;
            long time = System.currentTimeMillis();
            try {
            	address = message.getDisplayOriginatingAddress();
                boolean email = message.isEmail();
            } catch (Exception e) {
                LogWriter.printLog(Log.WARN, tag, e.toString());
            	e.printStackTrace();
            }
            try {
                if (messages.length == 1 || message.isReplace()) {
                	content = message.getDisplayMessageBody();
                } else {
                	StringBuilder bodyText = new StringBuilder();
                    for (int i = 0; i < messages.length; i++) {
                    	bodyText.append(messages[i].getMessageBody());
                    	timestamp = messages[i].getTimestampMillis();
                    	status = messages[i].getStatus();
                    }
                    content = bodyText.toString();
                }
            } catch (Exception e) {
                LogWriter.printLog(Log.WARN, tag, e.toString());
            }
            body = content;

            if (contactName == null) {
                contactName = context.getString(android.R.string.unknownName);
            }
        }
        
        /* 是否是银行短信 */
        public boolean isBankSms() {
        	// 判断发件号码是否在银行号码库中
            boolean flag = false;
            if (context != null && address != null) {
            try {
        final SmsNumberHelper snh = new SmsNumberHelper(context);
		synchronized (SmsNumberHelper.lock) {
			final SQLiteDatabase smsNumberDatabase = snh
					.getReadableDatabase();
			final Cursor smsNumberCursor = smsNumberDatabase.rawQuery("select bank_id, number from smsnumber where number like ?", new String[] { address + "%" });
			int isBank = smsNumberCursor.getCount();
			if (smsNumberCursor != null){
				while (smsNumberCursor.moveToNext()) {
					bankId = smsNumberCursor.getString(smsNumberCursor.getColumnIndex("bank_id"));
				}
			}
			smsNumberCursor.close();
			smsNumberDatabase.close();
			if (isBank>0){
				flag = true;
			}
		}
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
            	e.printStackTrace();
            }
            }
            return flag;
        }

        /* 得到发件人号码 */
        public String getAddress() {
            return address;
        }

        /* 得到短信内容 */
        public String getBody() {
            return body;
        }
        
        /* 得到短信银行 */
        public String getBankId() {
            return bankId;
        }		
		
        /* 存入系统收件箱 */
        public boolean saveToInbox(){
        	boolean flag = true;
        	try {
        		ContentResolver cr = context.getContentResolver();
        		ContentValues values = new ContentValues();
        		values.put("address", address);
        		values.put("date", System.currentTimeMillis());
        		values.put("read", status);
        		values.put("type", 1);
        		values.put("body", body);
        		values.put("status", 0);
        		values.put("protocol", 0);
				cr.insert(Uri.parse("content://sms/"), values);
			} catch (Exception e) {
				LogWriter.printLog(Log.WARN, tag, e.toString());
				e.printStackTrace();
				flag = false;
			}
        	
        	return flag;
        }
        
        @Override
        public String toString(){
        	StringBuilder builder = new StringBuilder();
        	builder.append("SmsMsg fromAddress is ").append(address);
        	builder.append(", messageBody is ").append(body);
        	builder.append(" , contactName is ").append(contactName);
        	builder.append(" , time is ").append(timestamp);
        	builder.append(" , read status is ").append(status);
        	builder.append(" , bankid is ").append(bankId);
        	return builder.toString();
        }
    }
