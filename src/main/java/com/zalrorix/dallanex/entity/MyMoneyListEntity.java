package com.zalrorix.dallanex.entity;

import com.zalrorix.dallanex.myMoney.bill.CardTemplate;
import java.util.ArrayList;
import org.zalrorix.framework.result.ResultBase;

public class MyMoneyListEntity extends ResultBase {
    private ArrayList<CardTemplate> items = new ArrayList<>();

    public ArrayList<CardTemplate> getItems() {
        return items;
    }

    public void addItem(CardTemplate item) {
        items.add(item);
    }
}
