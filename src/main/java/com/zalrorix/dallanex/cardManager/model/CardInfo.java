package com.zalrorix.dallanex.cardManager.model;

import java.io.Serializable;

/**
 * A card of the card manager's database.
 */
public class CardInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String holderName;
	private String cardNo = "";
	private String serviceNumber;
	private int state;
	private int cardKind;
	private int flag;
	private long createTime;
	private long updateTime;
	private byte[] icon;
	private String remark;
	private String bankCode;
	private long balance;
	private String bankId;
	private String bankName;
	private String category;
	private String color;
	private String limit;
	private String owner;
	private int type;
	private boolean added;
	private boolean noticed;

	public CardInfo() {
	}

	public CardInfo(CardInfo other) {
		id = other.id;
		holderName = other.holderName;
		cardNo = other.cardNo;
		serviceNumber = other.serviceNumber;
		state = other.state;
		cardKind = other.cardKind;
		flag = other.flag;
		createTime = other.createTime;
		updateTime = other.updateTime;
		icon = other.icon;
		remark = other.remark;
		bankCode = other.bankCode;
		balance = other.balance;
		bankId = other.bankId;
		bankName = other.bankName;
		category = other.category;
		color = other.color;
		limit = other.limit;
		owner = other.owner;
		type = other.type;
		added = other.added;
		noticed = other.noticed;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getHolderName() {
		return holderName;
	}

	public void setHolderName(String holderName) {
		this.holderName = holderName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getNumber() {
		return cardNo;
	}

	public void setNumber(String number) {
		this.cardNo = number;
	}

	public String getCardNumber() {
		return cardNo;
	}

	public String getCardNum() {
		return cardNo;
	}

	public String getCardTail() {
		return cardNo == null || cardNo.length() < 4 ? cardNo : cardNo.substring(cardNo.length() - 4);
	}

	public String getServiceNumber() {
		return serviceNumber;
	}

	public void setServiceNumber(String serviceNumber) {
		this.serviceNumber = serviceNumber;
	}

	public int getState() {
		return state;
	}

	public int getStatus() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getCardKind() {
		return cardKind;
	}

	public void setCardKind(int cardKind) {
		this.cardKind = cardKind;
	}

	public int getFlag() {
		return flag;
	}

	public int getCardFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public byte[] getIcon() {
		return icon;
	}

	public void setIcon(byte[] icon) {
		this.icon = icon;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public long getBalance() {
		return balance;
	}

	public void setBalance(long balance) {
		this.balance = balance;
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public int getType() {
		return type;
	}

	public int getCardType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isAdded() {
		return added;
	}

	/** A card the user adds is listed: state bit 2, kind bit 32 for a deposit card or 16 for a credit card. */
	public void setAdded(boolean added) {
		this.added = added;
		if (added) {
			state |= 2;
			cardKind |= type == 2 ? 32 : 16;
		}
	}

	public long getCardId() {
		return id;
	}

	public void setCardId(long id) {
		this.id = id;
	}

	/** The card face colour, one of the colour picker's names. */
	public String getBgStyle() {
		return color;
	}

	public void setBgStyle(String bgStyle) {
		color = bgStyle;
	}

	public String getCardTypeName() {
		return category;
	}

	public void setCardTypeName(String name) {
		category = name;
	}

	public byte[] getBankLogo() {
		return icon;
	}

	public void setBankLogo(byte[] logo) {
		icon = logo;
	}

	public boolean isNoticed() {
		return noticed;
	}

	public void setNoticed(boolean noticed) {
		this.noticed = noticed;
	}

	private static boolean isDark(String bgStyle) {
		return "black".equals(bgStyle) || "gray".equals(bgStyle) || "deep_green".equals(bgStyle)
				|| "deep_bule".equals(bgStyle) || "puple".equals(bgStyle);
	}

	/** Dark faces take white text. */
	public static boolean useWhiteTitle(String bgStyle) {
		return isDark(bgStyle);
	}

	public static boolean useWhiteLabel(String bgStyle) {
		return isDark(bgStyle);
	}

	public static boolean useWhiteDigits(String bgStyle) {
		return isDark(bgStyle);
	}

	public void setCardNum(String number) {
		cardNo = number;
	}

	public void setCardType(int type) {
		this.type = type;
	}

	/** Where the card came from (the flag column: 512 read from SMS). */
	public int getSource() {
		return flag;
	}

	public String getUserId() {
		return owner;
	}
}
