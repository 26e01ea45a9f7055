/*
 * Demo screen that drives the analytics SDK by hand. onCreate sets the layout, stores the activity
 * as the context, initialises and starts the SDK with fixed identifiers and a channel, then binds
 * eight buttons to one shared click handler. Each button fires one SDK call: page start or end, a
 * plain or labelled event, two error reports, sendData or uploadData. The resume and pause hooks
 * also report the lifecycle change, request an upload and show a toast, so every visible or hidden
 * transition triggers one upload.
 */
package com.dallanex.analysis.demo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ant.liao.R;
import com.dallanex.creditcard.android.Analytics;

public class TestActivity extends Activity implements View.OnClickListener {

    /**
     * Holds this activity. It is assigned in onCreate before initSdk and bindButtons, so every
     * Analytics call below receives a non-null context.
     */
    private Context context;
    Button button1;
    Button button2;
    Button button3;
    Button button4;
    Button button5;
    Button button6;
    Button button7;
    Button button8;

    /**
     * Needs the layout set in onCreate first. findViewById returns null for an id missing from
     * that layout, and the setOnClickListener call on it would then throw.
     */
    private void bindButtons() {
        button1 = (Button) this.findViewById(R.id.button1);
        button2 = (Button) this.findViewById(R.id.button2);
        button3 = (Button) this.findViewById(R.id.button3);
        button4 = (Button) this.findViewById(R.id.button4);
        button5 = (Button) this.findViewById(R.id.button5);
        button6 = (Button) this.findViewById(R.id.button6);
        button7 = (Button) this.findViewById(R.id.button7);
        button8 = (Button) this.findViewById(R.id.button8);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
    }


    private void initSdk() {
        // start() is called on the object that init returns, and the channel is set only after
        // that.
        Analytics.init(context, "100000_1_1", "TerminalId").start();
        Analytics.setChannel("9996");

    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id. A click from any other view matches no branch and
        // does nothing.
        if (v.getId() == R.id.button1) {
            Analytics.onPageStart(
					context, TestActivity.class);
        } else if (v.getId() == R.id.button2) {
            Analytics.onPageEnd(
					context, TestActivity.class);
        } else if (v.getId() == R.id.button3) {
            // Buttons 3 and 4 send the same event id and differ only in the label argument and in
            // the boolean flag (false versus true).
            Analytics.onEvent(
					context, TestActivity.class,
					"eventId", false);
        } else if (v.getId() == R.id.button4) {
            Analytics.onEventWithLabel(
					context, TestActivity.class,
					"eventId", "lable", true);
        } else if (v.getId() == R.id.button5) {
            Analytics.reportError(
					context, "错误信息");
        } else if (v.getId() == R.id.button6) {
            // Both error buttons send the same fixed message; the page variant also passes the
            // simple class name "TestActivity".
            Analytics.reportPageError(
					context, "错误信息", TestActivity.class.getSimpleName());
        } else if (v.getId() == R.id.button7) {
            Analytics.sendData(
					context);
        } else if (v.getId() == R.id.button8) {
            // Button 8 makes the same uploadData call that onResume and onPause make.
            Analytics.uploadData(
					context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zalrorix.dallanex.R.layout.payment_analytics_test);
        context = this;
        initSdk();
        bindButtons();
    }


    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(
				context);
        Analytics.uploadData(
				context);
        Toast.makeText(context, "Acivity进入", Toast.LENGTH_LONG).show();
    }


    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(
				context);
        Analytics.uploadData(
				context);
        Toast.makeText(context, "Acivity退出", Toast.LENGTH_LONG).show();
    }
}
