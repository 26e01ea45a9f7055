package com.zalrorix.dallanex.entity;

import java.util.ArrayList;
import org.zalrorix.framework.result.ResultBase;

public class SurroundPreferentialResult extends ResultBase {
    private int count;
    private ArrayList<PreferentialEntity> items = new ArrayList<>();

    public int getCount() {
        return count;
    }

    /** A text that is no number gives -1. */
    public void setCount(String count) {
        try {
            this.count = Integer.parseInt(count.trim());
        } catch (RuntimeException e) {
            this.count = -1;
        }
    }

    public ArrayList<PreferentialEntity> getItems() {
        return items;
    }

    public void addItem(PreferentialEntity item) {
        items.add(item);
    }
}
