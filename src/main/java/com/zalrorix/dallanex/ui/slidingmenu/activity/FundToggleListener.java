package com.zalrorix.dallanex.ui.slidingmenu.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.slidingmenu.view.DallanexFundWebView;
import com.zalrorix.dallanex.ui.util.DensityUtil;

/**
 * Switches the fund panel between two modes when the toggle's checked state changes. Checked shows
 * the container and hides the fund web view. Unchecked does the reverse. Each branch also moves
 * the switch button through RelativeLayout rules and changes its text and background.
 */
public final class FundToggleListener implements CompoundButton.OnCheckedChangeListener {
	private Button switchButton;
	private ToggleButton toggleButton;
	private WebView webView;
	private DallanexFundWebView fundWebView;
	private LinearLayout container;
	private Context context;

	public FundToggleListener(Context context, ToggleButton toggleBtn,
			Button switchBtn, DallanexFundWebView fundWebView,
			LinearLayout container, WebView webView) {
		this.context = context;
		this.toggleButton = toggleBtn;
		this.switchButton = switchBtn;
		this.fundWebView = fundWebView;
		this.container = container;
		this.webView = webView;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The switch button's layout params must be RelativeLayout.LayoutParams or the cast
		// throws.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) switchButton
				.getLayoutParams();

		if (isChecked) {
			// addRule overwrites the same verb on each call, so toggling back and forth does not
			// pile up rules.
			params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.fundToggle);
			params.addRule(RelativeLayout.ALIGN_LEFT,
					RelativeLayout.TRUE);
			// Setting the params again applies the changed rules.
			switchButton.setLayoutParams(params);
			switchButton.setText("理财产品");
			switchButton.setBackgroundResource(R.drawable.btn_toggle_licft);
			// The dp-to-px padding goes on the right in this branch and on the left in the other,
			// so the toggle's centred text shifts to the side the switch button does not cover.
			toggleButton.setPadding(0, 0, DensityUtil.dpToPx(context), 0);
			toggleButton.setGravity(Gravity.CENTER);

			fundWebView.setVisibility(View.GONE);
			container.setVisibility(View.VISIBLE);
		} else { // 基金
			params.addRule(RelativeLayout.ALIGN_RIGHT,
					RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_LEFT, R.id.fundToggle);
			switchButton.setLayoutParams(params);
			switchButton.setText("基金");
			switchButton.setBackgroundResource(R.drawable.btn_toggle_fund);
			toggleButton.setPadding(DensityUtil.dpToPx(context), 0, 0, 0);
			toggleButton.setGravity(Gravity.CENTER);

			fundWebView.setVisibility(View.VISIBLE);
			container.setVisibility(View.GONE);
		}
	}

}
