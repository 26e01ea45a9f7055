/*
 * Holds a bank's display name, tag list and icon bitmap as a serializable Record; the name starts
 * empty and the tags stay null until setTags is called.
 */
package com.zalrorix.dallanex.bank.data;

import android.graphics.Bitmap;

import com.zalrorix.dallanex.card2.Record;

import java.io.Serializable;
import java.util.List;

public class BankItem extends Record implements Serializable {

    /**
     * 序列化id，用于保存对象.
     */
    private static final long serialVersionUID = 7041612237306540964L;
    private Bitmap icon = null;
    private String name = "";
    private List<String> tags = null;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * The list is stored by reference, so later changes by the caller show through getTags.
     */
    public final void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * 返回标签列表.
     *
     * @return the tags
     */
    public final List<String> getTags() {
        return tags;
    }
}
