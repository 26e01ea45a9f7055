package com.zalrorix.dallanex.entity;

import com.zalrorix.dallanex.bank2.CardDetail;
import java.util.ArrayList;
import org.zalrorix.framework.result.ResultBase;

public class ItemListEntity extends ResultBase {
    private ArrayList<CardDetail> items = new ArrayList<>();

    public ArrayList<CardDetail> getItems() {
        return items;
    }
}
