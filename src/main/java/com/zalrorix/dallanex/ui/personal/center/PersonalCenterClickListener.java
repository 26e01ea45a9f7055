package com.zalrorix.dallanex.ui.personal.center;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.PrefKey;

import org.zalrorix.framework.util.StringUtil;

import java.io.File;

/**
 * 个人中心页面点击事件监听实现类
 */
final class PersonalCenterClickListener implements View.OnClickListener {
	/**
	 * Owning activity; every branch reads or drives its fields and dialogs.
	 */
	final DallanexPersonalCenterActivity activity;

	PersonalCenterClickListener(DallanexPersonalCenterActivity activity) {
		this.activity = activity;
	}

	/**
	 * Dispatches by view id: the rows and buttons the screen binds, and the photo dialog's items. Ids not listed
	 * fall to default and do nothing.
	 */
	@Override
	public final void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.userName:
			DallanexPersonalCenterActivity.openEditUserName(activity);
			break;
		case R.id.comm_top_left_btn_bg: // 返回
			activity.setResult(222);
			activity.finish();
			// Called right after finish so these animations apply to this exit.
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.dallanex_dialog_camera_select_localimg:
			DallanexPersonalCenterActivity.pickImage(activity);
			// The head dialog is dismissed only after the helper call returns.
			activity.headDialog.dismiss();
			break;
		case R.id.dallanex_dialog_camera_picture: // 手机拍照
			File screenshotsDir = DallanexPersonalCenterActivity.screenshotsDir;
			// Created on demand so the camera app has a directory to write its output file into.
			if (!screenshotsDir.exists()) {
				screenshotsDir.mkdirs();
			}
			// File name is the user id plus ".jpg", e.g. "123" gives "123.jpg".
			StringBuffer buffer = new StringBuffer(activity.accountManager.getUserValue(PrefKey.USER_ID));
			buffer.append(".jpg");
			File file = new File(screenshotsDir, buffer.toString());
			Uri photoUri = Uri.fromFile(file);
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra("orientation", 0);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			cameraIntent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			// The photo result returns to the activity under request code 99990.
			activity.startActivityForResult(cameraIntent, 99990);
			activity.headDialog.dismiss();
			break;
		case R.id.dallanex_dialog_camera_cancle: // 关闭更改图片对话框
			activity.headDialog.dismiss();
			break;
		case R.id.avatar_row:
			DallanexPersonalCenterActivity.showHeadDialog(activity);
			break;
		case R.id.nick_edit_button:
			DallanexPersonalCenterActivity.openEditUserName(activity);
			break;
		case R.id.sex_row: // 性别
			Intent genderIntent = new Intent();
			genderIntent.setClass(activity.context, DallanexChooseGenderActivity.class);
			// The current label text, trimmed, seeds the gender picker; its result returns under
			// request code 2.
			genderIntent.putExtra("gender", activity.sexText.getText().toString()
					.trim());
			activity.startActivityForResult(genderIntent, 2);
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.birthday_row: // 出生日期
			Intent intent = new Intent();
			intent.setClass(activity.context,
					DallanexChooseBirthdayActivity.class);
			String birthStr = activity.birthdayText.getText().toString();
			// Only the part before the first space is passed, e.g. "1990-01-01 08:00" gives
			// "1990-01-01". Empty text sends "".
			if (StringUtil.isNotEmpty(birthStr)) {
				String str[] = birthStr.split(" ");
				birthStr = str[0];
			} else {
				birthStr = "";
			}
			intent.putExtra("birthday", birthStr);
			activity.startActivityForResult(intent, 1);
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.phone_row:
			DallanexPersonalCenterActivity.openBindPhone(activity);
			break;
		case R.id.email_row:
			DallanexPersonalCenterActivity.openBindEmail(activity);
			break;
		case R.id.open_qq_row:
			DallanexPersonalCenterActivity.handleOpenAccount(activity, 1);
			break;
		case R.id.open_sina_row:
			DallanexPersonalCenterActivity.handleOpenAccount(activity, 2);
			break;
		case R.id.open_tencent_row:
			DallanexPersonalCenterActivity.handleOpenAccount(activity, 3);
			break;
		case R.id.password_row:
			Intent passwordIntent = new Intent();
			passwordIntent.setClass(activity.context, DallanexPersonalPwdActivity.class);
			// A state of "0" opens pwdtype 11 with no extras. Any other state, including null,
			// opens pwdtype 10 with phone and nickname.
			if ("0".equals(activity.userInfo.getPwdStatus())) {
				passwordIntent.putExtra("pwdtype", 11);
			} else {
				passwordIntent.putExtra("pwdtype", 10);
				passwordIntent.putExtra("phone_num", activity.mobileNumber);
				passwordIntent.putExtra("nickname", activity.userInfo.getName());
			}
			activity.startActivityForResult(passwordIntent, 8);
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}
}
