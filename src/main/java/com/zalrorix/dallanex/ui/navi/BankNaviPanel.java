package com.zalrorix.dallanex.ui.navi;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.collection.CollectionSmsDbHelper;
import com.zalrorix.dallanex.collection.UserActionHelper;
import com.zalrorix.dallanex.params.OrderInfo;
import com.zalrorix.dallanex.database2.NaviSmsCommandHelper;
import com.zalrorix.dallanex.database2.NaviSmsItemHelper;
import com.zalrorix.dallanex.database2.SmsTypeDbHelper;
import com.zalrorix.dallanex.bank2.AddressInfo;
import com.zalrorix.dallanex.bank2.LoginCredential;
import com.zalrorix.dallanex.bank2.PaymentRequest;
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.ui.ActivityPresenter;

import org.zalrorix.framework.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter that lists the entries found by bankDao for bankId. Each row expands into its items,
 * and tapping an item opens a menu.
 */
public final class BankNaviPanel extends ActivityPresenter {
    LinearLayout contentLayout = null;
    LinearLayout bankListLayout = null;
    LoginCredential[] banks;
    String bankId = "";
    String bankName = "";
    String currentTag = "";
    ScrollView scrollView = null;
    Handler handler = null;
    int scrollY = 0;
    float density = 0.0F;
    private final int rowHeightDp = 48;
    private final int modeNone = 0;
    private final int modeSingle = 1;
    private final int modeMulti = 2;
    PaymentRequest selectedBank = null;
    private View.OnClickListener bankClickListener = 
    	new BankItemClickAction(this);

    Runnable scrollRunnable = new ScrollRunnable(this);

    CustomDialog msgDialog;
    PaymentRequest pendingBank = null;
    boolean menuShowing = false;
    View.OnClickListener itemClickListener = new BankItemMenuAction(this);

    DialogInterface.OnCancelListener cancelListener = new NaviDialogCancelListener(this);

    DataCollectViewClickListener menuListener = new NaviButtonTracker(this);

    SharedPreferences prefs = null;

    StringBuffer smsContent = null;

    String selectedBankName;

    AddressInfo[] smsFields = null;

    boolean finishOnDone = false;

    /**
     * These helpers are static. buildView sets them on each panel's first build, replacing those
     * of any earlier panel. Rendering and row clicks need them set first.
     */
    private static CollectionSmsDbHelper smsHelper = null;

    private static SmsTypeDbHelper bankDao = null;
    static NaviSmsItemHelper branchDao = null;
    static NaviSmsCommandHelper dataHelper = null;

    DataCollectViewClickListener sendClickListener = new SmsConfirmTracker(this);
    TextView msgTitleView;
    TextView msgContentView;
    CheckBox hideMsgCheckBox;
    LinearLayout msgButtonLayout;
    /**
     * Shared by all panels. buildView creates it if it is null.
     */
    public static List<String> recentBanks = null;

    /**
     * These hold the currently open detail list and its arrow. BankItemClickAction calls
     * collapseAll before adding to them.
     */
    ArrayList<LinearLayout> expandedLayouts = new ArrayList();
    ArrayList<ImageView> expandedArrows = new ArrayList();
    CustomDialog bankMenuDialog;

    public BankNaviPanel(Activity activity) {
        super(activity);
        this.handler = new Handler();
        // density converts the 48 dp row height into pixels for the scroll offset.
        this.density = activity.getResources().getDisplayMetrics().density;
    }

    public View buildView() {
        // Inflation and helper creation happen once per panel. Later calls only render the list
        // again.
        if (this.contentLayout == null) {
            this.contentLayout = (LinearLayout)this.activity.getLayoutInflater().inflate(R.layout.panel_bank_navi, null);

            this.bankListLayout = ((LinearLayout)this.contentLayout.findViewById(R.id.content));
            this.scrollView = ((ScrollView)this.contentLayout.findViewById(R.id.scroll_view));

            bankDao = new SmsTypeDbHelper(this.activity);
            branchDao = new NaviSmsItemHelper(this.activity);
            dataHelper = new NaviSmsCommandHelper(this.activity);
            smsHelper = new CollectionSmsDbHelper(this.activity);
        }

        if (recentBanks == null) {
            recentBanks = new ArrayList();
        }
        renderBankList();
        return this.contentLayout;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
        // setBankId must run before buildView, because rendering looks up rows by bankId. The
        // result of getBank is used without a null check.
        this.bankName = BankMgr.getInstance().getBank(this.bankId).getName();
    }

    private void renderBankList() {
        this.bankListLayout.removeAllViews();

        this.banks = bankDao.findByBankId(this.bankId);
        View convertView;
        // A null or empty result shows one tip row with no click listener in place of bank rows.
        if ((this.banks == null) || (this.banks.length <= 0)) {
            convertView = this.activity.getLayoutInflater().inflate(R.layout.item_list_tip, null);
            TextView tipTV = (TextView)convertView.findViewById(R.id.list_tip);
            tipTV.setText(R.string.navi_bank_list_empty_tip);
            this.bankListLayout.addView(convertView);
        } else {
            for (int i = 0; i < this.banks.length; i++) {
                convertView = this.activity.getLayoutInflater().inflate(R.layout.item_bank_navi_menu, null);
                RelativeLayout nameLayout = (RelativeLayout)convertView.findViewById(R.id.navi_bank);

                // The index tag lets BankItemClickAction find both banks[i] and the matching child
                // of bankListLayout, so rows must be added in array order.
                nameLayout.setTag(Integer.valueOf(i));

                nameLayout.setOnClickListener(this.bankClickListener);

                TextView nameTV = (TextView)convertView.findViewById(R.id.name);
                nameTV.setText(this.banks[i].getDeviceId());
                this.bankListLayout.addView(convertView);
            }
        }
    }

