package com.zalrorix.dallanex.entity;

import com.zalrorix.dallanex.bank2.OrderDetail;
import java.util.ArrayList;
import org.zalrorix.framework.result.ResultBase;

/** Version answer: app version, download url, notes, lowest version, bank data versions and the last ids of each list. */
public class PayEntity extends ResultBase {
    private String routeCode = "";
    private String bankName = "";
    private String subtitle = "";
    private String title = "";
    private String cardNo = "";
    private String phone = "";
    private String amount = "";
    private String fee = "";
    private String channel = "";
    private String status = "";
    private String remark = "";
    private ArrayList<OrderDetail> items = new ArrayList<>();

    public String getRouteCode() {
        return routeCode;
    }

    public void setRouteCode(String routeCode) {
        this.routeCode = routeCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public ArrayList<OrderDetail> getItems() {
        return items;
    }

    public String getAppVersion() {
        return routeCode;
    }

    public String getLatestVersion() {
        return routeCode;
    }

    public String getDownloadUrl() {
        return bankName;
    }

    public ArrayList<OrderDetail> getBankVersions() {
        return items;
    }

    public String getBankInfoVersion() {
        return cardNo;
    }

    public String getVersion() {
        return title;
    }

    public String getDescription() {
        return subtitle;
    }
}
