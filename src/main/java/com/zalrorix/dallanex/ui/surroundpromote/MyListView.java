/*
 * Adds a hidden pull-down header to a ListView and reports scroll events. The constructor measures
 * the header once and hides it with a negative top padding equal to its height. onTouchEvent
 * tracks drags that start at the first row, moves that padding by a third of the drag, and steps
 * state through DONE, PULL_To_REFRESH, RELEASE_To_REFRESH and REFRESHING; updateHeaderState
 * redraws the header for each state. Releasing in RELEASE_To_REFRESH calls the PanelCallback, and
 * showRefreshTime returns the header to DONE. Scroll callbacks trigger the load-more IndexListener
 * at the list end, and lifting the finger reports swipe direction to a SelectCallback.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.log.LogWriter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyListView extends ListView implements AbsListView.OnScrollListener{

	/**
	 * Adapter positions from onScroll, which onScrollStateChanged compares with the adapter count.
	 */
	private int firstVisibleItem;
	private int lastVisibleItem;
	private IndexListener loadMoreListener = null;//列表载入更多监听器
	private LinearLayout headerView;
	/**
	 * downY is set on every press and is used only for swipe direction; startY is where pull
	 * tracking began and is the zero point for the header's pull distance.
	 */
	private int downY;
	private int startY;
	/**
	 * True from the moment a touch is at the first row until ACTION_UP, so only drags from the top
	 * move the header.
	 */
	private boolean pullTracking;//判断手势下拉事件
	private Context context = null;
	private BaseAdapter adapter = null;
	//定义headview动画
	private RotateAnimation flipAnimation;
	private RotateAnimation reverseAnimation;
	private int headerWidth;
	/**
	 * Static, so it is shared by every instance: setOnRefreshListener on any list turns pulling on
	 * for all of them, and constructing a new list turns it off again.
	 */
	public static boolean pullEnabled;
	private LayoutInflater inflater;
	private ProgressBar progressBar;
	private TextView titleText;
	private TextView timeText;
	private ImageView arrowImage;
	/**
	 * Measured header height; a top padding of minus this value hides the header exactly.
	 */
	private int headerHeight;
	private PanelCallback refreshListener;//列表刷新回調監聽器
	/**
	 * Holds one of the five constants below; it starts at DONE.
	 */
	private int state;//手势状态值，见下方状态常量
	/**
	 * Set when entering RELEASE_To_REFRESH so that going back to PULL_To_REFRESH plays the reverse
	 * arrow animation once.
	 */
	private boolean isFlipped;//是否发生动画标记
	private SelectCallback scrollDirectionListener = null;//上下滑动监听器 
	
	private static final int REFRESHING = 2;//刷新进行时
	private static final int DONE = 3;//完成（准备刷新）
	private static final int LOADING = 4;//加载中
	
	private static final int RELEASE_To_REFRESH = 0;//释放刷新时
	private static final int PULL_To_REFRESH = 1;//下拉刷新时
	
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		inflater = LayoutInflater.from(context);
		// The header is measured here, before it is attached, so headerHeight is known before the
		// first touch.
		headerView = (LinearLayout) inflater.inflate(R.layout.pull_to_refresh_header,null);
		arrowImage = (ImageView)headerView.findViewById(R.id.head_arrowImageView);
		arrowImage.setMinimumHeight(50);
		progressBar = (ProgressBar)headerView.findViewById(R.id.head_progressBar);
		titleText = (TextView)headerView.findViewById(R.id.head_tipsTextView);
		timeText = (TextView)headerView.findViewById(R.id.head_lastUpdatedTextView);
		
		//设置固定的headview高度
		ViewGroup.LayoutParams lp = headerView.getLayoutParams();
		if(lp == null){
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int headerHeightSpec;
		int headerWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
		if(lp.height > 0){
			headerHeightSpec = MeasureSpec.makeMeasureSpec(lp.height,MeasureSpec.EXACTLY);
		}else {
			headerHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		headerView.measure(headerWidthSpec,headerHeightSpec);
		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();
		// Hides the header above the list; pulling later reduces this negative padding.
		headerView.setPadding(0,(-1) * headerHeight, 0, 0);
		headerView.invalidate();
		
		this.addHeaderView(headerView,null,true);
		headerView.setOnClickListener(null);
		this.setOnScrollListener(this);
		
		//动画初始化
		flipAnimation = new RotateAnimation(0f, -180f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f, 
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(300);
		flipAnimation.setFillAfter(true);
		
		reverseAnimation = new RotateAnimation(-180f, 0f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(300);
		reverseAnimation.setFillAfter(true);
		
		state = DONE;
		// Pulling stays off until setOnRefreshListener is called.
		pullEnabled = false;
		try {
			Class c = MyListView.class.getSuperclass();
			// setOverScrollMode is looked up by reflection and called with 2, the View constant
			// for never over-scrolling; if the method is absent, the exception is only logged.
			Method method = c.getMethod("setOverScrollMode", Integer.TYPE);
			method.setAccessible(true);
			
			try {
				method.invoke(this, 2);//禁用OverScroll先
			} catch (IllegalArgumentException e) {
				LogWriter.printLog(Log.WARN, "listview", e.toString());
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				LogWriter.printLog(Log.WARN, "listview", e.toString());
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				LogWriter.printLog(Log.WARN, "listview", e.toString());
				e.printStackTrace();
			}
		} catch (SecurityException e) {
			LogWriter.printLog(Log.WARN, "listview", e.toString());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			LogWriter.printLog(Log.WARN, "listview", e.toString());
			e.printStackTrace();
		}
		
		this.context = context;
	}
	
	//根据手势状态改变视图状况
	private void updateHeaderState(){
		// Case values match the state constants: 0 release, 1 pull, 2 refreshing, 3 done.
		switch(state){
		case 0://释放刷新
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			titleText.setVisibility(View.VISIBLE);
			timeText.setVisibility(View.VISIBLE);
			
			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipAnimation);
			
			titleText.setText(context.getString(R.string.head_to_release_refresh));
			break;
		case 1://下拉刷新
			progressBar.setVisibility(View.GONE);
			titleText.setVisibility(View.VISIBLE);
			timeText.setVisibility(View.VISIBLE);
			
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);
			
			// The arrow rotates back only when the previous state flipped it, so a fresh pull from
			// DONE shows no animation.
			if(isFlipped){
				isFlipped = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(reverseAnimation);
				
				titleText.setText(context.getString(R.string.head_to_pull_refresh));
			}else {
				titleText.setText(context.getString(R.string.head_to_pull_refresh));

			}
			break;
		case 2://刷新进行时
			// While refreshing, the header is pinned fully open with fixed padding, regardless of
			// drag distance.
			headerView.setPadding(0,20, 0, 20);
			progressBar.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			titleText.setText(context.getString(R.string.head_loading));
			timeText.setVisibility(View.GONE);
			
			break;
		case 3://完成
			headerView.setPadding(0,-1 * headerHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setImageResource(R.drawable.arrow_down);
			titleText.setText(context.getString(R.string.head_to_pull_refresh));
			timeText.setVisibility(View.VISIBLE);
			break;
		default:
			break;
				
		}
	}

	/**
	 * 返回进度条显示状况
	 * @return 进度条的可见性
	 */
	public final int getProgressVisibility(){
		return progressBar.getVisibility();
	}
	
	/**
	 * 设置适配器并显示上次刷新时间
	 * @param adapter
	 */
	public final void setRefreshAdapter(BaseAdapter adapter){
		this.adapter = adapter;
		
		SharedPreferences sp = context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
		// The stored time is shown first and then replaced with now, so the label shows the
		// previous call's time; on first use it falls back to the current time.
		long refreshTime = sp.getLong("refreshtime", System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String date = sdf.format(new Date(refreshTime));
		timeText.setText(context.getString(R.string.head_refresh_update_time) + date);
		
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("refreshtime",System.currentTimeMillis());//记录刷新时间
		editor.commit();
		
		// The list is driven by this adapter, and onScrollStateChanged reads it, so this method
		// must run before scrolling starts.
		super.setAdapter(adapter);
	}
	
	/**
	 * 设置载入更多监听器
	 * @param callback
	 */
	public final void setOnLoadMoreListener(IndexListener callback){
		this.loadMoreListener = callback;
	}
	
	/**
	 * 设置上下拉监听器
	 * @param callback
	 */
	public final void setOnScrollDirectionListener(SelectCallback callback){
		this.scrollDirectionListener = callback;
	}
	
	/**
	 * 设置刷新方法监听器
	 * @param callback
	 */
	public final void setOnRefreshListener(PanelCallback callback){
		this.refreshListener = callback;
		pullEnabled = true;
	}
	
	/**
	 * 设置刷新时间并复位头部视图
	 * @param date
	 */
	public final void showRefreshTime(String date){
		// The only shown path out of REFRESHING; without it the header stays open and further
		// pulls are ignored.
		state = DONE;
		timeText.setText(context.getString(R.string.head_refresh_update_time) + date);
		updateHeaderState();
	}
	
	/**
	 * 显示加载中视图
	 */
	public final void showLoading(){
		headerView.setPadding(0,16, 0, 16);
		progressBar.setVisibility(View.VISIBLE);
		arrowImage.clearAnimation();
		arrowImage.setVisibility(View.GONE);
		titleText.setText(context.getString(R.string.head_loading));
		timeText.setVisibility(View.GONE);
		
	}
	
	/**
	 * 隐藏刷新视图
	 */
	public final void hideHeader(){
		headerView.setPadding(0,-1 * headerHeight, 0, 0);
		progressBar.setVisibility(View.GONE);
		arrowImage.clearAnimation();
		arrowImage.setImageResource(R.drawable.arrow_down);
		titleText.setText(context.getString(R.string.head_to_pull_refresh));
		timeText.setVisibility(View.VISIBLE);
	}
	
	//以下重写三个滑动事件方法
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		//记录首个及最后可见条目的位置（扣除头部视图）
		this.firstVisibleItem = firstVisibleItem;
		// Subtracts one extra for the header row to give an adapter index: with the header and
		// five items on screen, 0 + 6 - 2 = 4.
		this.lastVisibleItem = firstVisibleItem + visibleItemCount - 2;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires once scrolling stops with the last adapter row visible; for an adapter of 5 items,
		// that means lastVisibleItem == 4.
		if(lastVisibleItem == adapter.getCount()-1 && scrollState==OnScrollListener.SCROLL_STATE_IDLE){
            if(loadMoreListener != null){
            	loadMoreListener.onIndexChanged(lastVisibleItem);
            }
        }
	}
	
	/**
	 * 自定义的touch事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pullEnabled) {
			int y = 0;
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				//记录按下位置，用于判断上下滑动
				downY = (int)event.getY();
				
				// Tracking starts only if the press lands while the first row is visible;
				// otherwise ACTION_MOVE starts it once the list reaches the top.
				if(firstVisibleItem == 0){//判断滑动已经调整为第一个元素
					if(!pullTracking ){
						pullTracking = true;
						startY = (int)event.getY();
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				y = (int) event.getY();
				
				//listview滑动到顶端后，根据下拉及回推动态设置headview视图状况
				if(!pullTracking && firstVisibleItem == 0){
					pullTracking = true;
					startY = y;
				}
				// During a refresh, drags do not change state or padding.
				if(state == REFRESHING){
					break;
				}
				
				if (!pullTracking)
					break;
				
				if (state == LOADING) {
					break;
				}
				
				if (state == RELEASE_To_REFRESH) {
					// Keeps the list pinned at the top while the header is being dragged.
					this.setSelection(0);
					// Drops back to pull when the third of the drag falls under headerHeight; with
					// a 60px header that is below 180px of drag, while entering release needs
					// 360px, so drags between 180 and 359px keep the current state.
					if (((y - startY) / 3 < headerHeight) && (y - startY) > 0) {
						state = PULL_To_REFRESH;
						updateHeaderState();
					} else if (y - startY <= 0) {//无下拉距离情况
						state = DONE;
						updateHeaderState();
					} 
				}
				
				if (state == PULL_To_REFRESH) {
					this.setSelection(0);
					// With a 60px header, release is reached once the finger is 360px below
					// startY.
					if ((y - startY) / 3 >= headerHeight + 60) {
						state = RELEASE_To_REFRESH;
						isFlipped = true;
						updateHeaderState();
					} else if (y - startY <= 0) {
						state = DONE;
						updateHeaderState();
					} 
				}

				//完成状态下再次下拉，进入下拉刷新状态
				if (state == DONE) {
					// Any downward movement from DONE starts a pull, which then falls through to
					// the padding update below.
					if (y - startY > 0) {
						state = PULL_To_REFRESH;
						updateHeaderState();
					}
				}
				
				// 根据状态设置头部视图的top padding
				if (state == PULL_To_REFRESH) {
					// Example: headerHeight 60 and a 150px drag give padding -60 + 50 = -10, so
					// the header is almost fully shown.
					headerView.setPadding(0, -1 * headerHeight + (y - startY) / 3, 0, 0);

				}

				if (state == RELEASE_To_REFRESH) {
					headerView.setPadding(0, (y - startY) / 3 - headerHeight, 0, 0);
				}
				break;
			case MotionEvent.ACTION_UP:
				//判断上下滑动情况
				y = (int) event.getY();
		        LogWriter.printLog(Log.INFO, "MyListView", String.valueOf(y-downY));
		        // A move of more than 60px toward the top of the screen reports "down"; more than
		        // 60px toward the bottom reports "up". Moves within 60px report nothing.
		        if ((y-downY)<0 && Math.abs((y-downY))>60) {
					//向下
		        	LogWriter.printLog(Log.INFO, "MyListView", "向下");
					if (scrollDirectionListener != null) {
						scrollDirectionListener.onSelect("down");
					}
				}else if ((y-downY)>60) {
					//向上
					LogWriter.printLog(Log.INFO, "MyListView", "向上");
					if (scrollDirectionListener != null) {
						scrollDirectionListener.onSelect("up");
					}
				}
				
				// 正在刷新或加载时不改变状态
				if (state != REFRESHING && state != LOADING) {
					int oldState = state;
					// Releasing before the threshold simply hides the header again.
					if (state == PULL_To_REFRESH) {
						state = DONE;
						updateHeaderState();
					}

					// 处于释放刷新状态时，松手后开始刷新
					if (state == RELEASE_To_REFRESH) {
						state = REFRESHING;
						updateHeaderState();
						// State becomes REFRESHING even without a listener, and the header then
						// stays open until showRefreshTime.
						if (refreshListener != null) {
							refreshListener.execute();
						}
						
					} 
				}
				// Reset on every release so the next gesture has to reach the top again before
				// pulling.
				pullTracking = false;
				isFlipped = false;
				break;
			}
		}
		// Always passes the event on, so normal list scrolling and clicks keep working alongside
		// the header logic.
		return super.onTouchEvent(event);
	}

	
}
