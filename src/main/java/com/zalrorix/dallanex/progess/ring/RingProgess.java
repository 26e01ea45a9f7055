/*
 * Draws a ring-shaped progress indicator out of stacked child layers: a background image that
 * fills from the bottom, a foreground ring image, a three-digit percent built from digit images, a
 * check mark and a caption. initViews builds every layer once from the constructors but adds none
 * of them to this view, so the layers appear only once setMode removes all children and attaches
 * the ones for the chosen state. updateScanProgress sends each nonzero scanned count through the
 * handler as a message and, on a full count, swaps the digits for the check mark and a finish
 * caption. applyProgress turns a count into a percent, resizes the fill layer and redraws the
 * digits.
 */
package com.zalrorix.dallanex.progess.ring;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.R;

public class RingProgess extends RelativeLayout {

	private Context context = null;
	/**
	 * Pixel height the fill is scaled to; applyProgress replaces a value of 0 with defaultSize.
	 */
	float ringHeight = 0;
	float scale = 0;
	/**
	 * Fallback ring height in pixels; resetSize replaces it with 150 dp converted for the screen
	 * density.
	 */
	float defaultSize = 150;
	private float initialSize = defaultSize;
	/**
	 * Last value passed to setMode; it starts at 1, the same value as STATE_NONE.
	 */
	private int mode = 1;
	/**
	 * Last clamped percent, 0 to 100, written by applyProgress and read by getProgress.
	 */
	int progress = 0;
	/**
	 * Multiplier in the percent formula; the result is clamped to 100 whatever this value is.
	 */
	int maxProgress = 100;
	View fillView = null;
	RelativeLayout fillLayer;
	RelativeLayout foregroundLayer;
	private RelativeLayout checkLayer;
	private RelativeLayout textLayer;
	LinearLayout digitLayout;
	Handler handler = new ProgressHandler(this); 
	/**
	 * Mode values for setMode; only 1 and 2 change the children, and any other value is just
	 * stored.
	 */
	private final int STATE_NONE = 1;
	private final int STATE_SCANNING = 2; 
	private final int STATE_DONE = 3;
	private final int STATE_TEXT = 4;
	private final int STATE_DIGITS = 5;
	private final int STATE_DEFAULT = STATE_NONE;
	private float strokeWidth = 20;

	public RingProgess(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initViews(context);
	}

	public RingProgess(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initViews(context);
	}

	/**
	 * Converts a fixed 150 dp to pixels for the screen density; the +0.5 stays in the float rather
	 * than being rounded off, so a density of 2 gives 300.5.
	 */
	private static float dpToPixels(Context context) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		float px = displayMetrics.density * 150 + 0.5f;
				
