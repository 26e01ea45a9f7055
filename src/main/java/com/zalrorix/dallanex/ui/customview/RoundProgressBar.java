/*
 * Circular progress view configured from the DataSysncProgress styleable. It draws a full track
 * circle, an optional centred percentage and a progress arc on top. Style 0 draws a stroked arc
 * with the text; style 1 draws a filled wedge with no text. The circle is sized from the view's
 * width alone and centred at (width/2, width/2), so the view is expected to be square. setProgress
 * redraws through postInvalidate and can be called from a background thread.
 */
package com.zalrorix.dallanex.ui.customview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zalrorix.dallanex.R;

public class RoundProgressBar extends View {
	private Paint paint = new Paint();

	private int trackColor;

	private int progressColor;

	private int textColor; 

	/**
	 * Kept within 0..max by setMax and setProgress.
	 */
	private long progress; 

	private long max; 

	private float strokeWidth; 

	private float textSize; 

	private boolean showText; 
 
	private int style; 

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.DataSysncProgress);

		Resources resource = context.getResources();
		// Each attribute has a fallback: colours from resources, 21dp text, 2dp stroke, max 100,
		// text shown and style 0.
		trackColor = typedArray.getColor(
				R.styleable.DataSysncProgress_progress_trackColor,
				resource.getColor(R.color.progress_default_trackcolor));
		progressColor = typedArray.getColor(
				R.styleable.DataSysncProgress_progress_color,
				resource.getColor(R.color.progress_default_color));
		textColor = typedArray.getColor(
				R.styleable.DataSysncProgress_progress_textColor,
				resource.getColor(R.color.progress_default_textcolor));
		textSize = typedArray.getDimension(
				R.styleable.DataSysncProgress_progress_textSize,
				dpToPx(context, 21));
		strokeWidth = typedArray.getDimension(
				R.styleable.DataSysncProgress_progress_strokeWidth,
				dpToPx(context, 2));
		max = typedArray.getInteger(R.styleable.DataSysncProgress_progress_max,
				100);
		showText = typedArray.getBoolean(
				R.styleable.DataSysncProgress_progress_showText, true);
		style = typedArray.getInt(R.styleable.DataSysncProgress_progress_style,
				0);
		typedArray.recycle();
	}

	private static int dpToPx(Context context, float dp) {
		// Rounds to the nearest pixel, e.g. 21dp at density 1.5 is 31.5, plus 0.5 gives 32.
		return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
	}

	public final synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
		// Lowering max clamps progress to it; no redraw is requested here, so the change appears
		// at the next draw.
		if (progress > max) {
			progress = max;
		}
	}

	public final synchronized void setProgress(long progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		// Values above max are clamped, not rejected, e.g. 150 with max 100 stores 100.
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int centre = getWidth() / 2; // 获取圆心的x坐标
		// The radius is pulled in by half the stroke so the ring stays inside the view: width 200
		// and stroke 4 give centre 100 and radius 98.
		int radius = (int) (centre - strokeWidth / 2); 

		paint.setColor(trackColor); 
		paint.setStyle(Paint.Style.STROKE); 
		paint.setStrokeWidth(strokeWidth); 
		paint.setAntiAlias(true); 
		canvas.drawCircle(centre, centre, radius, paint); 

		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setStyle(Paint.Style.FILL);
		// Truncates, e.g. progress 333 of max 1000 gives 33.
		int percent = (int) (((float) progress / (float) max) * 100); 
																		
		float textWidth = paint.measureText(percent + "%"); 

		// No text is drawn at 0% or in style 1.
		if (showText && percent != 0 && style == 0) {
			// The baseline sits half the text size below the centre, which roughly centres the
			// digits vertically.
			canvas.drawText(percent + "%", centre - textWidth / 2, centre
					+ textSize / 2, paint); 
		}

		paint.setStrokeWidth(strokeWidth); 
		paint.setColor(progressColor);
		paint.setStyle(Paint.Style.STROKE);
		RectF oval = new RectF(centre - radius, centre - radius, centre
				+ radius, centre + radius); 

		switch (style) {
		case 0:
			
			paint.setStyle(Paint.Style.STROKE);
			if (max != 0) {
				// The sweep starts at 0 degrees (three o'clock) and runs clockwise in whole
				// degrees from long division, e.g. 5 of 7 gives 1800/7 = 257.
				canvas.drawArc(oval, 0, progress * 360 / max, false, paint);

			}
			break;
		case 1:
			
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			if (progress != 0) {
				// Passing true joins the arc to the centre, so the filled style draws a pie wedge.
				canvas.drawArc(oval, 0, progress * 360 / max, true, paint);

			}
			break;
		}
	}

}
