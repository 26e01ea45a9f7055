/*
 * Rotates a view around the vertical axis through (centerX, centerY) while moving it in depth,
 * using a Camera that initialize creates before any frame is applied.
 */
package com.zalrorix.dallanex.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕Y轴的翻转动画，使用camera做深度变换
 */
public final class FlipAnimation extends Animation {
	// 度数
	private final float fromDegrees, toDegrees;
	// 中心点的位置
	private final float centerX, centerY;
	// 深度
	private final float depth;
	// 相机
	private Camera camera;
	// 是否反转
	private final boolean reverse;

	public FlipAnimation(float fromDegrees, float toDegrees, float centerX,
			float centerY, boolean flag) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depth = 100F;
		this.reverse = flag;
	}

	@Override
	protected final void applyTransformation(float f, Transformation transformation) {
		// 角度
		float degreesCurrent = fromDegrees
				+ ((toDegrees - fromDegrees) * f);
		// The angle moves linearly with f, so going from 0 to 90 degrees, f = 0.5 gives 45.
		Camera camera = this.camera;
		Matrix matrix = transformation.getMatrix();

		// 设置camera位置
		camera.save();
		// Depth runs from 0 to 100 when reverse is set and from 100 to 0 otherwise, so the view
		// recedes or approaches.
		if (reverse) {
			camera.translate(0.0F, 0.0F, depth * f);
		} else {
			camera.translate(0.0F, 0.0F, depth * (1.0F - f));
		}
		// 设置camera旋转角度
		camera.rotateY(degreesCurrent);
		// 设置变换矩阵
		camera.getMatrix(matrix);
		camera.restore();
		// 设置matrix在整个View中的绘制位置
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	@Override
	public final void initialize(int i, int j, int k, int l) {
		super.initialize(i, j, k, l);
		camera = new Camera();
	}
}
