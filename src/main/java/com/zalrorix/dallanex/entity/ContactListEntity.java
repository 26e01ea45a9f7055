package com.zalrorix.dallanex.entity;

import com.zalrorix.dallanex.card2.CardBin;
import java.util.ArrayList;
import org.zalrorix.framework.result.ResultBase;

public class ContactListEntity extends ResultBase {
    private ArrayList<CardBin> items = new ArrayList<>();

    public ArrayList<CardBin> getItems() {
        return items;
    }

    public void addItem(CardBin item) {
        items.add(item);
    }
}
