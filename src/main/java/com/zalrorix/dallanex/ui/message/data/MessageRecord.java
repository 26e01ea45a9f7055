/*
 * Holds the fields shown for one message as a mutable record with a getter and setter per field.
 * Strings start as "", ints as 0 and the flag as false, so a fresh instance reads as empty. The
 * read state changes only through markAsRead, never through a plain setter.
 */
package com.zalrorix.dallanex.ui.message.data;

/**
 * <pre>
 * 消息显示所需的结构类定义。
 * </pre>
 * 
 */
final public class MessageRecord {
    /**
     * Defaults of "" keep every String getter non-null until a caller passes null to a setter.
     */
    private String bankId = "";
    private String account = "";
    private String bankName = "";
    private int priority = 0;
    private String title = "";
    private int status = 0;
    private String date = "";
    private String sender = "";
    private String summary = "";
    private String body = "";
    private String link = "";
    /**
     * Only markAsRead changes this, and only to 1. No member of this class sets it back to 0.
     */
    private int readFlag = 0;

    private byte[] payload = null;
	/**
	 * Starts false. setSelected writes it and isSelected reads it; nothing else in this class
	 * touches it.
	 */
	private boolean selected = false;

    /* ============= getter ============= */

    public final String getBankId() {
        return this.bankId;
    }

    public final String getAccount() {
        return this.account;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final int getStatus() {
        return this.status;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final String getDate() {
        return this.date;
    }

    public final int getReadFlag() {
        return this.readFlag;
    }

    public final String getSender() {
        return this.sender;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getBody() {
        return this.body;
    }

    public final String getLink() {
        return this.bankName;
    }

    public final String getLink2() {
        return this.link;
    }

    public final boolean isSelected() {
        return selected;
    }
    /* ============= setter ============= */

    public final void setBankId(String bankId) {
        this.bankId = bankId;
    }

    /**
     * Returns the value stored by setBankName, which is "" until that setter is called.
     */
    public final String getBankName() {
        return bankName;
    }

    public final void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public final void setAccount(String account) {
        this.account = account;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setSender(String sender) {
        this.sender = sender;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    /**
     * Sets the flag to 1 however many times it is called, so repeated calls leave the same state.
     */
    public final void markAsRead() {
        this.readFlag = 1;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setLink(String link) {
        this.link = link;
    }
    public final void setSelected(boolean selected) {
        this.selected = selected;
    }
}
