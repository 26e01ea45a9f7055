package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.BankServiceActivity;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.SmsUtil;
import com.zalrorix.dallanex.collection.CollectionSmsDbHelper;
import com.zalrorix.dallanex.collection.UserActionHelper;
import com.zalrorix.dallanex.params.OrderInfo;
import com.zalrorix.dallanex.database2.BankLogoHelper;
import com.zalrorix.dallanex.database2.NaviSmsCommandHelper;
import com.zalrorix.dallanex.database2.SmsTypeDbHelper;
import com.zalrorix.dallanex.bank2.AddressInfo;
import com.zalrorix.dallanex.bank2.LoginCredential;
import com.zalrorix.dallanex.bank2.PaymentRequest;
import com.zalrorix.dallanex.sms.model.ChargeDetail;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.ui.navi.SendSMSActivity;

import org.zalrorix.framework.util.AndroidUtil;

import java.util.ArrayList;

/**
 * Turns a selected SMS shortcut into an outgoing message, either through SendSMSActivity when
 * fields need user input or through a confirmation here.
 */
public final class SmsShortcutHandler extends CollectionBase {
	

	/**
	 * Static, so every new handler reloads and replaces the list shared by all instances and by
	 * findBankByCode.
	 */
	public static ArrayList<PaymentRequest> bankList = null;
	
	StringBuffer inputBuffer;
	PaymentRequest selectedBank = null;
	private LinearLayout formLayout = null;

	private AddressInfo formFields[];

	/**
	 * Same as the other constructor, but also clears shortcut, so click logging falls back to the
	 * selected bank's fields.
	 */
	public SmsShortcutHandler(Activity activity, String smsType, byte onCreate) {
		super(activity);
		this.smsType = smsType;
		this.shortcut = null;
		loadBanks();
	}

	public SmsShortcutHandler(Activity activity, String smsType) {
		super(activity);
		this.smsType = smsType;
		loadBanks();
	}
	
	/**
	 * Compares each entry's merchant number to code, so those numbers must be non-null. Returns
	 * null when nothing matches.
	 */
	public final static PaymentRequest findBankByCode(String code) {
		PaymentRequest h = null;
		if(bankList != null){
			int size =  bankList.size();
			for( int i = 0; i < size; i++ ){
				h = bankList.get(i);
				if(h.getMerchantNo().equals( code )){
					return h;
				}
			}
		}
		return null;
	}
	
	private void loadBanks(){

		// Without an activity, bankList keeps its previous contents.
		if (activity == null){
			return;
		}
		//查询银行信息
		Activity activity = this.activity;
		SmsTypeDbHelper smsTypeDbHelper = new SmsTypeDbHelper(activity);
		CollectionSmsDbHelper dbHelper = new CollectionSmsDbHelper(activity);
		PaymentRequest bank;
		bankList = dbHelper.listSms();
		if(bankList != null){
			int smsCount = bankList.size();
			BankLogoHelper bankLogoHelper = new BankLogoHelper(
					activity);
			bankLogoHelper.getReadableDatabase();
			// Walks backwards, so shortcuts are added in reverse list order. Each bank code is
			// replaced by the id found for its merchant name before it feeds the item code and
			// logo.
			for (int i = smsCount-1; i >= 0; --i) {	
				bank = bankList.get(i);
				String bankId = smsTypeDbHelper
						.getBankId(bank.getMerchantName());
				bank.setBankCode(bankId);
				CollectionItem item = new CollectionItem();
				item.setCode(bank.getBankCode());
				item.setId(bank.getMerchantNo());
				item.setName(bank.getOrderNo());
				item.setType(ItemType.TYPE_SMS);
				item.setIcon(bankLogoHelper.getBankLogo(bank.getBankCode()));
				BankServiceActivity.addShortcut( item);
			}
			bankLogoHelper.close();
		}
	}
	
	//快捷方式当前类型
	String smsType = "";
	//快捷方式
	CollectionItem shortcut = null;
	
	public final void setShortcut(CollectionItem item){
		this.shortcut = item;
	}
	
