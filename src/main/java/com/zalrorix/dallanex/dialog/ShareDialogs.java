/*
 * Builds bottom-docked share menus, shows them at once and returns the shown Dialog.
 * createShareDialog is createShareDialogWithOptions with both options on, and that method inflates
 * menu_share with a ViewPager holding one or two pages of share targets. createOptionDialog
 * instead inflates the flat share_layout with five image buttons. In both builders every target
 * gets its own listener object, built from the caller's callback and the dialog, and the cancel
 * button gets a dismiss listener. Both builders use the same window setup: a minimum width wider
 * than the screen, bottom gravity and cancel on an outside touch.
 */
package com.zalrorix.dallanex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.slidingmenu.fragment.DallanexSharePageAdapter;
import com.zalrorix.dallanex.ui.surroundpromote.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public final class ShareDialogs  {

	public static Dialog createShareDialog(Context context, final ChoiceCallback callback) {
		return createShareDialogWithOptions(context, callback, true, true);
	}

	/**
	 * If showRecommendation is false, the pager shrinks to thumbnail height and holds only the
	 * first page. If hasSelection is false, the SMS target (choice 2) is hidden.
	 */
	public static Dialog createShareDialogWithOptions(Context context, final ChoiceCallback callback, final boolean showRecommendation, boolean hasSelection) {
		final Dialog dialog = new Dialog(context, R.style.CustomDialogBg);
		LayoutInflater layout = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout bottomSoftkeyBoardView = (LinearLayout) layout.inflate(R.layout.menu_share, null);
        ViewPager viewPager = ((ViewPager) bottomSoftkeyBoardView.findViewById(R.id.viewPager));
        // Shrinks only the pager's height; the same flag decides the page list further down.
        if (!showRecommendation) {
        	 ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        	 int min = ImageUtil.getThumbnailSize(context);
        	 params.height = min;
        	 viewPager.setLayoutParams(params);
        }
        List<View> views = new ArrayList<View>();
        View firstLayout = layout.inflate(R.layout.menu_share_page1, null);
        View secondLayout = layout.inflate(R.layout.menu_share_page2, null);
        RelativeLayout placeholder = (RelativeLayout)firstLayout.findViewById(R.id.share_placeholder);
        RelativeLayout oneToOne = (RelativeLayout)firstLayout.findViewById(R.id.share_firend);
        oneToOne.setOnClickListener(new ChoiceZeroAltListener(callback, dialog));
        RelativeLayout momentus = (RelativeLayout)firstLayout.findViewById(R.id.share_friend_momentus);
        momentus.setOnClickListener(new ChoiceOneAltListener(callback, dialog));
        RelativeLayout weibo = (RelativeLayout)firstLayout.findViewById(R.id.share_sina_weibo);
        weibo.setOnClickListener(new ChoiceTwoListener(callback, dialog));
        // Hides the share_sina_weibo entry, whose listener is ChoiceTwoListener.
        if (!hasSelection) {
        	weibo.setVisibility(View.GONE);
        	// INVISIBLE, unlike GONE, keeps the placeholder's layout space.
        	placeholder.setVisibility(View.INVISIBLE);
        }
        RelativeLayout tweibo = (RelativeLayout)firstLayout.findViewById(R.id.share_tencent_weibo);
        tweibo.setOnClickListener(new ChoiceThreeListener(callback, dialog));
        RelativeLayout copySelection = (RelativeLayout)firstLayout.findViewById(R.id.share_copy_url);
        copySelection.setOnClickListener(new ChoiceFourListener(callback, dialog));
        RelativeLayout smsMore = (RelativeLayout)firstLayout.findViewById(R.id.share_more);
        // Made visible whatever the options are.
        smsMore.setVisibility(View.VISIBLE);
        smsMore.setOnClickListener(new ChoiceFiveListener(callback, dialog));

        LinearLayout dallanexRecommendationLayout = (LinearLayout) firstLayout.findViewById(R.id.dallanexRecommedation);
        // The customer-service entry is on the second page, so it can be reached only when
        // showRecommendation adds that page.
        RelativeLayout service = (RelativeLayout) secondLayout.findViewById(R.id.menu_contanct_customer_service);
        service.setOnClickListener(new ChoiceSixListener(callback, dialog));
        // With true, the recommendation strip is shown and there are two pages; with false, the
        // strip is gone and a single page leaves nothing to swipe to.
        if (showRecommendation) {
        	dallanexRecommendationLayout.setVisibility(View.VISIBLE);
        	views.add(firstLayout);
        	views.add(secondLayout);
        } else {
        	dallanexRecommendationLayout.setVisibility(View.GONE);
        	views.add(firstLayout);
        }
        DallanexSharePageAdapter pagerAdapter = new DallanexSharePageAdapter(views);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // A 10000-pixel minimum is wider than the screen, so the content stretches to the full
        // dialog width.
        bottomSoftkeyBoardView.setMinimumWidth(10000);
        Button button = ((Button) bottomSoftkeyBoardView.findViewById(R.id.share_cancle_btn));
        button.setOnClickListener(new DismissAltListener(dialog));

        
        Window win = dialog.getWindow();
        // These are the window's own attribute object, so the changes apply to this window; BOTTOM
        // gravity docks it at the screen's bottom edge.
        WindowManager.LayoutParams params = win.getAttributes();
		params.x = 0;
		params.y = -1000;
		params.gravity = Gravity.BOTTOM;
		dialog.onWindowAttributesChanged(params);
		dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(bottomSoftkeyBoardView);
        // Shown before returning, so the caller receives a dialog that is already visible.
        dialog.show();
		return dialog;
		
	}

	/***
	 * 新建一个基本的share menu,并设定监听事件
	 */
	public static Dialog createOptionDialog(Context context,
			final ChoiceCallback callback) {
		
		final Dialog dialog = new Dialog(context, R.style.CustomDialogBg);
		LayoutInflater layout = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout bottomSoftkeyBoardView = (LinearLayout) layout.inflate(
				R.layout.share_layout, null);
		// Same full-width minimum as the pager variant.
		bottomSoftkeyBoardView.setMinimumWidth(10000);
		// Each of the five image buttons gets a distinct listener class; the cancel button here
		// uses DismissListener rather than the pager variant's DismissAltListener.
		ImageView weixinBtn = (ImageView)bottomSoftkeyBoardView.findViewById(R.id.weixin_share_btn);
		weixinBtn.setOnClickListener(new ChoiceZeroListener(callback, dialog));
		ImageView smsBtn = (ImageView)bottomSoftkeyBoardView.findViewById(R.id.sms_share_btn);
		smsBtn.setOnClickListener(new ChoiceOneListener(callback, dialog));
		ImageView fqBtn = (ImageView)bottomSoftkeyBoardView.findViewById(R.id.foursquare_share_btn);
		fqBtn.setOnClickListener(new ChoiceTwoAltListener(callback, dialog));
		ImageView twitterBtn = (ImageView)bottomSoftkeyBoardView.findViewById(R.id.twitter_share_btn);
		twitterBtn.setOnClickListener(new ChoiceThreeAltListener(callback, dialog));
		ImageView qqBtn = (ImageView)bottomSoftkeyBoardView.findViewById(R.id.qq_share_btn);
		qqBtn.setOnClickListener(new ChoiceFourAltListener(callback, dialog));
		Button button = ((Button) bottomSoftkeyBoardView.findViewById(R.id.share_cancle_btn));
        button.setOnClickListener(new DismissListener(dialog));
        
		// Same bottom docking and outside-touch cancel as createShareDialogWithOptions.
		Window win = dialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		params.x = 0;
		params.y = -1000;
		params.gravity = Gravity.BOTTOM;
		dialog.onWindowAttributesChanged(params);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(bottomSoftkeyBoardView);
		dialog.show();
		return dialog;
	}
}
