/*
 * Extends BankInfo with the fields the filters and comparators read: priority, region, ownership,
 * feature set, a separate bank name and a pinyin spelling. Many accessors are aliases over
 * BankInfo fields, and the icon path serves as the bank id, code and key the filters compare with
 * query names. Defaults are region ALL, ownership NONE and an empty feature set. A record whose
 * region is never set therefore matches only queries whose region is ALL.
 */
package com.zalrorix.dallanex.bank.data;

import android.graphics.Bitmap;

import java.util.EnumSet;

public final class BankRecord extends BankInfo {
	
	/** The constant serialVersionUID */
	private static final long serialVersionUID = 64729791418852920L;
	
	/**
	 * 优先级。
	 */
	private int priority = 0;
	
	/**
	 * 区域属性。 BankScope.NATIONWIDE
	 * 表示全国有效，BankScope.PAROCHIAL表示本地有效。
	 */
	private BankScope region = BankScope.ALL;

	/**
	 * 归属。 BankAccessLevel.OWNER表示自有卡，BankAccessLevel.NONE表示非自有卡。
	 */
	private BankAccessLevel ownership = BankAccessLevel.NONE;

	/**
	 * 拥有的所有功能属性。
	 */
	private EnumSet<BankFunction> features = EnumSet.noneOf(BankFunction.class);

	/**
	 * 银行中文名称。
	 */
	private String bankName = "";

	/**
	 * 银行名称拼音。
	 */
	private String spell = "";

	/**
	 * 默认构造函数。
	 */
	public BankRecord() {
		super();
	}

	/**
	 * 拷贝构造函数。
	 * 
	 * @param aRecord
	 *            待拷贝的银行记录。
	 */
	public BankRecord(BankRecord aRecord) {
		super();
		if (aRecord != null) {
			this.setId(aRecord.getId());
			// The image bytes and the feature set are shared by reference rather than copied, so
			// changing one record's feature set changes the other's. Alternate image data and
			// extra are not copied and keep their defaults.
			this.setImageData(aRecord.getImageData());
			this.setIconPath(aRecord.getIconPath());
			this.setName(aRecord.getName());
			this.setCode(aRecord.getCode());

			this.region = aRecord.region;
			this.ownership = aRecord.ownership;
			this.features = aRecord.features;
			this.spell = aRecord.spell;
			this.bankName = aRecord.bankName;
			this.priority = aRecord.priority;
		}
	}

	/**
	 * 设置优先级。
	 * 
	 * @param aPriority
	 *           优先级
	 */
	public final void setPriority(int aPriority) {
		this.priority = aPriority;
	}

	/**
	 * 设置区域属性。
	 * 
	 * @param aRegion
	 *            目标区域属性。BankScope.NATIONWIDE
	 *            表示全国有效，BankScope.PAROCHIAL表示本地有效。
	 */
	public final void setRegion(BankScope aRegion) {
		this.region = aRegion;
	}

	/**
	 * 
	 * 设置归属。
	 * 
	 * @param aOwnership
	 *            目标归属。BankAccessLevel.OWNER表示自有卡，BankAccessLevel.NONE表示非自有卡。
	 */
	public final void setOwnership(BankAccessLevel aOwnership) {
		this.ownership = aOwnership;
	}

	/**
	 * 设置所有功能属性。
	 * 
	 * @param aFeatures
	 *            目标功能属性。
	 */
	public final void setFeatures(EnumSet<BankFunction> aFeatures) {
		this.features = aFeatures;
	}

	/**
	 * 设置拼音属性。
	 * 
	 * @param aSpell
	 *            目标拼音属性。
	 */
	public final void setSpell(String aSpell) {
		this.spell = aSpell;
	}

	/**
	 * 设置银行名称属性。
	 * 
	 * @param aBankName
	 *            目标银行名称属性。
	 */
	public final void setBankName(String aBankName) {
		this.bankName = aBankName;
	}

	/**
	 * 获取区域属性。
	 * 
	 * @return 区域属性。BankScope.NATIONWIDE 表示全国有效，BankScope.PAROCHIAL表示本地有效。
	 */
	public final BankScope getRegion() {
		return this.region;
	}

	/**
	 * 获取归属。
	 * 
	 * @return 归属。BankAccessLevel.OWNER表示自有卡，BankAccessLevel.NONE表示非自有卡。
	 */
	public final BankAccessLevel getOwnership() {
		return this.ownership;
	}

	/**
	 * 获取功能属性。
	 * 
	 * @return 功能属性。
	 */
	public final EnumSet<BankFunction> getFeatures() {
		return this.features;
	}

	/**
	 * 获取拼音属性。
	 * 
	 * @return 拼音属性。
	 */
	public final String getSpell() {
		return this.spell;
	}

	/**
	 * 获取银行名称属性。
	 * 
	 * @return 银行名称属性。
	 */
	public final String getBankName() {
		// Falls back to the BankInfo name when no separate bank name was set, e.g. an empty
		// bankName returns getName().
		return this.bankName.length() > 0 ? this.bankName : getName();
	}
	
	/**
	 * 获取优先级。
	 * 
	 * @return 优先级。
	 */
	public final int getPriority() {
		return this.priority;
	}

	public final String getBankId() {
		// getBankId, getBankCode and getBankKey all return the icon path, not the code field;
		// getLogoName is the one that returns the code.
		return getIconPath();
	}

	public final String getBankCode() {
		return getIconPath();
	}

	public final String getPinyin() {
		return this.spell;
	}

	public final BankScope getScope() {
		return this.region;
	}

	public final Bitmap getLogo(boolean aIsDownSample) {
		return decodeBitmap(aIsDownSample);
	}

	public final byte[] getLogo() {
		return getImageData();
	}

	public final String getLogoName() {
		return getCode();
	}

	public final byte[] getOpacityLogo() {
		// The opacity logo is the alternate image data, and its name is kept in extra.
		return getAltImageData();
	}

	public final String getOpacityLogoName() {
		return getExtra();
	}

	public final String getDisplayName() {
		return getName();
	}

	public final String getBankLabel() {
		return getName();
	}

	public final String getBankKey() {
		return getIconPath();
	}

	public final void setBankKey(String key) {
		// Writes the icon path, which the filters compare against query names.
		setIconPath(key);
	}

	public final Bitmap getIcon(boolean downSample) {
		// These bitmap aliases all call decodeBitmap: true decodes at half size via inSampleSize
		// 2, and the result is null when there is no image data.
		return decodeBitmap(downSample);
	}

	public final Bitmap getLogoBitmap(boolean downSample) {
		return decodeBitmap(downSample);
	}

	public final Bitmap loadIcon(boolean downSample) {
		return decodeBitmap(downSample);
	}

	public final String getSpellValue() {
		return getSpell();
	}

	public final void setData(byte[] data) {
		setImageData(data);
	}

	public final EnumSet<BankFunction> getFlags() {
		return getFeatures();
	}

	public final void setFlags(EnumSet<BankFunction> flags) {
		setFeatures(flags);
	}
}
