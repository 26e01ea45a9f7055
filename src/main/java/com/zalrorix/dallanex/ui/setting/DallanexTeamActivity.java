/*
 * Shows the team image with a back button. The image is decoded from a resource at inSampleSize 1,
 * so it is not scaled down, and it is kept in a field so onDestroy can recycle it.
 * TeamClickListener handles the on-screen back button, and the hardware back key finishes the
 * screen with the slide-right animation.
 */
package com.zalrorix.dallanex.ui.setting;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.R;

public class DallanexTeamActivity extends Activity {
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dallanex_setting_about_team_layout);
		((TextView) findViewById(R.id.tv_title))
				.setText(R.string.dallanex_yxb_team_title);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		bitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.team_image, options);
		ImageView view = (ImageView) findViewById(R.id.dallanexTeam_wbImageView);
		view.setImageBitmap(bitmap);
		((LinearLayout) findViewById(R.id.btn_back))
				.setOnClickListener(new TeamClickListener(DallanexTeamActivity.this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycling frees the pixel memory at once, and the field is cleared so the recycled
		// bitmap is not used afterwards.
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {// 没有被回收
				bitmap.recycle();
				bitmap = null;
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
