package com.zalrorix.dallanex.ui.card.dlsv.lib;

import android.os.SystemClock;

/**
 * 用户上下拖动列表项时的动画类
 */
class DragAnimator implements Runnable {
	
	final DragSortListView listView;
	private float accelRatio;
	private float duration;
	private float linearOffset;
	private float linearSlope;
	private float accelCoeff;
	private float accelFactor;
	protected long startTime;
	private boolean cancelled;

	/**
	 * With accelRatio 0.5 this gives accelFactor 2, linearSlope 2 and linearOffset -0.5. Progress
	 * is 2t² before t=0.5 and 1-2(t-1)² after it. Both equal 0.5 at the midpoint, so the linear
	 * branch never runs. Duration must be positive.
	 */
	public DragAnimator(DragSortListView view, int duration) {
		this.listView = view;
		this.accelRatio = (float)0.5;
		this.duration = duration;
		this.accelFactor = 1.0f/(2.0f * accelRatio * (1.0f - accelRatio));
		this.accelCoeff = accelFactor;
		this.linearOffset = accelRatio / (2.0f * (accelRatio - 1.0f));
		this.linearSlope = 1.0f / (1.0f - accelRatio);
	}
	
	public void onStart(){
	}
	
	public void onUpdate(float f){
	}

	public void onStop(){
	}
	
	/**
	 * The start time and the cancelled flag are reset on every start, so the same animator can run
	 * again.
	 */
	public final void start(){
		this.startTime = SystemClock.uptimeMillis();
		this.cancelled = false;	
		onStart();
		this.listView.post(this);
	}
	
	public final void cancel(){
		this.cancelled = true;
	}
	
	@Override
	public void run(){
		if (cancelled) return;
		float elapseRatio = (SystemClock.uptimeMillis()-startTime)/duration;
		if (elapseRatio >= 1.0f){
			onUpdate(1.0f);
			onStop();
		} else{ //elapseRatio < 1.0f
			float interpolateRatio = 0.0f;
			if (elapseRatio < accelRatio){
				//加速阶段
				interpolateRatio = (float)(elapseRatio * (elapseRatio * accelCoeff));
			} else if (elapseRatio < 1-accelRatio){
				//匀速阶段
				interpolateRatio = (float)(elapseRatio * linearSlope + linearOffset);
			} else {
				//减速阶段
				interpolateRatio = (float)(1.0f -
						(elapseRatio-1.0f) * (accelFactor * (elapseRatio - 1.0f)));
			}
			onUpdate(interpolateRatio);
			// Reposts itself until time runs out. Cancel stops the loop at the next run without
			// calling onStop.
			listView.post(this);
		}
	}
}
