/*
 * Holds one sprite's position, speed and scaled bitmap, and creates randomized sprites. Their
 * scaled bitmaps are shared through a static cache keyed by width.
 */
package com.zalrorix.dallanex.yxb.ui.widget;

import android.graphics.Bitmap;
import android.util.SparseArray;

public final class Flake
{
	static SparseArray<Bitmap> bitmapCache = new SparseArray<Bitmap>();
	float x, y;
	Bitmap bitmap;
	float speed;
	int size, height;

	static Flake create(int screenWidth, int screenHeight, float width, Bitmap bitmapSrcc)
	{
		Flake flake = new Flake();

		// size
		flake.size = (int) (5 + (float) Math.random() * 30);
		// The raw width lies in 5..35 and is raised to at least 20, so it ends up in [20, 35).
		flake.size = flake.size < 20 ? 20: flake.size;
		// Height keeps the source aspect ratio and is never below 1; for example, a 40x60 source
		// at size 20 gives a height of 30.
		int h = Math.max(1, (int) ((float) bitmapSrcc.getHeight() / bitmapSrcc.getWidth()
			* flake.size));
		flake.height = h;

		// position

		flake.x = (float) Math.random() * (width - flake.size);
		// The left edge is clamped to the range 60..screenWidth-60.
		if (flake.x < 60)
			flake.x = 60;
		else if (flake.x > screenWidth - 60)
			flake.x = screenWidth - 60;
		flake.y = 0 - (flake.height + (float) Math.random() * flake.height);

		// start at the bottom of the screen
		flake.y = screenHeight;

		// speed
		flake.speed = 50 + (float) Math.random() * 150;

		// bitmap
		flake.bitmap = bitmapCache.get(flake.size);
		// Flakes of the same width reuse one scaled bitmap instead of scaling it again.
		if (flake.bitmap == null)
		{
			flake.bitmap = Bitmap.createScaledBitmap(bitmapSrcc, flake.size, flake.height,
					true);
			bitmapCache.put(flake.size, flake.bitmap);
		}

		return flake;
	}
}
