package com.zalrorix.dallanex.receiver;

import android.app.IntentService;
import android.content.Intent;
import android.util.LongSparseArray;

import org.zalrorix.framework.activity.ActivityStack;
import com.zalrorix.dallanex.DallaNexApplication;
import com.zalrorix.dallanex.data.sms.SmsDetailQuery;
import com.zalrorix.dallanex.notification.SmsNotifier;
import com.zalrorix.dallanex.card2.Record;
import com.zalrorix.dallanex.sms.model.ChargeDetail;
import com.zalrorix.dallanex.ui.scansms.ScanSmsManager;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ScanSmsService extends IntentService {

	public ScanSmsService() {
		super("ScanSmsService");
	}

	@Override
	protected void onHandleIntent(Intent workIntent) {
		LongSparseArray<LinkedList<Record>> smsRecords = ScanSmsManager.getInstance().getScannedSms();
		List<Long> smsIds = new ArrayList<Long>();
		int size = smsRecords.size();
		for (int i = 0; i < size; i++) {
			smsIds.add(smsRecords.keyAt(i));
		}
		
		SmsDetailQuery query = new SmsDetailQuery(DallaNexApplication.getAppContext());
		
		List<ChargeDetail> smsDetails = query.queryByIds(smsIds);
		
		if (smsDetails != null && !smsDetails.isEmpty()) {
			int detailSize = smsDetails.size();
			SmsNotifier smsNotifier = new SmsNotifier(DallaNexApplication.getAppContext());
			smsNotifier.cancel(12345);
			
			for (int j = 0; j < detailSize; j++) {
				ChargeDetail smsDetail = smsDetails.get(j);
				smsNotifier.showNotification(smsDetail,j,detailSize, 
						smsRecords.get(Long.parseLong(smsDetail.getSmsId())));
			}
			ScanSmsManager.getInstance().clear();
			if(ActivityStack.getInstance().getTopActivity().getClass()!=SlidingActivity.class){
				Intent intent = new Intent("refresh_topright_month_data");
				sendBroadcast(intent);
				intent = new Intent("refresh_card_list_action");
				intent.putExtra("card_list_flag", false);
				sendBroadcast(intent);
			}
		}
	}
}
