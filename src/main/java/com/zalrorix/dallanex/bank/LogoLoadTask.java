/*
 * Loads one bank logo off the UI thread. doInBackground asks ImageCache for the file path of the
 * key and decodes that file, and onPostExecute places the bitmap into the given ImageView.
 */
package com.zalrorix.dallanex.bank;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.zalrorix.dallanex.ui.util.ImageCache;

import org.zalrorix.framework.util.StringUtil;

final class LogoLoadTask extends AsyncTask {
	final BankListAdapter adapter;
	final String logoKey;
	final ImageView logoView;

	LogoLoadTask(BankListAdapter adapter, String logoKey, ImageView logoView) {
		this.adapter = adapter;
		this.logoKey = logoKey;
		this.logoView = logoView;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		String s = ImageCache.getBankLogoPath(adapter.context, logoKey);

		Bitmap logo = null;
		// An empty path skips decoding; decodeFile can also return null for an unreadable file.
		if (StringUtil.isNotEmpty(s)) {
			logo = BitmapFactory.decodeFile(s);
		}

		return logo;
	}

	@Override
	protected final void onPostExecute(Object o) {
		Bitmap logo = (Bitmap) o;
		// When the result is null, the view keeps whatever image it already showed.
		if (logo != null) {
			logoView.setImageBitmap(logo);
		}
	}
}
