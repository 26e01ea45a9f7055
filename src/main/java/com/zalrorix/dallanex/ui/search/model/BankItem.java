/*
 * Serializable holder for one bank entry: name, code, phone, url, a sort order and a card count,
 * plus image and extra fields. The constructor sets every string to "", both counts to 0 and the
 * image to null. The getters therefore return "" rather than null until a setter stores something
 * else.
 */
package com.zalrorix.dallanex.ui.search.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public final class BankItem implements Serializable {
    /**
     * Fixed at 1. Changing it makes previously serialized BankItem data fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1;
    private int cardCount;
    private String code;
    private String extra;
    private Bitmap image;
    private String name;
    private String phone;
    /**
     * sortOrder and cardCount have no range checks, so negative values are stored exactly as
     * given.
     */
    private int sortOrder;
    private String url;

    public BankItem() {
        this.image = null;
        this.name = "";
        this.code = "";
        this.phone = "";
        this.url = "";
        this.extra = "";
        this.sortOrder = 0;
        this.cardCount = 0;
    }

    public final int getSortOrder() {
        return this.sortOrder;
    }

    public final void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getCardCount() {
        return this.cardCount;
    }

    public final void setCardCount(int cardCount) {
        this.cardCount = cardCount;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final String getName() {
        return this.name;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final String getCode() {
        return this.code;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final String getUrl() {
        return this.url;
    }
}
