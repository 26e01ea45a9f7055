package com.zalrorix.dallanex.parser;

import android.content.Context;
import android.util.Log;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.bank2.DisplayConfig;
import com.zalrorix.dallanex.database2.AlarmMsgTemplateHelper;
import com.zalrorix.dallanex.entity.RecordListEntity;
import com.zalrorix.dallanex.NumberChecks;
import com.zalrorix.dallanex.log.LogWriter;

import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.parser.XmlParsers;
import org.zalrorix.framework.result.ErrorResult;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Builds the template sync request and reads the reply's sms_template records into a
 * RecordListEntity. Any parse failure is returned as ErrorResult("16").
 */
public final class SmsTemplateParser extends DataSource {
    private String logTag = "AlarmMsgTemplateParser";
    private Context context;

    public SmsTemplateParser(Context context) {
        this.context = context;
    }

    @Override
    public final String getKey() {
        StringBuffer sbf = new StringBuffer();
        sbf.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sbf.append("<dns version=\"\">");
        sbf.append("<mode>").append("bi_5.1");
        sbf.append("</mode>");
        // The millisecond trace makes the request text differ between calls made in different
        // milliseconds.
        sbf.append("<trace>").append(System.currentTimeMillis());
        sbf.append("</trace>");
        sbf.append("<mobile_net_type>").append(SystemIdentifier.getNetworkType());
        sbf.append("</mobile_net_type>");
        sbf.append("<uuid>").append(SystemIdentifier.getUniqueId());
        sbf.append("</uuid>");
        final AlarmMsgTemplateHelper smtHelper = new AlarmMsgTemplateHelper(context);
		// localmaxhisid is read from the local template store each time the key is built, so the
		// request reflects what is stored at that moment.
		sbf.append("<localmaxhisid>").append(smtHelper.getMaxHisId());
		sbf.append("</localmaxhisid>");
        sbf.append("<version>").append(SystemIdentifier.getVersionName());
        sbf.append("</version>");
		AccountManager2 am = AccountManager2.getInstance();
		// Account rule: a current user id is sent with status 0. With none, a last user id is sent
		// with status 1. With neither, account is empty and no status element is written.
		if (StringUtil.isNotEmpty(am.getUserValue(PrefKey.USER_ID))) {
			sbf.append("<account>").append(am.getUserValue(PrefKey.USER_ID));
			sbf.append("</account>");
			sbf.append("<status>").append("0");
			sbf.append("</status>");
		} else if (StringUtil.isEmpty(am.getUserValue(PrefKey.USER_ID))
				&& StringUtil.isNotEmpty(am
						.getUserValue(PrefKey.LAST_USER_ID))) {
			sbf.append("<account>").append(
					String.valueOf(am.getUserValue(PrefKey.LAST_USER_ID)));
			sbf.append("</account>");
			sbf.append("<status>").append("1");
			sbf.append("</status>");
		} else {
			sbf.append("<account>");
			sbf.append("</account>");
		}
        sbf.append("</dns>");
        return sbf.toString();
    }

    @Override
    public final ResultBase lookup(String packetContent) {
        DisplayConfig alarm = null;
        final RecordListEntity ret = new RecordListEntity();
        ResultBase retResult = ret;
        XmlPullParser parser = XmlParsers.createParser(packetContent);
        if (parser == null) {
            retResult = new ErrorResult("16");
        } else {
            try {
                int eventType = parser.getEventType();
                String tag = null;
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            tag = parser.getName();
                            if ("sms_template".equals(tag)) {
                                // Each sms_template start tag begins a fresh record, and the text
                                // events below fill whichever record was started last.
                                alarm = new DisplayConfig();
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            tag = parser.getName();
                            if ("sms_template".equals(tag)) {
                            	// A record is added only at its closing tag, so a reply with no
                            	// sms_template yields an empty list rather than an error.
                            	ret.addItem(alarm);
                            }
                            tag = "";
                            break;
                        case XmlPullParser.TEXT:
                            String textTemp = parser.getText();
                            if (alarm == null) { break; }
                            if ("id".equals(tag)) {
                            	alarm.setTitle(textTemp);
                            } else if ("bank_id".equals(tag)) {
                            	alarm.setFooter(textTemp);
                            } else if ("type".equals(tag)) {
                            	// A non-integer type leaves the sort order unset instead of
                            	// failing the whole parse. Status is handled the same way below.
                            	if(NumberChecks.isInteger(textTemp)){
                            		alarm.setSortOrder(Integer.parseInt(textTemp));
                                }
                            } else if ("template".equals(tag)) {
                            	alarm.setDescription(textTemp);
                            } else if ("status".equals(tag)) {
                            	if(NumberChecks.isInteger(textTemp)){
                            		alarm.setLevel(Integer.parseInt(textTemp));
                                }
                            } else if ("his_id".equals(tag)){
                            	alarm.setSubtitle(textTemp);
                            }
                            break;
                        default:
                            ;
                    }
                    eventType = parser.next();
                }
            } catch (XmlPullParserException e) {
                LogWriter.printLog(Log.WARN, logTag, e.toString());
                e.printStackTrace();
                retResult = new ErrorResult("16");
            } catch (IOException e) {
                LogWriter.printLog(Log.WARN, logTag, e.toString());
                e.printStackTrace();
                retResult = new ErrorResult("16");
            }
        }
        return retResult;
    }

}
