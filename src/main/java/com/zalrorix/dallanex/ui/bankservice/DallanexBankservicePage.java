package com.zalrorix.dallanex.ui.bankservice;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * Shows the service options for one bank, titled with the name passed in the bankname extra; the
 * bankid extra is also read and kept in a field. The back button and the phone, net and complain
 * rows all share the one BankServiceClickTracker made in the constructor, which is given this
 * activity. Data collection sees this page as the service module and service page.
 */
public class DallanexBankservicePage extends YXBGeneralActivity {
    Context context;
    LinearLayout backLayout;
    LinearLayout firstItemLayout;
    LinearLayout secondItemLayout;
    LinearLayout thirdItemLayout;
    private View titleBar;
    String bankId;
    String bankName;
    private TextView titleView;
    private View.OnClickListener clickListener;

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_SERVICE;
    }

    @Override
    public final String buildContent(ContentBuilder contentbuilder) {
        // No extra payload is attached to this page's data-collection record.
        return null;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_SERVICE;
    }

    /**
     * The shared listener exists before onCreate runs, so every view wired there gets the same
     * instance.
     */
    public DallanexBankservicePage() {
        bankId = null;
        bankName = null;
        clickListener = new BankServiceClickTracker(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dallanex_bankservice);
        // Registers with DallanexActivityManager right after the layout is set, before any view is
        // looked up.
        DallanexActivityManager.getInstance().push(this);
        context = this;
        bankId = getIntent().getStringExtra("bankid");
        bankName = getIntent().getStringExtra("bankname");
        titleBar = findViewById(R.id.rl_titlebar);
        backLayout = (LinearLayout) titleBar.findViewById(R.id.layout_title_back);
        titleView = (TextView) titleBar.findViewById(R.id.title_textview);
        titleView.setText(bankName);
        backLayout.setOnClickListener(clickListener);
        firstItemLayout = (LinearLayout) findViewById(R.id.bankservice_phone);
        secondItemLayout = (LinearLayout) findViewById(R.id.bankservice_net);
        thirdItemLayout = (LinearLayout) findViewById(R.id.bankservice_complain);
        firstItemLayout.setOnClickListener(clickListener);
        secondItemLayout.setOnClickListener(clickListener);
        thirdItemLayout.setOnClickListener(clickListener);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent) {
        // Key code 4 is the back key: the activity finishes with the slide transition, and the
        // event is still passed to the superclass.
        if (i == 4) {
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
        return super.onKeyDown(i, keyevent);
    }
}
