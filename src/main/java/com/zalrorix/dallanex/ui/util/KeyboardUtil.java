package com.zalrorix.dallanex.ui.util;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** The soft keyboard and the clear buttons beside text fields. */
public final class KeyboardUtil {
    private KeyboardUtil() {
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void hide(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    /** A touch on the screen outside the text fields closes the keyboard. */
    public static void setup(final Activity activity) {
        View root = activity.findViewById(android.R.id.content);
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboard(activity);
                }
                return false;
            }
        });
    }

    /** The clear view shows while the field holds text; a click on it empties the field. */
    public static void bindClearButton(final EditText input, final View clear) {
        clear.setVisibility(input.length() > 0 ? View.VISIBLE : View.GONE);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input.setText("");
                input.requestFocus();
            }
        });
    }

    public static void bindClearIcon(EditText input, View clear) {
        bindClearButton(input, clear);
    }

    public static void bindClearView(EditText input, View clear) {
        bindClearButton(input, clear);
    }
}
