package com.zalrorix.dallanex;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.sms.model.ChargeDetail;

public final class SmsUtil {
	/**
	 * Instance field, so insertInbox needs an instance while the static helpers do not.
	 */
	private String tag = "ToolsUtil";

	// 更新状态
	public static void sendMessage(Context context, String number, String time,
			String message) {
		// Each call creates a new helper for the update.
		new SmsDatabaseHelper2(context).updateStatusByDate(number, time,
				message);
	}

	public static void saveSms(Context context, ChargeDetail sms) {
		new SmsDatabaseHelper2(context).insertMessage(sms);
	}

	/**
	 * 保存短信到系统收件箱
	 */
	public final void insertInbox(Context c, ChargeDetail message) {
		// Any exception while building or inserting is logged and swallowed; the caller gets no
		// result.
		Uri uri = null;
		try {
			ContentValues values = new ContentValues();
			values.put("address", message.getReceiver());// 发件人手机号
			values.put("date", message.getAddress());// 接收短信时间
			values.put("read", message.getState());// 是否阅读
			values.put("status", message.getPriority());// 短信的状态
			values.put("type", message.getCount());// 发送短信类型
			values.put("body", message.getText());// 短信内容
			values.put("protocol", message.getType());// 协议
			values.put("service_center", message.getTime());// 服务中心号码
			// Inserts into the system SMS inbox through the content resolver.
			uri = Uri.parse("content://sms/inbox/");
			c.getContentResolver().insert(uri, values);
		} catch (Exception e) {
			LogWriter.printLog(Log.WARN, tag, "uri地址异常");
			e.printStackTrace();
		}
	}
}
