package com.zalrorix.dallanex.ui.message.data;

/**
 * Plain value holder: strings default to "" and ints to 0, so an unset field reads as empty or
 * zero. Subtitle and hint can be set here but have no getter in this class.
 */
final public class MessageSummary {
    /** 标题. */
    private String title = "";
    /** 副标题. */
    private String subtitle = "";
    /** 消息条数. */
    private int count = 0;
    private int position = 0;
    /** 展示图片的URL（默认为空）. */
    private String imageUrl = "";
    private boolean enabled = false;
    private String code = "";
    /** 备注. */
    private String note = "";
    /** 排序编号. */
    private int sortOrder = 0;
    /** 分类. */
    private String category = "";
    /** 额外可显示的属性1. */
    private String extra = "";
    /**
     * 空消息提示
     **/
    private String hint = "";

    /* ============= getter ============= */

    public final String getTitle() {
        return this.title;
    }

    public final int getCount() {
        return this.count;
    }

    public final int getPosition() {
        return this.position;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getNote() {
        return this.note;
    }

    public final String getCode() {
        return this.code;
    }

    /* ============= setter ============= */
    public final void setHint(String hint) {
        this.hint = hint;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Stored as given; no range check, so a negative count is kept.
     */
    public final void setCount(int count) {
        this.count = count;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setNote(String note) {
        this.note = note;
    }
}
