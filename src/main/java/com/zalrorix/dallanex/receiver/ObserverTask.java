package com.zalrorix.dallanex.receiver;

import android.content.Intent;

import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.log.LogWriter;

// 处理短信数据库的变化
final class ObserverTask implements Runnable
{
	final SmsObserver observer;

	ObserverTask(SmsObserver smsObserver)
	{
		observer = smsObserver;

	}

	@Override
	public void run()
	{
		try
		{
			while (observer.pendingCount > 0)
			{
				int newMsgNum = observer.readNewSms(observer.context);
				LogWriter.writeToFile(SmsObserver.tag, "MsgDBChange newMsgNum " + newMsgNum);

				// 提示有新短信，更新界面
				if (newMsgNum > 0 && observer.context != null)
				{
					String phone = SmsObserver.addresses.get(0);
					DataCollectActionData ad = new DataCollectActionData();
					ad.setModule(DataCollectActionData.MODULE_MY_BOX);
					ad.setAction(DataCollectActionData.ACTION_AUTO);
					ad.setPage(DataCollectActionData.PAGE_SERVICE);
					ad.setName(DataCollectActionData.NAME_RECEIVE);

					ad.setContent("numb", phone);
					ad.setContent("type", "0");

					ActionCollector.getInstance().addData(ad);

					// 刷新本地短信列表
					Intent refresh = new Intent("NewMessageReceiver");
					observer.context.sendBroadcast(refresh);
				}

				synchronized (SmsObserver.lock)
				{
					observer.pendingCount--;
				}
			}
		}
		catch (Exception e)
		{
			observer.pendingCount = 0;
		}
	}
}
