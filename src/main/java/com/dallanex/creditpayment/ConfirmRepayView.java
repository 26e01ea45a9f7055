/*
 * Repayment confirmation screen. Construction immediately posts a fee calculation request with
 * request code 13, and a successful reply fills the body with both card numbers, the repay amount,
 * the charged amount, the fee and a confirm button. The button sends the repayment with code 15
 * through RepayClickListener; an order state of "9" starts status queries with code 14, which
 * repeat through RepayQueryTask threads until the state changes or the count limit is reached.
 * Every reply arrives in onSuccess or onFailure, which close the shared progress dialog and open a
 * PayResultPage for final outcomes. buildPage must run before the fee reply arrives, because that
 * reply writes into the body set by fillBody.
 */
package com.dallanex.creditpayment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * 计算手续费并确认还款
 *
 */
public class ConfirmRepayView extends BasePayView implements HttpResultCallback {

	/**
	 * Set by fillBody; the fee reply adds the confirm view here.
	 */
	private LinearLayout bodyLayout;

	private String cardId;

	/**
	 * Repay amount in yuan as a decimal string; it is scaled by 100 wherever it is compared with
	 * amount.
	 */
	private String repayAmount;

	/**
	 * Decides which repayment request RepayClickListener sends, and whether the debit card number
	 * gets a masked prefix.
	 */
	boolean storedCard = false;

	public ConfirmRepayView(DallanexActivity activity, PaymentCardInfo tradeInfo, String amount,
					   String secretCardId, boolean isStoredCard) {
		super(activity, "信用卡还款", true);
		this.repayAmount = amount;
		this.storedCard = isStoredCard;
		this.cardId = secretCardId;
		this.tradeInfo = tradeInfo;
		this.progressDialog = new LoadingDialog(activity);
		// Runs last because it needs progressDialog and cardId; the field initializers written
		// below the constructor (pollCount, handler) have already run by this point.
		submitRepay();
	}

	// 查询次数
	private int pollCount = 0;

	/**
	 * Charged amount in fen from the fee reply; it stays null until that reply succeeds.
	 */
	private String amount; // 实际扣款金额

	PaymentCardInfo tradeInfo;

	/**
	 * Bound to the looper of the thread that constructs this view; OrderStateHandler sends a
	 * status query whenever a message reaches it.
	 */
	Handler handler = new OrderStateHandler(this);

	LoadingDialog progressDialog;
	
	// 创建一行由标签和值组成的文字信息
	private View createInfoRow(String label, String value, int left, int labelColour, int valueColour) {
		// left is the gap in dp between label and value; the fee row uses 26, while the other rows
		// use 10.
		LinearLayout row = new LinearLayout(activity);

		LinearLayout.LayoutParams infoParams = createFillWidthParams();
		infoParams.setMargins(DimenUtil.dpToPx(activity, 10), DimenUtil.dpToPx(activity, 10), 0, 0);
		row.setLayoutParams(infoParams);
		row.setOrientation(LinearLayout.HORIZONTAL);

		TextView labelTV = createTextView(label, labelColour, TextSizes.labelTextSize);
		row.addView(labelTV);

		LinearLayout.LayoutParams valueParams = createWrapParams();
		valueParams.setMargins(DimenUtil.dpToPx(activity, left), 0, 0, 0);
		TextView amount = createTextView(value, valueColour, TextSizes.labelTextSize);
		amount.setLayoutParams(valueParams);
		row.addView(amount);

		return row;
	}

