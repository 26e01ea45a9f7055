/*
 * Back stack of page views inside one container. showView puts a new page in the container and
 * pushes the previous one. goBack and goBackWithCallback pop the most recent page, hand it a
 * bundle or callback, and restore it; when nothing is cached they finish the Activity. Pages are
 * keyed by their tag or by generated "defaultN" keys, viewKeys keeps push order, and
 * updateTitleBar syncs the host's title and home button on each switch.
 */
package com.dallanex.creditpayment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PageNavigator {
	/**
	 * Key-to-view map; popView removes entries by the key taken from viewKeys.
	 */
	private Map<String, View> cachedViews = new LinkedHashMap<String, View>();
	/**
	 * Push order, with the top of the stack last. Pushing two pages with tag "a" gives keys [a, a]
	 * but only the second view in the map. The first pop returns it, the second pop finds null,
	 * and goBack then finishes the activity.
	 */
	private List<String> viewKeys = new ArrayList<String>();
	/**
	 * Never reset, so generated keys stay unique: default0, default1, and so on.
	 */
	private int defaultCounter = 0;
	private View currentView = null;
	private Context context = null;
	private ViewGroup container = null;
	private ContentLayout host = null;

	public PageNavigator(Context context, ViewGroup container, ContentLayout layout) {
		this.context = context;
		this.container = container;
		this.host = layout;
	}
	
	/**
	 * Returns null when the stack is empty, which both goBack methods take as the signal to
	 * finish.
	 */
	private View popView(){
		View v = null;
		if(hasCachedViews()){
			int index = viewKeys.size() - 1;
			String key = viewKeys.remove(index);
			v = cachedViews.remove(key);
		}
		return v;
	} 
	
	/**
	 * 缓存当前的view
	 */
	private void cacheView(View view){
		String key = "";
		if(view != null){
			Object tag = view.getTag();
			// An empty tag string counts as no tag and gets a generated key.
			if(tag != null && !"".equals(tag.toString())){
				key = tag.toString();
				viewKeys.add(key);
				cachedViews.put(key, view);
			}else{
				key = "default" + (defaultCounter ++);
				viewKeys.add(key);
				cachedViews.put(key, view);
			}
		}
	}
	
	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard(View view){
		// With an Activity context the decor view's window token is used. The view argument is
		// only used for other contexts.
		InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if(context instanceof Activity){
			Activity activity = (Activity) context;
			inputMgr.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}else{
			inputMgr.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * 缓存是否有数据
	 */
	private boolean hasCachedViews(){
		return cacheSize() >= 1;
	}
	
	/**
	 * 缓存数据大小
	 */
	private int cacheSize(){
		return viewKeys.size();
	}
	
	public View getCurrentView(){
		return currentView;
	}


	/**
	 * 返回上一个界面，并把bundle传给它
	 */
	public void goBack(Bundle bundle) {
		// Order matters here. The title bar is updated while currentView still names the page
		// being left, because it is passed as origin. Only then is the restored page added and
		// made current.
		View preView = popView();
		if(preView != null){
			hideKeyboard(preView);
			container.removeAllViews();
			if(preView instanceof BundleCallback){
				BundleCallback callback = (BundleCallback) preView;
				callback.onResult(bundle);
			}
			updateTitleBar(preView, currentView);
			container.addView(preView);
			currentView = preView;
			// Clearing and then requesting focus moves focus onto the restored page.
			currentView.clearFocus();
			if (!currentView.hasFocus()) {
				currentView.requestFocus();
			}
		}else{
			// With nothing to go back to, the keyboard is hidden and an Activity context is
			// finished; the bundle is dropped.
			if(currentView != null){
				hideKeyboard(currentView);
			}
			if(context instanceof Activity){
				Activity activity = (Activity) context;
				activity.finish();
			}
		}
	}
	
	/**
	 * 显示view
	 */
	public void showView(View view) throws Exception{
		// A null view throws before any state changes.
		if(view == null){
			throw new Exception("view is null");
		}
		hideKeyboard(currentView);
		container.removeAllViews();
		updateTitleBar(view, currentView);
		container.addView(view);
		// The outgoing page is pushed only after the new one is shown. On the very first call
		// currentView is null, so nothing is pushed.
		if(currentView != null){
			cacheView(currentView);
		}
		currentView = view;
	}

	/**
	 * 根据当前view跟即将的view的类型来更新标题栏
	 */
	public void updateTitleBar(View current, View origin){
		// The home button is looked up by id 4 and the title by id 6 in the host layout. Moving to
		// a PayResultPage hides the home button, moving away from one shows it again, and any
		// other switch leaves it alone.
		Button mHomePageBtn = (Button) host.findViewById(4);
		if (mHomePageBtn != null) {
			// 进入结果页面时隐藏首页按钮，离开结果页面时显示
			if ((PayResultPage.class == current.getClass())
					|| ((origin != null) &&  PayResultPage.class == origin.getClass())) {
				if ((PayResultPage.class == current.getClass())) {
					mHomePageBtn.setVisibility(View.INVISIBLE);
				} else if ((origin != null) && PayResultPage.class == origin.getClass()) {
					mHomePageBtn.setVisibility(View.VISIBLE);
				}
			}
		}

		TextView mTitleView = (TextView) host.findViewById(6);
		if (mTitleView != null) {
			if (current != null) {
				// The title comes from the incoming page, which must be a BasePayView.
				BasePayView view = (BasePayView) current;
				mTitleView.setText(view.getTitle());
			}
		}
		
	}
	
	/**
	 * 返回上一个界面，并回调callback
	 */
	public void goBackWithCallback(ViewCallback callback){
		// Works like goBack, but the callback receives the restored page before the title update
		// instead of getting a bundle.
		View preView = popView();
		if(preView != null){
			hideKeyboard(preView);
			container.removeAllViews();
			if(callback != null){
				callback.onViewClick(preView);
			}
			updateTitleBar(preView, currentView);
			container.addView(preView);
			currentView = preView;
			currentView.clearFocus();
			if (!currentView.hasFocus()) {
				currentView.requestFocus();
			}
		}else{
			// With an empty stack the callback still runs, with a null view, before the activity
			// finishes.
			if(callback != null){
				// 这里就算为空了，也直接进行回调
				callback.onViewClick(preView);
			}
			if(currentView != null){
				hideKeyboard(currentView);
			}
			if(context instanceof Activity){
				Activity activity = (Activity) context;
				activity.finish();
			}
		}
	}

}
