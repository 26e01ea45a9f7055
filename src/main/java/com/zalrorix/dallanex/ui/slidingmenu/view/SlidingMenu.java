/*
 * Horizontal drawer layout: a content view sits over a left and a right menu, and a menu opens by
 * scrolling the content view, negative scrollX revealing the left menu and positive scrollX the
 * right. onInterceptTouchEvent claims a horizontal drag, and onTouchEvent then follows the finger
 * and, on release, picks a target that animateTo hands to a Scroller. computeScroll steps the
 * content and a shadow layout each frame. toggleLeftMenu and toggleRightMenu do the same from
 * code, saving the leftEnabled/rightEnabled flags and restoring them when the menu closes.
 * setLeftMenu, setRightMenu, setContent and setRightFragment must all be called before any touch
 * or toggle, since those paths dereference their views.
 */
package com.zalrorix.dallanex.ui.slidingmenu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.slidingmenu.fragment.RightFragment;

import org.zalrorix.framework.net.NetworkChecker;

public class SlidingMenu extends RelativeLayout {
	private View leftMenu;
	private View rightMenu;
	private View contentView;
	
	private Scroller scroller;
	private int touchSlop;
	private int screenWidth;
	private int screenHeight;
	private float downX;
	private float downY;
	private Context context;
	RelativeLayout shadowLayout;
	private RightFragment rightFragment;

	/**
	 * Starts true, but every ACTION_DOWN reset in onInterceptTouchEvent sets it false until a
	 * qualifying drag is seen.
	 */
	private boolean isDragging = true;

	private VelocityTracker velocityTracker;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * disX is relative to the current scroll: from -200, animateTo(200) ends at 0. Only when the
	 * right menu is already partly open (scrollX > 0) and the move goes further right-open does it
	 * broadcast the tip refresh and reload the right fragment, passing whether the network is up.
	 */
	private void animateTo(int disX) {
		int startScrollX = contentView.getScrollX();
		int startScrollY = contentView.getScrollY();
		if (startScrollX > 0 && disX > 0) {
			Intent broadcastIntent = new Intent();
			broadcastIntent.setAction("refresh_right_bbs_newmsg_tip");
			context.sendBroadcast(broadcastIntent);
			if(new NetworkChecker().isNetworkAvailable(context, false)){
				rightFragment.refreshPages(true);
			}else{
				rightFragment.refreshPages(false);
			}
		}
		// The animation runs for 500 ms, and invalidate triggers computeScroll, which steps it
		// frame by frame.
		scroller.startScroll(startScrollX, startScrollY, disX, contentView.getScrollY(), 500);
		invalidate();
	}
	
	private void init(Context context) {
		this.context = context;
		shadowLayout=new RelativeLayout(context);
		scroller = new Scroller(getContext());
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		// The cast means the context must be an Activity. The screen size taken here sizes the
		// shadow layout and, later, the shadow view.
		Display display = ((Activity)context).getWindow().getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		LayoutParams layoutParams = new LayoutParams(screenWidth, screenHeight);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		shadowLayout.setLayoutParams(layoutParams);
	}
	
	private boolean leftEnabled=true;
	private boolean rightEnabled=true;
	/**
	 * These flags decide which directions onInterceptTouchEvent and the release snap logic will
	 * act on.
	 */
	private void setSlideEnabled(boolean left,boolean right){
		leftEnabled=left;
		rightEnabled=right;
	}
	
	private int getLeftMenuWidth() {
		return leftMenu == null ? 0 : leftMenu.getWidth();
	}
	
