package com.zalrorix.dallanex.yxb.ui.widget;

import com.nineoldandroids.animation.ValueAnimator;

final class FlakeUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
	final FlakeView view;

	FlakeUpdateListener(FlakeView view)
	{
		this.view = view;
	}

	/**
	 * Moves flakes upward by speed (px/s) times the real elapsed time. For example, 100 px/s over
	 * 16 ms is 1.6 px.
	 */
	public final void onAnimationUpdate(ValueAnimator animation)
	{
		// compute delta time
		long time = System.currentTimeMillis();
		float deltaTime = (time - this.view.lastFrameTime) / 1000.0f;
		this.view.lastFrameTime = time;

		// update the flake positions
		for (int i = 0; i < this.view.flakeCount; i++) {
			Flake flake = this.view.flakes.get(i);
			flake.y -= flake.speed * deltaTime;

			// Once a flake has moved a full view height above the top, it restarts at the bottom.
			if (flake.y < -(this.view.getHeight()))
			{
				// if it moved past the top, move it back to the bottom
				flake.y = flake.height;
				flake.y = this.view.screenHeight;
			}
		}

		this.view.invalidate();
	}
}
