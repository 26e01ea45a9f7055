/*
 * Credit card entity built on CardBase. It stores billing days, reminder settings, theme and
 * template data, plus money totals that the add methods accumulate and computeTotalBalance reduces
 * to a clamped balance. The format methods render the doubles through one DecimalFormat per
 * instance. Many accessors are aliases over the same fields, including the inherited cardNumber,
 * note, flag and Record's label, so a write through one name shows through every other name for
 * that field. The no-arg constructor gives bill day 1 and repay day 20 with a generated id; the
 * byte constructor gives 0 for both days and leaves userId 0.
 */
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
	 * Separate from CardBase's serialVersionUID; changing either makes previously serialized beans
	 * fail to deserialize.
	 */
	private final static long serialVersionUID = 5l;
	/**
	 * Epoch milliseconds. Both constructors set them to the same instant, and markModified,
	 * setUpdateTime and setLastModityTime move only lastModityTime.
	 */
	private long              createTime       = 0, lastModityTime = 0;
	/**
	 * 卡种
	 */
	private String            cardKind         = "",
	owner            = "";

	/**
	 * fromSource starts at 2048 in both constructors. setFrom and setSource replace it, and
	 * getFrom, getSource and getCardFrom read it.
	 */
	private int               fromSource       = 0;
	/**
	 * guid is also the sync id through getSyncId and setSyncId.
	 */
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
	/**
	 * mCardReal starts at 1 and resetMCardReal sets it to 0; no method here sets it back to 1.
	 * usageCount grows through incrementUsageCount and countUnconfirmed, or is replaced by
	 * setUsageCount.
	 */
	private int               mCardReal        = 1, usageCount = 0;
	/**
	 * cardBg is also read as the colour and theme, and written by setColor.
	 */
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
	/**
	 * ringTime is also read and written as the remind time. clockRingBell is written as the
	 * ringtone and read as the alert.
	 */
	private String            clockRingBell    = "", ringTime = "10:00";
	/**
	 * clockAdvanceDays is also the remind days and advance days, and setAlarmOffset parses text
	 * into it. clockState is the remind flag and is reset to 1 by both constructors.
	 */
	private int               clockAdvanceDays = 2, clockState = 1;
	private String            cardBrand        = "", validDate = "";
	/**
	 * Also exposed as the deleted flag through getDeletedFlag and setDeletedFlag.
	 */
	private int               deputyFlag;

	/**
	 * 以下是主要的实体属性
	 */
	private double            money            = 0.00;
	/**
	 * Running totals held as raw doubles. The add methods accumulate into them and the set*Amount
	 * methods replace them; totalBalance is changed only by computeTotalBalance.
	 */
	private double            totalOutcome, totalIncome, localMonthOutcome, localMonthIncome, totalBalance;
	/** 本月还款金额 */
	private String            localMonthRepayMoney;
	private double            restMoney;
	/** 最低还款额 */
	private String            lowRepayMoney;
	/**
	 * These are set through setRepayDeadLine or setDaysToRepay and through setFreeDutyDays or
	 * setDaysToPeriodEnd. repayState is also set by setStatusFlag.
	 */
	private int               repayDeadLine, freeDutyDays, repayState;
	/**
	 * 账单月份
	 */
	private String            billDateMonth;
	/**
	 * 本期账单额
	 */
	private double            nextTermMoney;
	/**
	 * flagged2 backs the overridden setFlagged and isFlagged, so Record's own flagged field stays
	 * untouched for a CardBean.
	 */
	private boolean           flagged2, selected;
	/**
	 * Held as a BillPeriod; setCardBin and setBillPeriod both assign it.
	 */
	private BillPeriod        cardBin;

	public CardBean() {
		super();
		lastModityTime = createTime = System.currentTimeMillis();
		fromSource = 2048;
		billDate = 1;
		repayDate = 20;
		clockState = 1;
	}

	public CardBean(byte b) {
		// Delegates to the CardBase overload that does not draw an id from the DAO.
		super((byte) 0);
		lastModityTime = createTime = System.currentTimeMillis();
		fromSource = 2048;
		// Days start at 0 here instead of the 1 and 20 set by the no-arg constructor.
		billDate = 0;
		repayDate = 0;
		clockState = 1;
	}

	/**
	 * 读取卡背景设置，为"-1"时随机选取一个背景
	 */
	public static String PickTheme() {
		// Any preference value other than "-1" is returned unchanged. For "-1", a fresh Random
		// picks 0 to 9 and each number maps to one name, e.g. 7 gives "red" and 2 gives
		// "deep_green".
		String bg = PreferencesManager.randomCardBg();
		if (bg.equals("-1")) {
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
	 * The pattern "0.00" gives two decimals with no grouping and rounds half-even, e.g. 1234.567
	 * becomes "1234.57" and 0 becomes "0.00". The decimal separator follows the default locale.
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
		// Example: income 500 and outcome 800 give -300, which is clamped to 0; income 800 and
		// outcome 300 give 500.
		totalBalance = totalIncome - totalOutcome + 0;
		totalBalance = totalBalance < 0 ? 0 : totalBalance;
	}

	/**
	 * Adds one per call with no bound check, so past Integer.MAX_VALUE the int wraps negative.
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

	public final void resetMCardReal() {
		this.mCardReal = 0;
	}

	public final void setRestMoney(double restMoney) {
		this.restMoney = restMoney;
	}

	public final void setFreeDutyDays(int freeDutyDays) {
		this.freeDutyDays = freeDutyDays;
	}

	public final void setLastModityTime(long lastModityTime) {
		this.lastModityTime = lastModityTime;
	}

	public final void setLocalMonthRepayMoney(String localMonthRepayMoney) {
		this.localMonthRepayMoney = localMonthRepayMoney;
	}

	/**
	 * Overrides Record.setFlagged to write flagged2; isFlagged reads the same field.
	 */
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
		// String.valueOf gives the text "null" when the field was never set, while getRepayAmount
		// returns the null itself.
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

	/**
	 * Accumulates without recomputing totalBalance. Call computeTotalBalance, calculateTotal or
	 * calculateStats afterwards for an up-to-date balance.
	 */
	public final void addTotalOutcome(double outcome) {
		this.totalOutcome += outcome;
	}

	public final void setRepayDate(int repayDate) {
		this.repayDate = repayDate;
	}

	public final void setOwner(String owner) {
		this.owner = owner;
	}

	/**
	 * An unset value reads as the text "null" here but as null through getMinRepayAmount.
	 */
	public final String getLowRepayMoney() {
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
		// Prints the fields declared above it, with flagged2 labelled isAdded and deputyFlag
		// labelled deputyCardFlag. Inherited fields such as cardNumber and label are not included.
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

	private int firstDay;

	/**
	 * Card key, luid and signature all read and write Record's label, so setting one replaces the
	 * others.
	 */
	public final String getCardKey() {
		return getLabel();
	}

	public final void setCardKey(String key) {
		setLabel(key);
	}

	public final String getLuid() {
		return getLabel();
	}

	public final void setLuid(String luid) {
		setLabel(luid);
	}

	/**
	 * cardNumber is shared by the bank no, bank code, bank id and category accessors.
	 */
	public final String getBankNo() {
		return cardNumber;
	}

	/**
	 * Card type is the inherited flag, which both constructors start at 1.
	 */
	public final int getCardType() {
		return flag;
	}

	public final void setCardType(int type) {
		flag = type;
	}

	/**
	 * The tail number lives in the inherited note field, shared with remark, period, card suffix
	 * and last digits. Unlike getNote, this returns a null note as null.
	 */
	public final String getTailNumber() {
		return note;
	}

	public final void setTailNumber(String tailNumber) {
		note = tailNumber;
	}

	public final void setCardTail(String tailNumber) {
		note = tailNumber;
	}

	public static String pickTheme() {
		return PickTheme();
	}

	public final void setRingtone(String ring) {
		clockRingBell = ring;
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null, blank or padded text such as " 2",
	 * leaving clockAdvanceDays unchanged; "3" sets it to 3.
	 */
	public final void setAlarmOffset(String days) {
		clockAdvanceDays = Integer.parseInt(days);
	}

	/**
	 * Writes creditLimit directly, so the "30000.00" default of setCreditLimit is not applied and
	 * "" stays "".
	 */
	public final void setTotalLimit(String limit) {
		creditLimit = limit;
	}

	/**
	 * These aliases delegate to the add methods, so they add to the totals rather than replace
	 * them.
	 */
	public final void addIncome(double income) {
		addTotalIncome(income);
	}

	public final void addOutcome(double outcome) {
		addTotalOutcome(outcome);
	}

	public final void addMonthIncome(double income) {
		addLocalMonthIncome(income);
	}

	public final void addMonthOutcome(double outcome) {
		addLocalMonthOutcome(outcome);
	}

	/**
	 * These four setters replace the totals outright, unlike addIncome and its siblings.
	 */
	public final void setPayAmount(double amount) {
		totalOutcome = amount;
	}

	public final void setChargeAmount(double amount) {
		totalIncome = amount;
	}

	public final void setTransOutAmount(double amount) {
		localMonthOutcome = amount;
	}

	public final void setTransInAmount(double amount) {
		localMonthIncome = amount;
	}

	/**
	 * Recomputes before returning, so the result reflects totals changed since the last
	 * computation.
	 */
	public final double calculateTotal() {
		computeTotalBalance();
		return totalBalance;
	}

	public final void calculateStats() {
		computeTotalBalance();
	}

	/**
	 * Increments usageCount by one, like incrementUsageCount.
	 */
	public final void countUnconfirmed() {
		incrementUsageCount();
	}

	public final void setStatusFlag(int state) {
		setRepayState(state);
	}

	public final void setRemain(double money) {
		setRestMoney(money);
	}

	public final void setCurrentAmount(double money) {
		setNextTermMoney(money);
	}

	public final void setDaysToRepay(int days) {
		setRepayDeadLine(days);
	}

	public final void setDaysToPeriodEnd(int days) {
		setFreeDutyDays(days);
	}

	public final void setLastBillDate(String month) {
		setBillDateMonth(month);
	}

	public final void setBillPeriod(BillPeriod period) {
		setCardBin(period);
	}

	public final void setFirstDay(int day) {
		firstDay = day;
	}

	/**
	 * Writes billDate, the same field as setBillDate and setBillDay.
	 */
	public final void setLastDay(int day) {
		setBillDate(day);
	}

	/**
	 * Fields held only by this class, each with a plain getter and setter below.
	 */
	private String cardId = "";
	private String currency = "";
	private String billEmail = "";
	private long sortIndex;
	private int syncState;

	public final String getBankCode() {
		return cardNumber;
	}

	public final void setBankCode(String value) {
		cardNumber = value;
	}

	/**
	 * Bank name reads the inherited holderName field.
	 */
	public final String getBankName() {
		return holderName;
	}

	public final void setBankName(String value) {
		holderName = value;
	}

	public final int getBillDay() {
		return billDate;
	}

	public final void setBillDay(int value) {
		billDate = value;
	}

	public final int getRepayDay() {
		return repayDate;
	}

	public final void setRepayDay(int value) {
		repayDate = value;
	}

	public final String getCardName() {
		return cardKind;
	}

	public final void setCardName(String value) {
		cardKind = value;
	}

	public final String getColor() {
		return cardBg;
	}

	public final void setColor(String value) {
		cardBg = value;
	}

	public final String getRemark() {
		return note;
	}

	public final void setRemark(String value) {
		note = value;
	}

	public final int getRemindDays() {
		return clockAdvanceDays;
	}

	public final void setRemindDays(int value) {
		clockAdvanceDays = value;
	}

	public final String getRemindTime() {
		return ringTime;
	}

	public final void setRemindTime(String value) {
		ringTime = value;
	}

	public final int getRemindFlag() {
		return clockState;
	}

	public final void setRemindFlag(int value) {
		clockState = value;
	}

	public final int getSource() {
		return fromSource;
	}

	public final void setSource(int value) {
		fromSource = value;
	}

	/**
	 * Status is stored in userConfirm, shared with getUserConfirm.
	 */
	public final int getStatus() {
		return userConfirm;
	}

	public final void setStatus(int value) {
		userConfirm = value;
	}

	public final long getUpdateTime() {
		return lastModityTime;
	}

	public final void setUpdateTime(long value) {
		lastModityTime = value;
	}

	public final String getSyncId() {
		return guid;
	}

	public final void setSyncId(String value) {
		guid = value;
	}

	public final int getDeletedFlag() {
		return deputyFlag;
	}

	public final void setDeletedFlag(int value) {
		deputyFlag = value;
	}

	/**
	 * The last bill amount is nextTermMoney, also set by setCurrentAmount and shown by
	 * formatNextTermMoney.
	 */
	public final double getLastBillAmount() {
		return nextTermMoney;
	}

	public final void setLastBillAmount(double value) {
		nextTermMoney = value;
	}

	public final String getMinRepayAmount() {
		return lowRepayMoney;
	}

	public final void setMinRepayAmount(String value) {
		lowRepayMoney = value;
	}

	public final String getRepayAmount() {
		return localMonthRepayMoney;
	}

	public final void setRepayAmount(String value) {
		localMonthRepayMoney = value;
	}

	/**
	 * The balance is restMoney, also set by setRemain and shown by formatRestMoney and
	 * formatRestBalance.
	 */
	public final double getBalance() {
		return restMoney;
	}

	public final void setBalance(double value) {
		restMoney = value;
	}

	public final String getCardId() {
		return cardId;
	}

	public final void setCardId(String value) {
		cardId = value;
	}

	public final String getCurrency() {
		return currency;
	}

	public final void setCurrency(String value) {
		currency = value;
	}

	public final String getBillEmail() {
		return billEmail;
	}

	public final void setBillEmail(String value) {
		billEmail = value;
	}

	public final long getSortIndex() {
		return sortIndex;
	}

	public final void setSortIndex(long value) {
		sortIndex = value;
	}

	public final int getSyncState() {
		return syncState;
	}

	public final void setSyncState(int value) {
		syncState = value;
	}

	/**
	 * Returns the inherited userId, as getRowId does.
	 */
	public final long getId() {
		return userId;
	}

	/**
	 * Stamps lastModityTime with the current clock; createTime is left as it is.
	 */
	public final void markModified() {
		lastModityTime = System.currentTimeMillis();
	}

	/**
	 * Same field as setOwner and getCardHolder.
	 */
	public final void setOwnerKey(String value) {
		owner = value;
	}

	/**
	 * deductAmount and periodInfo start as empty strings and have no aliases.
	 */
	private String deductAmount = "";
	private String periodInfo = "";

	public final String getDeductAmount() {
		return deductAmount;
	}

	public final void setDeductAmount(String value) {
		deductAmount = value;
	}

	public final String getPeriodInfo() {
		return periodInfo;
	}

	public final void setPeriodInfo(String value) {
		periodInfo = value;
	}

	public final String getBankId() {
		return cardNumber;
	}

	public final void setBankId(String bankId) {
		cardNumber = bankId;
	}

	public final String getCardSuffix() {
		return getTailNumber();
	}

	public final String getLastDigits() {
		return getTailNumber();
	}

	public final String getCardHolder() {
		return getOwner();
	}

	public final String getAlert() {
		return getClockRingBell();
	}

	public final int getAdvanceDays() {
		return getClockAdvanceDays();
	}

	/**
	 * Full card number, card identifier and serial number all read the inherited issuer field.
	 */
	public final String getFullCardNumber() {
		return getIssuer();
	}

	public final String getCardIdentifier() {
		return getIssuer();
	}

	public final String getSerialNumber() {
		return getIssuer();
	}

	public final String getCardSignature() {
		return getLabel();
	}

	public final void setSignature(String signature) {
		setLabel(signature);
	}

	public final int getCardFrom() {
		return getFrom();
	}

	public final String getCategory() {
		return cardNumber;
	}

	/**
	 * Period reads the note field, the same one as the tail number.
	 */
	public final String getPeriod() {
		return note;
	}

	public final String getTheme() {
		return getCardBg();
	}

	public final long getRowId() {
		return userId;
	}

	public final String formatRestBalance() {
		return formatRestMoney();
	}
}
