package com.zalrorix.dallanex.data.request;

import android.content.Context;

import com.zalrorix.dallanex.collection.UserActionHelper;
import com.zalrorix.dallanex.data.request.model.RequestData;
import com.zalrorix.dallanex.params.OrderInfo;

/**
 * Queues a user action in the user action store, which the app uploads with the others.
 */
public class RequestSender {

	private final Context context;

	public RequestSender(Context context) {
		this.context = context;
	}

	public boolean send(RequestData data) {
		OrderInfo action = new OrderInfo();
		action.setOrderNo(data.getAction());
		action.setAmount(data.getTime());
		action.setMerchantName(data.getUserId());
		action.setNotifyUrl(data.getImei());
		action.setRemark(data.getChannel());
		return new UserActionHelper(context).insertAction(action);
	}
}
