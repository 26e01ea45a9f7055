package com.zalrorix.dallanex.parser;

import android.content.Context;
import android.util.Log;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.entity.TextResult;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.params.OrderInfo;

import java.util.ArrayList;

import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.parser.XmlParsers;
import org.zalrorix.framework.result.ErrorResult;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;

import org.xmlpull.v1.XmlPullParser;

/**
 * 渠道Parser
 */
public final class ChannelParser extends DataSource {

    private final String resultTag = "result";
    private String logTag = "ChannelPraser";
    
    private Context context = null;
    private ArrayList<OrderInfo> channelList = new ArrayList<OrderInfo>(3);
    private String user = "";
    
    /**
     * The list is kept by reference, so entries the caller adds before getKey() are included in
     * the request. It must not be null, because getKey() reads its size.
     */
    public ChannelParser(final Context context, final ArrayList<OrderInfo> channelList) {
        this.context = context;
        this.channelList = channelList;
    }


    @Override
    public final String getKey() {
        StringBuffer sbf = new StringBuffer();
        sbf.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sbf.append("<dns version=\"\">");
        sbf.append("<mode>").append("bi_4.7");
        sbf.append("</mode>");
        sbf.append("<trace>").append(System.currentTimeMillis());
        sbf.append("</trace>");
        sbf.append("<mobile_net_type>").append(SystemIdentifier.getNetworkType());
        sbf.append("</mobile_net_type>");
        sbf.append("<uuid>").append(SystemIdentifier.getUniqueId());
        sbf.append("</uuid>");
        sbf.append("<system>").append("android");
        sbf.append("</system>");
        sbf.append("<install_time>").append("");
        sbf.append("</install_time>");
        sbf.append("<equip_id>").append(SystemIdentifier.getDeviceId());
        sbf.append("</equip_id>");
        sbf.append("<imei>").append(SystemIdentifier.getImei());
        sbf.append("</imei>");
        sbf.append("<wifi_mac>").append(SystemIdentifier.getWifiMac());
        sbf.append("</wifi_mac>");
        sbf.append("<android_id>").append(SystemIdentifier.getAndroidId());
        sbf.append("</android_id>");
        sbf.append("<user>").append(user);
        sbf.append("</user>");
        sbf.append("<tel>").append(SystemIdentifier.getPhoneNumber());
        sbf.append("</tel>");
        sbf.append("<system_version>").append(SystemIdentifier.getSdkVersion());
        sbf.append("</system_version>");
        // The model name is wrapped in CDATA so that characters such as '&' or '<' in it do not
        // break the request XML.
        sbf.append("<phone_model>"+"<![CDATA[").append(SystemIdentifier.getModel()).append("]]>");
        sbf.append("</phone_model>");
        /**获取渠道名字**/
        sbf.append("<channel>").append(SystemIdentifier.getChannel());
        sbf.append("</channel>");
        
        sbf.append("<function_list>");
        final int size = channelList.size();
        // With no entries, one function element with all children empty is still sent, so
        // function_list is never empty.
        if (0 == size) {
            sbf.append("<function>");
            sbf.append("<id>");
            sbf.append("</id>");
            sbf.append("<time>");
            sbf.append("</time>");
            sbf.append("<longitude>");
            sbf.append("</longitude>");
            sbf.append("<latitude>");
            sbf.append("</latitude>");
            sbf.append("<city>");
            sbf.append("</city>");
            sbf.append("</function>");
        } else {
            OrderInfo item = null;
            // Each OrderInfo maps field by field. The order number goes to id, the amount to time,
            // the merchant name to longitude, the notify URL to latitude and the remark to city.
            for (int i = 0; i < size; i++) {
                item = channelList.get(i);
                sbf.append("<function>");
                sbf.append("<id>");
                sbf.append(item.getOrderNo());
                sbf.append("</id>");
                sbf.append("<time>");
                sbf.append(item.getAmount());
                sbf.append("</time>");
                sbf.append("<longitude>");
                sbf.append(item.getMerchantName());
                sbf.append("</longitude>");
                sbf.append("<latitude>");
                sbf.append(item.getNotifyUrl());
                sbf.append("</latitude>");
                sbf.append("<city>");
                sbf.append(item.getRemark());
                sbf.append("</city>");
                sbf.append("</function>");
            }
        }
        sbf.append("</function_list>");
        sbf.append("<version>").append(SystemIdentifier.getVersionName());
        sbf.append("</version>");
        
		AccountManager2 am = AccountManager2.getInstance();
		// Account rule: a current user id is sent with status 0. With none, a last user id is sent
		// with status 1. With neither, account is empty and status is left out.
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
        sbf.append("</dns>");;
        return sbf.toString();
    }

   
    @Override
    public final ResultBase lookup(String packetContent) {
        String tag = null;
        final TextResult tr = new TextResult();
        ResultBase retResult = tr;
        XmlPullParser parser = XmlParsers.createParser(packetContent);
        if (parser == null) {
            retResult = new ErrorResult("16");
        } else {
            try {
                // nextTag() moves past the document start to the root element. If the first
                // content is not a start tag, it throws and the catch returns ErrorResult("16").
                parser.nextTag();
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_DOCUMENT) {
                        parser.nextTag();
                    } else if (eventType == XmlPullParser.START_TAG) {
                        tag = parser.getName();
                    } else if (eventType == XmlPullParser.TEXT) {
                        String textTemp = parser.getText();
                        // Only text directly inside <result> is kept. If several result elements
                        // appear, the last one wins.
                        if (resultTag.equals(tag)) {
                            tr.setText(textTemp);
                        }
                    } else if (eventType == XmlPullParser.END_TAG) {
                        tag = "";
                    }
                    eventType = parser.next();
                }
            } catch (Exception e) {
                LogWriter.printLog(Log.WARN, logTag, e.toString());
                e.printStackTrace();
                retResult = new ErrorResult("16");
            }
        }
        return retResult;
    }

}
