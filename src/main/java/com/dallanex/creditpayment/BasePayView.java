/*
 * Base for payment screens: a vertical LinearLayout that reads screen width, density and
 * orientation from the activity when constructed, then builds its page in buildPage. buildPage
 * adds an optional header label from getHeaderText, lets the subclass add content in fillBody, and
 * wraps the body in a ScrollView when the page was created scrollable. The create* helpers give
 * subclasses uniformly styled buttons, inputs, labels and rows, all built on the same activity,
 * along with the layout-params factories those helpers use.
 */
package com.dallanex.creditpayment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public abstract class BasePayView extends LinearLayout {
	/**
	 * Public value subclasses may read; no view in this class applies it.
	 */
	public int inputType = 2097154;

	/**
	 * Screen density from DisplayMetrics, captured once at construction and never refreshed by
	 * this class.
	 */
	protected float density;

	protected boolean enabled = true;

	protected DallanexActivity activity;

	/**
	 * Orientation at construction time; getConfigOrientation returns it, and the default
	 * onStateChanged does not update it.
	 */
	protected int orientation;

	private boolean scrollable;

	protected int screenWidth;

	private String title = "";

	protected View titleView = null;

	/**
	 * Makes this view fill its parent before any child exists; title and scrollable are only
	 * stored here, and the page itself is built later by buildPage.
	 */
	public BasePayView(DallanexActivity activity, String title, boolean scrollable) {
		super(activity);
		this.activity = activity;
		setLayoutParams(createMatchParams());
		this.scrollable = scrollable;
		this.title = title;
		// Width of the default display in pixels, so it reflects the orientation at construction.
		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		density = metric.density;
		orientation = getResources().getConfiguration().orientation;
	}

	/**
	 * Subclass hook: add page content to body, which already holds the header label if one was
	 * supplied; it runs once per buildPage call.
	 */
	protected abstract void fillBody(LinearLayout body);

	/**
	 * Returning null, as this default does, means buildPage adds no header label.
	 */
	protected String getHeaderText() {
		return null;
	}

	/**
	 * Does nothing by default; subclasses override it to react to an orientation change.
	 */
	public void onStateChanged(int orientation) {
	}

	/**
	 * Each call creates a new body and adds it to this view, so calling it twice stacks two
	 * bodies; it returns this so callers can hand the result straight to the navigator.
	 */
	public BasePayView buildPage() {
		LinearLayout body = new LinearLayout(activity);
		body.setOrientation(LinearLayout.VERTICAL);
		body.setBackgroundColor(Color.rgb(236, 239, 242));
		String headerText = getHeaderText();
		if (headerText != null) {
			View header = this.createLabel(headerText);
			body.addView(header);
		}

		fillBody(body);

		// Fill viewport stretches a short body to the full screen height, so the background colour
		// covers the whole page.
		if (scrollable) {
			ScrollView sv = new ScrollView(activity);
			sv.setFillViewport(true);
			sv.addView(body, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			addView(sv, createMatchParams());
		} else {
			addView(body, createMatchParams());
		}
		return this;
	}

	/**
	 * 创建一个自适应高度宽度的按钮
	 * @param id 按钮id
	 * @param label  显示内容
	 * @return  创建的按钮View
	 */
	public View createButton(int id, String label, int pWeight) {
		Button btn = new Button(activity);
		LinearLayout.LayoutParams pms = null;
		// pWeight is a pixel width, not a layout weight: 0 matches the parent's width, and any
		// other value, including MATCH_PARENT (-1), goes straight to createWidthParams.
		if (pWeight == 0) {
			pms = createFillWidthParams();
		} else {
			pms = createWidthParams(pWeight);
		}
		// 7dp above and below, converted to pixels for the current screen.
		pms.setMargins(0, DimenUtil.dpToPx(activity, 7), 0, DimenUtil.dpToPx(activity, 7));
		btn.setLayoutParams(pms);
		btn.setBackgroundDrawable(new ButtonDrawables(activity).createButtonBackground());
		btn.setText(label);
		btn.setTextColor(Colors.colorOnPrimary);
		btn.setTextSize(TextSizes.titleTextSize);
		btn.setId(id);
		return btn;
	}

	public EditText createEditText(int pWeight) {
		// Empty hint, id -1 and the given width mode; the three-argument overload shows how
		// pWeight picks the params.
		return createEditText("", -1, pWeight);
	}

	/**
	 * 创建一个带提示文字的输入文本框
	 * @return 返回输入文本框的View
	 */
	public EditText createEditText(String hint) {
		return createEditText(hint, 65281);
	}

	public EditText createEditText(String hint, int type) {
		return createEditText(hint, type, 0);
	}

	public EditText createEditText(String hint, int type, int weight) {
		EditText txt = new EditText(activity);
		// weight selects the params: 0 fills the width, 1 wraps the content, and any other value
		// is a pixel width; for example, 300 gives a field 300 pixels wide.
		if (weight == 0) {
			txt.setLayoutParams(createFillWidthParams());
		} else if (weight == 1) {
			txt.setLayoutParams(createWrapParams());
		} else {
			txt.setLayoutParams(createWidthParams(weight));
		}
		// The type argument becomes the view id, so findViewById with the same value finds this
		// field again.
		txt.setId(type);
		txt.setHint(hint);
		txt.setSingleLine(true);
		txt.setTextSize(TextSizes.labelTextSize);
		txt.setTextColor(Colors.colorText);
		txt.setBackgroundDrawable(InputBackgroundDrawable.createInputBackground(activity));
		return txt;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * 创建一个组件顶部面板的标题label
	 * @param label 显示内容
	 * @return  Label  控件
	 */
	public View createLabel(String label) {
		TextView ret = new TextView(activity);
		ret.setLayoutParams(createWrapParams());

		// 8dp above and 3dp below the text, with no side padding, so header labels line up with
		// the body's left edge.
		ret.setPadding(0, DimenUtil.dpToPx(activity, 8), 0, DimenUtil.dpToPx(activity, 3));
		ret.setText(label);
		ret.setTextColor(Colors.colorHint);
		ret.setTextSize(TextSizes.inputTextSize);
		return ret;
	}

	/**
	 * 创建一个列表行，其中右侧显示箭头
	 * @param title 要显示的标题
	 * @return  列表行
	 */
	protected RelativeLayout createArrowRow(String title) {
		RelativeLayout bankRows = new RelativeLayout(activity);
		LinearLayout.LayoutParams pm = createFillWidthParams();
		// A 10dp top margin separates consecutive rows.
		pm.setMargins(0, DimenUtil.dpToPx(activity, 10), 0, 0);
		bankRows.setLayoutParams(pm);
		bankRows.setBackgroundDrawable(new ButtonDrawables(activity).createSelectBankBackground());
		// 左侧不可见的占位控件
		ImageView spaceView = new ImageView(activity);
		// The title below is placed RIGHT_OF this id, so the two values must stay equal; otherwise
		// the title falls back to the row's left edge.
		spaceView.setId(7340048);
		spaceView.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams rParams = createRelativeParams();
		rParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rParams.addRule(RelativeLayout.CENTER_VERTICAL);
		bankRows.addView(spaceView, rParams);

		TextView bankName = new TextView(activity);
		bankName.setText(title);
		bankName.setTextSize(TextSizes.headingTextSize);
		bankName.setTextColor(Color.BLACK);
		rParams = createRelativeParams();
		rParams.addRule(RelativeLayout.CENTER_VERTICAL);
		rParams.addRule(RelativeLayout.RIGHT_OF, 7340048);
		rParams.setMargins(DimenUtil.dpToPx(activity, 3), 0, 0, 0);
		bankRows.addView(bankName, rParams);

		// 右侧的箭头
		ImageView arrow = new ImageView(activity);
		// The drawable is looked up by resource name at run time through ResourceUtil.
		arrow.setImageResource(ResourceUtil.getDrawableId(activity, "ump_icon_arrrow"));
		rParams = createRelativeParams();
		rParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rParams.addRule(RelativeLayout.CENTER_VERTICAL);
		rParams.setMargins(0, DimenUtil.dpToPx(activity, 4), DimenUtil.dpToPx(activity, 12), 0);
		bankRows.addView(arrow, rParams);

		return bankRows;
	}

	/**
	 * 初始化用户显示需要的文本控件
	 * @param title 显示文本信息
	 * @param textColor 文本颜色
	 * @param textSize  文本大小
	 * @return  TextView
	 */
	public TextView createTextView(String title, int textColor, int textSize) {
		TextView textView = new TextView(activity);
		// Display-only text: single line, and neither clickable nor focusable, so it does not take
		// clicks or focus from its parent row.
		textView.setSingleLine(true);
		textView.setClickable(false);
		textView.setFocusable(false);
		LayoutParams layoutParams = createWrapParams();
		textView.setPadding(DimenUtil.dpToPx(activity, 3), DimenUtil.dpToPx(activity, 3), DimenUtil.dpToPx(activity, 3), DimenUtil.dpToPx(activity, 3));
		textView.setLayoutParams(layoutParams);
		textView.setText(title);
		// textSize is in scaled pixels, the unit setTextSize(float) uses.
		textView.setTextSize(textSize);
		textView.setTextColor(textColor);
		return textView;
	}

	public int getConfigOrientation() {
		return orientation;
	}

	protected BankListResponse getController() {
		// Response object held by the activity; every page built on the same activity gets the
		// same instance.
		return activity.response;
	}

	public RelativeLayout.LayoutParams createRelativeParams() {
		return new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	public LinearLayout.LayoutParams createMatchParams() {
		return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public LinearLayout.LayoutParams createFillWidthParams() {
		return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public LinearLayout.LayoutParams createWrapParams() {
		return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * width is in pixels or one of the LayoutParams constants; the height always wraps the
	 * content.
	 */
	public LinearLayout.LayoutParams createWidthParams(int width) {
		return new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 创建一个文字加粗的按钮
	 * @param id 按钮id
	 * @param label 显示内容
	 * @return 创建的按钮View
	 */
	public View createBoldButton(int id, String label, int pWeight) {
		// Same sizing and margins as createButton; it differs only in white bold text at the label
		// size.
		Button btn = new Button(activity);
		LinearLayout.LayoutParams pms = null;
		if (pWeight == 0) {
			pms = createFillWidthParams();
		} else {
			pms = createWidthParams(pWeight);
		}
		pms.setMargins(0, DimenUtil.dpToPx(activity, 7), 0, DimenUtil.dpToPx(activity, 7));
		btn.setLayoutParams(pms);
		btn.setBackgroundDrawable(new ButtonDrawables(activity).createButtonBackground());
		btn.setText(label);
		btn.setTextColor(Colors.colorWhite);
		btn.setTypeface(null, Typeface.BOLD);
		btn.setTextSize(TextSizes.labelTextSize);
		btn.setId(id);
		return btn;
	}
}
