/*
 * Screen for choosing the index top background: fifteen preset images shown as downsampled
 * thumbnails, or a custom image taken from the gallery or a camera capture and cropped to 6:5.
 * onCreate decodes the thumbnails, wires sixteen slots and the back button to one shared
 * TopBgActionListener, and marks the preset named by the "imgtag" extra. A preset tap ends in
 * selectPresetImage. A custom image goes through showImageChooserDialog, a gallery or camera
 * request, onActivityResult, cropImage and, after a successful crop, finish. Each exit in this
 * class sets result code 1 with the extras "imgname", "img" and "tag".
 */
package com.zalrorix.dallanex.ui.slidingmenu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.ui.util.ImageCache;

import java.io.File;

public class DallanexIndexTopBgActivity extends Activity {
	/**
	 * Request code for the gallery pick (101); onActivityResult routes it to cropImage, which
	 * compares against it to choose the crop output file.
	 */
	static int pickRequestCode = 101;
	/**
	 * Request code of the crop step; a non-canceled crop result with data ends the activity.
	 */
	private final int cropRequestCode = 103;
	/**
	 * Request code for a camera capture; the captured file in cacheDir is then cropped in place.
	 */
	private final int cameraRequestCode = 102;
	/**
	 * Built from ImageCache.indexBgDir once at class load, so it names the same directory
	 * cropImage writes gallery crops into; the camera branch reads the capture from here.
	 */
	public static final File cacheDir = new File(ImageCache.indexBgDir);
	/**
	 * Fifteen preset thumbnails decoded in onCreate and recycled in onDestroy; entry i is shown in
	 * selectedImage(i+1).
	 */
	private Bitmap [] thumbnails = null;
	
	/**
	 * Rebuilt on every showImageChooserDialog call.
	 */
	CustomDialog imageChooserDialog;
	private View headerView;
	private TextView titleText;
	LinearLayout backLayout;
	/**
	 * Zero-based preset index returned as "img" on back; stays 0 when the incoming tag matches no
	 * preset.
	 */
	int selectedIndex;
	RelativeLayout chooserItem1;
	RelativeLayout chooserItem2;
	RelativeLayout chooserItem3;
	/**
	 * One-based tag of the preset marked on entry, the "imgtag" extra plus one, returned as "tag"
	 * on back.
	 */
	int selectedTag=0;
	/**
	 * Sixteen clickable slots share itemClickListener, one more than there are thumbnails and
	 * marks.
	 */
	FrameLayout slot1;
	FrameLayout slot2;
	FrameLayout slot3;
	FrameLayout slot4;
	FrameLayout slot5;
	FrameLayout slot6;
	FrameLayout slot7;
	FrameLayout slot8;
	FrameLayout slot9;
	FrameLayout slot10;
	FrameLayout slot11;
	FrameLayout slot12;
	FrameLayout slot13;
	FrameLayout slot14;
	FrameLayout slot15;
	FrameLayout slot16;
	/**
	 * Check marks for the fifteen presets; onCreate and selectPresetImage each make at most one
	 * visible.
	 */
	ImageView selectMark1;
	ImageView selectMark2;
	ImageView selectMark3;
	ImageView selectMark4;
	ImageView selectMark5;
	ImageView selectMark6;
	ImageView selectMark7;
	ImageView selectMark8;
	ImageView selectMark9;
	ImageView selectMark10;
	ImageView selectMark11;
	ImageView selectMark12;
	ImageView selectMark13;
	ImageView selectMark14;
	ImageView selectMark15;

