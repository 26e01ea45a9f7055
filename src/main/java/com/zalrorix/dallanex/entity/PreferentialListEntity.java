package com.zalrorix.dallanex.entity;

import java.util.ArrayList;
import org.zalrorix.framework.result.ResultBase;

public class PreferentialListEntity extends ResultBase {
    private ArrayList<PreferentialItemEntity> items = new ArrayList<>();

    public ArrayList<PreferentialItemEntity> getItems() {
        return items;
    }
}
