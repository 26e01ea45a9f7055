/*
 * Exchanges version information with the server. getKey sends device details, the local bank list
 * version and one entry for each OrderDetail in banks. lookup reads the reply into a PayEntity
 * whose items list receives one OrderDetail per bank element. Each bank's id and three version
 * values go out and come back through the same four OrderDetail fields, and the single reply
 * values are spread over PayEntity's string fields.
 */
package com.zalrorix.dallanex.parser;

import android.content.Context;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.bank2.OrderDetail;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.entity.PayEntity;

import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.parser.XmlParsers;
import org.zalrorix.framework.result.ErrorResult;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;
import org.xmlpull.v1.XmlPullParser;

public final class VersionRequest extends DataSource {

    /**
     * These tag names are matched against the response in lookup, and each one selects the
     * PayEntity or OrderDetail setter that receives that element's text.
     */
    private final String commonServiceMaxHisIdKey = "commonservice_maxhisid";
    // 报警短信最大的历史ID
    private final String alarmSmsMaxHisIdKey = "alarmsms_maxhisid";
    // 报警账单最大的历史ID
    private final String alarmAccountMaxHisIdKey = "alarmaccount_maxhisid";
    // 短信最大的历史ID
    private final String smsMaxHisIdKey = "sms_maxhisid";
    // 正则表达式最大ID
    private final String expressionMaxHisIdKey = "expression_maxhisid";
    // 卡bin最大ID
    private final String cardBinMaxHisIdKey = "cardbin_maxhisid";
    // 应用版本
    private final String appVersionKey = "app_version";
    // 更新的url
    private final String downUrlKey = "down_url";
    // 银行版本
    private final String bankVersionKey = "bank_version";
    // 银行信息
    private final String bankKey = "bank";
    // 银行ID
    private final String bankIdKey = "bank_id";

    private final String telVersionKey = "tel_version";
    // 短信版本
    private final String smsVersionKey = "sms_version";
    // http版本
    private final String httpVersionKey = "http_version";
    // 版本描述
    private final String descrKey = "descr";
    // 最低版本
    private final String lowVersionKey = "low_version";

    private Context context;
    private String bankVersion = "";
    /**
     * Must be non-null when getKey runs. An empty array yields an empty bank_list element.
     */
    private OrderDetail[] banks;

    public VersionRequest(Context context, String bankVersion, OrderDetail[] banks) {
        this.context = context;
        this.bankVersion = bankVersion;
        this.banks = banks;
    }

    /**
     * 获取请求内容
     */
	@Override
    public String getKey() {
        final StringBuffer bussPacket = new StringBuffer();
        bussPacket.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        final StringBuffer body = new StringBuffer();
        body.append("<dns version=\"\">");
        body.append("<mode>bi_3.3</mode>");
        body.append("<trace>").append(System.currentTimeMillis()).append(
                "</trace>");
        // 手机联网类型
        body.append("<mobile_net_type>").append(SystemIdentifier.getNetworkType()).append(
                "</mobile_net_type>");
        // 设备号uuid
        body.append("<uuid>").append(SystemIdentifier.getUniqueId()).append(
                "</uuid>");
        body.append("<system>").append("android").append("</system>");
        // 版本号
        body.append("<version>").append(SystemIdentifier.getVersionName())
                .append("</version>");
        // 银行列表版本号
        body.append("<bank_version>").append(bankVersion).append("</bank_version>");
        // 银行列表
        body.append("<bank_list>");
        // Each entry writes the merchant name as bank_id, the amount as tel_version, the currency
        // as sms_version and the goods name as http_version. lookup reads these tags back into the
        // same fields.
        for (int i = 0; i < banks.length; i++) {
            body.append("<bank>");
            body.append("<bank_id>").append(banks[i].getMerchantName()).append("</bank_id>");
            body.append("<tel_version>").append(banks[i].getAmount()).append("</tel_version>");
            body.append("<sms_version>").append(banks[i].getCurrency()).append("</sms_version>");
            body.append("<http_version>").append(banks[i].getGoodsName()).append("</http_version>");
            body.append("</bank>");
        }
        body.append("</bank_list>");
        // 渠道号
        body.append("<channel>").append(SystemIdentifier.getChannel()).append("</channel>");
        // 版本号
        body.append("<version>").append(SystemIdentifier.getVersionName())
                .append("</version>");
        // The account and status elements follow the same three cases as the other requests: the
        // current user id with status 0, the last user id with status 1, or an empty account with
        // no status.
        final AccountManager2 aManager = AccountManager2.getInstance();
        // 已登录
        if (StringUtil
                .isNotEmpty(aManager.getUserValue(PrefKey.USER_ID))) {
            body.append("<account>")
                    .append(aManager.getUserValue(PrefKey.USER_ID)).append("</account>");
            // 状态：0 表示已登录，1 表示未登录
            body.append("<status>").append("0").append("</status>");
        }
        // 未登录
        // 之前登录过
        else if (StringUtil.isEmpty(aManager.getUserValue(PrefKey.USER_ID)) && StringUtil
                .isNotEmpty(aManager.getUserValue(PrefKey.LAST_USER_ID))) {
            body.append("<account>").append(String.valueOf(aManager.getUserValue(PrefKey.LAST_USER_ID)))
                    .append("</account>");
            // 状态：0 表示已登录，1 表示未登录
            body.append("<status>").append("1").append("</status>");
        }
        // 之前未登录过
        else {
            body.append("<account>").append("</account>");
        }
        body.append("</dns>");

        // The unencrypted body is appended directly after the XML declaration, with no envelope
        // around it.
        bussPacket.append(body.toString());

        return bussPacket.toString();
    }

