package com.zalrorix.dallanex.bank.data;

import android.content.Context;

import com.zalrorix.dallanex.card.ContextHolder;
import com.zalrorix.dallanex.database2.BankInfoHelper;
import com.zalrorix.dallanex.database2.BankLogoHelper;
import com.zalrorix.dallanex.collection.FavoriteBankHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供银行的存取功能 。
 */
public final class BankRepository extends ContextHolder {

	/**
	 * 唯一性保持
	 */
	private static BankRepository instance = null;

	/**
	 * 存取接口
	 */
	private BankInfoHelper bankStore = null;
	private BankLogoHelper logoStore = null;
	private FavoriteBankHelper cacheStore = null;

	/** 缺省构造函数。 */
	public BankRepository() {
		super();
		// Each helper receives appContext as it stands at construction. The shared instance is
		// built on the first getInstance call, after it assigns a context.
		this.bankStore = new BankInfoHelper(appContext);
		this.logoStore = new BankLogoHelper(appContext);
		this.cacheStore = new FavoriteBankHelper(appContext);
	}

	/**
	 * @param aContext
	 *            应用上下文环境。
	 * 
	 * @return 唯一对象。
	 */
	public static BankRepository getInstance(Context aContext) {
		// Stores the context, then builds the instance on first use and returns it; its helpers
		// keep the context they got at construction.
		appContext = aContext.getApplicationContext();
		if (instance == null) {
			instance = new BankRepository();
		}
		return instance;
	}

	/**
	 * 获取指定银行名称的银行记录。
	 * 
	 * @param aName
	 *            目标银行名称。
	 * 
	 * @return 目标银行记录。
	 */
	public final BankRecord getBank(String aName) {
		return this.bankStore.getBankById2(aName);
	}

	/**
	 * 获取所有银行记录，并标记自有银行。
	 * 
	 * @return 所有银行记录。
	 */
	public final List<BankRecord> getBanks() {
		// Ownership is decided by comparing favourite ids with each record's icon path, not with
		// its name or code.
		List<BankRecord> retobject = this.bankStore.openDatabase();
		ArrayList<String> lstOwnerCodes = this.cacheStore.getBankIds();
		// If either list is null, records come back without owner marks, and a null result from
		// the store is returned as is.
		if ((retobject != null) && (lstOwnerCodes != null)) {
			// Cost is favourites times banks comparisons, for example 10 x 50 = 500.
			for (int i = 0; i < lstOwnerCodes.size(); i++) {
				for (int j = 0; j < retobject.size(); j++) {
					String code1 = lstOwnerCodes.get(i);
					String code2 = retobject.get(j).getIconPath();
					if ((code1 != null) && (code1.equals(code2))) {
						// Records that are not matched keep whatever ownership the store gave
						// them.
						retobject.get(j).setOwnership(BankAccessLevel.OWNER);
					}
				}
			}
		}
		return retobject;
	}

	/**
	 * 添加银行记录集合。
	 * 
	 * @param aData
	 *            待添加的银行记录集合。
	 * 
	 * @return 添加银行记录的操作结果。
	 */
	public final long[] saveBanks(List<BankRecord> aData) {
		return this.bankStore.addBanks(aData);
	}

	/**
	 * 获取银行记录数目。
	 * 
	 * @return 银行记录数目。
	 */
	public final long countBanks() {
		return this.bankStore.getBankCount();
	}

	/**
	 * 按银行名称交由银行信息存取接口处理。
	 * 
	 * @param aName
	 *            目标银行名称。
	 * 
	 * @return 银行记录。
	 */
	public final BankRecord removeBank(String aName) {
		return this.bankStore.getBankByName2(aName);
	}

	/**
	 * 删除银行记录集合。
	 * 
	 * @param aData
	 *            待删除的银行记录集合。
	 * 
	 * @return 删除银行记录的操作结果。
	 */
	public final long[] deleteBanks(List<String> aData) {
		return this.bankStore.deleteBanks(aData);
	}

	/**
	 * 清除全部银行记录。
	 */
	public final void clearBanks() {
		this.bankStore.deleteAllBanks();
	}

	/**
	 * 获取指定银行名称的银行图标数据。
	 * 
	 * @param aName
	 *            目标银行名称。
	 * 
	 * @return 目标银行的图标数据。
	 */
	public final byte[] getLogo(String aName) {
		return this.logoStore.getLogoBytes(aName);
	}

	/**
	 * 保存银行记录集合的图标数据。
	 * 
	 * @param aData
	 *            银行记录集合。
	 * 
	 * @return 操作结果。
	 */
	public final long[] saveLogos(List<BankRecord> aData) {
		return this.logoStore.saveLogos(aData);
	}

	/**
	 * 获取指定银行名称的银行置灰图标数据。
	 * 
	 * @param aName
	 *            目标银行名称。
	 * 
	 * @return 目标银行的置灰图标数据。
	 */
	public final byte[] getIcon(String aName) {
		return this.logoStore.getOpacityLogoBytes(aName);
	}

	/**
	 * 交由图标存取接口处理银行记录集合的置灰图标数据。
	 * 
	 * @param aData
	 *            银行记录集合。
	 * 
	 * @return 操作结果。
	 */
	public final long[] deleteLogos(List<BankRecord> aData) {
		return this.logoStore.saveOpacityLogos(aData);
	}
}
