package com.zalrorix.dallanex.entity;

import com.zalrorix.dallanex.bank2.ComBankServiceBody;
import com.zalrorix.dallanex.bank2.ThreeStringBody;
import java.util.ArrayList;
import org.zalrorix.framework.result.ResultBase;

public class TradeListEntity extends ResultBase {
    private ArrayList<ComBankServiceBody> tradeItems = new ArrayList<>();
    private ArrayList<ThreeStringBody> detailItems = new ArrayList<>();

    public ArrayList<ComBankServiceBody> getTradeItems() {
        return tradeItems;
    }

    public ArrayList<ThreeStringBody> getDetailItems() {
        return detailItems;
    }

    public void addTradeItem(ComBankServiceBody item) {
        tradeItems.add(item);
    }

    public void addDetailItem(ThreeStringBody item) {
        detailItems.add(item);
    }
}
