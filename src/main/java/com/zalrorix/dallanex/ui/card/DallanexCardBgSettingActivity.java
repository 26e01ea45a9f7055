/*
 * Lets the user pick a background for a card preview: one of ten named colour swatches, or a
 * gallery picture cropped to 2:1 and saved under ImageCache.cardBgDir. onCreate loads the card
 * from CardDao by the Intent's "cardid", fills the preview from the card and its BillPeriod,
 * styles the text for the stored background and ticks the matching swatch. Swatch taps run through
 * selectColor; picture choices run through pickFromGallery or the outputRequestCode result, then
 * startCrop, and come back through onActivityResult. Both paths update selectedColor and
 * savedColor, whose relation to "gray" decides when the dark or light text theme is swapped. The
 * back key stores selectedColor with CardDao.updateCardBg and then leaves.
 */
package com.zalrorix.dallanex.ui.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.ui.customview.RoundedImageView;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;
import com.zalrorix.dallanex.ui.surroundpromote.ImageUtil;
import com.zalrorix.dallanex.ui.util.AmountFormat;
import com.zalrorix.dallanex.ui.util.DateUtil;
import com.zalrorix.dallanex.ui.util.ImageCache;
import org.zalrorix.framework.util.StringUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * All preview views are package-private or private fields so the static helpers below
 * (selectColor, pickFromGallery, showImageSourceDialog) can read and change them through the
 * activity they are handed.
 */
public class DallanexCardBgSettingActivity extends Activity {

	/**
	 * Gives this class the same array object as CardBgColors.colorNames.
	 */
	public static final String[] colorNames = CardBgColors.colorNames;
	
	/**
	 * Directory under ImageCache.cardBgDir; onActivityResult resolves the outputRequestCode file
	 * inside it, and startCrop builds the same path when it names a new picture.
	 */
	public static final File bgDir = new File(ImageCache.cardBgDir);
	
    /**
     * Static because the static pickFromGallery passes it. onActivityResult dispatches on plain
     * equality, so it must differ from cropRequestCode and outputRequestCode.
     */
    static int pickRequestCode = 111111;

	/**
	 * Both picture paths start the crop screen under this code, so onActivityResult handles every
	 * finished crop in one branch.
	 */
	public final int cropRequestCode = 99998;
	
	/**
	 * A non-cancelled result under this code re-crops the existing bgDir file named by
	 * selectedColor and writes the crop back to that same file.
	 */
	public final int outputRequestCode = 99990;
    
	/**
	 * Holds the status row; onCreate shows it only for cards whose flag is 1.
	 */
	private LinearLayout cardStatusLayout;
	/**
	 * Notice container; every branch in onCreate that sets it leaves it INVISIBLE, even where
	 * noticeView itself is made visible.
	 */
	private RelativeLayout noticeLayout;
	TextView cardNameView;
	TextView cardNumberView;
	TextView noticeView;
	private TextView monthView;
	TextView pointsView;
	RoundedImageView cardImageView;
	RelativeLayout cardBackgroundLayout;
	ImageView cardLogoView;
	ImageView cardFrameView;
	ImageView cardDecorView;
	LinearLayout backButtonLayout;
		
	/**
	 * Each swatch's tag carries its colour name, which selectColor reads as the new background.
	 * The ticked swatch's tag is then set to "", both in selectColor and in onCreate.
	 */
	FrameLayout blueSwatch;
	FrameLayout orangeSwatch;
	FrameLayout greenSwatch;
	FrameLayout yellowSwatch;
	FrameLayout redSwatch;
	FrameLayout purpleSwatch;
	FrameLayout blackSwatch;
	FrameLayout graySwatch;
	FrameLayout deepBlueSwatch;
	FrameLayout deepGreenSwatch;
	FrameLayout moreSwatch;
	
	/**
	 * Tick marks paired with the swatches above; selectColor and onCreate hide all ten before
	 * showing at most one.
	 */
	ImageView blueCheck;
	ImageView orangeCheck;
	ImageView greenCheck;
	ImageView yellowCheck;
	ImageView redCheck;
	ImageView purpleCheck;
	ImageView blackCheck;
	ImageView grayCheck;
	ImageView deepBlueCheck;
	ImageView deepGreenCheck;
	
    
    private TextView titleView;
    private TextView balanceLabelView;
    private TextView amountView;
    private TextView amountCentsView;
    private TextView dueLabelView;
    private TextView expiryView;
    private TextView expiryLabelView;
    private TextView amountLabelView;
    private TextView cycleLabelView;
    private TextView cnyBalanceView;
    private TextView cnyBalanceCentsView;
    private TextView usdTotalView;
    
    private TextView cnyAmountView;
    private TextView cnyCentsView;
    private TextView usdAmountView;
    private TextView secondaryLabelView;
    private TextView lowerAmountView;
    private TextView lowerCentsView;
    private LinearLayout detailsLayout;
    private ImageView cardTypeIcon;
    private ImageView bankLogoView;
    private ImageView bankIconView;
    /**
     * Starts as the serialized card from the Intent but is replaced in onCreate by the one stored
     * in CardDao; all preview text and money figures come from the stored card.
     */
    private CardBean card;
    /**
     * Key used for both CardDao lookups in onCreate and for CardDao.updateCardBg when back is
     * pressed.
     */
    String cardId;
    /**
     * Value of the "from" extra. onKeyDown calls equals on it, so the starting Intent must provide
     * it; "add" sends the user on to SlidingActivity, and any other value returns a result.
     */
    String entrySource;

	/**
	 * Never null once onCreate has run past the bill lookup, because a null from updateCurrentBill
	 * is swapped for a freshly built BillPeriod.
	 */
	private BillPeriod accountInfo = null;
    
    private View cardView;
    
	private View toolbarView;
	
    /**
     * Rebuilt on each showImageSourceDialog call, along with the three option rows below.
     */
    CustomDialog cameraOptionDialog;
    
    /**
     * Set to this in onCreate; the static helpers and CardUtils calls read it instead of taking
     * the activity as a Context.
     */
    Context context;
    
    RelativeLayout cameraOptionLayout;
    RelativeLayout albumOptionLayout;
    RelativeLayout cancelOptionLayout;
    
    /**
     * Either a swatch name such as "blue" or a picture file name minted in startCrop. savedColor
     * is the background the current text styling was last set for. Comparing each against "gray"
     * decides whether the text theme flips.
     */
    String selectedColor = "";
    String savedColor = "";
    
    /**
     * Raw pixel size of the default display. onCreate matches it against exact resolutions to size
     * the card-number text.
     */
    private Display display;
    private int screenWidth;
    private int screenHeight;
    
