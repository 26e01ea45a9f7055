package com.zalrorix.dallanex.receiver;

import android.view.MotionEvent;
import android.view.View;

// 悬浮窗拖动
final class FloatViewDragListener implements android.view.View.OnTouchListener
{
	final PhoneStateReceiver receiver;
	float downPosition[];

	FloatViewDragListener(PhoneStateReceiver aphonestatereceiver)
	{
		super();
		receiver = aphonestatereceiver;
		downPosition = new float[2];
		downPosition[0] = 0.0F;
		downPosition[1] = 0.0F;
	}

	// 拖动事件
	@Override
	public boolean onTouch(View view, MotionEvent motionevent)
	{
		switch (motionevent.getAction())
		{
		default:
			break;

		case 0: // '\0'
			downPosition[0] = motionevent.getX();
			downPosition[1] = motionevent.getY();
			break;

		case 2: // '\002'
			float xPosition = motionevent.getRawX() - downPosition[0];
			float yPosition = motionevent.getRawY() - downPosition[1];
			receiver.updatePosition((int) xPosition, (int) yPosition);
			break;
		}
		return true;
	}
}
