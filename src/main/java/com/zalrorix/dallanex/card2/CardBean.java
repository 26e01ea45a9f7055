package com.zalrorix.dallanex.card2;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Random;

/**
 * 信用卡实体
 */
public final class CardBean extends CardBase implements Serializable {

	/**
	 * Changing this value makes previously serialized CardBean data unreadable by Java
	 * deserialization.
	 */
	private final static long serialVersionUID = 5l;
	private long              createTime       = 0, lastModityTime = 0;
	/**
	 * 卡种
	 */
	private String            cardKind         = "",
	owner            = "";

	private int               fromSource       = 0;
	private String            guid             = "";
	private int               userConfirm      = 0;
	/**
	 * 模板id
	 */
	private long              templateId       = 0;
	/**
	 * 模板版本
	 */
	private String            mTemplateVersion = "";
	private int               mCardReal        = 1, usageCount = 0;
	private String            cardBg           = "";
	/**
	 * 账单日
	 */
	private int               billDate         = 1;
	/**
	 * 还款日
	 */
	private int               repayDate        = 20;
	/**
	 * 调整值
	 */
	private double            adjustValue      = 0;
	private String            clockRingBell    = "", ringTime = "10:00";
	private int               clockAdvanceDays = 2, clockState = 1;
	private String            cardBrand        = "", validDate = "";
	private int               deputyFlag;

	/**
	 * 以下是主要的实体属性
	 */
	private double            money            = 0.00;
	/**
	 * These start at 0.0. The totals change only through the set and add methods below, and
	 * totalBalance only through computeTotalBalance.
	 */
	private double            totalOutcome, totalIncome, localMonthOutcome, localMonthIncome, totalBalance;
	/** 本月还款金额 */
	private String            localMonthRepayMoney;
	private double            restMoney;
	/** 最低还款额 */
	private String            lowRepayMoney;
	private int               repayDeadLine, freeDutyDays, repayState;
	/**
	 * 账单月份
	 */
	private String            billDateMonth;
	/**
	 * 本期账单额
	 */
	private double            nextTermMoney;
	private boolean           flagged2, selected;
	private BillPeriod        cardBin;

	public CardBean() {
		// Through CardBase, this path asks CardDao for the current user id, so CardDao must be
		// usable before a card is built.
		super();
		// One clock reading feeds both fields, so a new card starts with creation and
		// last-modified times equal.
		lastModityTime = createTime = System.currentTimeMillis();
		fromSource = 2048;
		billDate = 1;
		repayDate = 20;
		clockState = 1;
	}

	/**
	 * Any byte value selects this path, which skips the CardDao user lookup and leaves userId at
	 * 0.
	 */
	public CardBean(byte b) {
		super((byte) 0);
		lastModityTime = createTime = System.currentTimeMillis();
		fromSource = 2048;
		// Unlike the no-argument path, bill and repay days start at 0 here, overriding the field
		// defaults of 1 and 20.
		billDate = 0;
		repayDate = 0;
		clockState = 1;
	}

	/**
	 * 读取卡背景设置，为"-1"时随机选取一个背景
	 */
	public static String PickTheme() {
		// Only the value "-1" triggers a random choice; any other stored value is returned
		// unchanged.
		String bg = PreferencesManager.randomCardBg();
		if (bg.equals("-1")) {
			// nextInt(10) yields 0 through 9, so each case below is equally likely at one in ten.
			switch (new Random().nextInt(10)) {

			case 0:
				bg = "blue";
				break;
			case 1:
				bg = "orange";
				break;
			case 2:
				bg = "deep_green";
				break;
			case 3:
				bg = "yellow";
				break;
			case 4:
				bg = "gray";
				break;
			case 5:
				bg = "black";
				break;
			case 6:
				bg = "green";
				break;
			case 7:
				bg = "red";
				break;
			case 8:
				bg = "puple";
				break;
			case 9:
				bg = "deep_blue";
				break;
			default:
				bg = "blue";
				break;
			}
		}
		return bg;
	}

	public final String getClockRingBell() {
		return clockRingBell;
	}

	public final int getClockAdvanceDays() {
		return clockAdvanceDays;
	}

	public final int getClockState() {
		return clockState;
	}

	public final String getCardBrand() {
		return cardBrand;
	}

	public final int getUserConfirm() {
		return userConfirm;
	}

	public final long getTemplateId() {
		return templateId;
	}

	public final String getMTemplateVersion() {
		return mTemplateVersion;
	}

	public final String getValidDate() {
		return validDate;
	}

	public final int getDeputyFlag() {
		return deputyFlag;
	}