	/**
	 * Handles three request codes. A picked image goes to cropping, a finished crop is shown in
	 * the preview, and an outputRequestCode result re-crops the current file. Any result equal to
	 * RESULT_CANCELED is ignored, except for the crop, where it rolls selectedColor back.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == pickRequestCode){
			if(resultCode != RESULT_CANCELED){
				// A non-cancelled result that carries no Intent shows a short "data error" toast,
				// and nothing else changes.
				if(data == null){
					Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
				}else{
					// The picked URI is only the crop input. Passing pickRequestCode makes
					// startCrop mint a new file name, so the cropped result never overwrites the
					// gallery source.
					Uri uri = data.getData();
					startCrop(uri, pickRequestCode);
				}
			}
		}else if(requestCode == cropRequestCode){
			if(resultCode != RESULT_CANCELED){
				if(data == null){
					Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
				}else{
					// By now selectedColor is the file name given to the crop app as its output,
					// so the cropped bitmap is loaded back from cardBgDir by that name.
					if(selectedColor != null){
						Bitmap newBitmap = ImageUtil.loadLocalBitmap(this, ImageCache.cardBgDir, selectedColor);
						cardBackgroundLayout.setBackgroundDrawable(null);
						cardImageView.setImageBitmap(newBitmap);
						
						// Only a change away from the gray background needs the text restyled:
						// gray uses the *_default colours and every other background uses the
						// *_light ones. savedColor is then set to the shown image.
						if(savedColor.equals("gray")){
							// applyTextTheme(false) restyles the amount and label views, and the
							// lines below restyle the title, names, number, notice, logo, decor,
							// frame and points. This mirrors the first branch of selectColor, so
							// any change to one list has to be made in the other.
							applyTextTheme(false);
							cardTitleView.setTextColor(getResources().getColor(R.color.card_color_default_light));
							cardTitleView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_light));
							
		            		cardSubtitleView.setTextColor(getResources().getColor(R.color.card_color_default_light));
		            		cardSubtitleView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_light));
		            		
		            		cardNameView.setTextColor(getResources().getColor(R.color.card_color_default_light));
							cardNameView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_light));
							cardNumberView.setTextColor(getResources().getColor(R.color.card_color_default_light));
							cardNumberView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_light));
		            		
		        			noticeView.setTextColor(getResources().getColor(R.color.card_color_default_light));
		        			noticeView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_light));
		        			cardLogoView.setImageResource(R.drawable.home_logo_default_light);
		        			cardDecorView.setImageResource(R.drawable.decor_default_light);
		        			cardFrameView.setBackgroundResource(R.drawable.bg_default_light);
		        			noticeView.setBackgroundResource(R.drawable.bg_notice_font_light);
		        			
							pointsView.setTextColor(getResources().getColor(R.color.card_color_default_light));
							pointsView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_light));
						}
						// Recording the picture name as savedColor means a later tap on the gray
						// swatch takes selectColor's second branch and brings the dark text back.
						savedColor = selectedColor;
					}
				}
			}else{
				// A cancelled crop drops the file name minted in startCrop. Without this, the back
				// key would store a name whose file was never written.
				selectedColor = savedColor;
			}
		}else if(requestCode == outputRequestCode){
			if(resultCode != RESULT_CANCELED){
				// The same bgDir file serves as crop input and, through startCrop's
				// outputRequestCode branch, as crop output. It is picked purely by the current
				// selectedColor.
				Uri uri = Uri.fromFile(new File(DallanexCardBgSettingActivity.bgDir, this.selectedColor));
				LogWriter.printLog(Log.INFO, "hcl", "url:" + uri.toString());
				startCrop(uri, outputRequestCode);
			}
		}
	}
	
	// Opens the gallery so the user can pick a picture as card background
	static void pickFromGallery(DallanexCardBgSettingActivity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// setFlags replaces any earlier flags. FLAG_ACTIVITY_NO_USER_ACTION keeps the system from
		// calling onUserLeaveHint on this activity as the picker opens.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		activity.startActivityForResult(intent, pickRequestCode);
	}
	
	/**
	 * Sends uri to the "com.android.camera.action.CROP" action with a fixed 2:1 frame and a
	 * 1000×500 output, and always starts it under cropRequestCode. Only pickRequestCode and
	 * outputRequestCode set an "output" extra; any other code starts the crop with no output
	 * target.
	 */
	private void startCrop(Uri uri, int requestCode) {
		
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		
		//宽高比例
		intent.putExtra("aspectX", 2);
		// aspectX 2 to aspectY 1 matches outputX 1000 to outputY 500, so the crop frame and the
		// saved size agree at 2:1.
		intent.putExtra("aspectY", 1);
		
		intent.putExtra("outputX", 1000);
		intent.putExtra("outputY", 500);
		
		intent.putExtra("scale", true);
		
		// With return-data false, the cropped bitmap is written to the "output" URI and not placed
		// in the result Intent; onActivityResult reloads it from disk by name.
		intent.putExtra("return-data", false);
		
		intent.putExtra("orientation", 0);
		
		if(requestCode == pickRequestCode){
			// The new name is the current epoch milliseconds plus ".jpg", a 13-digit number
			// followed by the extension. It is set before the crop runs because the result handler
			// reads selectedColor, and the cancel branch there undoes it.
			selectedColor = (new Date()).getTime() + ".jpg";
			
			File imageFile = new File(ImageCache.cardBgDir);
			// The directory must exist before the crop app writes into it; the result of mkdirs is
			// not checked.
			if(!imageFile.exists()){
				imageFile.mkdirs();
			}
			intent.putExtra("output", Uri.fromFile(new File(imageFile, selectedColor)));
		}else if(requestCode == outputRequestCode){
			// On the outputRequestCode path the input URI is also the output, so the crop replaces
			// the file in place.
			intent.putExtra("output", uri);
		}
		startActivityForResult(intent, cropRequestCode);
	}