		return px;		
	}
	
	/**
	 * Points a digit view at the matching digit drawable; any value outside 0 to 9 falls back to
	 * the zero image, so a hundreds digit of 10 from a value of 1000 shows as 0.
	 */
	private void setDigitBackground(View v, int digit) {
		switch (digit) {
			case 0:
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.digit_0));
				break;
			case 1:
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.digit_1));
				break;
			case 2:
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.digit_2));
				break;
			case 3:
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.digit_3));
				break;
			case 4:
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.digit_4));
				break;
			case 5:
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.digit_5));
				break;
			case 6:
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.digit_6));
				break;
			case 7:
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.digit_7));
				break;
			case 8:
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.digit_8));
				break;
			case 9:
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.digit_9));
				break;
			default:
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.digit_0));
				break;
		}		
	}

	// Updates the ring fill level and the digit display from a current/total pair
	static void applyProgress(RingProgess view, int total, int current) {
		// Integer math: with maxProgress 100, 3 of 8 gives 300 / 8 = 37; a total of 0 throws
		// ArithmeticException, and counts above the total give more than 100 and are clamped.
		int percent = view.maxProgress * current / total;
		if (percent < 0) {
			percent = 0;
		}
		else if (percent > 100) {
			percent = 100;
		}
		view.progress = percent;
		// Until ringHeight is set, the fill is scaled to defaultSize, which is 150 px unless
		// resetSize has run.
		if (view.ringHeight == 0) {
			view.ringHeight = view.defaultSize;
		}
		((RelativeLayout.LayoutParams) view.fillView.getLayoutParams()).topMargin = -((int) view.ringHeight
				- (int) (percent * view.ringHeight / 100.0f));
		// With ringHeight 150 and 40 percent, the filled height is 60: fillView's top margin
		// becomes -(150 - 60) = -90 and fillLayer, aligned to the bottom by setMode, is cut to 60
		// px tall, so the fill rises from the bottom as the percent grows.
		view.fillLayer.getLayoutParams().height = (int) (percent * view.ringHeight / 100.0f);
		// The new height takes effect only after a layout pass, which requestLayout schedules.
		view.fillLayer.requestLayout();

		// For example, 37 splits into 0, 3, 7. The hundreds view is set to GONE when its digit is
		// 0, the tens view when it and the hundreds digit are 0, and the units view always stays
		// visible. Child indexes 0-2 depend on the order initViews adds the three digit views.
		int digit1 = percent/100;
		int digit2 = (percent%100)/10;
		int digit3 = percent%10;

		View v1Number = view.digitLayout.getChildAt(0);
		view.setDigitBackground(v1Number, digit1);
		if (digit1 == 0) {
			v1Number.setVisibility(View.GONE);
		}
		else {
			v1Number.setVisibility(View.VISIBLE);
		}

		View v2Number = view.digitLayout.getChildAt(1);
		view.setDigitBackground(v2Number, digit2);
		if (digit2 == 0 && digit1 == 0) {
			v2Number.setVisibility(View.GONE);
		}
		else {
			v2Number.setVisibility(View.VISIBLE);
		}

		view.setDigitBackground(view.digitLayout.getChildAt(2), digit3);
	}
	
	/**
	 * Builds every layer but adds none to this view; setMode attaches them. Casting the context to
	 * Activity throws ClassCastException if the view is created with any other kind of context.
	 */
	private void initViews(Context appContext) {
		context = appContext;

		((Activity)context).getWindow().getWindowManager();
		//这里是初始化动画圆圈部分
		//第一层是背景
		fillLayer = new RelativeLayout(context);
		// The ids 1 to 5 given to the layers are what the BELOW rules refer to: 3 for the check
		// layer in updateScanProgress and 5 for the digits in setMode.
		fillLayer.setId(1);
		RelativeLayout.LayoutParams normal = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);
		normal.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		fillView = new View(context);
		fillView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ring_bg));
		fillLayer.addView(fillView, normal);
		//第二层是前景
		foregroundLayer = new RelativeLayout(context);
		foregroundLayer.setId(2);
		RelativeLayout.LayoutParams foregroundParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		foregroundParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		View foregroundView = new View(context);
		foregroundView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ring_fg));
		foregroundLayer.addView(foregroundView, foregroundParams);

		// The listener is given this view and is tied to fillLayer's view tree.
		fillLayer.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));

		
		///////这里是初始化扫码完成曲线的部分
		Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.check_green_big);
		// The bitmap is decoded only to read its size for the check view's layout and is recycled
		// right away; the view draws the same image from its drawable.
		int checkBoxHeight = b.getHeight();
		int checkBoxWidth = b.getWidth();
		b.recycle();
		
		checkLayer = new RelativeLayout(context);
		checkLayer.setId(3);
		RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(
				checkBoxWidth, checkBoxHeight);
		checkParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		View checkView = new View(context);
		checkView.setBackgroundDrawable(getResources().getDrawable(R.drawable.check_green_big));
		checkLayer.addView(checkView, checkParams);
		
		///////这里是初始化扫码完成显示文字的部分
		textLayer = new RelativeLayout(context);
		textLayer.setId(4);
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView textView = new TextView(context);
		textView.setText("");
		textView.setTextColor(context.getResources().getColor(R.color.color_standardtext));
		textLayer.addView(textView, textParams);

		//////这里是设置扫码过程中数字变动部分
		Bitmap bd = BitmapFactory.decodeResource(getResources(), R.drawable.digit_0);
		// Same size-only decode for the digits; all three digit views share one LayoutParams
		// object sized to the zero image.
		int digitHeight = bd.getHeight();
		int digitWidth = bd.getWidth();
		bd.recycle();
		digitLayout = new LinearLayout(context);
		digitLayout.setId(5);
		RelativeLayout.LayoutParams digitParams = new RelativeLayout.LayoutParams(digitWidth, digitHeight);

		// The digits start as 1, 0, 0, so the ring reads 100 until the first update.
		View v1Number = new View(context);
		v1Number.setBackgroundDrawable(getResources().getDrawable(R.drawable.digit_1));
		View v2Number = new View(context);
		v2Number.setBackgroundDrawable(getResources().getDrawable(R.drawable.digit_0));
		View v3Number = new View(context);
		v3Number.setBackgroundDrawable(getResources().getDrawable(R.drawable.digit_0));

		digitLayout.addView(v1Number, digitParams);
		digitLayout.addView(v2Number, digitParams);
		digitLayout.addView(v3Number, digitParams);
	}

	/**
	 * Sets both sizes to 150 dp in pixels; a ringHeight already set is kept, since applyProgress
	 * only falls back to defaultSize while ringHeight is 0.
	 */
	public final void resetSize() {
		initialSize = dpToPixels(context);
		defaultSize = dpToPixels(context);
	}

	/**
	 * Uses the same digit split and hiding rules as applyProgress, but leaves progress and the
	 * fill unchanged and sets the caption to the enter_app string.
	 */
	public final void setDisplayValue(int valueToDisplay) {
		int digit1 = valueToDisplay/100;
		int digit2 = (valueToDisplay%100)/10;
		int digit3 = valueToDisplay%10;

		View v1Number = digitLayout.getChildAt(0);
		setDigitBackground(v1Number, digit1);
		if (digit1 == 0) {
			v1Number.setVisibility(View.GONE);
		}
		else {
			v1Number.setVisibility(View.VISIBLE);
		}
		
		View v2Number = digitLayout.getChildAt(1);
		setDigitBackground(v2Number, digit2);
		if (digit2 == 0 && digit1 == 0) {
			v2Number.setVisibility(View.GONE);
		}
		else {
			v2Number.setVisibility(View.VISIBLE);
		}
		
		View v3Number = digitLayout.getChildAt(2);
		setDigitBackground(v3Number, digit3);
		
		// The caption is visible only while textLayer is attached, which setMode(2) or a full
		// count in updateScanProgress does.
		TextView textView = (TextView) textLayer.getChildAt(0);
		textView.setText(context.getString(R.string.enter_app));
	}
	
	public final void updateScanProgress(int scannedCount, int totalCount) {
		// A scanned count of 0 sends nothing and changes nothing.
		if (scannedCount == 0) {
			return;
		}
		
		// Message.obtain reuses a pooled message; what 1 tags it, arg1 carries the scanned count
		// and arg2 the total.
		Message msg = Message.obtain();
		msg.what = 1;
		msg.arg1 = scannedCount;
		msg.arg2 = totalCount;
		handler.sendMessage(msg);
		
		// checkLayer and textLayer are added here once; a later full count (the page's next poll,
		// the last SMS step) finds them in place. setMode(STATE_NONE) leaves both detached.
		if (scannedCount == totalCount && checkLayer.getParent() == null) {
			// Both views are detached first because addView throws IllegalStateException for a
			// view that still has a parent; removeView of a view that is not a child does nothing.
			removeView(digitLayout);
			removeView(textLayer);
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			addView(checkLayer, params);

		    RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
		    	ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		    textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		    // BELOW 3 places the caption under checkLayer, whose id was set in initViews.
		    textParams.addRule(RelativeLayout.BELOW, 3);
			addView(textLayer, textParams);
			
			TextView textView = (TextView) textLayer.getChildAt(0);
			textView.setText(context.getString(R.string.scan_finish));
		}
	}
	
	/**
	 * Returns the clamped percent from the last applyProgress call, or 0 before any.
	 */
	public final int getProgress() {
		return this.progress;
	}
	
	/**
	 * Both handled modes start with removeAllViews so the shared layers can be added again without
	 * a parent conflict; the fill layer is added before the foreground so the ring image draws
	 * over the fill.
	 */
	public final void setMode(int newMode) {
		mode = newMode;
		
		switch (mode) {
    	    case STATE_NONE:
    	    	removeAllViews();

    	    	LayoutParams fillLayerParams = new LayoutParams(
    				ViewGroup.LayoutParams.WRAP_CONTENT,
    				ViewGroup.LayoutParams.WRAP_CONTENT);
    	        fillLayerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    			addView(fillLayer, fillLayerParams);
     
    	        this.addView(foregroundLayer);

    	        LayoutParams digitParams = new RelativeLayout.LayoutParams(
    				ViewGroup.LayoutParams.WRAP_CONTENT,
    				ViewGroup.LayoutParams.WRAP_CONTENT);
    	        digitParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    			addView(digitLayout, digitParams);
    			
        		break;
    	    case STATE_SCANNING:
    	    	removeAllViews();

    	    	LayoutParams fillLayerParams1 = new LayoutParams(
    				ViewGroup.LayoutParams.WRAP_CONTENT,
    				ViewGroup.LayoutParams.WRAP_CONTENT);
    	        fillLayerParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    			addView(fillLayer, fillLayerParams1);
     
    	        this.addView(foregroundLayer);

    	        LayoutParams digitParams1 = new RelativeLayout.LayoutParams(
    				ViewGroup.LayoutParams.WRAP_CONTENT,
    				ViewGroup.LayoutParams.WRAP_CONTENT);
    	        digitParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
    			addView(digitLayout, digitParams1);
    			
        	    RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
    		    	ViewGroup.LayoutParams.WRAP_CONTENT,
    				ViewGroup.LayoutParams.WRAP_CONTENT);
    		    textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    		    // Unlike mode 1, mode 2 also adds the caption, placed under the digits by id 5.
    		    textParams.addRule(RelativeLayout.BELOW, 5);
    			addView(textLayer, textParams);
    			
        		break;
    	    // Any other mode is stored but leaves the current children as they are.
    	    default:
    	    	break;
    	}
	}
}
