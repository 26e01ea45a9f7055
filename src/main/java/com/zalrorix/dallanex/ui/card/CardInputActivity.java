/*
 * A one-field input screen whose mode comes from the "type" extra: card number, category, limit or
 * owner, defaulting to number. onCreate sets the title, prefills the field from the "data" extra,
 * and applies the mode's input type, length filter and text watcher. Clicks on the title button
 * and the input button go to clickHandler. After setup, runOnce schedules KeyboardTask 200 ms
 * later on a one-shot Timer. stripSpaces removes the spaces that formatCardNumber inserts to group
 * card digits.
 */
package com.zalrorix.dallanex.ui.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;

import java.util.Timer;
import java.util.TimerTask;

public class CardInputActivity extends YXBGeneralActivity {
    /**
     * Only okCode is positive, the only kind of result code that CardEditActivity.onActivityResult
     * applies.
     */
    public final int okCode       = 1;

    public final int noCode       = -1;

    private String   initialData  = null;

    private RelativeLayout titleLayout   = null;

    Button           titleButton  = null;

    private TextView titleText    = null;

    /**
     * Stays "number" when the intent or its "type" extra is missing.
     */
    String           inputType    = "number";

    EditText         inputEdit    = null;

    Button           inputButton  = null;

    /**
     * Removes only the space character; tabs and other whitespace are kept. Example: "6222 0210 "
     * gives "62220210".
     */
    static String stripSpaces(String s) {
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < s.length(); ++i) {
            if (s.charAt(i) != ' ')
                sb.append(s.charAt(i));
        }
        return sb.toString();
    }

    /**
     * Puts a space after every fourth character, counting from the start, including after the last
     * one when the length is a multiple of four. Example: "1234567890" gives "1234 5678 90", and
     * "12345678" gives "1234 5678 ". The i == 0 branch appends exactly as the last branch does.
     */
    static String formatCardNumber(String str) {
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < str.length(); ++i) {
            if (i == 0) {
                sb.append(str.charAt(i));
            } else if ((i + 1) % 4 == 0) {
                sb.append(str.charAt(i));
                sb.append(' ');
            } else {
                sb.append(str.charAt(i));
            }
        }
        return sb.toString();
    }

    // 卡号输入监听
    private TextWatcher numberWatcher = new NumberWatcher(
            (CardInputActivity) this);

    // 限额输入监听
    private TextWatcher limitWatcher  = new LimitWatcher((CardInputActivity) this);

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_CARD_MANAGER;
    }

    @Override
    public final String buildContent(ContentBuilder builder) {

        return null;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_CARD_INPUT;
    }

    // 点击事件的处理器
    private DataCollectViewClickListener clickHandler = new InputClickHandler(
                                           (CardInputActivity) this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_input);

        AppState.currentActivity = this;
        initialData = getIntent().getStringExtra("data");
        // 获取传输来的类型
        Intent intent = this.getIntent();
        if (intent != null) {
            String type = this.getIntent().getStringExtra("type");
            if (type != null) {
                inputType = type;
            } else {
                inputType = "number";
            }
        }
        titleLayout = (RelativeLayout) this.findViewById(R.id.title);

        if (titleLayout != null) {
            titleButton = (Button) this.titleLayout
                    .findViewById(R.id.titile_image);
            titleButton.setOnClickListener(clickHandler);
            titleButton.setVisibility(View.VISIBLE);

            titleText = (TextView) this.titleLayout.findViewById(R.id.name);
            // Any mode other than the four known ones gets R.string.blank as its title, plain text
            // input, and no filter or watcher.
            int id = inputType.equals("number") ? R.string.card_number
                    : (inputType.equals("category") ? R.string.card_category
                            : (inputType.equals("limit") ? R.string.card_limit
                                    : (inputType.equals("owner") ? R.string.card_owner
                                            : R.string.blank)));
            titleText.setText(id);
            titleText.setVisibility(View.VISIBLE);

            Button btn = (Button) this.titleLayout.findViewById(R.id.modify);
            btn.setVisibility(View.INVISIBLE);
        }

        this.inputButton = (Button) this.findViewById(R.id.input_btn);
        if (this.inputButton != null) {
            this.inputButton.setOnClickListener(this.clickHandler);
        }
        inputEdit = (EditText) this.findViewById(R.id.input_edt);
        if (inputEdit != null) {
            if (initialData != null) {
                inputEdit.setText(initialData);
                inputEdit.setSelection(initialData.length());
            }
            int type = InputType.TYPE_CLASS_TEXT;
            if (inputType.equals("number")) {
                type = InputType.TYPE_CLASS_NUMBER;
                // The 25-character limit counts the grouping spaces as well as the digits.
                inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                        25) });
                // The watcher is attached before the formatted text is set, so it also receives
                // that text; the earlier unformatted setText ran without it.
                inputEdit.addTextChangedListener(numberWatcher);
                String formatted = formatCardNumber(initialData != null ? initialData : "");
                inputEdit.setText(formatted);
                inputEdit.setSelection(formatted.length());
            } else if (inputType.equals("category")) {
                type = InputType.TYPE_CLASS_TEXT;
            } else if (inputType.equals("limit")) {
                type = InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_NUMBER_FLAG_DECIMAL;
                // Limit mode accepts decimal numbers of up to 10 characters.
                inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                        10) });
                inputEdit.addTextChangedListener(limitWatcher);
            } else if (inputType.equals("owner")) {
                type = InputType.TYPE_CLASS_TEXT;
            }
            inputEdit.setInputType(type);
            inputEdit.requestFocus();
            // Focus is requested first; KeyboardTask then runs 200 ms later on the Timer's own
            // thread, not on the UI thread.
            runOnce(new KeyboardTask((CardInputActivity) this), 200);
        }
    }

    /** Runs the task once after the delay on a new Timer, whose thread ends after that run. */
    static void runOnce(final TimerTask task, long delay) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    // Cancelling in finally ends the Timer thread even when the task throws.
                    timer.cancel();
                }
            }
        }, delay);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