	/**
	 * Adjusts the RMB balance and USD views after onCreate has filled them. Its rules win because
	 * it runs later. card.isSelected() picks the branch, and Double.parseDouble needs
	 * getMinRepayMoney or getRepayMoney to be a plain number, or a NumberFormatException ends the
	 * call.
	 */
	private void updateBalanceViews(CardBean card, BillPeriod accountInfo) {
		if(card.isSelected()){
			
			// The exact string "-0.00" counts as no USD amount. INVISIBLE hides the view but keeps
			// its space in the layout.
			if(accountInfo.getRestRepayMoney().equals("-0.00")){
				usdAmountView.setTextSize(13);
				usdAmountView.setVisibility(View.INVISIBLE);
			}
			
			// -1 is compared exactly as a double, so "-1" and "-1.00" both take this branch and
			// show the "not obtained" text.
			if(Double.parseDouble(accountInfo.getMinRepayMoney()) == -1){
				cnyBalanceView.setTextSize(13);
				cnyBalanceView.setText("未获取到");
				// GONE, unlike INVISIBLE, removes the cents view from the layout, so the "not
				// obtained" text is not followed by an empty gap.
				cnyBalanceCentsView.setVisibility(View.GONE);
			}else{
				// pickValueByKey takes the RMB entry from the minimum-repayment string. Its
				// integer part is passed through formatThousands for the large view, and
				// decimalPart feeds the cents view.
				cnyBalanceView.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(AmountFormat.pickValueByKey(accountInfo.getMinRepayMoney(), "人民币"))));
				cnyBalanceCentsView.setText(AmountFormat.decimalPart(AmountFormat.pickValueByKey(accountInfo.getMinRepayMoney(), "人民币")));
			}
		}else{
			// For an unselected card, a repay total that parses to 0 replaces the bill amount with
			// "not obtained" and drops its cents view.
			if(Double.parseDouble(accountInfo.getRepayMoney()) == 0){
				cnyAmountView.setTextSize(13);
				cnyAmountView.setText("未获取到");
				cnyCentsView.setVisibility(View.GONE);
			}
			
			// In this branch the minimum-repayment slot reads "not obtained" whatever the
			// BillPeriod holds.
			cnyBalanceView.setTextSize(13);
			cnyBalanceView.setText("未获取到");
			cnyBalanceCentsView.setVisibility(View.GONE);
			if(accountInfo.getRestRepayMoney().equals("-0.00")){
				usdAmountView.setVisibility(View.INVISIBLE);
			}
		}
	}

	// Marks the tapped colour swatch and switches the card preview to that background
	static void selectColor(DallanexCardBgSettingActivity activity, View view) {
		// Every tick is hidden first, so at most one is visible when the method ends.
		activity.blueCheck.setVisibility(View.INVISIBLE);
		activity.orangeCheck.setVisibility(View.INVISIBLE);
		activity.greenCheck.setVisibility(View.INVISIBLE);
		activity.yellowCheck.setVisibility(View.INVISIBLE);
		activity.redCheck.setVisibility(View.INVISIBLE);
		activity.purpleCheck.setVisibility(View.INVISIBLE);
		activity.blackCheck.setVisibility(View.INVISIBLE);
		activity.grayCheck.setVisibility(View.INVISIBLE);
		activity.deepBlueCheck.setVisibility(View.INVISIBLE);
		activity.deepGreenCheck.setVisibility(View.INVISIBLE);
		
		// The tag is read before any check. If the tapped swatch was already ticked, its tag is
		// "", so selectedColor becomes "", matches no tick branch below, and is what gets passed
		// on and saved.
		activity.selectedColor = (String) view.getTag();
		// The theme changes only when the choice crosses the gray boundary. For example,
		// savedColor "gray" then tapping "blue" goes to light text; "blue" then "gray" goes to
		// dark text; "blue" then "red", or "gray" then "gray", leaves the styling as it is.
		if(activity.savedColor.equals("gray") && !activity.selectedColor.equals("gray")){
			activity.applyTextTheme(false);
			activity.cardTitleView.setTextColor(activity.getResources().getColor(R.color.card_color_default_light));
			activity.cardTitleView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, activity.getResources().getColor(R.color.card_shadow_light));
			activity.cardSubtitleView.setTextColor(activity.getResources().getColor(R.color.card_color_default_light));
			activity.cardSubtitleView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, activity.getResources().getColor(R.color.card_shadow_light));
			activity.cardNameView.setTextColor(activity.getResources().getColor(R.color.card_color_default_light));
			activity.cardNameView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, activity.getResources().getColor(R.color.card_shadow_light));
			activity.cardNumberView.setTextColor(activity.getResources().getColor(R.color.card_color_default_light));
			activity.cardNumberView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, activity.getResources().getColor(R.color.card_shadow_light));
			activity.noticeView.setTextColor(activity.getResources().getColor(R.color.card_color_default_light));
			activity.noticeView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, activity.getResources().getColor(R.color.card_shadow_light));
			activity.cardLogoView.setImageResource(R.drawable.home_logo_default_light);
			activity.cardDecorView.setImageResource(R.drawable.decor_default_light);
			activity.cardFrameView.setBackgroundResource(R.drawable.bg_default_light);
			activity.noticeView.setBackgroundResource(R.drawable.bg_notice_font_light);
			activity.pointsView.setTextColor(activity.getResources().getColor(R.color.card_color_default_light));
			activity.pointsView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, activity.getResources().getColor(R.color.card_shadow_light));
		}else if(!activity.savedColor.equals("gray") && activity.selectedColor.equals("gray")){
			activity.applyTextTheme(true);
			activity.cardTitleView.setTextColor(activity.getResources().getColor(R.color.card_color_default));
			activity.cardTitleView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, activity.getResources().getColor(R.color.card_shadow_default));
			activity.cardSubtitleView.setTextColor(activity.getResources().getColor(R.color.card_color_default));
			activity.cardSubtitleView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, activity.getResources().getColor(R.color.card_shadow_default));
			activity.cardNameView.setTextColor(activity.getResources().getColor(R.color.card_color_default));
			activity.cardNameView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, activity.getResources().getColor(R.color.card_shadow_default));
			activity.cardNumberView.setTextColor(activity.getResources().getColor(R.color.card_color_default));
			activity.cardNumberView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, activity.getResources().getColor(R.color.card_shadow_default));
			activity.noticeView.setTextColor(activity.getResources().getColor(R.color.card_color_default));
			activity.noticeView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, activity.getResources().getColor(R.color.card_shadow_default));
			activity.cardLogoView.setImageResource(R.drawable.home_logo_default);
			activity.cardDecorView.setImageResource(R.drawable.decor_default);
			activity.cardFrameView.setBackgroundResource(R.drawable.bg_default);
			activity.noticeView.setBackgroundResource(R.drawable.bg_notice_font);
			activity.pointsView.setTextColor(activity.getResources().getColor(R.color.card_color_default));
			activity.pointsView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, activity.getResources().getColor(R.color.card_shadow_default));
		}
		
		// The tag is read again to choose which tick to show. The purple swatch is matched on the
		// string "puple", here and in onCreate.
		if("blue".equals((String) view.getTag())){
			activity.blueCheck.setVisibility(View.VISIBLE);
			view.setTag("");
		}else if("orange".equals((String) view.getTag())){
			activity.orangeCheck.setVisibility(View.VISIBLE);
			view.setTag("");
		}else if("green".equals((String) view.getTag())){
			activity.greenCheck.setVisibility(View.VISIBLE);
			view.setTag("");
		}else if("yellow".equals((String) view.getTag())){
			activity.yellowCheck.setVisibility(View.VISIBLE);
			view.setTag("");
		}else if("red".equals((String) view.getTag())){
			activity.redCheck.setVisibility(View.VISIBLE);
			view.setTag("");
		}else if("puple".equals((String) view.getTag())){
			activity.purpleCheck.setVisibility(View.VISIBLE);
			view.setTag("");
		}else if("black".equals((String) view.getTag())){
			activity.blackCheck.setVisibility(View.VISIBLE);
			view.setTag("");
		}else if("gray".equals((String) view.getTag())){
			activity.grayCheck.setVisibility(View.VISIBLE);
			view.setTag("");
		}else if("deep_blue".equals((String) view.getTag())){
			activity.deepBlueCheck.setVisibility(View.VISIBLE);
			view.setTag("");
		}else if("deep_green".equals((String) view.getTag())){
			activity.deepGreenCheck.setVisibility(View.VISIBLE);
			view.setTag("");
		}
		// The chosen name and both preview views go to CardUtils.setCardBackground. savedColor is
		// then updated so the next tap is compared against this choice.
		CardUtils.setCardBackground(activity.context, activity.cardBackgroundLayout, activity.cardImageView, activity.selectedColor);
		activity.savedColor = activity.selectedColor;
	}

	/**
	 * true gives the dark styling used on a gray background, and false the light styling used
	 * everywhere else. Only the month, amount and label views are covered; callers restyle the
	 * title, names, number, notice and images themselves. Label views take white_line_* colours
	 * and figures take card_color_*. Every shadow has the same 0.1 radius and 0.5/0.5 offset, and
	 * only its colour changes.
	 */
	final void applyTextTheme(boolean darkOrLightText) {
    	
    	if(darkOrLightText){
    		monthView.setTextColor(getResources().getColor(R.color.card_color_default));
			monthView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_default));
    		
    		balanceLabelView.setTextColor(getResources().getColor(R.color.white_line_default));
    		balanceLabelView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_default));
    		
    		cnyAmountView.setTextColor(getResources().getColor(R.color.card_color_default));
			cnyAmountView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_default));
    		cnyCentsView.setTextColor(getResources().getColor(R.color.card_color_default));
			cnyCentsView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_default));
    		
    		dueLabelView.setTextColor(getResources().getColor(R.color.white_line_default));
			dueLabelView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_default));
			
			expiryView.setTextColor(getResources().getColor(R.color.card_color_default));
			expiryView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_default));
			
			expiryLabelView.setTextColor(getResources().getColor(R.color.card_color_default));//日期的文字颜色
			expiryLabelView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_default));
    		
        	amountLabelView.setTextColor(getResources().getColor(R.color.white_line_default));
			amountLabelView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_default));
    		
    		amountView.setTextColor(getResources().getColor(R.color.card_color_default));
			amountView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_default));
    		amountCentsView.setTextColor(getResources().getColor(R.color.card_color_default));
			amountCentsView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_default));
    				
    		secondaryLabelView.setTextColor(getResources().getColor(R.color.white_line_default));
			secondaryLabelView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_default));
    		
			lowerAmountView.setTextColor(getResources().getColor(R.color.card_color_default));
			lowerAmountView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_default));
			lowerCentsView.setTextColor(getResources().getColor(R.color.card_color_default));
			lowerCentsView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_default));
			
			cycleLabelView.setTextColor(getResources().getColor(R.color.white_line_default));
			cycleLabelView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_default));
			
			//人民币的颜色
			cnyBalanceView.setTextColor(getResources().getColor(R.color.card_color_default));
			cnyBalanceView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_default));
			cnyBalanceCentsView.setTextColor(getResources().getColor(R.color.card_color_default));
			cnyBalanceCentsView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_default));
			
			
    	}else{
    		monthView.setTextColor(getResources().getColor(R.color.card_color_default_light));
			monthView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_light));
			
			balanceLabelView.setTextColor(getResources().getColor(R.color.white_line_light));
			balanceLabelView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_light));
			
			cnyAmountView.setTextColor(getResources().getColor(R.color.card_color_default_light));
			cnyAmountView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_light));
    		cnyCentsView.setTextColor(getResources().getColor(R.color.card_color_default_light));
			cnyCentsView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_light));
			
			dueLabelView.setTextColor(getResources().getColor(R.color.white_line_light));
			dueLabelView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_light));
			expiryView.setTextColor(getResources().getColor(R.color.card_color_default_light));
			expiryView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_light));
			expiryLabelView.setTextColor(getResources().getColor(R.color.card_color_default_light));//日期的文字颜色
			expiryLabelView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_light));
        	
        	amountLabelView.setTextColor(getResources().getColor(R.color.white_line_light));
			amountLabelView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_light));
        	amountView.setTextColor(getResources().getColor(R.color.card_color_default_light));
			amountView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_light));
        	amountCentsView.setTextColor(getResources().getColor(R.color.card_color_default_light));
			amountCentsView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_light));
        				
        	secondaryLabelView.setTextColor(getResources().getColor(R.color.white_line_light));
			secondaryLabelView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_light));
        	
			lowerAmountView.setTextColor(getResources().getColor(R.color.card_color_default_light));
			lowerAmountView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_light));
			lowerCentsView.setTextColor(getResources().getColor(R.color.card_color_default_light));
			lowerCentsView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_light));
			
			cycleLabelView.setTextColor(getResources().getColor(R.color.white_line_light));
			cycleLabelView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_light));
			
			//人民币的颜色
			cnyBalanceView.setTextColor(getResources().getColor(R.color.card_color_default_light));
			cnyBalanceView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_light));
			cnyBalanceCentsView.setTextColor(getResources().getColor(R.color.card_color_default_light));
			cnyBalanceCentsView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_light));
    		
    	}
    }

	// Shows the dialog for choosing where the background picture comes from
	static void showImageSourceDialog(DallanexCardBgSettingActivity activity) {
		// Without mounted external storage only a toast saying the SD card is not loaded appears,
		// and no dialog is built.
		if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			Toast.makeText(activity, "未加载SD卡", Toast.LENGTH_SHORT).show();
		}else{
			// A new dialog and new row references are made on every call. All three rows send
			// their clicks to the activity's clickListener.
			activity.cameraOptionDialog = new CustomDialog(activity.context, R.layout.dallanex_card_bg_image_source_dialog);
			activity.cameraOptionLayout = (RelativeLayout) activity.cameraOptionDialog.findViewById(R.id.dallanex_card_bg_dialog_camera);
			activity.albumOptionLayout = (RelativeLayout) activity.cameraOptionDialog.findViewById(R.id.dallanex_card_bg_dialog_album);
			activity.cancelOptionLayout = (RelativeLayout) activity.cameraOptionDialog.findViewById(R.id.dallanex_card_bg_dialog_cancel);
			activity.cameraOptionLayout.setOnClickListener(activity.clickListener);
			activity.albumOptionLayout.setOnClickListener(activity.clickListener);
			activity.cancelOptionLayout.setOnClickListener(activity.clickListener);
			// Tapping outside the dialog dismisses it, the same as choosing cancel.
			activity.cameraOptionDialog.setCanceledOnTouchOutside(true);
			activity.cameraOptionDialog.show();
		}
	}

	/**
	 * The order matters: the layout is set first so findViewById works, the card and bill are
	 * loaded before the preview is filled, and applyTextTheme runs after all text is set. The
	 * Intent's "data" extra must hold a CardBean, because its getNote() is called before the
	 * stored card replaces it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dallanex_card_bg_setting_layout);
		// Registers this activity with DallanexActivityManager before any other setup.
		DallanexActivityManager.getInstance().push(this);
        // Set early because the dialog and the CardUtils calls later in this method use context.
        context = this;
        
		// getWidth and getHeight return raw pixels, which are matched below against exact values
		// such as 720×1280.
		display = this.getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
        
        Intent intent = getIntent();
        if(intent != null){
        	cardId = intent.getStringExtra("cardid");
        	entrySource = intent.getStringExtra("from");
        	card = (CardBean) intent.getSerializableExtra("data");
        	// A non-empty note selects a lookup by cardId through queryCard. Otherwise
        	// getCardByKey is used. Either way the serialized card from the Intent is
        	// replaced by the stored one.
        	if(card.getNote() != null && !card.getNote().equals("")){
        		// Either lookup may return whatever CardDao holds for cardId. Every later line
        		// dereferences card, so the id must exist in storage.
        		card = CardDao.getInstance().queryCard(cardId);
        	}else{
        		card = CardDao.getInstance().getCardByKey(cardId);
        	}
			// The bill is looked up by card number, note and id. A null result is replaced on the
			// next lines by a BillPeriod built from today's date and the card's bill and repay
			// dates.
			accountInfo = MyMoneyManager.getInstance().updateCurrentBill(card.getCardNumber(), card.getNote(), card.getCardId(), card);
        	if(accountInfo == null){
            	accountInfo = new BillPeriod(card.getCardId(), DateUtil.getToday(), card.getBillDate(), card.getRepayDate());
            }
        	// Stores the result of getInfoByItem on the card as its card bin before any preview
        	// text is built.
        	card.setCardBin(MyMoneyManager.getInstance().getInfoByItem(card));
        	// Both fields start at the stored background, so the first swatch tap is compared
        	// against what the card already shows.
        	selectedColor = card.getCardBg();
        	savedColor = selectedColor;
        }
        
        toolbarView = findViewById(R.id.toolbar_layout);
        backButtonLayout = (LinearLayout) toolbarView.findViewById(R.id.dallanex_title_leftArrow_layout);
        titleView = (TextView) toolbarView.findViewById(R.id.dallanex_title_text);
        titleView.setText(R.string.card_bg_setting);
        
        // The back arrow shares clickListener with the swatches and dialog rows.
        backButtonLayout.setOnClickListener(clickListener);
//      =========板式===========
        blueSwatch = (FrameLayout) findViewById(R.id.dallanex_card_bg_blue_swatch);
        // Each swatch is paired with its tick view; selectColor and the tick logic at the end of
        // onCreate rely on these pairs.
        blueCheck = (ImageView) findViewById(R.id.dallanex_card_bg_blue_check);
        orangeSwatch = (FrameLayout) findViewById(R.id.dallanex_card_bg_orange_swatch);
        orangeCheck = (ImageView) findViewById(R.id.dallanex_card_bg_orange_check);
        greenSwatch = (FrameLayout) findViewById(R.id.dallanex_card_bg_green_swatch);
        greenCheck = (ImageView) findViewById(R.id.dallanex_card_bg_green_check);
        yellowSwatch = (FrameLayout) findViewById(R.id.dallanex_card_bg_yellow_swatch);
        yellowCheck = (ImageView) findViewById(R.id.dallanex_card_bg_yellow_check);
        redSwatch = (FrameLayout) findViewById(R.id.dallanex_card_bg_red_swatch);
        redCheck = (ImageView) findViewById(R.id.dallanex_card_bg_red_check);
        purpleSwatch = (FrameLayout) findViewById(R.id.dallanex_card_bg_purple_swatch);
        purpleCheck = (ImageView) findViewById(R.id.dallanex_card_bg_purple_check);
        blackSwatch = (FrameLayout) findViewById(R.id.dallanex_card_bg_black_swatch);
        blackCheck = (ImageView) findViewById(R.id.dallanex_card_bg_black_check);
        graySwatch = (FrameLayout) findViewById(R.id.dallanex_card_bg_gray_swatch);
        grayCheck = (ImageView) findViewById(R.id.dallanex_card_bg_gray_check);
        deepBlueSwatch = (FrameLayout) findViewById(R.id.dallanex_card_bg_deep_blue_swatch);
        deepBlueCheck = (ImageView) findViewById(R.id.dallanex_card_bg_deep_blue_check);
        deepGreenSwatch = (FrameLayout) findViewById(R.id.dallanex_card_bg_deep_green_swatch);
        deepGreenCheck = (ImageView) findViewById(R.id.dallanex_card_bg_deep_green_check);
        
//      =========卡样===========
        cardView = findViewById(R.id.dallanex_card_bg_cardview);
        // Every preview view is looked up inside cardView, not the whole window.
        cardBackgroundLayout = (RelativeLayout) cardView.findViewById(R.id.dallanex_card_backgroundImage_layout);
        cardImageView = (RoundedImageView) cardView.findViewById(R.id.dallanex_card_bg_imageview);
        bankIconView = (ImageView) cardView.findViewById(R.id.dallanex_card_bg_decor);
        bankLogoView = (ImageView) cardView.findViewById(R.id.dallanex_card_bg_bankicon);
        cardTypeIcon = (ImageView) cardView.findViewById(R.id.dallanex_card_bg_icon);
        cardNameView = (TextView) cardView.findViewById(R.id.dallanex_card_bg_cardname);
        cardNumberView = (TextView) cardView.findViewById(R.id.dallanex_card_bg_card_number);
        noticeLayout = (RelativeLayout) cardView.findViewById(R.id.dallanex_card_bg_status_notice_layout);
        noticeView = (TextView) cardView.findViewById(R.id.dallanex_card_bg_status_text);
        cardStatusLayout = (LinearLayout) cardView.findViewById(R.id.dallanex_card_bg_status_layout);
        cardLogoView = (ImageView) cardView.findViewById(R.id.dallanex_card_bg_bank_logo);
        cardDecorView = (ImageView) cardView.findViewById(R.id.dallanex_card_bg_angulus);
        cardFrameView = (ImageView) cardView.findViewById(R.id.dallanex_card_bg_panel);
        pointsView = (TextView) cardView.findViewById(R.id.dallanex_card_bg_credit_points);
        monthView = (TextView) cardView.findViewById(R.id.dallanex_card_bg_points_month);
        // cardTitleView and cardSubtitleView are declared at the end of the class but assigned
        // here, like the other preview views.
        cardTitleView = (TextView) cardView.findViewById(R.id.dallanex_card_bg_name);
        cardSubtitleView = (TextView) cardView.findViewById(R.id.dallanex_card_bg_phone);
        detailsLayout = (LinearLayout) cardView.findViewById(R.id.dallanex_card_bg_textContent);
        balanceLabelView = (TextView) cardView.findViewById(R.id.dallanex_card_bg_textContent_balance_label);
        cnyAmountView = (TextView) cardView.findViewById(R.id.dallanex_card_bg_textContent_balance_cn_amount);
        cnyCentsView = (TextView) cardView.findViewById(R.id.dallanex_card_bg_textContent_balance_cn_cents);
        usdAmountView = (TextView) cardView.findViewById(R.id.dallanex_card_bg_textContent_balance_us_amount);
        dueLabelView = (TextView) cardView.findViewById(R.id.dallanex_card_bg_textContent_balance_due_label);
        expiryView = (TextView) cardView.findViewById(R.id.dallanex_card_bg_textContent_balance_expiration);
        expiryLabelView = (TextView) cardView.findViewById(R.id.dallanex_card_bg_textContent_balance_expiration_label);
        amountLabelView = (TextView) cardView.findViewById(R.id.dallanex_card_bg_textContent_balance_remain_label);
        amountView = (TextView) cardView.findViewById(R.id.dallanex_card_bg_balance_amount);
        amountCentsView = (TextView) cardView.findViewById(R.id.dallanex_card_bg_balance_amt_cents);
        cycleLabelView = (TextView) cardView.findViewById(R.id.dallanex_card_bg_textContent_balance_expense_label);
        cnyBalanceView = (TextView) cardView.findViewById(R.id.dallanex_card_bg_textContent_balance_repayment_cn_amount);
        cnyBalanceCentsView = (TextView) cardView.findViewById(R.id.dallanex_card_bg_textContent_balance_repayment_cn_cents);
        usdTotalView = (TextView) cardView.findViewById(R.id.dallanex_card_bg_textContent_balance_repayment_us_amount);
        secondaryLabelView = (TextView) cardView.findViewById(R.id.dallanex_card_bg_textContent_repayment_label);
        lowerAmountView = (TextView) cardView.findViewById(R.id.dallanex_card_bg_textContent_repayment_amount);
        lowerCentsView = (TextView) cardView.findViewById(R.id.dallanex_card_bg_textContent_repayment_cents);
        
        // Local copies shadow the fields, so the code below reads the stored card and the non-null
        // BillPeriod.
        CardBean card = this.card;
		BillPeriod accountInfo = this.accountInfo;

		// The stored background decides the initial theme: only "gray" gets the dark *_default
		// styling. isSelected is passed to applyTextTheme in both card-type branches below.
		boolean isSelected = false;
		if (card.getCardBg().equals("gray")){
			isSelected = true;	
		}
			
        	
		//设置几个默认文字颜色
		if(isSelected){
			// Dark styling for the title, names, number, notice and images on a gray card; the
			// else branch uses the light variants.
			cardTitleView.setTextColor(getResources().getColor(R.color.card_color_default));
			cardTitleView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_default));
			
			//设置姓名、银行名称等颜色
        	cardSubtitleView.setTextColor(getResources().getColor(R.color.card_color_default));
			cardSubtitleView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_default));
			cardNameView.setTextColor(getResources().getColor(R.color.card_color_default));
			cardNameView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_default));
			cardNumberView.setTextColor(getResources().getColor(R.color.card_color_default));
			cardNumberView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_default));
			
			noticeView.setTextColor(getResources().getColor(R.color.card_color_default));
			noticeView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_default));
			cardLogoView.setImageResource(R.drawable.home_logo_default);
			cardDecorView.setImageResource(R.drawable.decor_default);
			cardFrameView.setBackgroundResource(R.drawable.bg_default);
			noticeView.setBackgroundResource(R.drawable.bg_notice_font);
			
		}else{
			cardTitleView.setTextColor(getResources().getColor(R.color.card_color_default_light));
			cardTitleView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_light));
			
			cardSubtitleView.setTextColor(getResources().getColor(R.color.card_color_default_light));
			cardSubtitleView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_light));
			cardNameView.setTextColor(getResources().getColor(R.color.card_color_default_light));
			cardNameView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_light));
			cardNumberView.setTextColor(getResources().getColor(R.color.card_color_default_light));
			cardNumberView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_light));
			
			noticeView.setTextColor(getResources().getColor(R.color.card_color_default_light));
			noticeView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_light));
			
			cardLogoView.setImageResource(R.drawable.home_logo_default_light);
			cardDecorView.setImageResource(R.drawable.decor_default_light);
			cardFrameView.setBackgroundResource(R.drawable.bg_default_light);
			noticeView.setBackgroundResource(R.drawable.bg_notice_font_light);
			
		}
		// Draws the stored background with the same CardUtils call that selectColor uses later.
		CardUtils.setCardBackground(this.context, cardBackgroundLayout, cardImageView, card.getCardBg());
        cardNameView.setText(card.getHolderName());
        // The path from getBankLogoPath is decoded into bankIconView, and the watermark path into
        // bankLogoView. A null path leaves that view as the layout defines it.
        String bankLogoPath = ImageCache.getBankLogoPath(this.context, card.getCardNumber());
        if(bankLogoPath != null){
        	Bitmap logoBitmap = BitmapFactory.decodeFile(bankLogoPath);
        	bankIconView.setImageBitmap(logoBitmap);
        }
        String watermarkPath = ImageCache.getWatermarkPath(this, card.getCardNumber());
        if(watermarkPath != null){
        	Bitmap watermarkBitmap = BitmapFactory.decodeFile(watermarkPath);
			bankLogoView.setImageBitmap(watermarkBitmap);
        }
		// A card with a note shows it in the asset font, spaced by CardUtils.spacedText. Padding
		// in pixels and text size in sp are tuned for three exact resolutions. Any other size,
		// such as 1080×2160, falls to the last branch with 3 px and 7 sp.
		if(card.getNote() != null && card.getNote().length() > 0){
        	cardNumberView.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/dallanex_custom_textfont.ttf"));
        	cardNumberView.setText(CardUtils.spacedText(card.getNote()));
        	if(screenWidth == 720 && screenHeight == 1280){
        		cardNumberView.setPadding(0, 4, 0, 0);
            	cardNumberView.setTextSize(7);
        	}else if(screenWidth == 1080 && screenHeight == 1800){
        		cardNumberView.setPadding(0, 7, 0, 0);
            	cardNumberView.setTextSize(8);
        	}else if(screenWidth == 1080 && screenHeight == 1920){
        		cardNumberView.setPadding(0, 8, 0, 0);
            	cardNumberView.setTextSize(8);
        	}else{
        		cardNumberView.setPadding(0, 3, 0, 0);
            	cardNumberView.setTextSize(7);
        	}
        }else{
        	// With no note, a 1080-pixel-wide screen of any height gets 12 sp, and every other
        	// width gets 10 sp.
        	if(screenWidth == 1080){
        		cardNumberView.setTextSize(12);
        	}else{
        		cardNumberView.setTextSize(10);
        	}
        	// Text falls back in order: the owner if it is not blank after trimming, then the card
        	// kind if it is non-empty, then the fixed text for a card without a tail number.
        	if(card.getOwner() != null && !card.getOwner().trim().equals("")){
        		cardNumberView.setText(card.getOwner());
        	}else {
        		if(card.getCardKind() != null && card.getCardKind().length() > 0){
        			cardNumberView.setText(card.getCardKind());
        		}else{
        			cardNumberView.setText("无尾号卡");
        		}
        	}
		}
        // Flag 1 builds the bill layout with the RMB icon. Any other flag builds the monthly
        // income and outcome layout with the virtual-dollar icon and hides the status row, logo
        // and notice.
        if(card.getFlag() == 1){
        	cardTypeIcon.setImageResource(R.drawable.renminbi);
    		cardStatusLayout.setVisibility(View.VISIBLE);
    		cardLogoView.setVisibility(View.VISIBLE);
    		monthView.setText(card.getBillDateMonth());
    		// The interest-free day count from the BillPeriod fills the string resource's format
    		// argument.
    		pointsView.setText(this.getString(R.string.remaining_intdays_free, accountInfo.getInterestFreeDays()));
    		if(isSelected){
    			pointsView.setTextColor(getResources().getColor(R.color.card_color_default));
				pointsView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_default));
    		}else{
    			pointsView.setTextColor(getResources().getColor(R.color.card_color_default_light));
				pointsView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_light));
    		}
    		balanceLabelView.setText(this.getString(R.string.unified_bill));
    		cycleLabelView.setText(this.getString(R.string.remain_cycle));
    		amountLabelView.setText(this.getText(R.string.remaining_balance));
    		// A positive adjust value replaces the card's remaining money. Both branches format
    		// with "###,##0.00", so 1234567.8 becomes "1,234,567.80" before the integer and cents
    		// parts are split.
    		if(card.getAdjustValue() > 0){
    			DecimalFormat df = new DecimalFormat("###,##0.00");
        		Double monthAdjustedBalance = new Double(card.getAdjustValue());
        		String result = df.format(monthAdjustedBalance);
        		String totalOutString = AmountFormat.formatThousands(AmountFormat.toIntegerPart(result));
        		// Long figures shrink to 13 and 8 sp. A 9-character string such as "1,234,567"
        		// shrinks, and a 7-character one such as "123,456" keeps the layout size.
        		if(totalOutString.length() > 7){
            		amountView.setTextSize(13);
            		amountCentsView.setTextSize(8);
            	}
        		amountView.setText(totalOutString);
        		amountCentsView.setText(AmountFormat.decimalPart(result));
    		}else{
    			DecimalFormat df = new DecimalFormat("###,##0.00");
        		Double monthAdjustedBalance = new Double(card.formatRestMoney());
        		String result = df.format(monthAdjustedBalance);
        		String totalOutString = AmountFormat.formatThousands(AmountFormat.toIntegerPart(result));
        		if(totalOutString.length() > 7){
            		amountView.setTextSize(13);
            		amountCentsView.setTextSize(8);
            	}        		
        		amountView.setText(totalOutString);
        		amountCentsView.setText(AmountFormat.decimalPart(result));
    		}
    		
			// The dark branch sets only the USD text colours, while the light branch also sets
			// light shadows.
			if(isSelected){
				usdTotalView.setTextColor(getResources().getColor(R.color.card_color_default));
				usdAmountView.setTextColor(getResources().getColor(R.color.card_color_default));
			}else{
				usdTotalView.setTextColor(getResources().getColor(R.color.card_color_default_light));
				usdAmountView.setTextColor(getResources().getColor(R.color.card_color_default_light));
				usdTotalView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_light));
				usdAmountView.setShadowLayer((float) 0.1, (float) 0.5, (float) 0.5, getResources().getColor(R.color.card_shadow_light));
			}
			
			// A card whose getMCardReal() is 0 skips the bill-date comparison. It shows the card's
			// repay deadline and the next-term total taken straight from the card.
			if(card.getMCardReal() == 0){
				noticeView.setVisibility(View.INVISIBLE);
				noticeLayout.setVisibility(View.INVISIBLE);
				dueLabelView.setText(this.getString(R.string.bill_date));
				expiryView.setText(DateUtil.formatPeriodLabel(card.getRepayDeadLine()));
				expiryLabelView.setText(this.getString(R.string.bill_day));//日
				this.secondaryLabelView.setText(R.string.next_bill_repay_total);
				lowerAmountView.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(card.formatNextTermMoney())));
				lowerCentsView.setText(AmountFormat.decimalPart(card.formatNextTermMoney()));
				
			}else if(card.getRepayState() == 0){
				// The bill date is split on "-" and must have at least three parts, year, month
				// and day, or the indexing below throws.
				String[] billDArr = accountInfo.getBillDate().split("-");
				//账单日期
				String billY = billDArr[0];
				String billM = billDArr[1];
				String billD = billDArr[2];
				
				//当前日期
				String curY = String.valueOf(AppState.currentYear);
				// The current date is built from AppState: currentYear, selectedIndex as the
				// month, and tabIndex as the day. Month and day are zero-padded so string order
				// matches number order: "03" sorts before "11", but an unpadded "3" would sort
				// after "11".
				String curM = String.valueOf(AppState.selectedIndex);
				if(curM.length() == 1){
					curM = "0" + curM;
				}
				String curD = String.valueOf(AppState.tabIndex);
				if(curD.length() == 1){
					curD = "0" + curD;
				}
				
				// The flag ends true when the AppState date is on or after the bill date, and
				// false only when it is earlier. With year and month equal, day "10" against a
				// bill day "10" gives true, and day "09" gives false.
				boolean isBeforeBill = false;
				if(curY.compareTo(billY) > 0){
					isBeforeBill = true;
				}else{
					if(curY.compareTo(billY) < 0){
						isBeforeBill = false;
					}else{
						if(curM.compareTo(billM) > 0){
							isBeforeBill = true;
						}else if(curM.compareTo(billM) < 0){
							isBeforeBill = false;
						}else{
							if(curD.compareTo(billD) > 0){
								isBeforeBill = true;
							}else if(curD.compareTo(billD) < 0){
								isBeforeBill = false;
							}else{
								isBeforeBill = true;
							}
						}
					}
				}
				
				// On or after the bill date the notice is hidden, the days left to the repay date
				// are shown, and the lower figure is the not-yet-formed bill money; the detail
				// rows then depend on hasInfo.
				if(isBeforeBill){
	            	noticeView.setVisibility(View.INVISIBLE);
	            	noticeLayout.setVisibility(View.INVISIBLE);
					dueLabelView.setText(this.getString(R.string.bill_date));
					expiryView.setText(DateUtil.formatPeriodLabel(accountInfo.getLeftDaysToRepayDate()));
					expiryLabelView.setText(this.getString(R.string.bill_day));
					this.secondaryLabelView.setText(R.string.next_bill_repay_total);
					lowerAmountView.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(accountInfo.getBillMoneyOfNotFormed())));
					lowerCentsView.setText(AmountFormat.decimalPart(accountInfo.getBillMoneyOfNotFormed()));
					
					MyMoneyManager manager = MyMoneyManager.getInstance();
			        String.valueOf(card.getUserId());
					// With no stored info for this bill period, both RMB figures show a zero
					// amount built from "0.00", and both USD views are hidden.
					if(!manager.hasInfo(accountInfo.getBillPeriod())){
						detailsLayout.setVisibility(View.VISIBLE);
						cnyAmountView.setText(AmountFormat.toIntegerPart("0" + ".00"));
						cnyCentsView.setText(AmountFormat.decimalPart("0" + ".00"));
						usdAmountView.setVisibility(View.INVISIBLE);
						
						//最低还款额
						cnyBalanceView.setText(AmountFormat.toIntegerPart("0" + ".00"));
						cnyBalanceCentsView.setText(AmountFormat.decimalPart("0" + ".00"));
						usdTotalView.setVisibility(View.INVISIBLE);
						
					}else{
						// The RMB bill total comes from getRepayMoney's RMB entry. The USD figure
						// prefers a non-empty getRestRepayMoney and otherwise uses the USD entry
						// of the card's local month repayment. "-0.00" from either source hides
						// the view.
						detailsLayout.setVisibility(View.VISIBLE);
						//本期账单总额
						cnyAmountView.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(AmountFormat.pickValueByKey(accountInfo.getRepayMoney(), "人民币"))));
						cnyCentsView.setText(AmountFormat.decimalPart(AmountFormat.pickValueByKey(accountInfo.getRepayMoney(), "人民币")));
						String usdString = AmountFormat.pickValueByKey(card.getLocalMonthRepayMoney(), "美元");
						if(StringUtil.isNotEmpty(accountInfo.getRestRepayMoney())){
							if(accountInfo.getRestRepayMoney().equals("-0.00")){
								usdAmountView.setVisibility(View.INVISIBLE);
							}else{
								usdAmountView.setText("$" + accountInfo.getRestRepayMoney());
							}
						}else{
							if(usdString.equals("-0.00")){
								usdAmountView.setVisibility(View.INVISIBLE);
							}else{
								usdAmountView.setText("$" + usdString);
							}
						}
						
						//最低还款额
						cnyBalanceView.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(AmountFormat.pickValueByKey(accountInfo.getMinRepayMoney(), "人民币"))));
						cnyBalanceCentsView.setText(AmountFormat.decimalPart(AmountFormat.pickValueByKey(accountInfo.getMinRepayMoney(), "人民币")));
						AmountFormat.pickValueByKey(card.getLowRepayMoney(), "美元");
						// When a USD bill amount is showing but the USD total is not, the total
						// gets "$0.00" as its text and stays invisible.
						if(usdAmountView.getVisibility() == View.VISIBLE){
							if(usdTotalView.getVisibility() != View.VISIBLE){
								usdTotalView.setVisibility(View.INVISIBLE);
								usdTotalView.setText("$0.00");
							}
						}
						
					}
					// Runs last in this branch, so its rules override the figures set above. For
					// an unselected card, the minimum-repayment slot always ends as "not
					// obtained".
					updateBalanceViews(card, accountInfo);
					
				}else{
	            	// Before the bill date, updateBalanceViews runs first and is then partly
	            	// overridden: the minimum repayment always reads "not obtained", and the bill
	            	// amount reads as pending.
	            	updateBalanceViews(card, accountInfo);
	            	cnyBalanceView.setText("未获取到");
					cnyBalanceCentsView.setVisibility(View.GONE);
					
	            	noticeView.setVisibility(View.VISIBLE);
	            	noticeLayout.setVisibility(View.INVISIBLE);
	            	// The notice names the month before the bill period's month, as returned by
	            	// CardUtils.previousMonth.
	            	noticeView.setText(this.getString(R.string.unique_bill_tip, CardUtils.previousMonth(accountInfo.getBillPeriodMonth())));
	            	
	            	dueLabelView.setText(this.getString(R.string.days_from_repay_day));//距还款日
					expiryView.setText(DateUtil.formatPeriodLabel(accountInfo.getLeftDaysToBillDate()));
					expiryLabelView.setText(this.getString(R.string.bill_day));
					
	            	this.secondaryLabelView.setText(getText(R.string.this_bill_repay_tobe_repayed));
	            	
					lowerAmountView.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(accountInfo.getBillMoneyOfNotFormed())));
	            	lowerCentsView.setText(AmountFormat.decimalPart(accountInfo.getBillMoneyOfNotFormed()));
	            	detailsLayout.setVisibility(View.VISIBLE);
	            	// The pending text replaces the bill amount, and emptying the cents view keeps
	            	// stale digits from sitting beside it.
	            	cnyAmountView.setText(R.string.pending_ToBeGenerated);
					cnyAmountView.setTextSize(13);
					cnyAmountView.setPadding(0, 3, 0, 3);
					cnyCentsView.setText("");
					usdAmountView.setVisibility(View.INVISIBLE);
					usdTotalView.setVisibility(View.INVISIBLE);
				}
				
			}else{
				// Any repay state other than 0 skips the date comparison and relies only on
				// updateBalanceViews for the balance views.
				updateBalanceViews(card, accountInfo);
			}
			// Applied after every figure is set, and only the colours change, so the text values
			// chosen above are kept.
			this.applyTextTheme(isSelected);
		}else{
			cardTypeIcon.setImageResource(R.drawable.virtual_dollar);
			cardStatusLayout.setVisibility(View.INVISIBLE);
			cardLogoView.setVisibility(View.INVISIBLE);
			noticeView.setVisibility(View.INVISIBLE);
			noticeLayout.setVisibility(View.INVISIBLE);
			usdAmountView.setVisibility(View.INVISIBLE);
			usdTotalView.setVisibility(View.INVISIBLE);
			
			Calendar calendar = Calendar.getInstance();
			// Calendar.MONTH counts from 0, so 1 is added; the result is padded to two digits, so
			// 3 becomes "03" and 12 stays "12".
			int currentMonth = calendar.get(Calendar.MONTH) + 1;
			
			monthView.setText(currentMonth > 9? String.valueOf(currentMonth) : "0" + currentMonth);
			balanceLabelView.setText(this.getString(R.string.out_current_month));
			// The bill-layout views are reused for monthly figures. The due label and expiry views
			// carry this month's income, with expiryLabelView holding its cents, and the cycle and
			// balance views carry last month's outcome.
			cnyAmountView.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(card.formatLocalMonthOutcome())));//本月支出
			cnyCentsView.setText(AmountFormat.decimalPart(card.formatLocalMonthOutcome()));
			dueLabelView.setText(this.getString(R.string.in_current_month));
			expiryView.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(card.formatLocalMonthIncome())));//本月收入
			expiryLabelView.setText(AmountFormat.decimalPart(card.formatLocalMonthIncome()));
			amountLabelView.setText(this.getText(R.string.local_remaining_balance));//当前结余
			amountView.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(card.formatRestBalance())));//本月收支后账户的余额
			amountCentsView.setText(AmountFormat.decimalPart(card.formatRestBalance()));//本月收支后账户的余额小数点后两位
			this.secondaryLabelView.setText(this.getString(R.string.inprevious_month));
			lowerAmountView.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(card.formatTotalIncome())));//上月的所有收入
			lowerCentsView.setText(AmountFormat.decimalPart(card.formatTotalIncome()));//上月的所有小数点后两位
			cycleLabelView.setText(this.getString(R.string.outprevious_month));
			cnyBalanceView.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(card.formatTotalOutcome())));//上月的所有支出
			cnyBalanceCentsView.setText(AmountFormat.decimalPart(card.formatTotalOutcome()));
			
			this.applyTextTheme(isSelected);
		}
		
		// Listeners are attached only after the preview is fully built, so a tap cannot reach
		// views that are still unset.
		moreSwatch = (FrameLayout) findViewById(R.id.dallanex_card_bg_more_layout);
		blueSwatch.setOnClickListener(clickListener);
		orangeSwatch.setOnClickListener(clickListener);
		greenSwatch.setOnClickListener(clickListener);
		yellowSwatch.setOnClickListener(clickListener);
		redSwatch.setOnClickListener(clickListener);
		purpleSwatch.setOnClickListener(clickListener);
		blackSwatch.setOnClickListener(clickListener);
		graySwatch.setOnClickListener(clickListener);
		deepBlueSwatch.setOnClickListener(clickListener);
		deepGreenSwatch.setOnClickListener(clickListener);
		
		ImageView moreButton = (ImageView) findViewById(R.id.dallanex_card_bg_more);
		moreButton.setOnClickListener(clickListener);
		moreSwatch.setOnClickListener(clickListener);
		
		// Ticks the swatch matching the stored background, with the same tag clearing as
		// selectColor. A picture file name matches no branch, so no tick is shown.
		String bg = selectedColor;
		
		blueCheck.setVisibility(View.INVISIBLE);
		orangeCheck.setVisibility(View.INVISIBLE);
		greenCheck.setVisibility(View.INVISIBLE);
		yellowCheck.setVisibility(View.INVISIBLE);
		redCheck.setVisibility(View.INVISIBLE);
		purpleCheck.setVisibility(View.INVISIBLE);
		blackCheck.setVisibility(View.INVISIBLE);
		grayCheck.setVisibility(View.INVISIBLE);
		deepBlueCheck.setVisibility(View.INVISIBLE);
		deepGreenCheck.setVisibility(View.INVISIBLE);

		if("blue".equals(bg)){
			blueCheck.setVisibility(View.VISIBLE);
			blueSwatch.setTag("");
			
		}else if("orange".equals(bg)){
			orangeCheck.setVisibility(View.VISIBLE);
			orangeSwatch.setTag("");
			
		}else if("green".equals(bg)){
			greenCheck.setVisibility(View.VISIBLE);
			greenSwatch.setTag("");
			
		}else if("yellow".equals(bg)){
			yellowCheck.setVisibility(View.VISIBLE);
			yellowSwatch.setTag("");
			
		}else if("red".equals(bg)){
			redCheck.setVisibility(View.VISIBLE);
			redSwatch.setTag("");
			
		}else if("puple".equals(bg)){
			purpleCheck.setVisibility(View.VISIBLE);
			purpleSwatch.setTag("");
			
		}else if("black".equals(bg)){
			blackCheck.setVisibility(View.VISIBLE);
			blackSwatch.setTag("");
			
		}else if("gray".equals(bg)){
			grayCheck.setVisibility(View.VISIBLE);
			graySwatch.setTag("");
			
		}else if("deep_blue".equals(bg)){
			deepBlueCheck.setVisibility(View.VISIBLE);
			deepBlueSwatch.setTag("");
			
		}else if("deep_green".equals(bg)){
			deepGreenCheck.setVisibility(View.VISIBLE);
			deepGreenSwatch.setTag("");
		}
		
	}

	

	/**
	 * Does nothing beyond the superclass.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Every back press saves selectedColor through updateCardBg, even if nothing changed, before
	 * leaving. The key event then still reaches super.onKeyDown.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				CardDao.getInstance().updateCardBg(cardId, selectedColor);
				
				if(entrySource.equals("add")){
					Intent intent = new Intent();
					intent.setClass(this, SlidingActivity.class);
					// CLEAR_TOP brings back an existing SlidingActivity and closes the activities
					// stacked above it, this one included.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.dallanex_ui_in, R.anim.dallanex_ui_out);
				}else{
					Intent intent = new Intent();
					intent.putExtra("result", selectedColor);
					// Result code 1 is neither RESULT_OK (-1) nor RESULT_CANCELED (0), so the
					// caller has to check for 1 and read the "result" extra.
					setResult(1, intent);
					finish();
					overridePendingTransition(R.anim.dallanex_ui_in, R.anim.dallanex_ui_out);
				}
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Created during field initialisation, before onCreate runs, with this activity. Every swatch,
	 * the more button and layout, the back arrow and the dialog rows share it.
	 */
	View.OnClickListener clickListener = new CardBgSettingClickListener(this);
	/**
	 * Assigned in onCreate and restyled by selectColor and onActivityResult whenever the choice
	 * crosses the gray boundary.
	 */
	TextView cardTitleView;
	TextView cardSubtitleView;
		
}