	/**
	 * Builds the result page and hands it to the activity's navigator; an exception from showView
	 * is only printed, so this page stays on screen.
	 */
	private void showResult(String retCode, String retMsg, String orderState) {
		PayResultPage pageResultView = new PayResultPage(activity, retCode, retMsg, orderState);
		BasePayView v = pageResultView.buildPage();
		try {

			activity.getNavigator().showView(v);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String formatAmount(String s) {
		String regV = "";
		// Only plain unsigned decimals pass the check, so "0.5" becomes "0.50"; null, empty,
		// negative values and exponent forms such as "1.0E-5" all give "0.00".
		if (!TextUtils.isEmpty(s)) {
			// 验证是否为金额
			if (s.matches("([0-9]+(\\.)?[\\d]*)|([0-9]*(\\.)?[\\d]+)")) {
				float flo = Float.valueOf(s);
				DecimalFormat df = new DecimalFormat("##0.00");

				regV = df.format(flo);
			} else {
				regV = "0.00";
			}
		} else {
			regV = "0.00";
		}
		return regV;
	}

	private void submitRepay() {
		progressDialog.showDialog("交易处理中，请稍候...");
		// The amount is sent in fen: "0.29" times 100 is 28.999999999999996 as a double, and
		// Math.round brings it to 29. A non-numeric repayAmount throws NumberFormatException here.
		String repayFee = Math.round(Double.parseDouble(repayAmount) * 100) + "";
		// Request code 13 routes the reply to the fee case of onSuccess.
		NetworkClient.getInstance(activity).postRequest(activity, "https://m.payservice.example:8080/wirelessbusi/commenurl",
						new RequestParams(
								"500009",
								13,
								new String[][]{{"creditCardId", cardId},
										{"origAmt", repayFee},
										{"channelId", "XYK00001"}}),
						new TextResponseHandler(this));
	}

	// 确认向用户展示的信息
	private View createConfirmView() {
		LinearLayout confirmView = new LinearLayout(activity);
		LinearLayout.LayoutParams confirmParams = createFillWidthParams();
		confirmParams.setMargins(
				DimenUtil.dpToPx(activity, 10),
				DimenUtil.dpToPx(activity, 15),
				DimenUtil.dpToPx(activity, 10),
				0);
		confirmView.setLayoutParams(confirmParams);
		confirmView.setOrientation(LinearLayout.VERTICAL);

		View listView = createInfoList();

		confirmView.addView(listView);

		// Id 0; the MATCH_PARENT width passed here is replaced by btnPM, which adds a 20dp top
		// margin.
		Button confirmButton = (Button) createButton(0, "确认还款",
						LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams btnPM = createFillWidthParams();
		btnPM.setMargins(0, DimenUtil.dpToPx(activity, 20), 0, 0);
		confirmButton.setEnabled(true);
		confirmButton.setLayoutParams(btnPM);
		// The listener reads storedCard and tradeInfo, whose trade number the fee reply has just
		// set.
		confirmButton.setOnClickListener(new RepayClickListener(this));
		confirmView.addView(confirmButton);

		return confirmView;
	}

	private View createInfoList() {
		LinearLayout listView = new LinearLayout(activity);
		listView.setLayoutParams(createFillWidthParams());
		listView.setOrientation(LinearLayout.VERTICAL);
		listView.setBackgroundResource(ResourceUtil.getDrawableId(activity, "ump_listbg"));
		listView.setPadding(0, 0, 0, DimenUtil.dpToPx(activity, 10));

		// 构造向用户展示的信息页面
		// 信用卡号
		listView.addView(createInfoRow("信用卡号:", cardId, 10,
						Color.parseColor("#343c43"),
						Color.parseColor("#a7b6c3")));
		listView.addView(createDivider());

		// 储蓄卡号
		listView.addView(createInfoRow("储蓄卡号:",
						storedCard ? "**** **** ****" + tradeInfo.getSecretCardId() : tradeInfo.getSecretCardId(), 10, Color.parseColor("#343c43"),
				Color.parseColor("#a7b6c3")));
		listView.addView(createDivider());

		// 还款金额
		listView.addView(createInfoRow("还款金额:", AppUtils.formatAmount(Double.parseDouble(repayAmount) * 100 + "") + "元", 10, Color.parseColor("#343c43"), Color.parseColor("#a7b6c3")));
		listView.addView(createDivider());

		listView.addView(createInfoRow("扣款金额:", AppUtils.formatAmount(amount) + "元", 10,
						Color.parseColor("#343c43"),
						Color.parseColor("#a7b6c3")));
		listView.addView(createDivider());

		// Fee in yuan: charged fen minus repay fen, divided by 100. For example, amount "10050"
		// and repayAmount "100" give (10050 - 10000) / 100 = 0.5, shown as "0.50". A null amount
		// throws here, so this list is only built after a successful fee reply.
		float fee = (Float.parseFloat(amount) - Float.parseFloat(repayAmount) * 100) / 100;

		listView.addView(createInfoRow("手续费:",
						formatAmount(fee + "") + "元", 26,
						Color.parseColor("#343c43"),
						Color.parseColor("#ff9c00")));

		return listView;
	}

	private View createDivider() {
		LinearLayout.LayoutParams lineLayout = createFillWidthParams();
		lineLayout.setMargins(0, DimenUtil.dpToPx(activity, 10), 0, 0);
		ImageView line = new ImageView(activity);
		line.setImageDrawable(activity.getResources().getDrawable(ResourceUtil.getDrawableId(activity, "ump_dividing_line")));
		line.setScaleType(ImageView.ScaleType.FIT_XY);
		line.setLayoutParams(lineLayout);
		return line;
	}

	@Override
	public void onSuccess(int requestCode, Object responseContent) {
		// Replies can arrive after the user has left, so nothing is done once the activity is
		// finishing.
		if (activity.isFinishing()) return;
		String url = (String) responseContent;

		AppUtils.forEachChunk("UmpConfirmPayView", "还款结果：" + url);

		// All request codes share retCode and retMsg; the other fields are read per case.
		Map<String, Object> map = ResponseParser.parseXmlToMap(url);
		String retCode = (String) map.get("retCode");
		String retMsg = (String) map.get("retMsg");
		switch (requestCode) {
			case 13:  // 计算手续费
				// The dialog shown by submitRepay closes for both outcomes.
				progressDialog.dismissDialog();
				if ("0000".equals(retCode)) {
					amount = (String) map.get("amount"); // 获取扣款金额（以分为单位）
					tradeInfo.setTradeNo((String) map.get("tradeNo")); // 设置流水
					bodyLayout.addView(createConfirmView());
				} else {
					AppUtils.showAlert(activity, "错误", (String) map.get("retMsg"));
				}
				break;
			case 15:  // 还款确认
				if ("0000".equals(retCode)) {
					String orderState = (String) map.get("orderState");
					// State "9" means the result is not yet final: the first query is sent right
					// away with code 14, and the dialog stays up.
					if ("9".equals(orderState)) {  // 订单状态为 9 时查询还款结果
						// pollCount becomes 1 before the first query, so the limit in case 14
						// counts this query.
						pollCount++;
						NetworkClient.getInstance(activity).postRequest(activity,
								"https://m.payservice.example:8080/wirelessbusi/commenurl",
								new RequestParams(
										"500010",
										14,
										new String[][]{{"tradeNo", tradeInfo.getTradeNo()},
												{"channelId", "XYK00001"}}),
								new TextResponseHandler(this));
					} else {
						progressDialog.dismissDialog();
						showResult(retCode, retMsg, orderState);
					}
				} else {
					progressDialog.dismissDialog();
					showResult(retCode, retMsg, "");
				}
				break;
			case 14: {  // 查询还款结果，订单状态为 9 时最多再查询 3 次
				String orderState = (String) map.get("orderState");
				// Trace: the first query reply sees pollCount 1, raises it to 2 and starts a
				// RepayQueryTask; the next sees 2, raises it to 3 and starts another; the one
				// after that stops, so at most two tasks follow the first query.
				if ("9".equals(orderState) && pollCount < 3) {
					pollCount++;
					new Thread(new RepayQueryTask(this))
							.start();
				} else {
					// Any other state, or the limit reached while the state is still "9", ends
					// polling and shows that state.
					progressDialog.dismissDialog();
					showResult(retCode, retMsg, orderState);
				}
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void onFailure(int requestCode, Throwable error,
						  Object responseContent) {
		// One failure path for every request code: the result page shows the fixed code "9999" and
		// no order state.
		if (activity.isFinishing()) return;
		progressDialog.dismissDialog();
		showResult(
				"9999",
				"网络连接异常,请检查！",
				"");
	}

	@Override
	protected void fillBody(LinearLayout body) {
		// 设置背景为重复图片
		Bitmap bmpBg = BitmapFactory.decodeResource(activity.getResources(),
				ResourceUtil.getDrawableId(activity, "ump_body_bg"));
		BitmapDrawable drawable = new BitmapDrawable(bmpBg);
		// Tiles the image in both directions so it covers a body of any size.
		drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		body.setBackgroundDrawable(drawable);
		body.setGravity(Gravity.CENTER_HORIZONTAL);// 水平居中

		// Only stores the body; its content arrives later, when the fee reply succeeds.
		this.bodyLayout = body;
	}
}
