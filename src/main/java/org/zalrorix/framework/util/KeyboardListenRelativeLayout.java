package org.zalrorix.framework.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 *  用来检测软键盘的弹出和收回
 *  xml的装载  RelativeLayout 用的是这个，以根据布局变化来判断软键盘状态
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {
    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    private KeyboardVisibilityListener listener;

    private boolean keyboardShown = false;

    private int lastHeight;

    private boolean laidOut = false;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!laidOut) {
            laidOut = true;
            // The first layout's bottom becomes the baseline height.
            lastHeight = bottom;
        } else {
            // The baseline only grows and keeps the tallest bottom seen so far.
            lastHeight = lastHeight < bottom ? bottom : lastHeight;
        }
        // A bottom below the baseline counts as the keyboard shown, and a return to it as hidden.
        // For example, with a baseline of 1280, a bottom of 800 means shown and a later 1280 means
        // hidden.
        if (laidOut && lastHeight > bottom) {
            keyboardShown = true;
        }
        if (laidOut && keyboardShown && lastHeight == bottom) {
            // 此处代表键盘隐藏
            keyboardShown = false;
        }
    }

}
