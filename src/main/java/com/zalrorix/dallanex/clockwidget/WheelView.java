package com.zalrorix.dallanex.clockwidget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A vertical wheel of numbers: drag it to move the current item, the centre row is the choice. */
public class WheelView extends View {
	private static final String[] LABELS = { "", "时", "分" };

	private NumericRange adapter;
	private int currentItem;
	private int visibleItems = 5;
	private boolean cyclic;
	private String label;
	private final List<WheelScrollListener> scrollListeners = new ArrayList<WheelScrollListener>();
	private final List<WheelChangeListener> changeListeners = new ArrayList<WheelChangeListener>();
	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;
	private float dragOffset;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float size = 18 * context.getResources().getDisplayMetrics().scaledDensity;
		itemPaint.setTextSize(size);
		itemPaint.setColor(Color.GRAY);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setTextSize(size);
		currentPaint.setColor(Color.BLACK);
		currentPaint.setTextAlign(Paint.Align.CENTER);
	}

	public NumericRange getAdapter() {
		return adapter;
	}

	public void setAdapter(NumericRange adapter) {
		this.adapter = adapter;
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			currentItem = adapter.getItemsCount() - 1;
		}
		refresh();
	}

	public void setRange(NumericRange range) {
		setAdapter(range);
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		refresh();
	}

	public boolean isCyclic() {
		return cyclic;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setLabel(String label) {
		this.label = label;
		refresh();
	}

	public void setUnit(String unit) {
		setLabel(unit);
	}

	public void setLabelIndex(int index) {
		setLabel(LABELS[index]);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public int getCurrentIndex() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		if (index != currentItem) {
			currentItem = index;
			for (WheelChangeListener l : changeListeners) {
				l.onChanged();
			}
			refresh();
		}
	}

	public void setCurrentIndex(int index) {
		setCurrentItem(index);
	}

	public void setCurrentValue(int value) {
		setCurrentItem(value - adapter.getMinValue());
	}

	public String getItemText(int index) {
		return adapter == null ? null : adapter.getItem(index);
	}

	public void addScrollListener(WheelScrollListener listener) {
		scrollListeners.add(listener);
	}

	public void addScrollingListener(WheelScrollListener listener) {
		addScrollListener(listener);
	}

	public void setScrollListener(WheelScrollListener listener) {
		addScrollListener(listener);
	}

	public void addChangingListener(WheelChangeListener listener) {
		changeListeners.add(listener);
	}

	public void addChangeListener(WheelChangeListener listener) {
		addChangingListener(listener);
	}

	public void refresh() {
		dragOffset = 0;
		invalidate();
	}

	public void initWheel() {
		refresh();
	}

	public void reset() {
		refresh();
	}

	private float itemHeight() {
		return currentPaint.getTextSize() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize((int) (currentPaint.getTextSize() * 4), widthMeasureSpec);
		setMeasuredDimension(width, resolveSize((int) (itemHeight() * visibleItems), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		int count = adapter.getItemsCount();
		float h = itemHeight();
		float center = getHeight() / 2f + dragOffset;
		for (int i = -visibleItems / 2; i <= visibleItems / 2; i++) {
			int index = currentItem + i;
			if (cyclic && count > 0) {
				index = ((index % count) + count) % count;
			}
			String text = adapter.getItem(index);
			if (text != null) {
				Paint paint = i == 0 ? currentPaint : itemPaint;
				if (i == 0 && label != null) {
					text = text + label;
				}
				canvas.drawText(text, getWidth() / 2f, center + i * h + paint.getTextSize() / 3, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			dragOffset = 0;
			for (WheelScrollListener l : scrollListeners) {
				l.onScrollStart();
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			dragOffset += event.getY() - lastY;
			lastY = event.getY();
			int steps = (int) (dragOffset / itemHeight());
			if (steps != 0) {
				dragOffset -= steps * itemHeight();
				int count = adapter == null ? 0 : adapter.getItemsCount();
				int target = currentItem - steps;
				if (cyclic && count > 0) {
					target = ((target % count) + count) % count;
				} else {
					target = Math.max(0, Math.min(count - 1, target));
				}
				setCurrentItem(target);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			refresh();
			for (WheelScrollListener l : scrollListeners) {
				l.onScrollEnd();
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
