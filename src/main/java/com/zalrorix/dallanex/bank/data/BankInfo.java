package com.zalrorix.dallanex.bank.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalrorix.dallanex.card2.Record;

import java.io.Serializable;

/**
 * 银行信息对象类
 * 
 */
public class BankInfo extends Record implements Serializable {
	
	/** The constant serialVersionUID */
	private static final long serialVersionUID = -1934772013859858726L;

	/** 银行标识 */
	private long   id        = 0;
	
	/** 图标数据 */
	private byte[] imageData = null;
	
	/** 缩略图路径 */		
	private String iconPath = "";
	
	/** 银行名称 */
	private String name = "";
	
	/** 备用图标数据 */
	private byte[] altImageData = null;
	
	/** 银行代码 */
	private String code ="";
	
	/** 额外标记 */
	private String extra = "";
	
	/**
	 * 获取银行标识。
	 * 
	 * @return 银行标识。
	 */
	public final long getId() {
		return this.id;
	}

	/**
	 * 根据图标数据内容解码Bitmap对象。
	 * 
	 * @param aIsDownSample
	 *            是否降采样。
	 */
	public final Bitmap decodeBitmap(boolean aIsDownSample) {
		Bitmap ret = null;
		// Null or zero-length data returns null without calling the decoder.
		if ((this.imageData != null) && (this.imageData.length != 0)) {
			if (aIsDownSample) {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inDither = false;
				// A null preferred config leaves the choice of pixel format to the decoder.
				opt.inPreferredConfig = null;
				// Sample size 2 halves each side. For example, a 120x80 logo decodes to 60x40, a
				// quarter of the pixels.
				opt.inSampleSize = 2;
				ret = BitmapFactory.decodeByteArray(this.imageData, 0, this.imageData.length, opt);
			} else {
				// Full-size decode. BitmapFactory returns null when the bytes are not a decodable
				// image.
				ret = BitmapFactory.decodeByteArray(this.imageData, 0, this.imageData.length);
			}
		}
		return ret;
	}

	/**
	 * 设置银行标识。
	 * 
	 * @param aId
	 *            目标银行标识。
	 */
	public final void setId(long aId) {
		this.id = aId;
	}

	/**
	 * 设置缩略图路径。
	 * 
	 * @param aIconPath
	 *            缩略图路径
	 */		
	public final void setIconPath(String aIconPath) {
		this.iconPath = aIconPath;
	}

	/**
	 * 设置图标数据。
	 * 
	 * @param aImageData
	 *            目标图标数据。
	 */
	public final void setImageData(byte[] aImageData) {
		// Keeps the caller's array itself, so later writes to that array show up here.
		this.imageData = aImageData;
	}

	/**
	 * 设置名称。
	 * 
	 * @param aName
	 *            目标名称。
	 */
	public final void setName(String aName) {
		this.name = aName;
	}

	/**
	 * 设置备用图标数据。
	 * 
	 * @param aAltImageData
	 *            目标备用图标数据。
	 */
	public final void setAltImageData(byte[] aAltImageData) {
		this.altImageData = aAltImageData;
	}

	/**
	 * 获取图标数据。
	 * 
	 * @return 图标数据。
	 */
	public final byte[] getImageData() {
		return this.imageData;
	}

	/**
	 * 设置银行代码。
	 * 
	 * @param aCode
	 *            目标银行代码。
	 */
	public final void setCode(String aCode) {
		this.code = aCode;
	}

	/**
	 * 获取备用图标数据。
	 * 
	 * @return 备用图标数据。
	 */
	public final byte[] getAltImageData() {
		return this.altImageData;
	}

	/**
	 * 获取缩略图路径。
	 * 
	 * @return 缩略图路径。
	 */
	public final String getIconPath() {
		return this.iconPath;
	}

	/**
	 * 设置额外标记。
	 * 
	 * @param aExtra
	 *            目标额外标记。
	 */
	public final void setExtra(String aExtra) {
		this.extra = aExtra;
	}

	/**
	 * 获取名称。
	 * 
	 * @return 名称。
	 */
	public final String getName() {
		return this.name;
	}

	/**
	 * 获取银行代码。
	 * 
	 * @return 银行代码。
	 */
	public final String getCode() {
		return this.code;
	}

	/**
	 * 获取额外标记。
	 * 
	 * @return 额外标记。
	 */
	public final String getExtra() {
		return this.extra;
	}
}
