/*
 * Caches bank logo and watermark images as PNG files under a directory tree on external storage.
 * The directories are created when the class loads and checked again before each access. On a
 * miss, getBankLogoPath and getWatermarkPath fetch bytes from BankRepository, hand them to
 * writeLogoFile, then return the absolute path. The remaining directory and file paths are exposed
 * as public constants.
 */
package com.zalrorix.dallanex.ui.util;

import android.content.Context;
import android.os.Environment;

import com.zalrorix.dallanex.bank.data.BankRepository;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.zalrorix.framework.util.SystemIdentifier;

/**
 * 图片缓存管理类，统一处理银行logo、水印、背景图等的本地缓存。
 */
public final class ImageCache {

	// 以唯一标识命名的 jpg 文件名。
	public static final String defaultImageName = new StringBuffer(SystemIdentifier.getUniqueId()).append(".jpg")
			.toString();

	private static final String baseDir = new StringBuffer(
			Environment.getExternalStorageDirectory().getAbsolutePath()).append("/yxb").toString();
	private static final String logoDir = new StringBuffer(baseDir)
			.append("/bank_logo").toString();

	public static final String cardBgDir = new StringBuffer(baseDir).append("/bank_card_bg").toString();
	public static final String indexBgDir = new StringBuffer(baseDir).append("/index_bg").toString();
	/**
	 * Same path as indexBgDir; ensureDirectories creates the base, logo, card-background and sync
	 * directories but not this one.
	 */
	public static final String cacheDir = indexBgDir;

	public static final String syncDir = new StringBuffer(baseDir).append("/dataSyncPocket").toString();
	public static final String downloadMarkerPath = new StringBuffer(syncDir).append("/downPocket.txt").toString();

	static {
		// Runs at class load, after the static paths above are set, since they come earlier in the
		// source.
		ensureDirectories();
	}

	/**
	 * 获取银行logo本地路径，如本地无缓存则从银行数据中获取并保存。
	 */
	public static String getBankLogoPath(Context context, String bankId) {
		ensureDirectories();
		// The file is "<bankId>_logo.png", and writeLogoFile gets "<bankId>_logo" and appends
		// ".png", so both name the same file.
		File file = new File(logoDir, new StringBuffer(bankId).append("_logo.png").toString());
		if (!file.exists()) {
			byte[] logoBytes = BankRepository.getInstance(context).getLogo(bankId);

			if (logoBytes == null) {
				// Null comes back only when the file is absent and the repository has no bytes.
				return null;
			} else {
				writeLogoFile(new StringBuffer(bankId).append("_logo").toString(), logoBytes);
			}
		}
		return file.getAbsolutePath();
	}

	private static void ensureDirectories() {
		File baseFile = new File(baseDir);
		if (!baseFile.exists()) {
			baseFile.mkdirs();
		}
		File logoFile = new File(logoDir);
		if (!logoFile.exists()) {
			logoFile.mkdirs();
		}
		File cardBgFile = new File(cardBgDir);
		if (!cardBgFile.exists()) {
			cardBgFile.mkdirs();
		}
		File syncFile = new File(syncDir);
		if (!syncFile.exists()) {
			syncFile.mkdirs();
		}
	}

	public static void ensureDirectory(String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	private static void writeLogoFile(String bankId, byte[] logoBytes) {
		if (logoBytes == null) {
			return;
		}
		ensureDirectories();
		File file = new File(logoDir, new StringBuffer(bankId).append(".png").toString());
		// An existing file is left as is. On a write error the partial file is deleted, so a later
		// call fetches again.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				out.write(logoBytes, 0, logoBytes.length);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				file.delete();
			} catch (IOException e) {
				e.printStackTrace();
				file.delete();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 获取银行水印图片本地路径，如本地无缓存则从银行数据中获取并保存。
	 */
	public static String getWatermarkPath(Context context, String bankId) {
		ensureDirectories();
		File file = new File(logoDir, new StringBuffer(bankId).append("_watermark.png").toString());
		if (!file.exists()) {
			// Unlike the logo path, this path is returned even when getIcon yields null and
			// nothing is written.
			byte[] watermarkBytes = BankRepository.getInstance(context).getIcon(bankId);
			writeLogoFile(new StringBuffer(bankId).append("_watermark").toString(), watermarkBytes);
		}
		return file.getAbsolutePath();
	}
}
