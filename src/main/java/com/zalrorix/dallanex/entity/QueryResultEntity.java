package com.zalrorix.dallanex.entity;

import com.zalrorix.dallanex.bank2.AddressInfo;
import com.zalrorix.dallanex.bank2.LoginCredential;
import com.zalrorix.dallanex.bank2.PaymentRequest;
import java.util.ArrayList;
import org.zalrorix.framework.result.ResultBase;

public class QueryResultEntity extends ResultBase {
    private ArrayList<PaymentRequest> bankList = new ArrayList<>();
    private ArrayList<LoginCredential> cardList = new ArrayList<>();
    private ArrayList<AddressInfo> transferList = new ArrayList<>();

    public ArrayList<PaymentRequest> getBankList() {
        return bankList;
    }

    public ArrayList<LoginCredential> getCardList() {
        return cardList;
    }

    public ArrayList<AddressInfo> getTransferList() {
        return transferList;
    }
}
