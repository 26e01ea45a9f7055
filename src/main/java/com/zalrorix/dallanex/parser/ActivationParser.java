/*
 * Builds the first-activation request for mode bi_4.9 and maps the reply into a MemoEntity. getKey
 * gathers device and network identifiers, the OS release, root status, screen resolution and an
 * account/status selection into plain XML, and logs the full request. lookup logs the reply and
 * copies trace, sms_dest_number, result and mobile_number into code, name, remark and memo
 * respectively.
 */
package com.zalrorix.dallanex.parser;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.entity.MemoEntity;

import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.parser.XmlParsers;
import org.zalrorix.framework.result.ErrorResult;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.AndroidUtil;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;
import org.xmlpull.v1.XmlPullParser;

public final class ActivationParser extends DataSource {
	private final String traceTag = "trace";
	private final String smsDestNumberTag = "sms_dest_number";
	private final String resultTag = "result";
	private final String mobileNumberTag = "mobile_number";
	private Context context;
	
	public ActivationParser(Context context) {
		super();
		this.context = context;
	}

	@Override
	public final String getKey() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns version=\"\">");
		sb.append("<mode>");
		sb.append("bi_4.9");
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
		sb.append("<push_dest_number>");
		// Reads the stored preference "yxbcid", sending an empty element when it is absent.
		sb.append(PreferencesManager.getString2("yxbcid", ""));
		sb.append("</push_dest_number>");
		sb.append("<channel>");
		sb.append(SystemIdentifier.getChannel());
		sb.append("</channel>");
		sb.append("<imei>");
		sb.append(SystemIdentifier.getImei());
		sb.append("</imei>");
		sb.append("<wifi_mac>");
		sb.append(SystemIdentifier.getWifiMac());
		sb.append("</wifi_mac>");
		sb.append("<android_id>");
		sb.append(SystemIdentifier.getAndroidId());
		sb.append("</android_id>");

		sb.append("<imsi>");
		sb.append(SystemIdentifier.getImsi());
		sb.append("</imsi>");
		sb.append("<app_version>");
		sb.append(SystemIdentifier.getAppVersion());
		sb.append("</app_version>");
		sb.append("<is_jailbreak>");
		// The rooted flag is sent as the text "true" or "false".
		sb.append(AndroidUtil.isRooted() + "");
		sb.append("</is_jailbreak>");
		sb.append("<os>");
		// The release string is appended directly after "android" with no separator.
		sb.append("android" + Build.VERSION.RELEASE);
		sb.append("</os>");
		sb.append("<device>");
		// Only the device model is wrapped in CDATA, so characters such as & or < in the model
		// name cannot break the XML; the other values are appended as they are.
		sb.append("<![CDATA[");
		sb.append(SystemIdentifier.getDeviceModel());
		sb.append("]]>");
		sb.append("</device>");
		sb.append("<mobile_productor>");
		sb.append(SystemIdentifier.getManufacturer());
		sb.append("</mobile_productor>");

		sb.append("<screen_resolution>");
		sb.append(SystemIdentifier.getScreenResolution());
		sb.append("</screen_resolution>");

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
		// The full plain request is passed to logWithReport together with the final false
		// argument.
		LogWriter.logWithReport(context,Log.INFO,"Activationparser", "------------首次激活上行报文: "+sb.toString(), false);
		return sb.toString();
	}

	@Override
	public final ResultBase lookup(String resb) {
		String TAG = "";
		ResultBase result_ = null;
		MemoEntity entity_ = new MemoEntity();
		result_ = entity_;
		LogWriter.logWithReport(context,Log.INFO,"Activationparser", "-----------首次激活下行报文: "+resb, false);
        
        
        
        
		XmlPullParser parser = XmlParsers.createParser(resb);
		if (parser == null) {
			return new ErrorResult("16");
		} else {

			int eventType = -1;

			try {
				// Skips the document start and whitespace to the first start tag; a reply that
				// does not start with a tag throws and ends in ErrorResult("16").
				parser.nextTag();
				eventType = parser.getEventType();

				
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_DOCUMENT) {
						parser.nextTag();

					} else if (eventType == XmlPullParser.START_TAG) {
						TAG = parser.getName();

					} else if (eventType == XmlPullParser.TEXT) {
						String value = parser.getText();

						// Each value is matched against the most recent start tag; tags absent
						// from the reply leave their fields unset.
						if (traceTag.equals(TAG)) {
							entity_.setCode(value);

						} else if (smsDestNumberTag.equals(TAG)) { 
							entity_.setName(value);

						} else if (resultTag.equals(TAG)) {

							entity_.setRemark(value);

						}else if (mobileNumberTag.equals(TAG)) {

							entity_.setMemo(value);

						}
					}

					else if (eventType == XmlPullParser.END_TAG) {
						// Cleared so trailing whitespace text after a closing element is not
						// assigned to it.
						TAG = "";
						
					}
					
					eventType = parser.next();
				}

			} catch (Exception e) {


                LogWriter.printLog(Log.WARN,"Activationparser"
                        ,e.toString());
				e.printStackTrace();
				return new ErrorResult("16");
			}

		}

		return result_;
	}
}
