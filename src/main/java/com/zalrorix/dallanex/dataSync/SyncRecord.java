/*
 * Record subclass with title, subtitle, content, timestamp and timeText fields, four of which also
 * answer to sync names: id is the timestamp, type the title, luid the subtitle and guid the
 * content. So setId(42) makes getTimestamp() return 42, and setGuid(g) changes getContent().
 * setTimeFromMillis works on its own and only fills timeText.
 */
package com.zalrorix.dallanex.dataSync;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.zalrorix.dallanex.card2.Record;

public final class SyncRecord extends Record {

    private String title = "";
    private String subtitle = "";
    private String content = "";
    private long timestamp = 0;
    private String timeText = "";

    public final String getTitle() { return this.title; }


    public final void setTimestamp(long time) {
        this.timestamp = time;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    /**
     * Formats in the default time zone as hour:minute:second, so a local time of 09:05:07 becomes
     * "09:05:07". The date part is dropped and timestamp is left unchanged.
     */
    public final void setTimeFromMillis(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat();
        dateFormat.applyPattern("HH:mm:ss");
        timeText = dateFormat.format(new Date(time));
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final String getContent() { return this.content; }

    public final void setContent(String content) {
        this.content = content;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final long getId() {
    	return getTimestamp();
    }

    public final String getType() {
    	return getTitle();
    }

    public final String getLuid() {
    	return getSubtitle();
    }

    public final String getGuid() {
    	return getContent();
    }

    public final void setId(long id) {
    	setTimestamp(id);
    }

    public final void setType(String type) {
    	setTitle(type);
    }

    public final void setLuid(String luid) {
    	setSubtitle(luid);
    }

    public final void setGuid(String guid) {
    	setContent(guid);
    }
}
