/*
 * A serializable bean for one account or bill entry. It holds card identity, amounts kept as
 * strings, date and time text, descriptive labels and sync metadata. Callers fill it through
 * setters and read it back. RecordSummary reads getTransactionType and getMoney to add each entry
 * to its income or expense total. Many short accessors near the end are second names for fields
 * declared above, so a write through one name changes what every other name for that field
 * returns. toInfoString renders the filled fields as labelled multi-line text, and toString
 * flattens that text onto one line.
 */
package com.zalrorix.dallanex.myMoney.bill;

import java.io.Serializable;

import com.zalrorix.dallanex.card2.Record;
import org.zalrorix.framework.util.StringUtil;

/**
 * 账户信息
 */
public final class AccountRecord extends Record implements Serializable
{
    /**
     * Keeping this value fixed lets instances serialized earlier still deserialize after
     * compatible field changes; changing it makes those stored instances unreadable.
     */
    private static final long serialVersionUID = -2184449875613894111L;
    
    /** 日期格式 */
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    
    /** 时间格式 */
    private static final String TIME_FORMAT = "HH:mm";
    
    /** 分割格式 */
    private static final String SEPARATOR = " ";
    
    /** 记录自动id */
    private long recordId = 0;
    
    /** 银行id */
    private String bankId = "";
    
    /** 卡类型 */
    private int cardType = 1; /* Default */
    
    /** 卡号 */
    private String cardNo = "";
    
    /** 最后更新时间 时间戳 */
    private long lastUpdate = 0;
    
    /** 查询时间 时间戳 */
    private long queryTime = 0;
    
    /** 总余额 */
    private String totalAmount = "0";
    
    /** 币种 */
    private String currency = "";
    
    /** 余额 */
    private String balance;
    
    /** 操作类型 */
    private String transactionType = "";
    
    /** 消费金额 */
    private String purchaseAmount = "0";
    
    /** 信息来源描述 */
    private String channelDesc = "";
    
    /** 信息输入更新日期 */
    private String date = "";
    
    /** 信息更新时间 */
    private String time = "";
    
    /** 信息更新时间日期合并后的可浏览时间 */
    private String dateTime = "";
    
    /** 银行描述 */
    private String bankName = "";
    
    /** 账户描述 */
    private String accountName = "";
    
    /** 状态标识 */
    private String statusFlag = "u";
    
    /** 备注信息 */
    private String remark = "";
    
    /** 交易金额 */
    private String money = "0";
    
    /** 可用余额 */
    private String validBalance = "";
    
    /** 副卡标记 */
    private boolean slave = false;
    
    /** 卡描述 */
    private String cardDesc = "";
    
    /** 所有者描述 */
    private String ownerDesc = "";
    
    /** 单位符号 */
    private String unit = "";
    
    /** 暂存银行编号 */
    private String bankCode = "";
    
    /** 流水号 */
    private String serialNo = "";
    
    /** 银行网点 */
    private String bankBranch = "";
    
    /** 业务摘要 */
    private String memo = "";
    
    public AccountRecord()
    {
        super();
    }
    
    /**
     * The date, time and separator patterns are only handed out to callers. This class never
     * parses or formats a date itself, so date, time and dateTime hold whatever text callers
     * store.
     */
    public static String dateFormat()
    {
        return DATE_FORMAT;
    }
    
    public static String timeFormat()
    {
        return TIME_FORMAT;
    }
    
    public static String separator()
    {
        return SEPARATOR;
    }
    
    /**
     * money starts as "0". RecordSummary.addRecord passes it to Double.parseDouble, so it must
     * hold numeric text whenever the record is summarized.
     */
    public final String getMoney()
    {
        return money;
    }
    
    public final String getValidBalance()
    {
        return validBalance;
    }
    
    public final boolean isSlave()
    {
        return slave;
    }
    
    public final String getCardDesc()
    {
        return cardDesc;
    }
    
    public final String getOwnerDesc()
    {
        return ownerDesc;
    }
    
    public final String getUnit()
    {
        return unit;
    }
    
    public final String getBankCode()
    {
        return bankCode;
    }
    
    public final String getBankBranch()
    {
        return bankBranch;
    }
    
