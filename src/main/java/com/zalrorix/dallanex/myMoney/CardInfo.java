/*
 * Holds a bank id, a card type code and two sort strings that describe a card, with defaults set
 * in the constructor.
 */
package com.zalrorix.dallanex.myMoney;

public final class CardInfo
{

    public CardInfo()
    {
        bankId = "";
        // Type starts at 1. setCreditCard is the only method that changes it, and it sets it to 3.
        cardType = 1;
        sortField = "priority";
        sortOrder = "0";
    }

    public final String getBankId()
    {
        return bankId;
    }

    public final void setBankId(String bankId)
    {
        this.bankId = bankId;
    }

    public final int getCardType()
    {
        return cardType;
    }

    public final void setCreditCard()
    {
        cardType = 3;
    }

    public final String getSortField()
    {
        return sortField;
    }

    public final String getSortOrder()
    {
        return sortOrder;
    }

    /**
     * Prints only the bank id and the card type, not the two sort fields.
     */
    @Override
    public final String toString()
    {
        String s = (new StringBuilder(" mBankIdStr ")).append(bankId).toString();
        return (new StringBuilder(String.valueOf(s))).append(" mCardTypeInt ").append(cardType).toString();
    }

    private String bankId;
    private int cardType;
    private String sortField;
    private String sortOrder;

    /**
     * Returns the same field as getSortField, just as getStatus returns the same field as
     * getSortOrder.
     */
    public final String getPriority()
    {
        return sortField;
    }

    public final String getStatus()
    {
        return sortOrder;
    }
}
