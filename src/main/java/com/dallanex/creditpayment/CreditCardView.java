/*
 * Builds the credit-card repayment form and drives its chain of server checks. fillBody creates
 * the card number, bank, name and ID rows plus a next button, and showBank and showBankPlaceholder
 * use isFormComplete to turn that button on or off. Server replies arrive in onSuccess and are
 * split by status code. A card-bin reply picks the bank from the activity's bank list. An identity
 * reply with retCode 0000 sends the card-usable request, and a usable reply builds a
 * CreditCardInfo and opens DebitCardRepayView. A network failure shows a retry dialog, and its
 * back key ends the activity with a failure result.
 */
package com.dallanex.creditpayment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreditCardView extends BasePayView implements HttpResultCallback, BundleCallback {
	/**
	 * View ids given to the form widgets; only NEXT_BUTTON_ID is public.
	 */
	public static int NEXT_BUTTON_ID = 0x50004;
	private static int CARD_NUMBER_ID = 0x50000;
	private static int NAME_ID = 0x50001;
	private static int ID_NUMBER_ID = 0x50002;
	LoadingDialog loadingHelper;
	EditText cardNumberEdit;
	EditText nameEdit;
	EditText idNumberEdit;
	private TextView cardNumberTip;
	private TextView bankNameText;
	private TextView nameTip;
	private Button nextButton;
	private RelativeLayout bankLayout;
	/**
	 * Bank logo name from the last successful card-bin reply, empty until one arrives;
	 * validateInput compares it with selectedBank's logo name, and buildBindCardBean looks up bank
	 * codes with it.
	 */
	String bankId = "";
	/**
	 * Bank currently shown, set by a bin match or by onResult; while null, isFormComplete is
	 * false.
	 */
	BankInfo selectedBank;
	/**
	 * Set true only when a bin reply matched a bank in the list; validateInput refuses to go on
	 * while it is false.
	 */
	boolean bankVerified = false ;
	private CreditCardInfo bean;  
	/**
	 * Only the loading helper is created here; the edit fields exist only after fillBody runs, so
	 * methods that read them need fillBody to have run first.
	 */
	public CreditCardView(DallanexActivity activity) {
		super(activity, "信用卡还款",true);
		loadingHelper = new LoadingDialog(activity);
		CardBinLookup.loadBins();
	}
	
	private View createContentView() {
		LinearLayout contentLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams params = createFillWidthParams();
		params.setMargins(DimenUtil.dpToPx(activity, 10.0F), DimenUtil.dpToPx(activity, 15.0F), DimenUtil.dpToPx(activity, 10.0F), 0);
		contentLayout.setLayoutParams(params);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// Rows are added top to bottom: card number, bank row, bank id note, name, ID, then a
		// button that starts disabled until showBank or showBankPlaceholder finds the form
		// complete.
		contentLayout.addView(createCardNumberRow("信用卡卡号必须是15或16位数字。", "信用卡卡号",CARD_NUMBER_ID , -1));
		bankLayout = (RelativeLayout) createArrowRow("选择还款银行");
		contentLayout.addView(bankLayout);
		bankLayout.setOnClickListener(new BackClickListener(this));
		bankNameText = (TextView)createTextView("",Colors.colorLabel,TextSizes.smallNoteTextSize);
		bankNameText.setVisibility(View.GONE);
		contentLayout.addView(bankNameText);
		contentLayout.addView(createNameRow("信用卡和储蓄卡持卡人姓名必须一致。", "持卡人姓名",NAME_ID , -1));
		contentLayout.addView(createIdNumberRow("", "持卡人身份证号",ID_NUMBER_ID , -1));
        nextButton = (Button) createButton(NEXT_BUTTON_ID, "下一步", -1);
		nextButton.setEnabled(false);
		nextButton.setOnClickListener(new IdentityVerifyClickListener(this));
		contentLayout.addView(nextButton);
		return contentLayout;
	}
	
	private View createCardNumberRow( String tipText, String hint,int aid, int rid) {
		LinearLayout rowLayout = new LinearLayout(activity);
		rowLayout.setLayoutParams(createFillWidthParams());
		rowLayout.setOrientation(LinearLayout.VERTICAL);
		cardNumberEdit = createEditText(hint, aid, rid);
		// Nineteen characters leave room for 16 digits plus three spaces, which
		// isCardNumberLengthValid strips before counting.
		cardNumberEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(19)});//限制用户最多只能输入19位
		cardNumberEdit.setPadding(DimenUtil.dpToPx(activity, 10.0F),0,DimenUtil.dpToPx(activity, 17.0F), 0);
		// The text watcher reports back through a CallbackHandler wrapping this view; a second
		// CardNumberInput instance supplies the touch listener below.
		cardNumberEdit.addTextChangedListener(new CardNumberInput(cardNumberEdit,activity).createTextWatcher(new CallbackHandler(this))); 
		cardNumberEdit.setInputType(InputType.TYPE_CLASS_PHONE);//设置为键盘类型为0到9以及其他的号码
		cardNumberEdit.setOnFocusChangeListener(new CardNumberFocusListener(this));
		cardNumberEdit.setOnTouchListener(new CardNumberInput(cardNumberEdit,activity).createClearTouchListener());
		rowLayout.addView(cardNumberEdit);
		cardNumberTip = (TextView) createTextView(tipText, Colors.colorLabel,TextSizes.smallNoteTextSize);
		rowLayout.addView(cardNumberTip);
		return rowLayout;
	}
	
	public void showBank(BankInfo bean) {
		int bankIconId = 0;
		// Relies on the arrow row holding the icon at child 0 and the bank name text at child 1.
		ImageView bankIcon = (ImageView) bankLayout.getChildAt(0);
		bankIcon.setVisibility(View.VISIBLE);
		String logoName = bean.getLogoName().toLowerCase();
		bankIconId = ResourceUtil.getDrawableId(activity,logoName);
		// A lookup result of 0 means no drawable matches the lowercased logo name, so the generic
		// "b000" image is shown instead.
		if(bankIconId != 0){
			bankIcon.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), bankIconId));
		}else{
			bankIcon.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),ResourceUtil.getDrawableId(activity,"b000")));
		}
		TextView bankNameTv = (TextView) bankLayout.getChildAt(1);
		bankNameTv.setText(bean.getBankName());
		bankNameText.setVisibility(View.VISIBLE);
		bankNameText.setText(bean.getBankId());
		// The whole form is re-checked because choosing a bank may fill the last missing field.
		if (isFormComplete()) {
			enableNextButton();
		} else {
			disableNextButton();
		}
	}
	/**
	 * Resets the bank row to its prompt and generic icon and hides the id note; the bin branch
	 * sets selectedBank to null before calling this, so the button ends up disabled.
	 */
	public void showBankPlaceholder() {
		ImageView bankIcon = (ImageView) bankLayout.getChildAt(0);
		bankIcon.setVisibility(View.VISIBLE);
		bankIcon.setImageResource(ResourceUtil.getDrawableId(activity,"b000"));
		TextView bankNameTv = (TextView) bankLayout.getChildAt(1);
		bankNameTv.setText("选择还款银行");
		bankNameText.setVisibility(View.GONE);
		if (isFormComplete()) {
			enableNextButton();
		} else {
			disableNextButton();
		}
	}
	
	/**
	 * Scans the activity's bank list by logo name and stops at the first match.
	 */
	final boolean hasBank(String serverData) {
		boolean hasBank = false;
		for (BankInfo bank : this.activity.response.getBankList()) {
			if (serverData.equals(bank.getLogoName())) {
				hasBank = true;
				break;
			}
		}
		return hasBank;
	}
	
	/**
	 * Same scan as hasBank, but returns the first bank whose logo name equals serverData, or null
	 * when none does.
	 */
	final BankInfo findBank(String serverData) {
		BankInfo selected = null;
		for (BankInfo bank : this.activity.response.getBankList()) {
			if (bank.getLogoName().equals(serverData)) {
				selected = bank;
				break;
			}
		}
		return selected;
	}
	
	/**
	 * Spaces are removed before the emptiness test, so a field holding only "   " counts as empty;
	 * a selected bank is also required.
	 */
	final boolean isFormComplete() {
		return !TextUtils.isEmpty(this.cardNumberEdit.getText().toString().replaceAll(" ", ""))
				&& !TextUtils.isEmpty(this.nameEdit.getText().toString().replaceAll(" ", ""))
				&& !TextUtils.isEmpty(this.idNumberEdit.getText().toString().replaceAll(" ", ""))
				&& selectedBank != null;
	}
	
	@Override
	public void onSuccess(int statusCode, Object serverData) {
		// Replies that arrive after the activity began finishing are ignored.
		if(!this.activity.isFinishing()){
			
		String responseText = (String) serverData;
		switch (statusCode) {	
		case 12:
			AppUtils.forEachChunk("UmpCreditCardView", "信用卡身份验证结果：" + responseText);
			Map verifyMap = ResponseParser.parseXmlToMap(responseText);
			String retCode = (String) verifyMap.get("retCode");
			// The loading dialog stays up on success because the card-usable request continues the
			// chain; case 5 dismisses it.
			if ("0000".equals(retCode)) {//1.信用卡可用查询接口
				checkCardUsable();
			}else{
				loadingHelper.dismissDialog();
				String retMsg = (String) verifyMap.get("retMsg");
				AppUtils.showAlert(this.activity, "错误", retMsg);
			}
			break;
		case 3:    //2.卡bin校验
			AppUtils.forEachChunk("UmpCreditCardView", "卡bin校验结果：" + responseText);
			Map map = ResponseParser.parseXmlToMap(responseText);
			// A reply whose retCode is not 0000 leaves bankId, selectedBank and the display
			// unchanged.
			if ("0000".equals((String) map.get("retCode"))) {
				bankId = (String) map.get("binBankId");
				// Example: binBankId "abc" and a listed bank with logo name "abc" make that bank
				// selectedBank, show its logo and name, and set bankVerified; with no match the
				// selection is cleared and the placeholder shown.
				if (hasBank(bankId) )  {
					selectedBank = findBank(bankId);
					showBank(selectedBank);
					bankVerified = true ;
				}else{
					selectedBank = null;
					showBankPlaceholder();
				}
			}
			break;
		case 5: //3.信用卡可用查询
			AppUtils.forEachChunk("UmpCreditCardView","信用卡是否可用验证结果：" + responseText);
			// Dismissed before parsing, so neither outcome below leaves the spinner showing.
			loadingHelper.dismissDialog();
			Map queryMap = ResponseParser.parseXmlToMap(responseText);//处理数据
			String supportState = (String) queryMap.get("retCode");
			String msg = (String) queryMap.get("retMsg");
			if("0000".equals(supportState)){
				// buildBindCardBean stores its result in the bean field, which is what
				// submitBindCard receives.
				buildBindCardBean();
				submitBindCard(bean);
			}else{
			AppUtils.showAlert(this.activity, "错误", msg);
			}
			break;
		default:
			break;
		}
			
		}
		
	}

	/**
	 * 判断信用卡是否可用
	 */
	private void checkCardUsable() {
		 // The card number is sent trimmed with inner spaces removed; the terminal id comes from
		 // the activity response here, while buildBindCardBean reads it from ConfigStore.
		 String[][] httpParams = {{"terminalId", this.activity.response.getTerminalId()},
				 {"creditCardId", cardNumberEdit.getText().toString().trim().replaceAll(" ", "")},
				 {"channelId", "XYK00001"}};
		 // The request is tagged 5, the status code of the card-usable branch in onSuccess;
		 // TextResponseHandler reports back to this view.
		 NetworkClient.getInstance(this.activity).postRequest(this.activity, "https://m.pay-service.example:8080/wirelessbusi/commenurl",
				new RequestParams("500003", 5, httpParams),
				new TextResponseHandler(this));
	}
	
	private void submitBindCard(CreditCardInfo info) {
		// An exception while showing the next page is printed and swallowed, so this form stays on
		// screen.
		BasePayView bindView = new DebitCardRepayView(this.activity,info,bankId).buildPage();
		try {
			this.activity.getNavigator().showView(bindView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	void showBankList(List<BankInfo> banks) {
		// Opens the bank list as a page; as with submitBindCard, a failure to show it is only
		// printed.
		BasePayView listView = new BankListDialog(this.activity, "支持信用卡", banks).buildPage();
		try {
			this.activity.getNavigator().showView(listView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Dismisses the dialog first, then ends the activity with result code "1002" and a failure
	 * message; CancelKeyListener calls this on the back key.
	 */
	void dismissAndFail(DialogInterface dialog) {
		dialog.dismiss();
		activity.finishWithResult("1002", "支付失败");
	}
	
	/**
	 * 请求失败时的回调
	 */
	@Override
	public void onFailure(int statusCode, Throwable  errorMsg, Object serverData) {
		 // Skipped once the activity is finishing; otherwise the spinner is cleared and a retry
		 // prompt is shown, whose button and back key both call back into this view.
		 if(!this.activity.isFinishing()){
		 loadingHelper.dismissDialog();
		 AppUtils.showDialog(activity, "提示", "网络异常，请重试", 
				 new DismissFailClickListener(this), new CancelKeyListener(this));
		 }   
	}
	
	private View createNameRow(String tip, String hintText, int aid,int rid) { 
		LinearLayout rowLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams params = createFillWidthParams();
		params.setMargins(0, DimenUtil.dpToPx(activity, 15.0F), 0, 0);
		rowLayout.setLayoutParams(params);
		rowLayout.setOrientation(LinearLayout.VERTICAL);
		nameEdit = createEditText(hintText, aid, rid);
		nameEdit.setPadding(DimenUtil.dpToPx(activity, 10.0F),0,0 ,0);
		nameEdit.addTextChangedListener(new NameWatcher(this));
		rowLayout.addView(nameEdit);
		nameTip = (TextView) createTextView(tip, Colors.colorLabel,TextSizes.smallNoteTextSize);
		rowLayout.addView(nameTip);
		return rowLayout;
	}
	
	private View createIdNumberRow(String tip, String hintText, int aid,int rid) {
		LinearLayout rowLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams params = createFillWidthParams();
		// The 15dp bottom margin separates the ID row from the next button.
		params.setMargins(0, DimenUtil.dpToPx(activity, 15.0F), 0, DimenUtil.dpToPx(activity, 15.0F));
		rowLayout.setLayoutParams(params);
		rowLayout.setOrientation(LinearLayout.VERTICAL);
		idNumberEdit = createEditText(hintText, aid, rid);
		idNumberEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				18) });//限制用户只能输入18位
		idNumberEdit.setPadding(DimenUtil.dpToPx(activity, 10.0F), 0, 0, 0);
		idNumberEdit.addTextChangedListener(new IdNumberWatcher(this));
		rowLayout.addView(idNumberEdit);
		return rowLayout;
	}
	
	/**
	 * Rebuilds the bean from the current field text on every call, trimming and removing spaces;
	 * identity type "1" and the channel id are fixed values.
	 */
	private CreditCardInfo buildBindCardBean() {
		bean = new CreditCardInfo();
		String terminalId = new ConfigStore(activity).getConfigString("terminalId");
		bean.setTerminalId(terminalId);    //终端号
		String creditCardId = cardNumberEdit.getText().toString().trim();
		bean.setCreditCardId(creditCardId.replaceAll(" ", ""));  //信用卡号
		String userName = nameEdit.getText().toString().trim();
		bean.setUserName(userName.replaceAll(" ", ""));  //持卡人姓名
		bean.setIdentityType("1");   //证件类型 
		String identityCode = idNumberEdit.getText().toString().trim();
		bean.setIdentityCode(identityCode.replaceAll(" ", ""));  //证件号
		bean.setChannelId("XYK00001");   //渠道编号
		// When findBank(bankId) returns null, both bank fields are set to empty strings instead of
		// failing.
		bean.setBankCode(findBank(bankId)==null?"":findBank(bankId).getBankType());    //银行卡代码
		bean.setBankName(findBank(bankId)==null?"":findBank(bankId).getBankCode());   //银行代码
		return bean;
	}
	
	/**
	 * Both helpers change the enabled state and then set a newly created background drawable.
	 */
	final void enableNextButton() {
		nextButton.setEnabled(true);
		nextButton.setBackgroundDrawable(new ButtonDrawables(activity).createButtonBackground());	
	}
	
	final void disableNextButton() {
		nextButton.setEnabled(false);
		nextButton.setBackgroundDrawable(new ButtonDrawables(activity).createButtonBackground());	
	}
	
	/**
	 * The checks form an else-if chain, so only the first failure is reported, and the ID number
	 * is checked only when the card and bank checks pass.
	 */
	final boolean validateInput() {
		boolean isValid = true;
		String pattern;
		String normalId;

		if (!isCardNumberLengthValid()) {
			isValid = false;
			AppUtils.showAlert(activity, "错误", "请输入正确的信用卡卡号");
		} else if (!bankId.equals(selectedBank.getLogoName())) {
			isValid = false;
			AppUtils.showAlert(activity, "错误", "请输入正确的信用卡卡号");
		} else if (!bankVerified) {
			isValid = false;
			// Unlike the plain alerts above, this uses a confirm dialog whose listener is a
			// ResetDialogListener on this view.
			AppUtils.showConfirmDialog(activity, "提示","请输入正确的信用卡卡号", 
					new ResetDialogListener(this));
		} else if (this.idNumberEdit != null) {
			// Upper-casing turns a trailing x into X; for example "12345678901234567x" (17 digits
			// then X) matches p2, and any 15 digits match p1.
			String id = this.idNumberEdit.getText().toString().toUpperCase();
			pattern = "[0-9]{15}";
		    Pattern p1 = Pattern.compile(pattern);
		    normalId = "[0-9]{17}[0-9xX]";
		    Pattern p2 = Pattern.compile(normalId);
		    Matcher m1 = p1.matcher(id);
		    Matcher m2 = p2.matcher(id);
			if (!m1.matches() && !m2.matches()) {
				isValid = false;
				AppUtils.showAlert(activity, "错误", "请核对您填写的姓名和身份证号");
			}			
		}
		
		return isValid;
	}
	
	final boolean isCardNumberLengthValid() {
		boolean valid = true;
		if (this.cardNumberEdit != null) {
			// Counts digits after removing spaces: "1234 5678 9012 3456" gives 16 and passes,
			// while 14 or 17 digits fail; a null edit field counts as valid.
			String cardStr = this.cardNumberEdit.getText().toString().replaceAll(" ", "");
			int len = cardStr.length();
			if ((len != 15) && (len != 16)) {
				valid = false;
			}
		}
		
		return valid;
	}

	@Override
	public void onResult(Bundle bundle) {
		// Takes the bank chosen elsewhere from the "BankBean" entry and shows it; bankId and
		// bankVerified are not touched, so validateInput's logo-name check can still reject the
		// choice.
		selectedBank = (BankInfo) bundle.getSerializable("BankBean");
		showBank(selectedBank);
	}

	@Override
	protected void fillBody(LinearLayout contentLayout) {
		
		// Tiles the body background in both directions, centres the children horizontally, then
		// attaches the form; this is the point where the edit fields are first created.
		Bitmap bitmap = BitmapFactory.decodeResource(
				activity.getResources(),
				ResourceUtil.getDrawableId(activity,"ump_body_bg"));
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		contentLayout.setBackgroundDrawable(drawable);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.addView(createContentView());
	}
}
