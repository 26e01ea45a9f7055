package com.zalrorix.dallanex.receiver;

import android.os.Handler;
import android.os.Message;

// 处理悬浮窗的关闭
final class FloatViewHandler extends Handler
{
	final PhoneStateReceiver receiver;

	FloatViewHandler(PhoneStateReceiver aphonestatereceiver)
	{
		super();
		receiver = aphonestatereceiver;
	}

	@Override
	public void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 1:
			receiver.cancelled = true;
			if (PhoneStateReceiver.popupShown)
			{
				if (receiver.timer != null)
				{
					receiver.timer.cancel();
				}
				if (receiver.dismissTask != null)
				{
					receiver.dismissTask.cancel();
					receiver.dismissTask = null;
				}
				PhoneStateReceiver.popupView.setOnTouchListener(null);
				PhoneStateReceiver.popupShown = false;
				receiver.windowManager.removeView(PhoneStateReceiver.popupView);
			}
			break;
		}
	}
}
