/*
 * Serializable bean describing one promotion: each setter stores its value as given and each
 * getter returns it, with no validation or copying. The int fields type, count and status start at
 * 0 and every String field starts at null, so readers must expect null for any value never set.
 */
package com.zalrorix.dallanex.ui.surroundpromote.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class PromotionInfo implements Serializable {
    /**
     * A fixed serial version keeps serialized instances readable by this class as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;
    private int type;
    private int count;
    private int status;
    /**
     * Stays null until setId runs, so getId can return null.
     */
    private String id = null;
    private String name = null;
    private String description = null;
    private String imageUrl = null;
    private String address = null;
    private String telephone = null;
    private String link = null;
    private String remark = null;
    private ArrayList<String[]> details = null;

    public final String getId() {
        return id;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getName() {
        return name;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getDescription() {
        return description;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final String getTelephone() {
        return telephone;
    }

    public final void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * Returns 0 until setType is called; any int is accepted and no range is enforced.
     */
    public final int getType() {
        return type;
    }

    public final void setLink(String link) {
        this.link = link;
    }

    public final int getCount() {
        return count;
    }

    public final int getStatus() {
        return status;
    }

    public final String getLink() {
        return link;
    }
}
