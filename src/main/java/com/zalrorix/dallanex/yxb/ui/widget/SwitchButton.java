/*
 * Checkbox drawn as a track bitmap with a sliding square thumb. It keeps its own checked state and
 * listener instead of the base class's. A drag moves the thumb with the finger, and on release the
 * thumb animates to the side it is nearer. A short, still tap goes through performClick instead
 * and animates the thumb to the opposite side. Animation frames are Handler messages sent every 16
 * ms. The checked state changes only when the thumb reaches an end, through a delayed setChecked
 * that swaps the track and notifies the listener.
 */
package com.zalrorix.dallanex.yxb.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zalrorix.dallanex.R;

import java.lang.ref.WeakReference;

public class SwitchButton extends CheckBox
{
	private static class SwitchHandler extends Handler
	{
		private final WeakReference<SwitchButton> buttonRef;

		public SwitchHandler(SwitchButton button)
		{
			buttonRef = new WeakReference<SwitchButton>(button);
		}

		@Override
		public void handleMessage(Message message)
		{
			// Handles only what 1000, which postFrame sends; its obj is a Runnable that is run
			// here.
			switch (message.what)
			{
				case 1000:
					((Runnable) message.obj).run();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * The 10 ms delay applies the state after the current animation frame has returned.
	 */
	private void scheduleSetChecked(boolean checked)
	{
		postDelayed(new SetCheckedRunnable(this, checked), 10);
	}

	private CompoundButton.OnCheckedChangeListener checkedChangeListener;

	private PerformClickRunnable pressRunnable;

	private Handler handler;

	private Bitmap thumb;

	private Bitmap thumbNormal;

	private Bitmap thumbPressed;
	private Bitmap track; // 当前按钮
	private Bitmap trackOn; // 开
	private Bitmap trackOff;// 关
	private float trackWidth;
	private float trackHeight;
	private float thumbWidth;

	private float downX;
	private float downY;

	private float thumbStartX;
	private boolean targetChecked;

	float thumbX;
	float minX;
	float maxX;

	/**
	 * True while AnimationRunnable is moving the thumb; cleared once the thumb reaches minX or
	 * maxX.
	 */
	boolean animating;
	float velocity;
	private Paint paint;

	private final int opaqueAlpha = 255;
	private int alpha = opaqueAlpha;

	private int pressTimeout;
	private int touchSlop;

	/**
	 * Starts checked, so a new switch shows trackOn with the thumb at maxX.
	 */
	private boolean checked = true;
	private boolean notifying;

	/**
	 * Animation speed in dp per second, converted to pixels in animSpeed.
	 */
	private final float baseSpeedDp = 350;
	private float animSpeed;

	private RectF trackRect;
	float animPosition;

	private final int defaultWidth = 82;
	private final int defaultHeight = 50;

	public SwitchButton(Context context, AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.checkboxStyle);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		handler = new SwitchHandler(this);
		paint = new Paint();
		paint.setColor(Color.WHITE);
		Resources r = context.getResources();

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.SwitchButton);
		// Attributes 0 and 1 of the styleable give the track size. If either is missing or zero,
		// the track falls back to 82x50 pixels.
		int trackWidth = a.getDimensionPixelSize(0, 0);
		int trackHeight = a.getDimensionPixelSize(1, 0);
		a.recycle();

		if (trackWidth > 0 && trackHeight > 0)
		{
			final float aspect = (float) trackWidth / (float) trackHeight;
			// Shrinks the longer side so width:height stays at 1.64. For example, 200x100 becomes
			// 164x100, and 100x100 becomes 100x60.
			if (aspect > 1.64F)
			{
				trackWidth = (int) (trackHeight * 1.64F);
			}
			else if (aspect < 1.64F)
			{
				trackHeight = (int) ((float) trackWidth / 1.64F);
			}
		}
		else
		{
			trackWidth = defaultWidth;
			trackHeight = defaultHeight;
		}

		// To count as a tap, a touch must end within the pressed-state plus tap timeouts and move
		// less than touchSlop.
		pressTimeout = ViewConfiguration.getPressedStateDuration()
			+ ViewConfiguration.getTapTimeout();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		trackOn = BitmapFactory.decodeResource(r, R.drawable.switch_on);
		trackOff = BitmapFactory.decodeResource(r, R.drawable.switch_off);
		thumbNormal = BitmapFactory.decodeResource(r, R.drawable.switch_thumb_normal);
		thumbPressed = BitmapFactory.decodeResource(r,
				R.drawable.switch_thumb_pressed);

		trackOn = Bitmap.createScaledBitmap(trackOn, trackWidth, trackHeight, true);
		trackOff = Bitmap.createScaledBitmap(trackOff, trackWidth, trackHeight, true);
		// The thumb is a square as tall as the track.
		thumbNormal = Bitmap.createScaledBitmap(thumbNormal, trackHeight,
				trackHeight, true);
		thumbPressed = Bitmap.createScaledBitmap(thumbPressed, trackHeight,
				trackHeight, true);

		thumb = thumbNormal;
		track = checked ? trackOn : trackOff;

		this.trackWidth = trackOn.getWidth();
		this.trackHeight = trackOn.getHeight();
		this.thumbWidth = thumbNormal.getWidth();

		minX = 0;
		// For example, an 82x50 track gives a 50-wide thumb and a maxX of 32.
		maxX = (this.trackWidth - this.thumbWidth);

		// 自动移动坐标
		thumbX = (checked ? maxX : minX);

		// 移动速度
		animSpeed = (int) (baseSpeedDp * r.getDisplayMetrics().density + 0.5f);

		trackRect = new RectF(0, 0, this.trackWidth, this.trackHeight);

	}