	public final double getMoney() {
		return money;
	}

	/**
	 * Pattern "0.00" always prints two decimals and no grouping: 1234.5 becomes "1234.50" and 7
	 * becomes "7.00".
	 */
	private final DecimalFormat moneyFormat = new DecimalFormat("0.00");

	public final String formatTotalOutcome() {
		return moneyFormat.format(totalOutcome);
	}

	public final String formatTotalIncome() {
		return moneyFormat.format(totalIncome);
	}

	public final String formatLocalMonthOutcome() {
		return moneyFormat.format(localMonthOutcome);
	}

	public final String formatLocalMonthIncome() {
		return moneyFormat.format(localMonthIncome);
	}

	public final String formatTotalBalance() {
		return moneyFormat.format(totalBalance);
	}

	/**
	 * 余额 = 总收入 - 总支出，不小于0
	 */
	public final void computeTotalBalance() {
		// Example: income 800 and outcome 500 give 300, while income 500 and outcome 800 give
		// -300, which is clamped to 0 below.
		totalBalance = totalIncome - totalOutcome + 0;
		// Clamping means the balance never goes negative, so a shortfall does not show in
		// totalBalance.
		totalBalance = totalBalance < 0 ? 0 : totalBalance;
	}

	/**
	 * The count changes only through this increment or setUsageCount; nothing here resets it.
	 */
	public final void incrementUsageCount() {
		this.usageCount += 1;
	}

	public final int getUsageCount() {
		return this.usageCount;
	}

	public final BillPeriod getCardBin() {
		return cardBin;
	}

	public final boolean isSelected() {
		return selected;
	}

	public final int getMCardReal() {
		return mCardReal;
	}

	public final void setNextTermMoney(double nextTermMoney) {
		this.nextTermMoney = nextTermMoney;
	}

	public final void setRepayDeadLine(int repayDeadLine) {
		this.repayDeadLine = repayDeadLine;
	}

	public final void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public final void setCardBin(BillPeriod object) {
		this.cardBin = object;
	}