  final void collapseAll()
  {
    if ((this.expandedLayouts != null) && (this.expandedLayouts.size() > 0)) {
      for (int i = 0; i < this.expandedLayouts.size(); i++) {
        LinearLayout layout = this.expandedLayouts.get(i);
        // 0 is View.VISIBLE and 8 is View.GONE.
        if (layout.getVisibility() == View.VISIBLE) {
          layout.setVisibility(View.GONE);
        }

        this.expandedLayouts.remove(i);
      }

      // When something had been expanded, recentBanks drops its first entry.
      if ((recentBanks != null) && (recentBanks.size() != 0)) {
          recentBanks.remove(0);
      }

    }

    if ((this.expandedArrows != null) && (this.expandedArrows.size() > 0))
      for (int i = 0; i < this.expandedArrows.size(); i++) {
      ImageView iView = this.expandedArrows.get(i);
      iView.setImageResource(R.drawable.arrow_orange_right);
      this.expandedArrows.remove(i);
    }
  }

  /**
   * Builds the SMS text from smsFields, records a send action, then hands over to
   * sendClickListener, either directly or through a dialog.
   */
  static void sendSms(BankNaviPanel navi)
  {
    // SMS ability is checked first, then blocked sending. Each failure shows a short toast (0 is
    // Toast.LENGTH_SHORT) and stops.
    if (!DeviceUtil.canSendSms(navi.activity)) {
      Toast.makeText(navi.activity, navi.activity.getString(R.string.string_sms_unavailable), Toast.LENGTH_SHORT).show();
    } else if (DeviceUtil.isSendingBlocked(navi.activity)) {
      Toast.makeText(navi.activity, navi.activity.getString(R.string.string_sms_blocked), Toast.LENGTH_SHORT).show();
    } else {
      navi.smsContent = new StringBuffer();
      // With null or empty smsFields, smsContent stays empty, nothing is recorded and no dialog
      // appears.
      if ((navi.smsFields != null) && (navi.smsFields.length > 0)) {
        // fields of type (city) "1" are read from the inputs in order, type "0" are fixed text
        int inputIndex = 0;
        for (int i = 0; i < navi.smsFields.length; i++) {
          AddressInfo field = navi.smsFields[i];
          if (field.getCity().equals("1")) {
            // Inputs are read by position from contentLayout. The nth field of type "1" reads
            // child n, which must be an EditText. Field types other than "1" and "0" add nothing.
            EditText input = (EditText)navi.contentLayout.getChildAt(inputIndex);
            navi.smsContent.append(input.getText().toString());
            inputIndex++;
          } else if (field.getCity().equals("0")) {
            navi.smsContent.append(field.getDistrict());
          }
        }

        UserActionHelper helper = new UserActionHelper(navi.activity);
        // pendingBank is set by BankItemMenuAction and must be set before this runs.
        String action = "sms_send_" + navi.pendingBank.getMerchantNo();
        String time = String.valueOf(System.currentTimeMillis());
        OrderInfo info = new OrderInfo();
        info.setOrderNo(action);
        info.setAmount(time);
        info.setMerchantName(AppState.userName);
        info.setNotifyUrl(AppState.token);
        info.setRemark(AppState.sessionId);
        helper.insertAction(info);

        Context context = navi.activity;
        navi.msgDialog = new CustomDialog(navi.activity, R.layout.dialog_send_msg);
        navi.msgTitleView = (TextView)navi.msgDialog.findViewById(R.id.msg_title);
        navi.msgContentView = (TextView)navi.msgDialog.findViewById(R.id.msg_content);
        navi.hideMsgCheckBox = (CheckBox)navi.msgDialog.findViewById(R.id.hide_msg_check);
        navi.msgButtonLayout = (LinearLayout)navi.msgDialog.findViewById(R.id.msg_buttons);
        navi.prefs = context.getSharedPreferences("alert_send_msg", Context.MODE_PRIVATE);
        // When the hide_msg_dlg preference is true, the dialog is built but not shown, and the
        // send listener is fired at once with msgContentView.
        if (navi.prefs.getBoolean("hide_msg_dlg", false)) {
          navi.sendClickListener.onClick(navi.msgContentView);
        } else {
          navi.msgTitleView.setOnClickListener(navi.sendClickListener);
          navi.msgContentView.setOnClickListener(navi.sendClickListener);
          navi.msgButtonLayout.setOnClickListener(navi.sendClickListener);
          navi.msgDialog.setCanceledOnTouchOutside(true);
          navi.msgDialog.show();
        }
      }
    }
  }
}