	private int getRightMenuWidth() {
		return rightMenu == null ? 0 : rightMenu.getWidth();
	}
	/**
	 * The saved flags hold the enabled state from before a toggle opened a menu, and the pending
	 * flags mark that a restore is owed when that menu closes.
	 */
	private boolean savedLeftEnabled=true;
	private boolean savedRightEnabled=false;
	private boolean leftRestorePending = false;
	private boolean rightRestorePending = false;
	private final boolean initLeftEnabled = true;
	private final boolean initRightEnabled = false;
	/**
	 * Acts only when the content is fully closed (0) or fully showing the left menu (-width);
	 * positions in between are ignored. With a width of 300, 0 animates to -300, and while open
	 * only the left direction stays enabled.
	 */
	public final void toggleLeftMenu() {
		int leftMenuWidth = leftMenu.getWidth();
		int scrollX = contentView.getScrollX();
		if (scrollX == 0) {
			leftMenu.setVisibility(View.VISIBLE);
			rightMenu.setVisibility(View.INVISIBLE);
			animateTo(-leftMenuWidth);
			savedLeftEnabled = leftEnabled;
			savedRightEnabled = rightEnabled;
			leftRestorePending = true;
			setSlideEnabled(true, false);
		} else if (scrollX == -leftMenuWidth) {
			animateTo(leftMenuWidth);
			// Restores the flags only if this toggle was the one that saved them.
			if(leftRestorePending){
				leftRestorePending=false;
				setSlideEnabled(savedLeftEnabled, savedRightEnabled);
			}
		}
	}
	
	
	
	
	public final void setLeftMenu(View leftMenu) {
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		addView(leftMenu, layoutParams);
		this.leftMenu = leftMenu;
	}
	public final void setRightFragment(RightFragment rightFragment){
		this.rightFragment = rightFragment;
	}
	/**
	 * Mirror of toggleLeftMenu for positive scroll. Opening from 0 also refreshes the right
	 * fragment here, because animateTo only refreshes when starting from scrollX > 0.
	 */
	public final void toggleRightMenu() {
		int rightMenuWidth = rightMenu.getWidth();
		int scrollX = contentView.getScrollX();
		if (scrollX == 0) {
			leftMenu.setVisibility(View.INVISIBLE);
			rightMenu.setVisibility(View.VISIBLE);
			animateTo(rightMenuWidth);
			
			savedLeftEnabled = leftEnabled;
			savedRightEnabled = rightEnabled;
			
			rightRestorePending = true;
			setSlideEnabled(false, true);
			if(new NetworkChecker().isNetworkAvailable(context, false)){
				rightFragment.refreshPages(true);
			}else{
				rightFragment.refreshPages(false);
			}
		} else if (scrollX == rightMenuWidth) {
			animateTo(-rightMenuWidth);
			if(rightRestorePending){
				rightRestorePending=false;
				setSlideEnabled(savedLeftEnabled, savedRightEnabled);
			}
		}
	}
	
	public final void setRightMenu(View rightMenu) {
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layoutParams.addRule(ALIGN_PARENT_RIGHT);
		addView(rightMenu, layoutParams);
		this.rightMenu = rightMenu;

	}
	/**
	 * The content view is added after the menus and brought to front, so it draws over them and
	 * hides them until it is scrolled aside.
	 */
	public final void setContent(View content) {
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
		layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
		View shadowView = new View(context);
		shadowView.setBackgroundDrawable(getResources().getDrawable(R.drawable.sliding_content_shadow));
		shadowLayout.addView(shadowView, layoutParams1);
		addView(content, layoutParams);
		this.contentView = content;
		contentView.bringToFront();
	}

	public final boolean isLeftMenuOpen() {
		int leftMenuWidth = leftMenu.getWidth();
		int scrollX = contentView.getScrollX();
		// Beyond matching the scroll, the left menu must be narrower than the screen to count as
		// open.
		return leftMenuWidth == -scrollX && leftMenuWidth < screenWidth;
	}