	/**
	 * Only PaymentRequest options are handled; anything else is ignored.
	 */
	public final void handleSelection(Object option) {
		
		if (activity == null){
			return;
		}
		
		Activity activity = this.activity;
		if (option instanceof PaymentRequest) {

			PaymentRequest tmpBankBin =  (PaymentRequest) option;

			boolean addressInfo = false;
			
			NaviSmsCommandHelper naviSmsCommandHelper = new NaviSmsCommandHelper(activity);
			// formFields is replaced on every selection and read again by showSendDialog. A field
			// whose city is "1" is typed by the user; one with "0" adds its district text as is.
			formFields = naviSmsCommandHelper.queryCommands(tmpBankBin
					.getMerchantNo());
			if (formFields != null){
				for (int i = 0; i < formFields.length; i++) {
					AddressInfo info = formFields[i];
					if(info.getCity().equals("1")){
						addressInfo = true;
						break;
					}
				}
			}
			

			// Any user-typed field sends the user to SendSMSActivity. Otherwise the message is
			// built from fixed text and confirmed here.
			if (addressInfo) {
				String bankId;
				String bankName = activity.getString(R.string.txt_not_exsit);
				SmsTypeDbHelper smsTypeDbHelper = new SmsTypeDbHelper(activity);
				LoginCredential[] bankArray = smsTypeDbHelper.findById(tmpBankBin
						.getMerchantName());
				if (bankArray != null && bankArray.length > 0) {
					bankId = (bankArray[0]).getPassword();
					bankName = (bankArray[0]).getToken();
				} else {
					// Without a matching record the id is "0" and the name stays the not-found
					// text.
					bankId = "0";
				}
				Intent intent = new Intent(activity, SendSMSActivity.class);
				intent.putExtra("type", smsType);
				intent.putExtra("body", tmpBankBin);
				intent.putExtra("bankId", bankId);
				intent.putExtra("bankName", bankName);
				// setFlags replaces all flags, so it must come before addFlags.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				activity.startActivity(intent);
				logShortcutClick(shortcut,"sms",tmpBankBin);
			} else {
				logShortcutClick(shortcut,"sms",tmpBankBin);
				showSendDialog(tmpBankBin);
			}

		}
	}