    /**
     * Builds one line per filled field, each ending in a newline. A field is written only when
     * StringUtil.isNotEmpty accepts it, except the card type line, which is always written, and
     * the slave line, which depends only on the flag. Fields not handled below never appear in the
     * text, however they are set.
     */
    public final String toInfoString()
    {
        {
            StringBuilder builder = new StringBuilder("");
            // Only the bank ID and transaction type entries lack a leading comma. Bank ID also
            // starts with a newline, so when it is present the text begins with an empty line.
            if (StringUtil.isNotEmpty(bankId))
            {
                builder.append("\n银行ID:").append(bankId).append("\n");
            }
            
            if (StringUtil.isNotEmpty(transactionType))
            {
                builder.append("交易类型:").append(transactionType).append("\n");
            }
            // The card type line is written for every record. 1 prints 信用卡 (credit card), 2 prints
            // 储蓄卡 (savings card), and any other value, for example 0 or 3, prints both joined by a
            // vertical bar.
            if (cardType == 1)
            {
                builder.append(",卡类型:").append("信用卡").append("\n");
            }
            else if (cardType == 2)
            {
                builder.append(",卡类型:").append("储蓄卡").append("\n");
            }
            else
            {
                builder.append(",卡类型:").append("信用卡|储蓄卡").append("\n");
            }
            StringUtil.isNotEmpty(statusFlag);
            if (StringUtil.isNotEmpty(cardNo))
            {
                builder.append(",card:").append(cardNo).append("\n");
            }
            
            // balance has no initializer, so it stays null until setBalance stores a value.
            if (StringUtil.isNotEmpty(balance))
            {
                builder.append(",banlance:").append(balance).append("\n");
            }
            // Only a purchase of exactly "0" is left out. "0.00" does not equal "0", so it still
            // prints.
            if (StringUtil.isNotEmpty(purchaseAmount) && !purchaseAmount.equals("0"))
            {
                builder.append(",purchase:").append(purchaseAmount).append("\n");
            }
            
            if (StringUtil.isNotEmpty(channelDesc))
            {
                builder.append(",channeldesc:").append(channelDesc).append("\n");
            }
            
            if (StringUtil.isNotEmpty(date))
            {
                builder.append(",日期:").append(date).append("\n");
            }
            
            if (StringUtil.isNotEmpty(time))
            {
                builder.append(",时间:").append(time).append("\n");
            }
            
            // dateTime is printed as stored and is not built from date and time here, so all three
            // lines can appear together.
            if (StringUtil.isNotEmpty(dateTime))
            {
                builder.append(",日期+时间:").append(dateTime).append("\n");
            }
            
            if (StringUtil.isNotEmpty(currency))
            {
                builder.append(",currency:").append(currency).append("\n");
            }
            
            // Unlike purchaseAmount, money has no zero filter, so its default "0" is printed
            // whenever isNotEmpty accepts it.
            if (StringUtil.isNotEmpty(money))
            {
                builder.append(",money:").append(money).append("\n");
            }
            if (StringUtil.isNotEmpty(unit))
            {
                builder.append(",unit:").append(unit).append("\n");
            }
            if (StringUtil.isNotEmpty(validBalance))
            {
                builder.append(",validbanlance:").append(validBalance).append("\n");
            }
            
            if (StringUtil.isNotEmpty(remark))
            {
                builder.append(",注释:").append(remark).append("\n");
            }
            // When true this adds a fixed 副 marker; false adds nothing.
            if (slave)
            {
                builder.append(",isslave:").append("副").append("\n");
            }
            if (StringUtil.isNotEmpty(cardDesc))
            {
                builder.append(",carddesc:").append(cardDesc).append("\n");
            }
            if (StringUtil.isNotEmpty(ownerDesc))
            {
                builder.append(",ownerdesc:").append(ownerDesc).append("\n");
            }
            // lastUpdate, queryTime, totalAmount, statusFlag, bankName, accountName, bankCode,
            // serialNo, bankBranch, memo and the fields declared after toString never reach this
            // text.
            return builder.toString();
        }
    }
    
    public final String getSerialNo()
    {
        return serialNo;
    }
    
    public final String getMemo()
    {
        return memo;
    }
    
    public final long getRecordId()
    {
        return recordId;
    }
    
    public final void setRecordId(long recordId)
    {
        this.recordId = recordId;
    }
    
    public final void setBankId(String bankId)
    {
        this.bankId = bankId;
    }
    
    public final void setSlave(boolean slave)
    {
        this.slave = slave;
    }
    
