package com.zalrorix.dallanex.receiver;

import android.os.Message;

import java.util.TimerTask;

// 定时通知关闭悬浮窗
final class RestartTask extends TimerTask
{
	final PhoneStateReceiver receiver;

	RestartTask(PhoneStateReceiver phoneStateReceiver)
	{
		this.receiver = phoneStateReceiver;
	}

    @Override
	public void run()
	{
		if (!receiver.cancelled)
		{
			Message message = new Message();
			message.what = 1;
			if (receiver.handler != null)
			{
				receiver.handler.sendMessage(message);
			}
		}
	}

	
}
