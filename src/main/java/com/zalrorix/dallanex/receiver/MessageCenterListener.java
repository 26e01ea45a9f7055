package com.zalrorix.dallanex.receiver;

import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.messageCenter.ActionListener;

// 处理注册到消息中心监听器发送的消息
final class MessageCenterListener implements ActionListener {
	final DallanexService service;
	
    MessageCenterListener(DallanexService service) {
    	this.service = service;
    }

    @Override
    public boolean onAction(String action, String data, final int id) {
        LogWriter.printLog(Log.INFO, "MessageCenterManager", "onEventHappened  action = "+action+", id = "+id);
        if(service.discountKey.equals(action)){
        	service.checkAndStartDiscountNotify(data, id);
        }else if(service.moneyKey.equals(action)){
        	
        }else if(service.estimateKey.equals(action)){
        	
        }else if(service.smsKey.equals(action)){
        	service.checkAndStartSmsNotify(id);
        }
        return false;
    }
}