    public final String getBankId()
    {
        return bankId;
    }
    
    public final void setCardType(int cardType)
    {
        this.cardType = cardType;
    }
    
    public final int getCardType()
    {
        return cardType;
    }
    
    public final void setCardNo(String cardNo)
    {
        this.cardNo = cardNo;
    }
    
    public final void setLastUpdate(long lastUpdate)
    {
        this.lastUpdate = lastUpdate;
    }
    
    public final String getCardNo()
    {
        return cardNo;
    }
    
    public final void setTotalAmount(String totalAmount)
    {
        this.totalAmount = totalAmount;
    }
    
    public final void setQueryTime(long queryTime)
    {
        this.queryTime = queryTime;
    }
    
    public final long getLastUpdate()
    {
        return lastUpdate;
    }
    
    public final void setBalance(String balance)
    {
        this.balance = balance;
    }
    
    public final long getQueryTime()
    {
        return queryTime;
    }
    
    public final void setTransactionType(String transactionType)
    {
        this.transactionType = transactionType;
    }
    
    public final String getTotalAmount()
    {
        return totalAmount;
    }
    
    public final void setCurrency(String currency)
    {
        this.currency = currency;
    }
    
    public final String getCurrency()
    {
        return currency;
    }
    
    public final void setPurchaseAmount(String purchaseAmount)
    {
        this.purchaseAmount = purchaseAmount;
    }
    
    public final String getBalance()
    {
        return balance;
    }
    
    public final void setChannelDesc(String channelDesc)
    {
        this.channelDesc = channelDesc;
    }
    
    public final String getTransactionType()
    {
        return transactionType;
    }
    
    public final void setDate(String date)
    {
        this.date = date;
    }
    
    public final String getPurchaseAmount()
    {
        return purchaseAmount;
    }
    
    public final void setTime(String time)
    {
        this.time = time;
    }
    
    public final String getChannelDesc()
    {
        return channelDesc;
    }
    
    public final void setDateTime(String dateTime)
    {
        this.dateTime = dateTime;
    }
    
    public final String getDate()
    {
        return date;
    }
    
    public final void setStatusFlag(String statusFlag)
    {
        this.statusFlag = statusFlag;
    }
    
    public final void setRemark(String remark)
    {
        this.remark = remark;
    }
    
    public final void setMoney(String money)
    {
        this.money = money;
    }
    
    public final void setValidBalance(String validBalance)
    {
        this.validBalance = validBalance;
    }
    
    public final void setCardDesc(String cardDesc)
    {
        this.cardDesc = cardDesc;
    }
    
    public final String getTime()
    {
        return time;
    }
    
    public final void setOwnerDesc(String ownerDesc)
    {
        this.ownerDesc = ownerDesc;
    }
    
    public final String getDateTime()
    {
        return dateTime;
    }
    
    public final void setUnit(String unit)
    {
        this.unit = unit;
    }
    
    public final String getBankName()
    {
        return bankName;
    }
    
    public final void setBankCode(String bankCode)
    {
        this.bankCode = bankCode;
    }
    
    public final String getAccountName()
    {
        return accountName;
    }
    
    public final void setBankBranch(String bankBranch)
    {
        this.bankBranch = bankBranch;
    }
    
    public final String getStatusFlag()
    {
        return statusFlag;
    }
    
    public final void setSerialNo(String serialNo)
    {
        this.serialNo = serialNo;
    }
    
    public final String getRemark()
    {
        return remark;
    }
    
    public final void setMemo(String memo)
    {
        this.memo = memo;
    }
    
    @Override
    public final String toString()
    {
        // Reuses toInfoString and turns every newline into a space. The leading newline before the
        // bank ID becomes a leading space, and entries end up separated by " ,". For example
        // "\n银行ID:B\n,卡类型:储蓄卡\n" becomes " 银行ID:B ,卡类型:储蓄卡 ".
        String result = toInfoString();
        result = result.replace("\n", " ");
        return result;
    }

    /**
     * templateId, factorage, version, cardSignature, luid and update are reached only through the
     * short accessors below, and none of them is printed by toInfoString.
     */
    private long templateId = 0;
    private String factorage = "";
    private String version = "";
    private String cardSignature = "";
    private String luid = "";
    private boolean update = false;