	// 检查SD卡并弹出选择图片来源的对话框
	void showImageChooserDialog() {
		// Without mounted external storage only a short toast appears and no dialog opens.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			Toast.makeText(this, "未加载SD卡", Toast.LENGTH_SHORT).show();
		} else {
			// Its three items (local image, camera, cancel by their ids) all get the same
			// itemClickListener used by the slots.
			imageChooserDialog = new CustomDialog(this, R.layout.dallanex_dialog_camera_items);
			chooserItem1 = (RelativeLayout)imageChooserDialog.findViewById(R.id.dallanex_dialog_camera_select_localimg);
			chooserItem2 = (RelativeLayout)imageChooserDialog.findViewById(R.id.dallanex_dialog_camera_picture);
			chooserItem3 = (RelativeLayout)imageChooserDialog.findViewById(R.id.dallanex_dialog_camera_cancle);
			chooserItem1.setOnClickListener(itemClickListener);
			chooserItem2.setOnClickListener(itemClickListener);
			chooserItem3.setOnClickListener(itemClickListener);
			// Touching outside dismisses the dialog without choosing anything.
			imageChooserDialog.setCanceledOnTouchOutside(true);
			imageChooserDialog.show();
		}
	}

	// 从相册选择图片
	void pickImageFromGallery() {
		// ACTION_PICK over external image content; the chosen image's Uri returns through
		// onActivityResult under pickRequestCode and is passed on to cropImage.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// setFlags replaces any flags on the intent with FLAG_ACTIVITY_NO_USER_ACTION alone.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		startActivityForResult(intent, pickRequestCode);
	}

	/**
	 * 对选择图片进行剪切同时设置输出路径,剪切过程依赖于系统的编辑能力
	 * 剪切后通过onActivityResult中的resultCode来判定是否成功
	 * @param uri 待剪切图片的uri
	 * @param requestCode 来源请求码，决定输出路径
	 */
	private void cropImage(Uri uri, int requestCode) {
		// Whatever led here, the crop result comes back under cropRequestCode, so onActivityResult
		// cannot tell a gallery crop from a camera crop.
		Intent intent = new Intent("com.android.camera.action.CROP");		
		// 设置数据uri和类型为图片类型
		intent.setDataAndType(uri, "image/*");
		// 显示View为可裁剪的
		intent.putExtra("crop", "true");
		// 裁剪区域的宽高比
		intent.putExtra("aspectX", 6);
		// 6:5 matches the requested output size: 900/6 and 750/5 both give 150.
		intent.putExtra("aspectY", 5);
		// 裁剪后生成图片的宽高
		intent.putExtra("outputX", 900);
		intent.putExtra("outputY", 750);
		// 是否保留比例
		intent.putExtra("scale", true);
		// 是否返回数据 false
		intent.putExtra("return-data", false);
		intent.putExtra("orientation", 0);
		// 设置输出路径
		if (requestCode == pickRequestCode) {
			// Gallery crops are written to defaultImageName inside indexBgDir, creating the
			// directory first so the crop target can be written.
			File dir = new File(ImageCache.indexBgDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File out = new File(dir, ImageCache.defaultImageName);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
		} else if (requestCode == cameraRequestCode) {
			// For a camera capture the source Uri is also the output, so the crop overwrites the
			// captured file.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		}
		startActivityForResult(intent, cropRequestCode);
	}

	// 选中预置背景图并返回结果
	void selectPresetImage(View view) {
		// All fifteen marks are cleared first so only the tapped preset ends up marked.
		selectMark1.setVisibility(View.INVISIBLE);
		selectMark2.setVisibility(View.INVISIBLE);
		selectMark3.setVisibility(View.INVISIBLE);
		selectMark4.setVisibility(View.INVISIBLE);
		selectMark5.setVisibility(View.INVISIBLE);
		selectMark6.setVisibility(View.INVISIBLE);
		selectMark7.setVisibility(View.INVISIBLE);
		selectMark8.setVisibility(View.INVISIBLE);
		selectMark9.setVisibility(View.INVISIBLE);
		selectMark10.setVisibility(View.INVISIBLE);
		selectMark11.setVisibility(View.INVISIBLE);
		selectMark12.setVisibility(View.INVISIBLE);
		selectMark13.setVisibility(View.INVISIBLE);
		selectMark14.setVisibility(View.INVISIBLE);
		selectMark15.setVisibility(View.INVISIBLE);
		Intent intent = new Intent();
		// Presets return an empty "imgname"; the crop path and the back key return
		// defaultImageName instead.
		intent.putExtra("imgname", "");
		// The view's tag must be an Integer. Tag n from 1 to 15 shows mark n and returns "img" n-1
		// and "tag" n, e.g. tag 3 gives img 2 and tag 3; any other value marks nothing and returns
		// only the empty imgname.
		switch ((Integer) view.getTag()) {
			case 1 :
				selectMark1.setVisibility(View.VISIBLE);
				intent.putExtra("img", 0);
				intent.putExtra("tag", 1);
				// The tapped view's tag is overwritten with -1, so another pass through here with
				// the same view matches no case.
				view.setTag(-1);
				break;
			case 2 :
				selectMark2.setVisibility(View.VISIBLE);
				intent.putExtra("img", 1);
				intent.putExtra("tag", 2);
				view.setTag(-1);
				break;
			case 3 :
				selectMark3.setVisibility(View.VISIBLE);
				intent.putExtra("img", 2);
				intent.putExtra("tag", 3);
				view.setTag(-1);
				break;
			case 4 :
				selectMark4.setVisibility(View.VISIBLE);
				intent.putExtra("img", 3);
				intent.putExtra("tag", 4);
				view.setTag(-1);
				break;
			case 5 :
				selectMark5.setVisibility(View.VISIBLE);
				intent.putExtra("img", 4);
				intent.putExtra("tag", 5);
				view.setTag(-1);
				break;
			case 6 :
				selectMark6.setVisibility(View.VISIBLE);
				intent.putExtra("img", 5);
				intent.putExtra("tag", 6);
				view.setTag(-1);
				break;
			case 7 :
				selectMark7.setVisibility(View.VISIBLE);
				intent.putExtra("img", 6);
				intent.putExtra("tag", 7);
				view.setTag(-1);
				break;
			case 8 :
				selectMark8.setVisibility(View.VISIBLE);
				intent.putExtra("img", 7);
				intent.putExtra("tag", 8);
				view.setTag(-1);
				break;
			case 9 :
				selectMark9.setVisibility(View.VISIBLE);
				intent.putExtra("img", 8);
				intent.putExtra("tag", 9);
				view.setTag(-1);
				break;
			case 10 :
				selectMark10.setVisibility(View.VISIBLE);
				intent.putExtra("img", 9);
				intent.putExtra("tag", 10);
				view.setTag(-1);
				break;
			case 11 :
				selectMark11.setVisibility(View.VISIBLE);
				intent.putExtra("img", 10);
				intent.putExtra("tag", 11);
				view.setTag(-1);
				break;
			case 12 :
				selectMark12.setVisibility(View.VISIBLE);
				intent.putExtra("img", 11);
				intent.putExtra("tag", 12);
				view.setTag(-1);
				break;
			case 13 :
				selectMark13.setVisibility(View.VISIBLE);
				intent.putExtra("img", 12);
				intent.putExtra("tag", 13);
				view.setTag(-1);
				break;
			case 14 :
				selectMark14.setVisibility(View.VISIBLE);
				intent.putExtra("img", 13);
				intent.putExtra("tag", 14);
				view.setTag(-1);
				break;
			case 15 :
				selectMark15.setVisibility(View.VISIBLE);
				intent.putExtra("img", 14);
				intent.putExtra("tag", 15);
				view.setTag(-1);
				break;
		}
		// Result code 1 is RESULT_FIRST_USER, not RESULT_OK; every exit in this class uses it.
		setResult(1, intent);
		finish();
		// Called right after finish so the zoom and exit animations apply to this activity
		// closing.
		overridePendingTransition(R.anim.zoom_exit, R.anim.anim_exit);
	}

	@Override
	/**
	 * 处理选图、剪切与拍照的返回结果
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each of the three requests is ignored on RESULT_CANCELED: a gallery pick is cropped, a
		// crop finishes the activity, and a camera capture is cropped from its file.
		if (requestCode == pickRequestCode) {
			if (resultCode == RESULT_CANCELED) {
				// 放弃选择图片
			} else {
				if (data == null) {
					Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
				} else {	
					// data.getData() is the picked image's Uri, passed with pickRequestCode so the
					// crop writes into indexBgDir.
					this.cropImage(data.getData(), pickRequestCode);
				}
			}
		} else if (requestCode == cropRequestCode) {
			if (resultCode == RESULT_CANCELED) {
				// 剪切失败，放弃图片剪切
			} else {
				if (data == null) {
					Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
				} else {
					// A cropped custom image reports tag 16, one past the fifteen presets, with
					// img 0 and imgname defaultImageName.
					Intent intent = new Intent();
					intent.putExtra("imgname", ImageCache.defaultImageName);
					intent.putExtra("img", 0);
					intent.putExtra("tag", 15+1);
					setResult(1, intent);
					finish();
					overridePendingTransition(R.anim.zoom_exit, R.anim.anim_exit);
				}
			}
		} else if (requestCode == cameraRequestCode) {
			if (resultCode == RESULT_CANCELED) {
				// 取消拍照
			} else {
				// The camera result's intent is not read; the capture is expected at
				// cacheDir/defaultImageName.
				File file = new File(cacheDir, ImageCache.defaultImageName);
				Uri uri = Uri.fromFile(file);
				cropImage(uri, cameraRequestCode);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dallanex_layout_top_bg_main);
		// Registers this activity with the shared DallanexActivityManager instance.
		DallanexActivityManager.getInstance().push(this);
		
		BitmapFactory.Options options=new BitmapFactory.Options();
		// inSampleSize 4 decodes each drawable at a quarter of its width and height, e.g.
		// 1200x1000 becomes 300x250, one sixteenth of the pixels.
		options.inSampleSize = 4;
		// Entries 0 to 9 come from cc01 to cc10 and entries 10 to 14 from bb01 to bb05.
		thumbnails = new Bitmap[15];
		thumbnails[0] = BitmapFactory.decodeResource(getResources(), R.drawable.cc01,options);
		thumbnails[1] = BitmapFactory.decodeResource(getResources(), R.drawable.cc02,options);
		thumbnails[2] = BitmapFactory.decodeResource(getResources(), R.drawable.cc03,options);
		thumbnails[3] = BitmapFactory.decodeResource(getResources(), R.drawable.cc04,options);
		thumbnails[4] = BitmapFactory.decodeResource(getResources(), R.drawable.cc05,options);
		thumbnails[5] = BitmapFactory.decodeResource(getResources(), R.drawable.cc06,options);
		thumbnails[6] = BitmapFactory.decodeResource(getResources(), R.drawable.cc07,options);
		thumbnails[7] = BitmapFactory.decodeResource(getResources(), R.drawable.cc08,options);
		thumbnails[8] = BitmapFactory.decodeResource(getResources(), R.drawable.cc09,options);
		thumbnails[9] = BitmapFactory.decodeResource(getResources(), R.drawable.cc10,options);
		thumbnails[10] =BitmapFactory.decodeResource(getResources(), R.drawable.bb01,options);
		thumbnails[11] =BitmapFactory.decodeResource(getResources(), R.drawable.bb02,options);
		thumbnails[12] =BitmapFactory.decodeResource(getResources(), R.drawable.bb03,options);
		thumbnails[13] =BitmapFactory.decodeResource(getResources(), R.drawable.bb04,options);
		thumbnails[14] =BitmapFactory.decodeResource(getResources(), R.drawable.bb05,options);
		
		((ImageView) findViewById(R.id.selectedImage1)).setImageBitmap(thumbnails[0]);
		((ImageView) findViewById(R.id.selectedImage2)).setImageBitmap(thumbnails[1]);
		((ImageView) findViewById(R.id.selectedImage3)).setImageBitmap(thumbnails[2]);
		((ImageView) findViewById(R.id.selectedImage4)).setImageBitmap(thumbnails[3]);
		((ImageView) findViewById(R.id.selectedImage5)).setImageBitmap(thumbnails[4]);
		((ImageView) findViewById(R.id.selectedImage6)).setImageBitmap(thumbnails[5]);
		((ImageView) findViewById(R.id.selectedImage7)).setImageBitmap(thumbnails[6]);
		((ImageView) findViewById(R.id.selectedImage8)).setImageBitmap(thumbnails[7]);
		((ImageView) findViewById(R.id.selectedImage9)).setImageBitmap(thumbnails[8]);
		((ImageView) findViewById(R.id.selectedImage10)).setImageBitmap(thumbnails[9]);
		((ImageView) findViewById(R.id.selectedImage11)).setImageBitmap(thumbnails[10]);
		((ImageView) findViewById(R.id.selectedImage12)).setImageBitmap(thumbnails[11]);
		((ImageView) findViewById(R.id.selectedImage13)).setImageBitmap(thumbnails[12]);
		((ImageView) findViewById(R.id.selectedImage14)).setImageBitmap(thumbnails[13]);
		((ImageView) findViewById(R.id.selectedImage15)).setImageBitmap(thumbnails[14]);
		// The back layout and title live inside the top title bar; the back layout shares
		// itemClickListener with the slots.
		headerView = this.findViewById(R.id.topTitlebar);
		backLayout = (LinearLayout)headerView.findViewById(R.id.topbarBackLayout);
		titleText = (TextView)headerView.findViewById(R.id.topbarHeaderTitle);
		titleText.setText(R.string.top_bar_choose_top_bg_title);
		slot1 = (FrameLayout)findViewById(R.id.picslot1);
		slot2 = (FrameLayout)findViewById(R.id.picslot2);
		slot3 = (FrameLayout)findViewById(R.id.picslot3);
		slot4 = (FrameLayout)findViewById(R.id.picslot4);
		slot5 = (FrameLayout)findViewById(R.id.picslot5);
		slot6 = (FrameLayout)findViewById(R.id.picslot6);
		slot7 = (FrameLayout)findViewById(R.id.picslot7);
		slot8 = (FrameLayout)findViewById(R.id.picslot8);
		slot9 = (FrameLayout)findViewById(R.id.picslot9);
		slot10 = (FrameLayout)findViewById(R.id.picslot10);
		slot11 = (FrameLayout)findViewById(R.id.picslot11);
		slot12 = (FrameLayout)findViewById(R.id.picslot12);
		slot13 = (FrameLayout)findViewById(R.id.picslot13);
		slot14 = (FrameLayout)findViewById(R.id.picslot14);
		slot15 = (FrameLayout)findViewById(R.id.picslot15);
		slot16 = (FrameLayout)findViewById(R.id.picslot16);
		
		// selectMark1 is hidden before the switch, which shows it again when the incoming tag is
		// 1.
		selectMark1 = (ImageView)findViewById(R.id.selectMark1);
		selectMark1.setVisibility(View.INVISIBLE);
		selectMark2 = (ImageView)findViewById(R.id.selectMark2);
		selectMark3 = (ImageView)findViewById(R.id.selectMark3);
		selectMark4 = (ImageView)findViewById(R.id.selectMark4);
		selectMark5 = (ImageView)findViewById(R.id.selectMark5);
		selectMark6 = (ImageView)findViewById(R.id.selectMark6);
		selectMark7 = (ImageView)findViewById(R.id.selectMark7);
		selectMark8 = (ImageView)findViewById(R.id.selectMark8);
		selectMark9 = (ImageView)findViewById(R.id.selectMark9);
		selectMark10 = (ImageView)findViewById(R.id.selectMark10);
		selectMark11 = (ImageView)findViewById(R.id.selectMark11);
		selectMark12 = (ImageView)findViewById(R.id.selectMark12);
		selectMark13 = (ImageView)findViewById(R.id.selectMark13);
		selectMark14 = (ImageView)findViewById(R.id.selectMark14);
		selectMark15 = (ImageView)findViewById(R.id.selectMark15);
		
		Intent intent = getIntent();
		// The extra is incremented before matching: imgtag 0 gives tag 1, index 0 and mark 1; a
		// missing extra defaults to 1 and marks the second preset; imgtag 15 gives 16, the
		// custom-crop tag, which matches no case, leaving selectedIndex 0 and no mark shown.
		selectedTag = intent.getIntExtra("imgtag", 1);
		selectedTag++;
		switch(selectedTag){
			case 1 :
				selectedIndex = 0;
				this.selectMark1.setVisibility(View.VISIBLE);
				break;
			case 2 :
				selectedIndex = 1;
				this.selectMark2.setVisibility(View.VISIBLE);
				break;
			case 3 :
				selectedIndex = 2;
				this.selectMark3.setVisibility(View.VISIBLE);
				break;
			case 4 :
				selectedIndex = 3;
				this.selectMark4.setVisibility(View.VISIBLE);
				break;
			case 5 :
				selectedIndex = 4;
				this.selectMark5.setVisibility(View.VISIBLE);
				break;
			case 6 :
				selectedIndex = 5;
				this.selectMark6.setVisibility(View.VISIBLE);
				break;
			case 7 :
				selectedIndex = 6;
				this.selectMark7.setVisibility(View.VISIBLE);
				break;
			case 8 :
				selectedIndex = 7;
				this.selectMark8.setVisibility(View.VISIBLE);
				break;
			case 9 :
				selectedIndex = 8;
				this.selectMark9.setVisibility(View.VISIBLE);
				break;
			case 10 :
				selectedIndex = 9;
				this.selectMark10.setVisibility(View.VISIBLE);
				break;
			case 11 :
				selectedIndex = 10;
				this.selectMark11.setVisibility(View.VISIBLE);
				break;
			case 12 :
				selectedIndex = 11;
				this.selectMark12.setVisibility(View.VISIBLE);
				break;
			case 13 :
				selectedIndex = 12;
				this.selectMark13.setVisibility(View.VISIBLE);
				break;
			case 14 :
				selectedIndex = 13;
				this.selectMark14.setVisibility(View.VISIBLE);
				break;
			case 15 :
				selectedIndex = 14;
				this.selectMark15.setVisibility(View.VISIBLE);
				break;
		}
		slot1.setOnClickListener(itemClickListener);
		slot2.setOnClickListener(itemClickListener);
		slot3.setOnClickListener(itemClickListener);
		slot4.setOnClickListener(itemClickListener);
		slot5.setOnClickListener(itemClickListener);
		slot6.setOnClickListener(itemClickListener);
		slot7.setOnClickListener(itemClickListener);
		slot8.setOnClickListener(itemClickListener);
		slot9.setOnClickListener(itemClickListener);
		slot10.setOnClickListener(itemClickListener);
		slot11.setOnClickListener(itemClickListener);
		slot12.setOnClickListener(itemClickListener);
		slot13.setOnClickListener(itemClickListener);
		slot14.setOnClickListener(itemClickListener);
		slot15.setOnClickListener(itemClickListener);
		slot16.setOnClickListener(itemClickListener);
		backLayout.setOnClickListener(itemClickListener);
		
	}
	/**
	 * Field initializers run during construction, before onCreate, so this listener is set when
	 * onCreate and showImageChooserDialog attach it even though it is declared further down.
	 */
	View.OnClickListener itemClickListener = new TopBgActionListener(this);
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles each decoded thumbnail once and drops the array; the null and isRecycled checks
		// stop a repeated teardown from recycling twice.
		if(thumbnails != null) {
			for(Bitmap bitmap : thumbnails) {
				if(bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			thumbnails = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back writes the current selection into the launching intent itself, returns it with
        // result code 1, and still passes the event on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	Intent intent = this.getIntent();
    		// Back always reports defaultImageName, unlike a preset tap, which sends an empty
    		// name.
    		intent.putExtra("imgname", ImageCache.defaultImageName);
    		intent.putExtra("img", selectedIndex);
    		intent.putExtra("tag", selectedTag);
    		setResult(1, intent);
    		finish();
    		overridePendingTransition(R.anim.zoom_exit, R.anim.anim_exit);
        }
        return super.onKeyDown(keyCode, event);
	}
}
