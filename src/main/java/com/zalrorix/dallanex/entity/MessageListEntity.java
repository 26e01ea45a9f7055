package com.zalrorix.dallanex.entity;

import com.zalrorix.dallanex.bank2.MerchantInfo;
import java.util.ArrayList;
import org.zalrorix.framework.result.ResultBase;

public class MessageListEntity extends ResultBase {
    private ArrayList<MerchantInfo> items = new ArrayList<>();

    public ArrayList<MerchantInfo> getItems() {
        return items;
    }
}
