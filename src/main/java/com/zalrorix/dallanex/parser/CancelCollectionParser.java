package com.zalrorix.dallanex.parser;

import android.content.Context;
import android.util.Log;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.entity.CancelCollectionResult;
import com.zalrorix.dallanex.holder.IntHolder;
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
 * Builds the cancel request for one collected item and reads the reply into a
 * CancelCollectionResult. A reply that cannot be parsed becomes ErrorResult("16").
 */
public final class CancelCollectionParser extends DataSource {
    private String logTag = "CancelCollectionParser";

    private IntHolder collectionType = new IntHolder();
    private String id;
    private String mobileNumber = "";
    private Context context = null;

    public CancelCollectionParser(String id, int collectionType,
            String mobileNumber, Context context) {
        super();
        this.id = id;
        // The type is kept in an IntHolder and later written into <type> as its decimal text,
        // for example 2 becomes "2".
        this.collectionType.setValue(collectionType);
        this.mobileNumber = mobileNumber;
        this.context = context;
    }

    @Override
    public final String getKey() {
        StringBuffer sbf = new StringBuffer();
        sbf.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sbf.append("<dns version=\"\">");
        sbf.append("<mode>").append("bi_6.2");
        sbf.append("</mode>");
        sbf.append("<trace>").append(System.currentTimeMillis());
        sbf.append("</trace>");
        sbf.append("<mobile_net_type>").append(SystemIdentifier.getNetworkType());
        sbf.append("</mobile_net_type>");
        sbf.append("<uuid>").append(SystemIdentifier.getUniqueId());
        sbf.append("</uuid>");
        sbf.append("<mobile_number>").append(mobileNumber);
        sbf.append("</mobile_number>");
        sbf.append("<type>").append(String.valueOf(collectionType.getValue()));
        sbf.append("</type>");
        sbf.append("<id>").append(id);
        sbf.append("</id>");

        AccountManager2 am = AccountManager2.getInstance();
        sbf.append("<token>");
        sbf.append(am.getUserValue(PrefKey.KEY_USER_TOKEN));
        sbf.append("</token>");
        sbf.append("<version>").append(SystemIdentifier.getVersionName());
        sbf.append("</version>");
		AccountManager2 am2 = AccountManager2.getInstance();
		// Account rule: a current user id goes out with status 0. With none, a last user id goes
		// out with status 1. With neither, account is empty and there is no status element.
		if (StringUtil.isNotEmpty(am2.getUserValue(PrefKey.USER_ID))) {
			sbf.append("<account>").append(am2.getUserValue(PrefKey.USER_ID));
			sbf.append("</account>");
			sbf.append("<status>").append("0");
			sbf.append("</status>");
		} else if (StringUtil.isEmpty(am2.getUserValue(PrefKey.USER_ID))
				&& StringUtil.isNotEmpty(am2
						.getUserValue(PrefKey.LAST_USER_ID))) {
			sbf.append("<account>").append(
					String.valueOf(am2.getUserValue(PrefKey.LAST_USER_ID)));
			sbf.append("</account>");
			sbf.append("<status>").append("1");
			sbf.append("</status>");
		} else {
			sbf.append("<account>");
			sbf.append("</account>");
		}
        sbf.append("</dns>");;
        return sbf.toString();
    }

    @Override
    public final ResultBase lookup(String packetContent) {
        String tag = null;
        final CancelCollectionResult cr = new CancelCollectionResult();
        ResultBase retResult = cr;

        XmlPullParser parser = XmlParsers.createParser(packetContent);
        if (parser == null) {
            retResult = new ErrorResult("16");
        } else {
            try {
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // tag holds the name of the most recently opened element. It is cleared at
                        // every end tag, so text after a closing tag, such as indentation, is
                        // never applied to the previous field.
                        tag = parser.getName();
                        break;

                    case XmlPullParser.END_TAG:
                        tag = "";
                        break;
                    case XmlPullParser.TEXT:
                        String textTemp = parser.getText();
                        // Elements do not map name-for-name. <amount> fills the status, <id> the
                        // order number, <bank_id> the account number, <name> the amount and
                        // <discount> the remark. If an element repeats, the later text overwrites
                        // the earlier.
                        if ("result".equals(tag)) {
                            cr.setCode(textTemp);
                        } else if ("amount".equals(tag)) {
                            cr.setStatus(textTemp);
                        } else if ("id".equals(tag)) {
                            cr.setOrderNo(textTemp);
                        } else if ("bank_id".equals(tag)) {
                            cr.setAccountNo(textTemp);
                        } else if ("name".equals(tag)) {
                            cr.setAmount(textTemp);
                        } else if ("discount".equals(tag)) {
                            cr.setRemark(textTemp);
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
