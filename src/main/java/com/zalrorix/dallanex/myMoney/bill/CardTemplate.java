/*
 * A serializable template that describes how a card is filled in: bank id, card type, default
 * amount, region, logo and free-form text, all held as plain fields that callers set and read. The
 * short accessors after toString reuse those same fields under other names. For example,
 * setExpression overwrites name, setVersion overwrites region and setStatus overwrites amount.
 * forbiddenFlag is the only field declared among them that has no other name.
 */
package com.zalrorix.dallanex.myMoney.bill;

import java.io.Serializable;

import com.zalrorix.dallanex.card2.Record;

/**
 * 卡填充模板
 */
public final class CardTemplate extends Record implements Serializable
{
    private static final long serialVersionUID = -6036469106685033458L;
    
    /** 模板自动id */
    private long templateId = 0;
    
    /** 名称描述 */
    private String name = "";
    
    /** 银行id */
    private String bankId = "";
    
    /** 卡类型 */
    private int cardType = 1; /* Default */
    
    /** 模板描述 */
    private String templateDesc = "";
    
    /** 模板类型 */
    private String templateType = "none";
    
    /** 默认额度 */
    private String amount = "0";
    
    /** 地区 */
    private String region = "";
    
    /** 银行图标 */
    private String bankLogo = "";
    
    /** 保留扩展 */
    private String extra = "";
    
    public final long getTemplateId()
    {
        return templateId;
    }
    
    /**
     * Any int is stored without a range check. The default is 1.
     */
    public final void setCardType(int cardType)
    {
        this.cardType = cardType;
    }
    
    public final void setTemplateId(long tid)
    {
        templateId = tid;
    }
    
    /**
     * name is also exposed as getExpression, getContent and setExpression.
     */
    public final void setName(String name)
    {
        this.name = name;
    }
    
    public final String getName()
    {
        return name;
    }
    
    public final void setBankId(String bankid)
    {
        bankId = bankid;
    }
    
    public final String getBankId()
    {
        return bankId;
    }
    
    /**
     * templateDesc doubles as the priority behind getPriority and setPriority.
     */
    public final void setTemplateDesc(String desc)
    {
        templateDesc = desc;
    }
    
    public final int getCardType()
    {
        return cardType;
    }
    
    /**
     * The default is "none" rather than empty, and toString prints it first.
     */
    public final void setTemplateType(String type)
    {
        this.templateType = type;
    }
    
    public final String getTemplateDesc()
    {
        return templateDesc;
    }
    
    /**
     * amount starts as "0" and doubles as the status behind getStatus and setStatus, so setting a
     * status replaces the amount.
     */
    public final void setAmount(String amount)
    {
        this.amount = amount;
    }
    
    public final String getTemplateType()
    {
        return templateType;
    }
    
    public final void setRegion(String region)
    {
        this.region = region;
    }
    
    public final String getAmount()
    {
        return amount;
    }
    
    /**
     * bankLogo is also what getTransacMethod and getTransactionMethod return and what
     * setTransacMethod writes.
     */
    public final void setBankLogo(String bankLogo)
    {
        this.bankLogo = bankLogo;
    }
    
    public final String getRegion()
    {
        return region;
    }
    
    public final void setExtra(String desc)
    {
        extra = desc;
    }
    
    public final String getBankLogo()
    {
        return bankLogo;
    }
    
    public final String getExtra()
    {
        return extra;
    }
    
    @Override
    public final String toString()
    {
        // Prints only four fields, each preceded by a space and a label. With the defaults it
        // yields " mTemplateType = none mIdLng = 0 mBankIdStr =  mCardTypeInt = 1", where the
        // empty bankId leaves two spaces.
        String s = " mTemplateType = " + templateType;
        s += " mIdLng = " + templateId;
        s += " mBankIdStr = " + bankId;
        s += " mCardTypeInt = " + cardType;
        return s;
    }

    /**
     * Starts as "0" and has only its own getter and setter.
     */
    private String forbiddenFlag = "0";

    /**
     * getId and setId address templateId.
     */
    public final long getId() { return templateId; }
    public final void setId(long id) { this.templateId = id; }
    public final String getExpression() { return name; }
    public final String getContent() { return name; }
    public final void setExpression(String expression) { this.name = expression; }
    public final String getVersion() { return region; }
    public final void setVersion(String version) { this.region = version; }
    public final String getTransacMethod() { return bankLogo; }
    public final String getTransactionMethod() { return bankLogo; }
    public final void setTransacMethod(String method) { this.bankLogo = method; }
    /**
     * Memo text is stored in extra, shared with getExtra and setExtra.
     */
    public final String getMemo() { return extra; }
    public final void setMemo(String memo) { this.extra = memo; }
    public final String getPriority() { return templateDesc; }
    public final void setPriority(String priority) { this.templateDesc = priority; }
    public final String getStatus() { return amount; }
    public final void setStatus(String status) { this.amount = status; }
    public final String getForbiddenFlag() { return forbiddenFlag; }
    public final void setForbiddenFlag(String flag) { this.forbiddenFlag = flag; }
}