	/**
	 * Both outcomes store the same record except for priority: 64 on success, 128 on failure.
	 * inputBuffer must already be built. A failure shows the sent toast and then the failure
	 * toast.
	 */
	final void recordSend(Context context, boolean result,String receiver, String subject,
			String code, long currentTime) {
		

		if(result == true){
			ChargeDetail detail = new ChargeDetail();
			detail.setReceiver( receiver);
			detail.setText(
					inputBuffer.toString());
			detail.setAddress( String.valueOf(currentTime ));
			detail.setType( 0);
			detail.setTime( "" );
			detail.setState( 1 );
			detail.setPriority( 64 );
			detail.setCount( 2);
			detail.setSubject( subject );
			detail.setCode( code );
			
			SmsUtil sms = new SmsUtil();
			SmsUtil.saveSms(context, detail);
			sms.insertInbox(context, detail);
			
			String toastMsg = context.getString(R.string.icon_typ_mobsend);
			Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
		}else{
			ChargeDetail detail = new ChargeDetail();
			detail.setReceiver( receiver);
			detail.setText(inputBuffer.toString());
			detail.setAddress( String.valueOf(currentTime));
			detail.setType( 0 );
			detail.setTime( "");
			detail.setState( 1);
			detail.setPriority( 128);
			detail.setCount( 2);
			detail.setSubject( subject );
			detail.setCode( code);
			
			SmsUtil sms = new SmsUtil();
			SmsUtil.saveSms( context, detail);
			sms.insertInbox( context, detail);
			
			String toastMsg = context.getString(R.string.icon_typ_mobsend);
			Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
			
			String toastMsgAndFail = context.getString(R.string.hint_send_msg_fail);
			Toast.makeText(context, toastMsgAndFail, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 当前的发送确认对话框，为空时才可弹出新的对话框
	 */
	static AlertDialog.Builder dialogBuilder;

	/**
	 * Returns silently while another confirmation is open in any instance.
	 */
	private void showSendDialog(PaymentRequest tmpBankId) {
		if(activity==null || dialogBuilder!=null)
			return;
		
		Activity activity = this.activity;
		
		// Set before the SIM and airplane checks, so it changes even when sending is refused.
		selectedBank  = tmpBankId;
		if(!AndroidUtil.isSimReady(activity) ){
			String noSimMsg = activity.getString(R.string.hint_no_sim);
			Toast.makeText(activity, noSimMsg, Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(AndroidUtil.isAirplaneModeOn(activity)){
			String noSendMsg = activity.getString(R.string.hint_cannt_sendmsg);
			Toast.makeText(activity, noSendMsg, Toast.LENGTH_SHORT).show();
			return;
		}

		inputBuffer = new StringBuffer();

		// With no fields, nothing is sent and no dialog opens. The n-th user-typed field is read
		// from the n-th child of formLayout.
		if (formFields != null && formFields.length > 0) {
			int size = 0;

			for (int i = 0; i < formFields.length; i++) {
				AddressInfo info = formFields[i];
				if (info.getCity().equals("1")) {
					EditText text = (EditText) formLayout.getChildAt(size);
					inputBuffer.append(text.getText().toString());
					size++;
				} else if (info.getCity().equals("0")) {
					inputBuffer.append(info.getDistrict());
				}
			}

			//保存用户操作记录
			UserActionHelper helper = new UserActionHelper(activity);
			// For merchant number 123 this records "sms_send_123". The amount holds the current
			// time in milliseconds.
			String orderId = "sms_send_"+tmpBankId.getMerchantNo();
			String amount = String.valueOf(System.currentTimeMillis());
			OrderInfo dataObj = new OrderInfo();
			dataObj.setOrderNo(orderId);
			dataObj.setAmount(amount);
			dataObj.setMerchantName( AppState.userName );
			dataObj.setNotifyUrl( AppState.token );
			dataObj.setRemark( AppState.sessionId  );
			helper.insertAction( dataObj );
			
			
			SharedPreferences prefs = activity.getSharedPreferences(
					"alert_send_msg", 0);

			boolean notAlter = prefs.getBoolean("hide_msg_dlg", false);

			// When the user chose not to be asked again, sending runs at once with a null dialog
			// and dialogBuilder stays null.
			if (notAlter) {
				positiveListener.onClick(null, 0);
			} else {
				LayoutInflater factory = LayoutInflater.from(activity);
				LinearLayout layout = (LinearLayout) factory.inflate(
						R.layout.dlg_send_not_alert, null);
				layout.setPadding(12, 8, 10, 0);
				dialogBuilder = new AlertDialog.Builder(activity);
				dialogBuilder.setView(layout);
				dialogBuilder.setTitle(activity.getString( R.string.data_flow_config_alert));
				dialogBuilder
						.setPositiveButton(
								R.string.dialog_ok,
								new SmsConfirmListener(this, layout, prefs));

				dialogBuilder
						.setNegativeButton(
								R.string.dialog_cancel,
								negativeListener);

				dialogBuilder.setOnCancelListener(new DialogCancelListener(this));
				dialogBuilder.show();
			}
		}
	}

	//按运营商发送，多个运营商号码可选时由用户选择
	final void chooseOperatorAndSend(String mobile, String unicom, String telcom,
			String bankId, String bankName) {
		if (activity == null)
			return;

		Activity activity = this.activity;
		// Parallel lists: index i of operators names the carrier of numbers[i]. Null or empty
		// numbers are skipped.
		ArrayList operators = new ArrayList();
		ArrayList numbers = new ArrayList();
		if (mobile != null && !mobile.equals("")) {
			operators.add("中国移动");
			numbers.add(mobile);
		}
		if (unicom != null && !unicom.equals("")) {
			operators.add("中国联通");
			numbers.add(unicom);
		}
		if (telcom != null && !telcom.equals("")) {
			operators.add("中国电信");
			numbers.add(telcom);
		}

		if (operators.size() > 1) {
			String items[] = new String[operators.size()];
			operators.toArray(items);

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("请选取运营商");
			builder.setItems(items, new OperatorChoiceListener(this,
					activity, numbers, bankId, bankName));

			builder.show();
		} else if (operators.size() == 1) {
			Long detail = System.currentTimeMillis();
			boolean result = AndroidUtil.sendSmsWithExtras(activity,
					(String) numbers.get(0), inputBuffer
							.toString(), detail, bankId);
			recordSend(activity, result, (String) numbers.get(0),
					bankId, bankName, detail);
		} else {
			Long detail = System.currentTimeMillis();
			boolean result = AndroidUtil.sendSmsWithExtras(activity,
					selectedBank.getOrderTime(), inputBuffer
							.toString(), detail, bankId);
			recordSend(activity, result, selectedBank.getOrderTime(),
							bankId, bankName, detail);
		}
	}

	private static void logShortcutClick(CollectionItem shortcut,String type, PaymentRequest tmpBankId) {
		DataCollectActionData dataMsg = new DataCollectActionData();
		dataMsg.setModule( DataCollectActionData.MODULE_SHORTCUT_BANK );
		dataMsg.setAction( DataCollectActionData.ACTION_CLICK );
		dataMsg.setPage( DataCollectActionData.PAGE_SHORTCUTS );
		dataMsg.setName( DataCollectActionData.NAME_MENU_ITEM );
		if(shortcut != null ){
			dataMsg.setContent("type", type);
			dataMsg.setContent("name", shortcut.getName());
			dataMsg.setContent("id", shortcut.getId() );
		}else{
			dataMsg.setContent("type", type);
			dataMsg.setContent("name", tmpBankId.getOrderNo());
			dataMsg.setContent("id", tmpBankId.getMerchantNo()
					);
		}
		ActionCollector.getInstance().addData( dataMsg );
	}
	
	// 发送的时候确认提示框取消时候的回调接口
	private DialogInterface.OnClickListener negativeListener = new ClearDialogOnClick(this);

	/**
	 * Also called directly when the confirmation is turned off, and by SmsConfirmListener after
	 * the OK click.
	 */
	DialogInterface.OnClickListener positiveListener = new SmsSendClickListener(this);
}