    /**
     * getId and setId share recordId with getRecordId and setRecordId.
     */
    public final long getId() { return recordId; }
    public final void setId(long id) { this.recordId = id; }
    /**
     * getCardNumber, setCardNumber and getAccount all address cardNo, the same field getCardNo and
     * setCardNo use.
     */
    public final String getCardNumber() { return cardNo; }
    public final void setCardNumber(String v) { this.cardNo = v; }
    public final long getTemplateId() { return templateId; }
    public final void setTemplateId(long v) { this.templateId = v; }
    /**
     * getSmsId, setSmsId and getSourceId all use queryTime, the timestamp getQueryTime returns, so
     * they can never hold different values.
     */
    public final long getSmsId() { return queryTime; }
    public final void setSmsId(long v) { this.queryTime = v; }
    /**
     * The card limit is stored in totalAmount, so setCardLimit replaces whatever setTotalAmount
     * wrote.
     */
    public final String getCardLimit() { return totalAmount; }
    public final void setCardLimit(String v) { this.totalAmount = v; }
    public final String getFactorage() { return factorage; }
    public final void setFactorage(String v) { this.factorage = v; }
    /**
     * The transaction method is stored in channelDesc, which toInfoString prints under the
     * channeldesc label.
     */
    public final String getTransactionMethod() { return channelDesc; }
    public final void setTransactionMethod(String v) { this.channelDesc = v; }
    /**
     * Record date and time map onto date and time, and getTimeText is a second reader for time.
     * setRecordDateTime writes dateTime without touching either of them.
     */
    public final String getRecordDate() { return date; }
    public final void setRecordDate(String v) { this.date = v; }
    public final String getRecordTime() { return time; }
    public final String getTimeText() { return time; }
    public final void setRecordTime(String v) { this.time = v; }
    public final void setRecordDateTime(String v) { this.dateTime = v; }
    /**
     * Same value as separator(), a single space.
     */
    public static String getDateTimeSeparator() { return separator(); }
    /**
     * Read state lives in statusFlag, which starts as "u".
     */
    public final String getReadState() { return statusFlag; }
    public final void setReadState(String v) { this.statusFlag = v; }
    /**
     * Comment text is stored in remark, which toInfoString prints.
     */
    public final String getComment() { return remark; }
    public final void setComment(String v) { this.remark = v; }
    public final String getVersion() { return version; }
    /**
     * getVersion and getSignVersion both return version.
     */
    public final String getSignVersion() { return version; }
    public final void setVersion(String v) { this.version = v; }
    public final String getCardSignature() { return cardSignature; }
    /**
     * cardSignature has two readers, getCardSignature and getSign, and two writers,
     * setCardSignature and setSignature.
     */
    public final String getSign() { return cardSignature; }
    public final void setCardSignature(String v) { this.cardSignature = v; }
    public final void setSignature(String v) { this.cardSignature = v; }
    public final String getLuid() { return luid; }
    /**
     * getLuid and getSyncKey both return luid.
     */
    public final String getSyncKey() { return luid; }
    public final void setLuid(String v) { this.luid = v; }
    /**
     * Owner is stored in ownerDesc, shared with getOwnerDesc and setOwnerDesc.
     */
    public final String getOwner() { return ownerDesc; }
    public final void setOwner(String v) { this.ownerDesc = v; }
    /**
     * Card kind is stored in cardDesc, shared with getCardDesc and setCardDesc.
     */
    public final String getCardKind() { return cardDesc; }
    public final void setCardKind(String v) { this.cardDesc = v; }
    public final boolean isUpdate() { return update; }
    /**
     * A merchant written here replaces memo, which getCategory and getMemo then return.
     */
    public final void setMerchant(String v) { this.memo = v; }
    /**
     * setAmount and getAmount address money. A value such as "12.50" parses in
     * RecordSummary.addRecord, while non-numeric text makes that call throw NumberFormatException.
     */
    public final void setAmount(String v) { this.money = v; }
    /**
     * The original amount goes into purchaseAmount, not money, so it does not change the totals
     * RecordSummary computes.
     */
    public final void setOriginalAmount(String v) { this.purchaseAmount = v; }
    public final long getSourceId() { return queryTime; }
    /**
     * RecordSummary counts a record as income only when this value trims to exactly "income". Any
     * other value, including the default empty string, counts as expense.
     */
    public final String getType() { return transactionType; }
    public final String getAmount() { return money; }
    public final String getCategory() { return memo; }
    public final String getAccount() { return cardNo; }
}
