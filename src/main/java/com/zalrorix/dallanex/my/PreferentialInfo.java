package com.zalrorix.dallanex.my;

import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;

/**
 * Full preferential record. String fields start as "", except shopName and categoryId, which stay
 * null until set. type starts at 0 and expireTime at 0.
 */
public final class PreferentialInfo extends PreferentialBase {
    /**
     * Log tag
     */
    private String logTag = "MySurroundPreferential";
    /**
     * title
     */
    private String title = "";
    /**
     * address
     */
    private String address = "";
    /**
     * phone number
     */
    private String phone = "";
    /**
     * image url
     */
    private String imageUrl = "";
    /**
     * logo url
     */
    private String logoUrl = "";
    /**
     * start time
     */
    private String startTime = "";
    /**
     * type
     */
    private int type = 0;
    /**
     * end time
     */
    private String endTime = "";
    /**
     * coupon text
     */
    private String couponText = "";
    /**
     * description
     */
    private String description = "";
    /**
     * rule
     */
    private String rule = "";
    /**
     * expire time
     */
    protected long expireTime;
    /**
     * 店名
     */
    private String shopName;
    /**
     * store type
     */
    private String categoryId;

    /**
     * Every new record starts in display mode 1. A later setDisplayMode call can still change it.
     */
    public PreferentialInfo() {
        setDisplayMode(String.valueOf(1));
    }

    /**
     * @param type the type to set
     */
    public final void setType(int type) {
        this.type = type;
    }

    /**
     * @return the 优惠券名称
     */
    public final String getTitle() {
        return title;
    }

    /**
     * @param expireTime
     *            the expireTime to set
     */
    public final void setExpireTime(String expireTime) {
        // Unparseable input is logged at level 5 and becomes 0. Null is handled the same way,
        // since Long.parseLong throws NumberFormatException for it. For example, "12345" gives
        // 12345 and "abc" gives 0.
        long value = 0;
        try {
            value = Long.parseLong(expireTime);
        } catch (NumberFormatException e) {
            LogWriter.printLog(Log.WARN, logTag, e.toString());
            e.printStackTrace();
        }
        // Always assigned, so a failed parse overwrites any earlier value with 0.
        this.expireTime = value;
    }

    /**
     * @return the 地址
     */
    public final String getAddress() {
        return address;
    }

    /**
     * @param title
     *            the title to set
     */
    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the 电话
     */
    public final String getPhone() {
        return phone;
    }

    /**
     * @param address
     *            the address to set
     */
    public final void setAddress(String address) {
        this.address = address;
    }

    /**
     * @return the 店名
     */
    public final String getShopName() {
        // May return null, since shopName has no initial value.
        return shopName;
    }

    /**
     * @param shopName
     *            the shopName to set
     */
    public final void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * @return the 店铺类型
     */
    public final String getCategoryId() {
        // May return null, since categoryId has no initial value.
        return categoryId;
    }

    /**
     * @param categoryId
     *            the categoryId to set
     */
    public final void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * @return the 开始时间
     */
    public final String getStartTime() {
        return startTime;
    }

    /**
     * @param startTime
     *            the startTime to set
     */
    public final void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * @return the 结束时间
     */
    public final String getEndTime() {
        return endTime;
    }

    /**
     * @param endTime
     *            the endTime to set
     */
    public final void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * @return the 卡券描述
     */
    public final String getCouponText() {
        return couponText;
    }

    /**
     * @param couponText
     *            the 卡券描述 to set
     */
    public final void setCouponText(String couponText) {
        this.couponText = couponText;
    }

    /**
     * @return the 卡券类型
     */
    public final int getType() {
        // 0 until setType is called.
        return type;
    }

    /**
     * @param url
     *            the url to set
     */
    public final void setImageUrl(String url) {
        this.imageUrl = url;
    }

    /**
     * @return the url
     */
    public final String getImageUrl() {
        return imageUrl;
    }

    /**
     * @param logoUrl
     *            the logoUrl to set
     */
    public final void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    /**
     * @return the logoUrl
     */
    public final String getLogoUrl() {
        return logoUrl;
    }

    /**
     * @param description
     *            the description to set
     */
    public final void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the 店铺信息
     */
    public final String getDescription() {
        return description;
    }

    /**
     * @param rule the rule to set
     */
    public final void setRule(String rule) {
        this.rule = rule;
    }

    /**
     * @return the 规则
     */
    public final String getRule() {
        return rule;
    }

    public final String getOfferId() {
        return headline;
    }

    public final String getName() {
        return detailLink;
    }

    public final String getBankId() {
        return imageLink;
    }

    public final String getInfo() {
        return summary;
    }

    public final String getThumbUrl() {
        return categoryId;
    }

    public final long getIsExpire() {
        return expireTime;
    }

    public final String getActivityDate() {
        return startTime;
    }

    public final String getTelephone() {
        return phone;
    }

    public final String getIntroduce() {
        return logoUrl;
    }

    public final String getLatitude() {
        return shopName;
    }

    public final String getLongitude() {
        return endTime;
    }

    public final String getDiscount() {
        return title;
    }

    public final String getImgUrl() {
        return imageUrl;
    }

    public final String getLuid() {
        return description;
    }

    public final void setOffersId(String id) {
        detailLink = id;
    }

    public final void setName(String name) {
        headline = name;
    }

    public final void setBankId(String bankId) {
        imageLink = bankId;
    }

    public final void setInfo(String info) {
        summary = info;
    }

    public final void setKind(int kind) {
        setType(kind);
    }
}
