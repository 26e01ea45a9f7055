/*
 * Holds one row of the bank search list, which is either a group header or a bank with its name,
 * id and pinyin. The search screen builds these rows, and the adapter, click listener and filters
 * read them.
 */
package com.zalrorix.dallanex.bank;

import android.graphics.Bitmap;

/**
 * 银行列表显示数据实体类
 */
public final class BankItem {
	/** 1: 推荐银行, 2: 其它银行 */
	private int type;
	/** 是否分类项标题 */
	private boolean header = false;
	/** 显示的银行名 */
	private String name = "";
	/** 现在还没使用logo */
	private Bitmap logo = null;
	/** 银行id */
	private String id = "";
	/** pinyin */
	private String pinyin = "";

	/**
	 * Stays 0 until setType is called. The search screen sets 1 for rows in the recommended group
	 * and 2 for every other row, and the adapter's letter lookup only considers type 2.
	 */
	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setLogo(Bitmap logo) {
		this.logo = logo;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setHeader(boolean header) {
		this.header = header;
	}

	public final String getName() {
		return name;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public final boolean isHeader() {
		return header;
	}

	public final String getId() {
		return id;
	}

	public final String getPinyin() {
		return pinyin;
	}
}
