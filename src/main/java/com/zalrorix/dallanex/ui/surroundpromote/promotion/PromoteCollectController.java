/*
 * Drives collecting and uncollecting one promotion from its detail screen. toggleCollect reads the
 * label text to choose an add or a cancel request and logs an analytics action. It then starts an
 * AccountFlow against the configured "bankinfo_url" with a matching parser. The reply reaches
 * AddCollectListener or CancelCollectListener, which read this object's package-visible fields and
 * update its widgets, toasts and stored preferences. The setters fill in the bank name and
 * discount that a successful add stores, so call them before toggleCollect.
 */
package com.zalrorix.dallanex.ui.surroundpromote.promotion;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.my.PreferentialInfo;
import com.zalrorix.dallanex.parser.AddCollectionParser;
import com.zalrorix.dallanex.parser.CancelCollectionParser;
import com.zalrorix.dallanex.ui.surroundpromote.ImageCallbackMarker;
import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.util.StringUtil;

public final class PromoteCollectController {
    /**
     * Request type handed to AccountFlow for both add and cancel requests.
     */
    private static final int typeAddCollection = 4000;
    /**
     * Passed to both parsers. It is private and only assigned 0 in the constructor, so every
     * request carries 0.
     */
    private int amount;
    ImageView badge = null;
    ImageView collectButton = null;
    /**
     * Its text decides the collected state that toggleCollect switches on: "收藏" means not
     * collected, anything else means collected. The listeners rewrite it after each successful
     * reply.
     */
    TextView collectLabel = null;
    Context context = null;
    String discount = "";
    String bankName = "";
    private String pendingText = "";
    /**
     * Store name from the constructor. It is used in the analytics content and saved as
     * "key_promote_store" after an add.
     */
    String pendingName = "";
    private String pendingDiscount = "";
    private String pendingPromoteId = "";
    private String pendingBank = "";
    String promoteId = null;
    /**
     * Gates every toast the listeners show; the constructor sets it to true. The progress toasts
     * in toggleCollect ignore it.
     */
    boolean toastEnabled = false;
    private NetworkChecker networkChecker;
    private PreferentialInfo userInfo;
    /**
     * Passed to AccountFlow as the promote listener; the class has no methods of its own.
     */
    public ImageCallbackMarker callback = new PromoteDetailCallback(this);
    private ResultCallback addCollectListener = new AddCollectListener(this);
    private ResultCallback cancelCollectListener = new CancelCollectListener(this);

    public PromoteCollectController(Context cont, String id, ImageView iv, TextView t, String name) {
        this.networkChecker = null;
        this.networkChecker = new NetworkChecker();
        this.context = cont;
        this.promoteId = id;
        this.amount = 0;
        this.collectLabel = t;
        this.collectButton = iv;
        // The listeners null-check badge because it starts unset here.
        this.badge = null;
        this.toastEnabled = true;
        this.pendingName = name;
    }

    /**
     * Shows the toast through the application context; with a null context nothing is shown.
     */
    final void showToast(String s) {
        if (this.context != null) {
            Toast.makeText(this.context.getApplicationContext(), s, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * context must be non-null, because "mobile_number" is read before any branch. A missing
     * number becomes an empty user id.
     */
    public final void toggleCollect() {
        String url;
        AccountFlow flow = new AccountFlow();
        flow.enableRelogin();
        flow.setShowDialog(false);
        flow.setDialogEnabled(true);
        flow.setRequestType(typeAddCollection);
        flow.setPromoteListener(this.callback);
        flow.setAutoDismiss(false);
        String userId = this.context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).getString("mobile_number", "");
        // Without a collect button only a cancel request is sent
        if (this.collectButton == null) {
            // This cancel path skips the network check and the analytics record that the other two
            // branches perform.
            AppConfig config = new AppConfig(this.context);
            url = StringUtil.expandPlaceholders(this.context, config.getConfig("bankinfo_url"), null, null, null, null);
            flow.startLoginFlowDefault(this.context, url, this.cancelCollectListener, new CancelCollectionParser(this.promoteId, this.amount, userId, this.context), "xml");
        } else if (this.collectLabel.getText().toString().equals("收藏")) {
            // When the checker reports no network, no request, analytics record or progress toast
            // happens.
            if (this.networkChecker.isNetworkAvailable(this.context, true)) {
                DataCollectActionData data = new DataCollectActionData();
                data.setModule(DataCollectActionData.MODULE_DISCOUNT);
                data.setAction(DataCollectActionData.ACTION_AUTO);
                data.setName(DataCollectActionData.NAME_COLLECT);
                data.setPage(DataCollectActionData.PAGE_PROMOTE_DETAIL);
                // For example, name "Cafe" gives the content "$shopname Cafe` 商家的优惠信息".
                data.setContent("$shopname " + this.pendingName + "` 商家的优惠信息");
                ActionCollector.getInstance().addData(data);
                showToast("收藏中...");
                AppConfig config = new AppConfig(this.context);
                url = StringUtil.expandPlaceholders(this.context, config.getConfig("bankinfo_url"), null, null, null, null);
                // Add and cancel use the same expanded "bankinfo_url"; only the listener and the
                // parser differ.
                flow.startLoginFlowDefault(this.context, url, this.addCollectListener, new AddCollectionParser(this.promoteId, this.amount, userId, this.context), "xml");
            }
        } else if (this.networkChecker.isNetworkAvailable(this.context, true)) {
            DataCollectActionData data = new DataCollectActionData();
            data.setModule(DataCollectActionData.MODULE_DISCOUNT);
            data.setAction(DataCollectActionData.ACTION_AUTO);
            data.setName(DataCollectActionData.NAME_CANCEL_COLLECT);
            data.setPage(DataCollectActionData.PAGE_PROMOTE_DETAIL);
            data.setContent("$shopname " + this.pendingName + "` 商家的优惠信息");
            ActionCollector.getInstance().addData(data);
            showToast("取消收藏中...");
            AppConfig config = new AppConfig(this.context);
            url = StringUtil.expandPlaceholders(this.context, config.getConfig("bankinfo_url"), null, null, null, null);
            flow.startLoginFlowDefault(this.context, url, this.cancelCollectListener, new CancelCollectionParser(this.promoteId, this.amount, userId, this.context), "xml");
        }
    }

    public final void setUserInfo(PreferentialInfo info) {
        this.userInfo = info;
    }

    public final void setDiscount(String discount) {
        this.discount = discount;
    }

    public final void setBankName(String name) {
        this.bankName = name;
    }
}