	private class AnimationRunnable implements Runnable
	{
		final SwitchButton button;

		private AnimationRunnable(SwitchButton button)
		{
			this.button = button;
		}

		public void run()
		{
			if (animating)
			{
				// Advances one 16 ms step. At density 2, animSpeed is 700, giving 11.2 px per
				// frame, so crossing 32 px takes three frames.
				animPosition += velocity * 16.0F / 1000.0F;

				if (animPosition <= minX)
				{
					animating = false;
					animPosition = minX;
					scheduleSetChecked(false);
				}
				else if (animPosition >= maxX)
				{
					animating = false;
					animPosition = maxX;
					scheduleSetChecked(true);
				}
				thumbX = animPosition;
				invalidate();
				// A frame is re-posted even after an end is reached; that last frame finds
				// animating false and does nothing.
				postFrame(this);
			}
		}
	}

	private void startAnimation(boolean checked)
	{
		animating = true;
		// animPosition starts from the current thumb, so a release mid-drag continues from where
		// the finger left the thumb.
		velocity = checked ? animSpeed : -animSpeed;
		animPosition = thumbX;
		AnimationRunnable animation = new AnimationRunnable(this);
		// The first step runs immediately; later steps arrive through postFrame.
		animation.run();
	}

	public final void postFrame(Runnable run)
	{
		Message message = new Message();
		message.what = 1000;
		message.obj = run;
		handler.sendMessageDelayed(message, 16);
	}

	public boolean isChecked()
	{
		return checked;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// The layer alpha fades the whole switch when it is disabled.
		canvas.saveLayerAlpha(trackRect, alpha, Canvas.ALL_SAVE_FLAG);
		canvas.drawBitmap(track, 0, 0, paint);
		canvas.drawBitmap(thumb, this.thumbX, 0, paint);
		canvas.restore();

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The measure specs are ignored; the view is always the size of the scaled track.
		int width = (int) trackWidth;
		int height = (int) trackHeight;
		setMeasuredDimension(width, height);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!isEnabled())
		{
			return false;
		}
		int eventAction = event.getAction();
		float x = event.getX();
		float y = event.getY();

		// Distances from the last down point; they are only meaningful for UP and MOVE.
		float dx = Math.abs(x - downX);
		float dy = Math.abs(y - downY);

		switch (eventAction)
		{
			case MotionEvent.ACTION_DOWN:
			{
				ViewParent parent = getParent();
				if (parent != null)
				{
					// Stops scrolling parents from taking over a horizontal drag.
					parent.requestDisallowInterceptTouchEvent(true);
				}

				downX = x;
				downY = y;
				thumb = thumbPressed;
				thumbStartX = checked ? maxX : minX;
				targetChecked = checked;
				break;
			}
			case MotionEvent.ACTION_UP:
			{
				thumb = thumbNormal;
				long ev = event.getEventTime() - event.getDownTime();
				// Anything longer or farther than a tap settles the thumb on the side picked
				// during MOVE. If the thumb never moved, it settles back on the current state.
				if (!(dy < touchSlop && dx < touchSlop && ev < pressTimeout))
				{
					startAnimation(targetChecked);
				}
				else
				{
					if (pressRunnable == null)
					{
						pressRunnable = new PerformClickRunnable(this);
					}
					// Posting lets the touch handling finish first; if posting fails, the click
					// runs immediately.
					if (!post(pressRunnable))
					{
						performClick();
					}
				}
				break;
			}
			case MotionEvent.ACTION_MOVE:
			{

				long t = event.getEventTime() - event.getDownTime();// 滑动事件
				thumbX = thumbStartX + x - downX;
				if (thumbX >= maxX)
				{
					thumbX = maxX;
				}
				if (thumbX <= minX)
				{
					thumbX = minX;
				}
				// True once the thumb passes maxX/2, the middle of its travel; for an 82x50 track,
				// that means past 16 px.
				targetChecked = thumbX > this.trackWidth / 2.0F - thumbWidth / 2.0F;

				break;
			}
		}

		invalidate();
		// Returns true here, because disabled events already returned false, so this view keeps
		// the gesture.
		return isEnabled();
	}

	@Override
	public boolean performClick()
	{
		// Only starts the slide; checked flips when the animation reaches the far end.
		startAnimation(!checked);
		return true;
	}

	@Override
	public void setChecked(boolean targetChecked)
	{
		// A call with the current state does nothing, so an animation that ends where it began
		// fires no listener.
		if (checked != targetChecked)
		{
			checked = targetChecked;
			thumbX = (checked ? maxX : minX);
			track = checked ? trackOn : trackOff;
			invalidate();
			// Guards against re-entry when the listener itself calls setChecked: the nested change
			// is applied but not reported.
			if (!notifying)
			{
				notifying = true;
				if (checkedChangeListener != null)
				{
					checkedChangeListener.onCheckedChanged(this, checked);
				}
				notifying = false;
			}
		}
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		// A disabled switch draws at 85 of 255 alpha.
		alpha = enabled ? opaqueAlpha : 85;
		super.setEnabled(enabled);
	}

	@Override
	public void setOnCheckedChangeListener(
			CompoundButton.OnCheckedChangeListener listener)
	{
		// The listener is kept here rather than in the base class, so changes are reported only
		// through this class's setChecked.
		this.checkedChangeListener = listener;
	}

	@Override
	public void toggle()
	{
		// Flips the state instantly, without the slide animation.
		setChecked(!checked);
	}
}
