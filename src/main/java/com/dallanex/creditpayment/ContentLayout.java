/*
 * Root screen view: a colored title bar pinned to the top, with a centered title and a back
 * button, and a body with a tiled background laid out below it. Building the body creates a
 * PageNavigator over the body layout and hands it to the activity. It then has that navigator show
 * the first page, a CreditCardView. The back button returns the activity to its first page.
 */
package com.dallanex.creditpayment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ContentLayout extends RelativeLayout implements View.OnClickListener {
	private DallanexActivity activity;
	
	public ContentLayout(DallanexActivity activity) {
		super(activity);
		this.activity = activity;
		setLayoutParams(new RelativeLayout.LayoutParams(LayoutParamsConstants.matchMatchParams));
		setBackgroundColor(Color.WHITE);
		
		initTitleBar();
		initBody();
	}
	
	private void initBody() {
		LinearLayout bodyLayout = new LinearLayout(activity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParamsConstants.matchMatchParams);
		// Places the body under the view whose id is 1, which is the title bar from initTitleBar;
		// changing either id breaks this layout.
		params.addRule(RelativeLayout.BELOW, 1);
		bodyLayout.setLayoutParams(params);
		Bitmap bitmap = BitmapFactory.decodeResource(
				activity.getResources(), ResourceUtil.getDrawableId(activity, "ump_body_bg"));
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		// Repeats the bitmap in both directions instead of stretching it.
		bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		bodyLayout.setBackgroundDrawable(bd);
		addView(bodyLayout);
		
		PageNavigator pageNavigator = new PageNavigator(activity, bodyLayout, this);
		// Must come before requestData, which reads the navigator back from the activity.
		activity.setNavigator(pageNavigator);
		
		requestData();
	}
	
	protected void initTitleBar() {
		RelativeLayout navbar = new RelativeLayout(activity);
		RelativeLayout.LayoutParams params = 
				new RelativeLayout.LayoutParams(LayoutParamsConstants.matchWrapParams);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		navbar.setLayoutParams(params);
		// Id 1 is the id that the body's BELOW rule refers to.
		navbar.setId(1);
		navbar.setBackgroundColor(Color.rgb(41, 166, 231));
		
		TextView titleView = new TextView(activity);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParamsConstants.wrapWrapParams);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleView.setLayoutParams(titleParams);
		titleView.setId(6);
		titleView.setTextColor(Colors.colorWhite);
		titleView.setTextSize(TextSizes.titleTextSize);
		navbar.addView(titleView);
		
		Button backButton = new Button(activity);
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(LayoutParamsConstants.wrapWrapParams);
		backParams.setMargins(0, DimenUtil.dpToPx(activity, 5.0F), 
				0, DimenUtil.dpToPx(activity, 5.0F));
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backButton.setLayoutParams(backParams);
		// Switches between a normal and a pressed image according to press state, through
		// StateButtonDrawable.
		ImageStateDrawable drawable = new ImageStateDrawable(
				activity, "ump_icon_backoff", "ump_icon_backoff0");
		backButton.setBackgroundDrawable(drawable.getDrawable());
		// Id 4 is the only id that onClick handles.
		backButton.setId(4);
		backButton.setOnClickListener(this);
		navbar.addView(backButton);
		
		addView(navbar);
	}
	
	public void requestData() {
		BasePayView page = new CreditCardView(activity).buildPage();
		// Any exception from showing the page is printed and swallowed, which leaves the body
		// without a page.
		try {
			activity.getNavigator().showView(page);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View view) {
		// Only the back button, id 4, reacts; every other id does nothing.
		switch (view.getId()) {
			case 4:  
				activity.loadFirstPage();
				break;
			default:
				break;
		}
	}

}
