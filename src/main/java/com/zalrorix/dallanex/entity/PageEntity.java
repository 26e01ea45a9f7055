package com.zalrorix.dallanex.entity;

import com.zalrorix.dallanex.my.PreferentialBase;
import java.util.ArrayList;
import org.zalrorix.framework.result.ResultBase;

public class PageEntity extends ResultBase {
    private int pageNo;
    private int total;
    private ArrayList<PreferentialBase> items = new ArrayList<>();

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getTotal() {
        return total;
    }

    /** A text that is no number gives -1. */
    public void setTotal(String total) {
        try {
            this.total = Integer.parseInt(total.trim());
        } catch (RuntimeException e) {
            this.total = -1;
        }
    }

    public ArrayList<PreferentialBase> getItems() {
        return items;
    }

    public void addItem(PreferentialBase item) {
        items.add(item);
    }
}
