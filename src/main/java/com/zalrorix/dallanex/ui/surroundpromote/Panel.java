package com.zalrorix.dallanex.ui.surroundpromote;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A sliding panel: a handle and a content view. A tap on the handle opens or closes the content,
 * a drag moves it with the finger and a fling or release finishes the move. position says where
 * the content sits beside the handle: 0 top, 1 bottom, 2 left, 3 right.
 */
public class Panel extends LinearLayout {
	int position;
	int orientation;
	boolean touchDisabled = false;
	boolean bringToFrontOnTouch = true;
	boolean expanded = false;
	PanelState state = PanelState.READY;
	final PanelGestureListener gestureListener = new PanelGestureListener(this);
	final GestureDetector gestureDetector;
	final PanelHandler handler = new PanelHandler(this, (byte) 0);
	View handle;
	View content;
	int contentWidth;
	int contentHeight;
	float trackX;
	float trackY;
	float prevRawX, lastRawX, prevRawY, lastRawY;
	float prevEventTime, lastEventTime;
	long animationStartTime;
	long nextFrameTime;
	float velocity;
	float animatedVelocity;
	float maximumVelocity;
	private float startOffset;

	public Panel(Context context, AttributeSet attrs) {
		this(context, attrs, 1);
	}

	public Panel(Context context, AttributeSet attrs, int position) {
		super(context, attrs);
		this.position = position;
		orientation = position < 2 ? VERTICAL : HORIZONTAL;
		setOrientation(orientation);
		maximumVelocity = 600 * getResources().getDisplayMetrics().density;
		gestureDetector = new GestureDetector(context, gestureListener);
	}

	static float clamp(float value, float min, float max) {
		return value < min ? min : value > max ? max : value;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		boolean contentFirst = position == 0 || position == 2;
		content = getChildAt(contentFirst ? 0 : 1);
		handle = getChildAt(contentFirst ? 1 : 0);
		handle.setOnTouchListener(new PanelTouchListener(this));
		content.setVisibility(GONE);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		contentWidth = content.getWidth();
		contentHeight = content.getHeight();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.save();
		canvas.translate(trackX, trackY);
		super.dispatchDraw(canvas);
		canvas.restore();
	}

	private float closedOffset() {
		switch (position) {
		case 0: return -contentHeight;
		case 1: return contentHeight;
		case 2: return -contentWidth;
		default: return contentWidth;
		}
	}

	private float offset() {
		return orientation == VERTICAL ? trackY : trackX;
	}

	private void setOffset(float value) {
		if (orientation == VERTICAL) {
			trackY = value;
		} else {
			trackX = value;
		}
	}

	/** A touch starts from where the content is: a closed panel shows its content just out of view. */
	void onGestureDown() {
		state = PanelState.CLICK;
		float start = expanded ? 0 : closedOffset();
		if (!expanded) {
			content.setVisibility(VISIBLE);
		}
		gestureListener.accumulatedX = orientation == VERTICAL ? 0 : start;
		gestureListener.accumulatedY = orientation == VERTICAL ? start : 0;
		setOffset(start);
	}

	void startScrolling() {
		startOffset = offset();
		if (state == PanelState.TRACKING || state == PanelState.CLICK) {
			state = PanelState.ABOUT_TO_ANIMATE;
		} else {
			state = PanelState.ANIMATING;
		}
	}

	/** A released drag goes on to the nearer end; a tap goes to the other end. */
	void prepareAnimation() {
		float closed = closedOffset();
		boolean open;
		if (state == PanelState.ABOUT_TO_ANIMATE && startOffset != 0 && startOffset != closed) {
			open = Math.abs(startOffset) < Math.abs(closed) / 2;
		} else {
			open = !expanded;
		}
		animatedVelocity = (open ? -Math.signum(closed) : Math.signum(closed)) * maximumVelocity;
		state = PanelState.ANIMATING;
	}

	void doAnimation() {
		float closed = closedOffset();
		float now = (SystemClock.uptimeMillis() - animationStartTime) / 1000f;
		float value = clamp(startOffset + animatedVelocity * now, Math.min(0, closed), Math.max(0, closed));
		if (value == 0 || value == closed) {
			expanded = value == 0;
			trackX = trackY = 0;
			content.setVisibility(expanded ? VISIBLE : GONE);
			state = PanelState.READY;
			requestLayout();
		} else {
			setOffset(value);
			nextFrameTime += 16;
			handler.sendMessageAtTime(handler.obtainMessage(1000), nextFrameTime);
		}
		invalidate();
	}
}