    /**
     * 版本信息返回解析
     */
	@Override
    public ResultBase lookup(String content) {
        PayEntity pe = new PayEntity();
        ResultBase result = pe;
        final XmlPullParser parser = XmlParsers.createParser(content);
        if (parser == null) {
            return new ErrorResult("16");
        }
        OrderDetail orderDetail = null;
        try {
            String currentTag = null;
            // nextTag moves past the document start to the root element before the loop, so the
            // first event handled is the root's start tag.
            parser.nextTag();
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_DOCUMENT) {
                    parser.nextTag();
                } else if (eventType == XmlPullParser.START_TAG) {
                    currentTag = parser.getName();
                    // Each bank start tag begins a new OrderDetail whose order id is copied from
                    // the current card number, which holds the bank_version value if that has
                    // already been read. For example, with <bank_version>12</bank_version> before
                    // the bank list, every entry gets order id "12".
                    if (bankKey.equals(currentTag)) {
                        orderDetail = new OrderDetail();
                        orderDetail.setOrderId(pe.getCardNo());
                    }
                } else if (eventType == XmlPullParser.TEXT) {
                    String value = parser.getText();
                    // Top-level values are mapped as follows: app_version to routeCode, down_url
                    // to bankName, descr to subtitle, low_version to title and bank_version to
                    // cardNo. The commonservice, alarmsms, alarmaccount, sms, cardbin and
                    // expression max-history ids go to phone, amount, fee, channel, status and
                    // remark.
                    if (appVersionKey.equals(currentTag)) {
                        pe.setRouteCode(value);
                    } else if (downUrlKey.equals(currentTag)) {
                        pe.setBankName(value);
                    } else if (descrKey.equals(currentTag)) {
                        pe.setSubtitle(value);
                    } else if (lowVersionKey.equals(currentTag)) {
                        pe.setTitle(value);
                    } else if (bankVersionKey.equals(currentTag)) {
                        pe.setCardNo(value);// 存储bankVersion
                    } else if (commonServiceMaxHisIdKey.equals(currentTag)) {
                        pe.setPhone(value);
                    } else if (alarmSmsMaxHisIdKey.equals(currentTag)) {
                        pe.setAmount(value);
                    } else if (alarmAccountMaxHisIdKey.equals(currentTag)) {
                        pe.setFee(value);
                    } else if (smsMaxHisIdKey.equals(currentTag)) {
                        pe.setChannel(value);
                    } else if (cardBinMaxHisIdKey.equals(currentTag)) {
                        pe.setStatus(value);
                    } else if (expressionMaxHisIdKey.equals(currentTag)) {
                        pe.setRemark(value);
                    } else if(bankIdKey.equals(currentTag)) {
                        orderDetail.setMerchantName(value);
                    }else if(telVersionKey.equals(currentTag)) {
                        orderDetail.setAmount(value);
                    }else if(smsVersionKey.equals(currentTag)) {
                        orderDetail.setCurrency(value);
                    }else if(httpVersionKey.equals(currentTag)) {
                        orderDetail.setGoodsName(value);
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    // The end tag's name is read so that closing a bank element adds the finished
                    // OrderDetail to the entity's items. The name is then cleared so that text
                    // between elements is ignored.
                    currentTag = parser.getName();
                    if(bankKey.equals(currentTag)){
                        pe.getItems().add(orderDetail);
                    }
                    currentTag = "";
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            LogWriter.reportException(context, "VersionParserpublic BaseEntity myParser(String content) packetContent = " + content, e);
            return new ErrorResult("16");
        }
        return result;
    }
}
