/*
 * Builds a plain, unencrypted XML upload packet that carries a piece of content with a bank id and
 * send record id, and checks only that the server's reply can be parsed. getKey assembles the
 * request from the constructor arguments, device details from SystemIdentifier and the stored user
 * ids in AccountManager2. lookup is then given the response text and returns either null or an
 * error result.
 */
package com.zalrorix.dallanex.parser;

import android.content.Context;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;

import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.parser.XmlParsers;
import org.zalrorix.framework.result.ErrorResult;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;

public final class BankRequest extends DataSource {

    private Context context = null;
    private String content = null;
    private String sendRecordId = null;
    private String bankId = null;

    /**
     * 构造函数
     *
     * @param context      上下文
     * @param content      上传内容
     * @param bankId       银行ID
     * @param sendRecordId 发送记录ID
     */
    public BankRequest(Context context, String content, String bankId,
                       String sendRecordId) {
        this.context = context;
        this.content = content;
        this.bankId = bankId;
        this.sendRecordId = sendRecordId;
    }

    /**
     * 获取请求内容
     */
    @Override
    public String getKey() {

        // The trace value is the current time in milliseconds, so two calls to getKey return
        // different packets even when every field is the same.
        final StringBuffer bussPacket = new StringBuffer();
        bussPacket.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        bussPacket.append("<dns version=\"\">");
        bussPacket.append("<mode>bi_4.14</mode>");
        bussPacket.append("<trace>").append(System.currentTimeMillis())
                .append("</trace>");
        bussPacket.append("<mobile_net_type>")
                .append(SystemIdentifier.getNetworkType())
                .append("</mobile_net_type>");
        bussPacket.append("<uuid>").append(SystemIdentifier.getUniqueId())
                .append("</uuid>");
        // Only content goes through escapeXml. bankId and sendRecordId are appended as given, so
        // they must not hold characters such as < or &, or the packet stops being well-formed XML.
        bussPacket.append("<content>").append(StringUtil.escapeXml(content)).append("</content>");
        bussPacket.append("<bank_id>").append(bankId).append("</bank_id>");
        bussPacket.append("<send_record_id>").append(sendRecordId)
                .append("</send_record_id>");
        bussPacket.append("<version>").append(SystemIdentifier.getVersionName())
                .append("</version>");
        // The account element has three cases. A non-empty USER_ID is sent with status 0.
        // Otherwise a non-empty LAST_USER_ID is sent with status 1. With neither, an empty account
        // element is sent and no status element at all.
        AccountManager2 aManager = AccountManager2.getInstance();
        // 已登录
        if (StringUtil
                .isNotEmpty(aManager.getUserValue(PrefKey.USER_ID))) {
            bussPacket.append("<account>")
                    .append(aManager.getUserValue(PrefKey.USER_ID)).append("</account>");
            // 状态：0 表示已登录，1 表示未登录
            bussPacket.append("<status>").append("0").append("</status>");
        }
        // 未登录
        // 之前登录过
        else if (StringUtil.isEmpty(aManager.getUserValue(PrefKey.USER_ID)) && StringUtil
                .isNotEmpty(aManager.getUserValue(PrefKey.LAST_USER_ID))) {
            bussPacket.append("<account>").append(String.valueOf(aManager.getUserValue(PrefKey.LAST_USER_ID)))
                    .append("</account>");
            // 状态：0 表示已登录，1 表示未登录
            bussPacket.append("<status>").append("1").append("</status>");
        }
        // 之前未登录过
        else {
            bussPacket.append("<account>").append("</account>");
        }
        bussPacket.append("</dns>");
        return bussPacket.toString();
    }

    /**
     * 返回解析，仅检查返回报文能否解析
     */
    @Override
    public ResultBase lookup(String content) {
        // A null return means the reply was parseable, and the reply's content is never read. An
        // unparseable reply gives the error result with code "16".
        if (XmlParsers.createParser(content) == null) {
            return new ErrorResult("16");
        }
        return null;
    }
}
