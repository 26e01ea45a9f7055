/*
 * Requests alarm account records for mode bi_5.4 and turns the reply into a TransferListEntity of
 * TransferRecord items. getKey reports the highest history id stored locally through
 * AlarmAccountDbHelper, along with device and account fields. lookup builds one record per
 * alarm_account element, fills it from the child elements, and adds it to the list when that
 * element closes.
 */
package com.zalrorix.dallanex.parser;

import android.content.Context;
import android.util.Log;

import com.zalrorix.dallanex.NumberChecks;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.database2.AlarmAccountDbHelper;
import com.zalrorix.dallanex.bank2.TransferRecord;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.entity.TransferListEntity;

import java.io.IOException;

import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.parser.XmlParsers;
import org.zalrorix.framework.result.ErrorResult;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class AlarmAccountParser extends DataSource {
	private String logTag = "AlarmAccountParser";
	private Context context;
	public AlarmAccountParser(Context context) {
		super();
		this.context = context;
	}
	@Override
	public final String getKey() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns version=\"\">");
		sb.append("<mode>");
		sb.append("bi_5.4");
		sb.append("</mode>");
		sb.append("<trace>");
		sb.append(System.currentTimeMillis() + "");
		sb.append("</trace>");
		sb.append("<mobile_net_type>");
		sb.append(SystemIdentifier.getNetType());
		sb.append("</mobile_net_type>");
		sb.append("<uuid>");
		sb.append(SystemIdentifier.getUuid());
		sb.append("</uuid>");
		//本地最后提醒记录编号
		AlarmAccountDbHelper alarmAccountDbHelper= new AlarmAccountDbHelper(context);
		sb.append("<localmaxhisid>");
		sb.append(alarmAccountDbHelper.getMaxHisId());
		sb.append("</localmaxhisid>");

		
		sb.append("<version>");
		sb.append(SystemIdentifier.getAppVersion());
		sb.append("</version>");
		
		AccountManager2 mAccountManager = AccountManager2.getInstance();
		// USER_ID present sends status 0, otherwise LAST_USER_ID present sends status 1, otherwise
		// only an empty account element is sent.
		if (StringUtil.isNotEmpty(mAccountManager.getUserValue(PrefKey.USER_ID))) {
			sb.append("<account>");
			sb.append(mAccountManager.getUserValue(PrefKey.USER_ID));
			sb.append("</account>");
			
			sb.append("<status>");
			sb.append("0");
			sb.append("</status>");
		}
		else if(StringUtil.isEmpty(mAccountManager.getUserValue(PrefKey.USER_ID))
				&& StringUtil.isNotEmpty(mAccountManager.getUserValue(PrefKey.LAST_USER_ID))){
			sb.append("<account>");
			sb.append(mAccountManager.getUserValue(PrefKey.LAST_USER_ID)+"");
			sb.append("</account>");
			
			sb.append("<status>");
			sb.append("1");
			sb.append("</status>");
		}
		else{
			sb.append("<account>");
			sb.append("</account>");
		}

		sb.append("</dns>");
		return sb.toString();
	}

	@Override
	public final ResultBase lookup(String resb) {
		String TAG = "";
		ResultBase result_ = null;
		TransferListEntity entity_ = new TransferListEntity();
		result_ = entity_;
		TransferRecord add = null;
		XmlPullParser parser = XmlParsers.createParser(resb);
		if (parser == null) {
			return new ErrorResult("16");
		} else {
			try {
				// 开始解析
				int eventType = parser.getEventType();

				while (eventType != XmlPullParser.END_DOCUMENT) {

					switch (eventType) {

					case XmlPullParser.START_TAG:
						TAG = parser.getName();
						// Each alarm_account start tag begins a fresh record, so child values go
						// to the record currently open.
						if ("alarm_account".equals(TAG)) {
							add = new TransferRecord();
						}
						
						break;

					case XmlPullParser.END_TAG:
						TAG = parser.getName();
						// The end tag's name is read before clearing so the finished record is
						// added once per closing alarm_account.
						if ("alarm_account".equals(TAG)) {
							entity_.addItem(add);
						}
						TAG = "";
						break;

					case XmlPullParser.TEXT:
						String value = parser.getText();
						// Child elements are stored into TransferRecord fields: id to order
						// number, bank_id to remark, type to retry count, item_id to error
						// message, status to status and his_id to order date.
						if ("id".equals(TAG)) {
							add.setOrderNo(value);

						} else if ("bank_id".equals(TAG)) {
							add.setRemark(value);

						}  else if ("type".equals(TAG)) {
							// type and status are parsed only when NumberChecks accepts them as
							// integers, otherwise the field keeps its default; for example "2"
							// sets 2 and "x" leaves it unset.
							if (NumberChecks.isInteger(value)) {
								add.setRetryCount(Integer.parseInt(value));
							}

						}  else if ("item_id".equals(TAG)) {
							add.setErrorMessage(value);

						}  else if ("status".equals(TAG)) {

							if (NumberChecks.isInteger(value)) {
								add
										.setStatus(Integer.parseInt(value));
							}

						} else if ("his_id".equals(TAG)) {
							add.setOrderDate(value);

						}

						break;

					}

					eventType = parser.next();
				}

			} catch (XmlPullParserException e) {

				// Parse and I/O errors are logged and returned as ErrorResult("16"), discarding
				// records already collected.
				LogWriter.printLog(Log.WARN, logTag,e.toString());
				e.printStackTrace();
				return new ErrorResult("16");
			} catch (IOException e) {
				LogWriter.printLog(Log.WARN, logTag,e.toString());
				e.printStackTrace();
				return new ErrorResult("16");
			}

		}

		return result_;

	}

}
