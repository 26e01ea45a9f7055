package com.zalrorix.dallanex.entity;

import com.zalrorix.dallanex.bank2.TransferRecord;
import java.util.ArrayList;
import org.zalrorix.framework.result.ResultBase;

public class TransferListEntity extends ResultBase {
    private ArrayList<TransferRecord> items = new ArrayList<>();

    public ArrayList<TransferRecord> getItems() {
        return items;
    }

    public void addItem(TransferRecord item) {
        items.add(item);
    }
}
