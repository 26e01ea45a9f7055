package com.zalrorix.dallanex.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank2.TransferParty;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper;
import com.zalrorix.dallanex.sms.model.ChargeInfo;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.entity.SimpleResult;
import com.zalrorix.dallanex.entity.StatusInfo;
import com.zalrorix.dallanex.parser.PreferentialJsonParser;
import com.zalrorix.dallanex.parser.PushXmlParser;

import org.zalrorix.framework.result.ResultBase;

public final class SmsDispatcher {
        private Context context;     // 上下文
        private String sender = null;
        private String body = null;
        private String address = null;
        private String contactName = null;
        private PushXmlParser connection = null;
        private PreferentialJsonParser messageParser = null;
        private SimpleResult replyMessage = null;
        private ResultBase parsedMessage = null;
            private static TransferParty[] bankRecords = null;
        
        public SmsDispatcher(Context context) {
        	this.context = context;
        	connection = new PushXmlParser("", "", "", this.context);
            messageParser = new PreferentialJsonParser();
        }
        public void dispatch(ChargeInfo chargeinfo, Context context) {
        	String message = chargeinfo.getTitle();
        	parsedMessage = messageParser.parse(message);
            if(parsedMessage != null && (parsedMessage instanceof StatusInfo))
            {
                StatusInfo info = (StatusInfo)parsedMessage;
                chargeinfo.setPhone(String.valueOf(info.getState()));
                chargeinfo.setBody(String.valueOf(info.getLevel()));
                chargeinfo.setTitle("");
                chargeinfo.setErrorCode(-1);
                int bankReference = info.getLimit();
                chargeinfo.setStatus(bankReference);
                chargeinfo.setResultCode(info.getCount());
                chargeinfo.setMessage("3");
                String bankName = "银信宝小秘书";
                if(!chargeinfo.getBody().equals("0"))
                {
                    BankMgr.getInstance();
                    bankName = BankMgr.getBank(chargeinfo.getBody()).getName();
                }
                chargeinfo.setUrl(bankName);
                SharedPreferences.Editor editor = context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit();
                editor.putInt("psms_record_id", info.getCount());
                editor.commit();
                SmsDatabaseHelper smsHelper = new SmsDatabaseHelper(context);
                String mId = String.valueOf(info.getCount());
                int count = smsHelper.countByMid(mId);
                if(count <= 0)
                {
                smsHelper.insertMessageSimple(chargeinfo);
                new DallanexReceiver();
                chargeinfo.getSign();
                DallanexReceiver.showSmsNotification(context, chargeinfo.getData(), chargeinfo.getPhone(), bankReference, info.getCount(), bankName, "0");
							
                String phone = chargeinfo.getPhone();
                String systimestr = String.valueOf(System.currentTimeMillis());
                    String type = String.valueOf(chargeinfo.getRetryCount());
                    String sid = String.valueOf(info.getCount());
                    DataCollectActionData ad = new DataCollectActionData();
                ad.setModule(DataCollectActionData.MODULE_MY_BOX);
                ad.setAction(DataCollectActionData.ACTION_AUTO);
                ad.setPage(DataCollectActionData.PAGE_SERVICE);
                ad.setName(DataCollectActionData.NAME_RECEIVE);
                if(phone.equals(""))
                {
                    ad.setContent("type", type);
                        ad.setContent("id", sid);
                        ad.setContent("from", bankName);
                }
                else
                {
                    ad.setContent("type", type);
                        ad.setContent("id", sid);
                        ad.setContent("numb", phone);
                        ad.setContent("from", bankName);
                }
                ActionCollector.getInstance().addData(ad);
                Intent refresh = new Intent("NewMessageReceiver");
                context.sendBroadcast(refresh);
                Intent intent = new Intent("getPushSms");
                intent.putExtra("currentid", info.getCount());
                intent.putExtra("title", chargeinfo.getSign());
                context.sendBroadcast(intent);
                		}
            } else
            {
                LogWriter.printLog(Log.INFO, "GexinSdkMsgReceiver", "parser_error");
            }
		}
}