	public final boolean isRightMenuOpen() {
		int scrollX = contentView.getScrollX();
		return getRightMenuWidth() == scrollX;
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		// Each frame advances the Scroller and copies its position to the content view, with the
		// menu whose side the position is on made visible.
		if (scroller.isFinished() == false) {
			if (scroller.computeScrollOffset()) {
				int oldX = contentView.getScrollX(), oldY = contentView.getScrollY();
				int x = scroller.getCurrX(), y = scroller.getCurrY();
				Log.i("Smooth MOVING", "curr " + x);
				if (x > 0) {
					leftMenu.setVisibility(View.INVISIBLE);
					rightMenu.setVisibility(View.VISIBLE);
				} else {
					leftMenu.setVisibility(View.VISIBLE);
					rightMenu.setVisibility(View.INVISIBLE);
				}
				if (oldX != x || oldY != y) {
					if(contentView != null) {
						contentView.scrollTo(x, y);
						// the shadow trails the content by 20px towards the open menu
						if(x<0){
							shadowLayout.scrollTo(x+20, y);
						}else{
							shadowLayout.scrollTo(x-20, y);
						}
					}
				}
				// Requesting another draw keeps computeScroll running until the Scroller finishes.
				invalidate();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		final float x = ev.getX();
		final float y = ev.getY();
		switch (action) {
			case MotionEvent.ACTION_DOWN: {
				downX = x;
				downY = y;
				isDragging = false;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				float disX = x - downX;
				Log.i("MOVING", contentView.getScrollX() + ", " + contentView.getLeft() + "," + disX);
				float xDiff = Math.abs(disX);
				float yDiff = Math.abs(y - downY);
				// A move counts as a drag only if it passes the platform touch slop and is more
				// horizontal than vertical.
				if (xDiff > touchSlop && xDiff > yDiff) {
					// With left sliding enabled, the gesture is claimed if the left menu is
					// already partly open or the finger moves right. Resetting downX makes
					// onTouchEvent measure deltas from this point.
					if(leftEnabled){
						if (contentView.getScrollX() < 0) {
							isDragging = true;
							downX = x;
						}else if(disX> 0){
							isDragging=true;
							downX = x;
						}
					}
					if(rightEnabled){
						if (contentView.getScrollX() > 0) {
							isDragging = true;
							downX = x;
						}else if(disX<0){
							isDragging=true;
							downX = x;
						}
					}
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				break;
			}
		}
		// Returning true takes the rest of the gesture from the children. Nothing resets the flag
		// on ACTION_UP; the next ACTION_DOWN does.
		return isDragging;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		
		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();
		switch (action) {
			case MotionEvent.ACTION_DOWN: {
				// A new touch halts any running snap animation, so the finger takes over from the
				// current position.
				if (scroller.isFinished() == false) {
					scroller.abortAnimation();
				}
				downX = x;
				downY = y;
				// When a menu is fully open and the touch lands on that menu's area, the gesture
				// is declined so this view handles no further events from it.
				if (contentView.getScrollX() == -getLeftMenuWidth() && downX < getLeftMenuWidth()) {
					return false;
				}
				if (contentView.getScrollX() == getRightMenuWidth() && downX > getWidth() - getRightMenuWidth()) {
					return false;
				}
				break;
			}
			
			case MotionEvent.ACTION_MOVE: {
				if (isDragging) {
					// A finger moving right gives a negative disX, which lowers scrollX toward the
					// left menu.
					float disX = downX - x;
					downX = x;
					float curScrollX = contentView.getScrollX();
					float desScrollX = curScrollX+disX;
					Log.i("MOVING", contentView.getScrollX() + ", " + contentView.getLeft() + "," + disX + "," + downX);
					if(contentView.getScrollX()<0) {
						leftMenu.setVisibility(View.VISIBLE);
						rightMenu.setVisibility(View.INVISIBLE);
					}else{
						leftMenu.setVisibility(View.INVISIBLE);
						rightMenu.setVisibility(View.VISIBLE);
					}
					
					// Only movement that opens a menu further is clamped: with a left width of 300
					// and scrollX -280, a 40 px move right gives -320, which is clamped to -300.
					if (disX<0&&curScrollX<0) {
						float lW = -getLeftMenuWidth();
						if (desScrollX>0) {
							desScrollX = 0;
						} else if (desScrollX < lW) {
							desScrollX = lW;
						}
					}else if(disX>0&&curScrollX>0) {
						float rW = getRightMenuWidth();
						if (desScrollX < 0) {
							desScrollX = 0;
						} else if (desScrollX > rW) {
							desScrollX = rW;
						}
					}
					if(contentView != null) {
						contentView.scrollTo((int)(desScrollX), contentView.getScrollY());
						if(desScrollX<0){
							shadowLayout.scrollTo((int)desScrollX+20, contentView.getScrollY());
						}else{
							shadowLayout.scrollTo((int)desScrollX-20, contentView.getScrollY());
						}
					}
					
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				if (isDragging) {
					VelocityTracker obtain = velocityTracker;
					int velocity = 100;
					// Velocity is measured in pixels per 100 ms, so the threshold of ±50 is 500
					// px/s. A positive value means the finger moved right.
					obtain.computeCurrentVelocity(velocity);
					float xVelocity = obtain.getXVelocity();
					int curScrollX = contentView.getScrollX();
					int disX = 0;
					// A fast fling opens or closes the menu outright; otherwise the menu snaps to
					// whichever end is nearer. With a left width of 300, scrollX -200 and no
					// fling, -200 < -150 gives disX -100, ending fully open at -300.
					if(curScrollX<=0){
						if(leftEnabled){
							if (xVelocity > 50) {
								disX = -getLeftMenuWidth() - curScrollX ;
							}else if (xVelocity < -50) {
								disX = - curScrollX ;
								if(leftRestorePending){
									leftRestorePending=false;
									setSlideEnabled(savedLeftEnabled, savedRightEnabled);
								}
							} else if (curScrollX < -getLeftMenuWidth() / 2) {
								disX = -getLeftMenuWidth() - curScrollX ;
							}else if (curScrollX >= -getLeftMenuWidth() / 2) {
								disX = - curScrollX ;
								if(leftRestorePending){
									leftRestorePending=false;
									setSlideEnabled(savedLeftEnabled, savedRightEnabled);
								}
							} 
						}
					}
					
					// At scrollX 0 both blocks run, so when right sliding is enabled its result
					// overrides the left one.
					if(curScrollX>=0){
						if(rightEnabled){
							if (xVelocity < -50) {
								disX = getRightMenuWidth() - curScrollX ;
							}else if (xVelocity > 50) {
								disX = - curScrollX ;
								if(rightRestorePending){
									rightRestorePending=false;
									setSlideEnabled(savedLeftEnabled, savedRightEnabled);
								}
							} else if (curScrollX > getRightMenuWidth() / 2) {
								disX = getRightMenuWidth() - curScrollX ;
							}else if (curScrollX <= getRightMenuWidth() / 2) {
								disX = - curScrollX ;
								if(rightRestorePending){
									rightRestorePending=false;
									setSlideEnabled(savedLeftEnabled, savedRightEnabled);
								}
							}
						}
					}
					// A disX left at 0 still starts a zero-length animation.
					animateTo(disX);
				}
				break;
			}
		}
		// All events are consumed, except the declined ACTION_DOWN cases above.
		return true;
	}

}
