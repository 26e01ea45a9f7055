/*
 * Custom view that animates 25 bitmap sprites rising from the bottom of the screen. The flakes are
 * rebuilt on each size change. An endlessly repeating ValueAnimator drives the frames: its update
 * listener moves each flake by speed times elapsed seconds and invalidates, and onDraw paints the
 * flakes and tallies frames per second. lastFrameTime is shared with that listener, so every start
 * resets it to now. Attaching to and detaching from the window start and stop the animator.
 */
package com.zalrorix.dallanex.yxb.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.zalrorix.dallanex.R;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;

public class FlakeView extends View
{
	/**
	 * Number of entries in flakes that are updated and drawn.
	 */
	int flakeCount = 0;
	ArrayList<Flake> flakes = new ArrayList<Flake>();
	/**
	 * The animated 0..1 value is never read; the animator serves only as a per-frame tick.
	 */
	ValueAnimator animator = ValueAnimator.ofFloat(0, 1);

	Bitmap flakeBitmap;
	Paint paint;
	long lastFrameTime;

	long lastFpsTime;
	int frameCount = 0;
	float fps = 0;
	Matrix matrix = new Matrix();
	private int screenWidth;

	int screenHeight;
	String fpsText = "";
	String numFlakesText = "";

	public FlakeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int width = windowManager.getDefaultDisplay().getWidth();
		this.screenWidth = width;

		@SuppressWarnings("deprecation")
		int height = windowManager.getDefaultDisplay().getHeight();
		this.screenHeight = height;

		this.flakeBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.flake_ice);
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.paint.setColor(Color.WHITE);
		this.paint.setTextSize(24);
		this.animator.addUpdateListener(new FlakeUpdateListener(this));
		// A repeat count of -1 repeats indefinitely, so the 2000 ms duration only sets the cycle
		// length, not how long the flakes move.
		this.animator.setRepeatCount(-1);
		this.animator.setDuration(2000);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		for (int i = 0; i < this.flakeCount; i++)
		{
			Flake flake = flakes.get(i);

			// The two half-size translations cancel exactly, so each bitmap's top-left corner
			// lands at (x, y).
			this.matrix.setTranslate(-flake.size / 2, -flake.height / 2);
			this.matrix.postTranslate(flake.size / 2 + flake.x, flake.height / 2
				+ flake.y);
			canvas.drawBitmap(flake.bitmap, this.matrix, null);
		}

		this.frameCount++;

		long time = System.currentTimeMillis();
		long diff = time - this.lastFpsTime;
		if (diff > 1000)
		{
			// For example, 45 frames over 1500 ms gives 30 fps.
			this.fps = this.frameCount / (diff / 1000.0f);
			this.fpsText = ("fps: " + this.fps);
			this.lastFpsTime = time;
			this.frameCount = 0;
		}
	}

	@Override
	protected void onSizeChanged(int newW, int newH, int oldW, int oldH)
	{
		super.onSizeChanged(newW, newH, oldW, oldH);

		// Each size change replaces the previous flakes rather than adding more.
		flakes.clear();
		this.flakeCount = 0;

        final int flakeCount = 25;
		for (int i = 0; i < flakeCount; i++)
		{
			Flake flake = Flake.create(this.screenWidth, this.screenHeight,
					getWidth(), this.flakeBitmap);
			flakes.add(flake);
		}

		this.flakeCount += flakeCount;
		this.numFlakesText = ("numFlakes: " + this.flakeCount);
		// Cancels and then restarts with fresh timestamps, so the first frame's delta is not the
		// whole time since construction or since the last run.
		this.animator.cancel();
		this.lastFpsTime = System.currentTimeMillis();
		this.lastFrameTime = this.lastFpsTime;
		this.frameCount = 0;
		this.animator.start();
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		// Resume the frame tick when re-attached after flakes were already built.
		if (this.flakeCount > 0 && !this.animator.isStarted())
		{
			this.lastFpsTime = System.currentTimeMillis();
			this.lastFrameTime = this.lastFpsTime;
			this.frameCount = 0;
			this.animator.start();
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		this.animator.cancel();
		super.onDetachedFromWindow();
	}
}
