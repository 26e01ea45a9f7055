package com.zalrorix.dallanex.entity;

import com.zalrorix.dallanex.bank2.DisplayConfig;
import java.util.ArrayList;
import org.zalrorix.framework.result.ResultBase;

public class RecordListEntity extends ResultBase {
    private ArrayList<DisplayConfig> items = new ArrayList<>();

    public ArrayList<DisplayConfig> getItems() {
        return items;
    }

    public void addItem(DisplayConfig item) {
        items.add(item);
    }
}
