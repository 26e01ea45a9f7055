package com.zalrorix.dallanex.my;

import com.zalrorix.dallanex.NumberChecks;
import com.zalrorix.dallanex.holder.IntHolder;

/**
 * Common fields of a preferential entry. Every setter stores its value as given, except
 * setDisplayMode.
 */
public class PreferentialBase {
    protected String headline;
    /**
     * Display mode, only 0 or 1
     */
    protected IntHolder settings = new IntHolder();
    protected String summary;
    protected String imageLink;
    protected String detailLink;

    protected int state;

    /**
     * @return the state
     */
    public final int getState() {
        return state;
    }

    /**
     * @param state the state to set
     */
    public final void setState(int state) {
        this.state = state;
    }

    /**
     * @return the 标题
     */
    public final String getHeadline() {
        return headline;
    }

    /**
     * @param headline the headline to set
     */
    public final void setHeadline(String headline) {
        this.headline = headline;
    }

    /**
     * @return the imageLink
     */
    public final String getImageLink() {
        return imageLink;
    }

    /**
     * @param displayMode
     *            the displayMode to set
     */
    public final void setDisplayMode(String displayMode) {
        // Anything NumberChecks rejects, or anything outside 0 and 1, becomes 0. So "1" gives 1,
        // "2" gives 0 and "x" gives 0.
        int mode = 0;
        if (NumberChecks.isInteger(displayMode)) {
            mode = Integer.parseInt(displayMode);
        }
        switch (mode) {
            case 0:
            case 1: {
                settings.setValue(mode);
                break;
            }
            default: {
                settings.setValue(0);
                break;
            }
        }
    }

    /**
     * @return the 链接
     */
    public final String getDetailLink() {
        return detailLink;
    }

    /**
     * @param imageLink
     *            the imageLink to set
     */
    public final void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    /**
     * @return the 描述
     */
    public final String getSummary() {
        return summary;
    }

    /**
     * @param detailLink
     *            the detailLink to set
     */
    public final void setDetailLink(String detailLink) {
        this.detailLink = detailLink;
    }

    /**
     * @param summary
     *            the 描述 to set
     */
    public final void setSummary(String summary) {
        this.summary = summary;
    }
}
