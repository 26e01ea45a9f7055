/*
 * Result screen for a credit card repayment, with a success or failure icon, title and note, and a
 * confirm button that closes the activity through PayFailClickListener. Success is shown only when
 * orderNo equals "0000" and statusCode equals "10"; every other combination gets the failure
 * layout. Building the page also hands orderNo to the activity as its result code.
 */
package com.dallanex.creditpayment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PayResultPage extends BasePayView {

	private String orderNo;
	private String cardNo;
	private String statusCode;
	
	public PayResultPage(DallanexActivity activity, String orderNo, String cardNo, String statusCode) {
		// The title and the true flag go to BasePayView unchanged.
		super(activity, "信用卡还款", true);
		this.orderNo = orderNo;
		this.cardNo = cardNo;
		this.statusCode = statusCode;
		// Set at construction, before the page is shown.
		activity.setResultCode(orderNo);
	}
	
	private View buildResultView(String orderNo, String cardNo) {
		LinearLayout l = new LinearLayout(activity);
		LinearLayout.LayoutParams params = createFillWidthParams();
		l.setOrientation(LinearLayout.VERTICAL);
		l.setGravity(Gravity.CENTER_HORIZONTAL);
		// A 20 dp gap above the whole block.
		params.setMargins(0, DimenUtil.dpToPx(activity, 20), 0, 0);
		l.setLayoutParams(params);
		
		ImageView imageView = new ImageView(activity);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParamsConstants.wrapWrapParams));
		
		TextView titleView = new TextView(activity);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParamsConstants.wrapWrapParams);
		params2.setMargins(DimenUtil.dpToPx(activity, 5.0F), 0, 0, 0);
		titleView.setLayoutParams(params2);
		titleView.setTextColor(Colors.colorText);
		titleView.setTextSize(TextSizes.titleTextSize);
		
		TextView bottomTextView = new TextView(activity);
		// statusCode here is the field. Examples: "0000" with "10" shows success, while "0000"
		// with "11", "0000" with an empty or null status, or "0001" with "10" all show failure.
		if(orderNo.equals("0000") && !TextUtils.isEmpty(statusCode)) {
			if(statusCode.equals("10")) {
				imageView.setImageResource(ResourceUtil.getDrawableId(activity, "ump_icon_correct"));
				titleView.setText("付款成功！");
				bottomTextView.setText("信用卡还款申请已提交，等待银行处理。");
			} else {
				imageView.setImageResource(ResourceUtil.getDrawableId(activity, "ump_icon_error"));
				titleView.setText("付款失败！");
				bottomTextView.setText("信用卡还款申请未提交，请重新发起还款。");
			}
		} else {
			imageView.setImageResource(ResourceUtil.getDrawableId(activity, "ump_icon_error"));
			titleView.setText("付款失败！");
			bottomTextView.setText("信用卡还款申请未提交，请重新发起还款。");
		}
		
		l.addView(imageView);
		l.addView(titleView);
		
		LinearLayout.LayoutParams params3 = 
				new LinearLayout.LayoutParams(LayoutParamsConstants.wrapWrapParams);
		params3.setMargins(DimenUtil.dpToPx(activity, 5), 0, 0, 0);
		bottomTextView.setLayoutParams(params3);
		// SP units scale with the user's font size setting.
		bottomTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
		bottomTextView.setTextColor(Color.parseColor("#a7b6c3"));
		
		l.addView(bottomTextView);
		
		Button nextButton = (Button) this.createButton(0, "确定", Color.WHITE);
		nextButton.setEnabled(true);
		LinearLayout.LayoutParams params4 = createFillWidthParams();
		params4.setMargins(DimenUtil.dpToPx(activity, 10), DimenUtil.dpToPx(activity, 40), 
				DimenUtil.dpToPx(activity, 10), 0);
		nextButton.setEnabled(true);
		nextButton.setLayoutParams(params4);
		// The same listener is attached in both layouts, so confirming always finishes with code
		// "1002".
		nextButton.setOnClickListener(new PayFailClickListener(this));
		l.addView(nextButton);
		
		return l;
	}
	
	@Override
	protected void fillBody(LinearLayout body) {
		Bitmap bitmap = BitmapFactory.decodeResource(
				activity.getResources(), ResourceUtil.getDrawableId(activity, "ump_body_bg"));
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		// Tiles the body background in both directions, the same way ContentLayout tiles its body.
		bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		body.setBackgroundDrawable(bd);
		body.addView(buildResultView(orderNo, cardNo));
	}
}