	public final void setBillDateMonth(String billDateMonth) {
		this.billDateMonth = billDateMonth;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * There is no setter back to 1, so once reset this value stays 0 on this object.
	 */
	public final void resetMCardReal() {
		this.mCardReal = 0;
	}

	public final void setRestMoney(double restMoney) {
		this.restMoney = restMoney;
	}

	public final void setFreeDutyDays(int freeDutyDays) {
		this.freeDutyDays = freeDutyDays;
	}

	/**
	 * Other setters do not touch this timestamp; it changes only when set here.
	 */
	public final void setLastModityTime(long lastModityTime) {
		this.lastModityTime = lastModityTime;
	}

	public final void setLocalMonthRepayMoney(String localMonthRepayMoney) {
		this.localMonthRepayMoney = localMonthRepayMoney;
	}

	@Override
	public final void setFlagged(boolean flagged) {
		this.flagged2 = flagged;
	}

	public final String getBillDateMonth() {
		return billDateMonth;
	}

	public final void setAdjustValue(double value) {
		this.adjustValue = value;
	}

	public final void setRepayState(int state) {
		this.repayState = state;
	}

	public final void setTemplateId(long id) {
		this.templateId = id;
	}

	public final void setLowRepayMoney(String lowRepayMoney) {
		this.lowRepayMoney = lowRepayMoney;
	}

	public final String formatNextTermMoney() {
		return moneyFormat.format(nextTermMoney);
	}

	public final void setMoney(double money) {
		this.money = money;
	}

	public final void setFrom(int from) {
		this.fromSource = from;
	}

	public final void setRingTime(String ringTime) {
		this.ringTime = ringTime;
	}

	public final String getLocalMonthRepayMoney() {
		// String.valueOf on an unset field returns the text "null", so callers never receive a
		// null reference.
		return String.valueOf(localMonthRepayMoney);
	}

	public final void setTotalOutcome(double totalOutcome) {
		this.totalOutcome = totalOutcome;
	}

	public final void setBillDate(int billDate) {
		this.billDate = billDate;
	}

	public final void setCardKind(String cardKind) {
		this.cardKind = cardKind;
	}

	/**
	 * 剩余可用额度
	 */
	public final String formatRestMoney() {
		return moneyFormat.format(restMoney);
	}

	public final void addTotalOutcome(double outcome) {
		// The add methods accumulate onto the running total, while the matching set methods
		// replace it.
		this.totalOutcome += outcome;
	}

	public final void setRepayDate(int repayDate) {
		this.repayDate = repayDate;
	}

	public final void setOwner(String owner) {
		this.owner = owner;
	}

	public final String getLowRepayMoney() {
		// As above, an unset value yields the text "null".
		return String.valueOf(lowRepayMoney);
	}

	public final void setTotalIncome(double totalIncome) {
		this.totalIncome = totalIncome;
	}

	public final void setClockAdvanceDays(int clockAdvanceDays) {
		this.clockAdvanceDays = clockAdvanceDays;
	}

	public final int getRepayDeadLine() {
		return repayDeadLine;
	}

	public final void addTotalIncome(double income) {
		this.totalIncome += income;
	}

	public final void setClockState(int clockState) {
		this.clockState = clockState;
	}

	public final void setGuid(String guid) {
		this.guid = guid;
	}

	public final int getFreeDutyDays() {
		return freeDutyDays;
	}

	public final void setLocalMonthOutcome(double monthOutcome) {
		this.localMonthOutcome = monthOutcome;
	}

	public final void setUserConfirm(int userConfirm) {
		this.userConfirm = userConfirm;
	}

	public final void setCardBg(String cardBg) {
		this.cardBg = cardBg;
	}

	public final int getRepayState() {
		return repayState;
	}

	public final void addLocalMonthOutcome(double monthOutcome) {
		this.localMonthOutcome += monthOutcome;
	}

	public final void setDeputyFlag(int deputyFlag) {
		this.deputyFlag = deputyFlag;
	}

	public final void setClockRingBell(String clockRingBell) {
		this.clockRingBell = clockRingBell;
	}

	public final String getRingTime() {
		return ringTime;
	}

	public final void setLocalMonthIncome(double monthIncome) {
		this.localMonthIncome = monthIncome;
	}

	public final void setUsageCount(int usageCount) {
		this.usageCount = usageCount;
	}

	public final void setCardBrand(String cardBrand) {
		this.cardBrand = cardBrand;
	}

	public final void addLocalMonthIncome(double monthIncome) {
		this.localMonthIncome += monthIncome;
	}

	public final void setMTemplateVersion(String mTemplateVersion) {
		this.mTemplateVersion = mTemplateVersion;
	}

	public final long getCreateTime() {
		return createTime;
	}

	public final void setValidDate(String validDate) {
		this.validDate = validDate;
	}

	@Override
	public final boolean isFlagged() {
		return flagged2;
	}

	public final long getLastModityTime() {
		return lastModityTime;
	}

	public final String getCardKind() {
		return cardKind;
	}

	public final String getOwner() {
		return owner;
	}

	public final int getFrom() {
		return fromSource;
	}

	public final String getGuid() {
		return guid;
	}

	public final String getCardBg() {
		return cardBg;
	}

	public final int getBillDate() {
		return billDate;
	}

	public final int getRepayDate() {
		return repayDate;
	}

	public final double getAdjustValue() {
		return adjustValue;
	}

	@Override
	public final String toString() {
		// Some labels differ from the field names: fromSource prints as from, deputyFlag as
		// deputyCardFlag, and flagged2 as isAdded.
		return "CardBean [createTime=" + createTime + ", lastModityTime="
				+ lastModityTime + ", cardKind=" + cardKind + ", owner="
				+ owner + ", from=" + fromSource + ", guid=" + guid
				+ ", userConfirm=" + userConfirm + ", templateId="
				+ templateId + ", mTemplateVersion=" + mTemplateVersion
				+ ", mCardReal=" + mCardReal + ", cardBg=" + cardBg
				+ ", billDate=" + billDate + ", repayDate=" + repayDate
				+ ", adjustValue=" + adjustValue + ", clockRingBell="
				+ clockRingBell + ", ringTime=" + ringTime
				+ ", clockAdvanceDays=" + clockAdvanceDays + ", clockState="
				+ clockState + ", cardBrand=" + cardBrand + ", validDate="
				+ validDate + ", deputyCardFlag=" + deputyFlag
				+ ", money=" + money + ", totalOutcome=" + totalOutcome
				+ ", totalIncome=" + totalIncome + ", localMonthOutcome="
				+ localMonthOutcome + ", localMonthIncome=" + localMonthIncome
				+ ", totalBalance=" + totalBalance + ", localMonthRepayMoney="
				+ localMonthRepayMoney + ", restMoney=" + restMoney
				+ ", lowRepayMoney=" + lowRepayMoney + ", repayDeadLine="
				+ repayDeadLine + ", freeDutyDays=" + freeDutyDays
				+ ", repayState=" + repayState + ", billDateMonth="
				+ billDateMonth + ", nextTermMoney=" + nextTermMoney
				+ ", isAdded=" + flagged2 + "]";
	}
}
