package com.dallanex.creditpayment;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Map;

/**
 * The second step: the debit card that pays, the amount, and the phone that gets the SMS code.
 * "下一步" goes on to ConfirmRepayView.
 */
public class DebitCardRepayView extends BasePayView implements HttpResultCallback, View.OnClickListener, TextWatcher {
	static final int NEXT_BUTTON_ID = 0x50014;
	private static final int DEBIT_CARD_ID = 0x50010;
	private static final int AMOUNT_ID = 0x50011;
	private static final int PHONE_ID = 0x50012;
	private static final int CODE_ID = 0x50013;

	private final CreditCardInfo creditCard;
	final String bankId;
	String telNumber = "";
	String smsNumber = "";
	String smsContent = "";
	EditText debitCardInput;
	EditText amountInput;
	EditText phoneInput;
	EditText smsCodeInput;
	Button sendCodeButton;
	Button nextButton;
	LoadingDialog loadingDialog;

	public DebitCardRepayView(DallanexActivity activity, CreditCardInfo creditCard, String bankId) {
		super(activity, "信用卡还款", true);
		this.creditCard = creditCard;
		this.bankId = bankId;
		this.loadingDialog = new LoadingDialog(activity);
	}

	@Override
	protected String getHeaderText() {
		return "信用卡 " + creditCard.getCreditCardId() + "  持卡人 " + creditCard.getUserName();
	}

	@Override
	protected void fillBody(LinearLayout body) {
		body.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout content = new LinearLayout(activity);
		LinearLayout.LayoutParams params = createFillWidthParams();
		params.setMargins(DimenUtil.dpToPx(activity, 10), DimenUtil.dpToPx(activity, 15), DimenUtil.dpToPx(activity, 10), 0);
		content.setLayoutParams(params);
		content.setOrientation(LinearLayout.VERTICAL);

		debitCardInput = createEditText("储蓄卡卡号", DEBIT_CARD_ID);
		debitCardInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		debitCardInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(19) });
		debitCardInput.addTextChangedListener(this);
		content.addView(debitCardInput);
		content.addView(createTextView("储蓄卡持卡人须与信用卡持卡人一致。", Colors.colorLabel, TextSizes.smallNoteTextSize));

		amountInput = createEditText("还款金额（元）", AMOUNT_ID);
		amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		amountInput.addTextChangedListener(this);
		content.addView(amountInput);

		phoneInput = createEditText("银行预留手机号", PHONE_ID);
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
		phoneInput.addTextChangedListener(this);
		content.addView(phoneInput);

		LinearLayout codeRow = new LinearLayout(activity);
		codeRow.setOrientation(LinearLayout.HORIZONTAL);
		codeRow.setLayoutParams(createFillWidthParams());
		smsCodeInput = createEditText("短信验证码", CODE_ID, 1);
		smsCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		smsCodeInput.addTextChangedListener(new CodeTextWatcher(this));
		smsCodeInput.addTextChangedListener(this);
		codeRow.addView(smsCodeInput, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		sendCodeButton = new Button(activity);
		sendCodeButton.setText("获取验证码");
		sendCodeButton.setTextColor(Colors.colorLink);
		sendCodeButton.setOnClickListener(new SendCodeClickListener(this));
		codeRow.addView(sendCodeButton, createWrapParams());
		content.addView(codeRow);

		nextButton = (Button) createButton(NEXT_BUTTON_ID, "下一步", 0);
		nextButton.setEnabled(false);
		nextButton.setOnClickListener(this);
		content.addView(nextButton);
		body.addView(content);
	}

	private static String digits(EditText input) {
		return input.getText().toString().replaceAll(" ", "");
	}

	final void updateNextButton() {
		nextButton.setEnabled(!TextUtils.isEmpty(digits(debitCardInput)) && !TextUtils.isEmpty(digits(amountInput))
				&& !TextUtils.isEmpty(digits(phoneInput)) && !TextUtils.isEmpty(digits(smsCodeInput)));
	}

	@Override
	public void onClick(View v) {
		AppUtils.hideKeyboard(activity);
		String card = digits(debitCardInput);
		String amount = digits(amountInput);
		if (card.length() < 16 || !AppUtils.isDigits(card)) {
			AppUtils.showAlert(activity, "错误", "请输入正确的储蓄卡卡号");
		} else if (!amount.matches("[0-9]+(\\.[0-9]{1,2})?") || Double.parseDouble(amount) <= 0) {
			AppUtils.showAlert(activity, "错误", "请输入正确的还款金额");
		} else if (!AppUtils.isPhoneNumber(digits(phoneInput))) {
			AppUtils.showAlert(activity, "错误", "请输入11位手机号码");
		} else if (digits(smsCodeInput).length() != 4) {
			AppUtils.showAlert(activity, "错误", "请输入4位短信验证码");
		} else {
			PaymentCardInfo trade = new PaymentCardInfo();
			trade.setTerminalId(new ConfigStore(activity).getConfigString("terminalId"));
			trade.setSecretCardId(card);
			trade.setUserName(creditCard.getUserName());
			trade.setChannelId("XYK00001");
			trade.setCertType(creditCard.getIdentityType());
			trade.setCertCode(creditCard.getIdentityCode());
			try {
				activity.getNavigator().showView(
						new ConfirmRepayView(activity, trade, amount, creditCard.getCreditCardId(), false).buildPage());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onSuccess(int requestCode, Object response) {
		if (activity.isFinishing()) {
			return;
		}
		loadingDialog.dismissDialog();
		Map<String, Object> map = ResponseParser.parseXmlToMap((String) response);
		if (map != null && "0000".equals(map.get("retCode"))) {
			new SmsCodeCountdown().startCountdown(sendCodeButton);
		} else {
			AppUtils.showAlert(activity, "错误", map == null ? "验证码发送失败" : String.valueOf(map.get("retMsg")));
		}
	}

	@Override
	public void onFailure(int requestCode, Throwable error, Object content) {
		if (activity.isFinishing()) {
			return;
		}
		loadingDialog.dismissDialog();
		AppUtils.showAlert(activity, "提示", "网络异常，请重试");
	}

	@Override
	public void afterTextChanged(Editable s) {
		updateNextButton();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
