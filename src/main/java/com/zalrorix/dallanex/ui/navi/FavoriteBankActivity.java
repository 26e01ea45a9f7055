/*
 * Lets the user pick which banks to follow and view the followed ones, with four display modes:
 * add, modify, normal and other. onCreate reads the intent extras, looks up the views and enters
 * add mode through updateMode; updateMode sets the header and bottom buttons, then calls
 * refreshBankList to rebuild the rows for that mode. Every row shares itemClickListener, but its
 * tag differs by mode: an integer index into bankList in add and modify modes, and a bank name in
 * normal and other modes. Logos are cached by bank name across refreshes and recycled in
 * onDestroy. The back key moves modify mode back to normal or add, depending on
 * favouriteManager.count().
 */
package com.zalrorix.dallanex.ui.navi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.NaviActivity;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.bank.data.BankAccessLevel;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankQuery;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.collection.FavoriteBankHelper;
import com.zalrorix.dallanex.database2.BankInfoHelper;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 选择关注的银行
 */
public class FavoriteBankActivity extends YXBGeneralActivity {

    /**
     * Set from the "viewlogo" extra. When true, the header back button uses
     * FavoriteBankBackAction, add mode fires the save listener at once, and the back key shows an
     * exit dialog unless settingMode is set.
     */
    boolean viewLogo;
    private String logTag = FavoriteBankActivity.class.getSimpleName();
    /**
     * Logos keyed by BankRecord.getName() and shared by all modes, so a logo is loaded once per
     * activity. A null logo is stored as null, so it is fetched again on the next refresh, and
     * onDestroy skips it.
     */
    private HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    /** 选择银行提示 */
    private TextView tipView = null;
    /** 银行列表布局 */
    LinearLayout bankListLayout = null;
    /** 添加/全选/编辑 */
    TextView actionText = null;
    /** 标题栏返回按钮 */
    private Button confirmButton = null;
    /** 标题栏 View */
    private View headerView = null;
    /** 底部按钮 */
    private Button bottomButton = null;
    /** 更新模式：添加/修改/正常显示 */
    String mode = "";
    
    /** 是首次添加关注银行界面 */
    private final String modeAddBank = "addbank";
    /** 跳转到修改界面 */
    private final String modeModifyBank = "modifybank";
    /** 正常情况关注银行界面 */
    private final String modeNormal = "normal";
    /** 查看其它银行的界面 */
    private final String modeOtherBank = "otherbank";
    /** 已选择关注银行 */
    RelativeLayout selectBankLayout = null;
    /** 全选框 */
    ImageView checkImage = null;
    /**
     * The original text of the cache_text label, captured in onCreate so that modify mode can
     * restore it after showing the have_selected text.
     */
    private CharSequence selectAllText = null;

    /**
     * Every bank from BankMgr.listAllBanks(), loaded once in onCreate. Add and modify rows index
     * into it by their tag, and the normal and other modes compare followed banks against it.
     */
    List<BankRecord> bankList = null;
    /**
     * Rebuilt on each otherbank refresh from the banks in bankList whose name matches no
     * owner-level bank.
     */
    private ArrayList<BankRecord> otherBanks = null;
    FavoriteBankHelper favouriteManager = null;
    private BankInfoHelper dataCollector = null;
    /**
     * Set from the "type" extra. It picks the header title and is forwarded to NaviActivity as
     * "type".
     */
    String entryType = "";
    boolean onlySet = false;
    /**
     * Set from the "isseting" extra; onKeyDown consults it only when viewLogo is true.
     */
    boolean settingMode = false;
    
    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_HELP;
    }
    /**
     * 该Activity无动态内容
     */
    @Override
    public final String buildContent(ContentBuilder builder) {
        return null;
    }
    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_FAVOURITE_BANK;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen as the current activity and pushes it on the app's activity stack
        // before any view work.
        AppState.currentActivity = this;
        DallanexActivityManager.getInstance().push(this);
        viewLogo = getIntent().getBooleanExtra("viewlogo", false);
        entryType = getIntent().getStringExtra("type");
        onlySet = getIntent().getBooleanExtra("isonlyset", false);
        settingMode = getIntent().getBooleanExtra("isseting", false);
        favouriteManager = new FavoriteBankHelper(this);
        bankList = BankMgr.getInstance().listAllBanks();

        // The screen always starts in add mode; the savedInstanceState bundle is never read.
        mode = modeAddBank;
        setContentView(R.layout.favorite_bank_new_layout);

        headerView = findViewById(R.id.headinglayout);
        confirmButton = (Button) headerView.findViewById(R.id.back);
        // With viewLogo the header back button gets FavoriteBankBackAction; otherwise it gets the
        // shared confirmClickListener (BackAction2).
        if (viewLogo) {
            confirmButton.setOnClickListener(new FavoriteBankBackAction(this));
        } else {
            confirmButton.setOnClickListener(confirmClickListener);
        }
        TextView textView = (TextView) headerView.findViewById(R.id.heading);
        // "tel", "sms" and "website" map to their own title strings; any other type gets the
        // literal default title.
        if (this.entryType.equals("tel")) {
            textView.setText(R.string.favorite_bank_tel_call);
        } else if (this.entryType.equals("sms")) {
            textView.setText(R.string.favorite_bank_sms_send);
        } else if (this.entryType.equals("website")) {
            textView.setText(R.string.favorite_bank_web_link);
        } else {
            textView.setText("选择关注银行");
        }
        textView.setVisibility(View.VISIBLE);
        selectBankLayout = (RelativeLayout) findViewById(R.id.selected_bank_layout);
        selectBankLayout.setOnClickListener(addClickListener);
        checkImage = (ImageView) selectBankLayout
                .findViewById(R.id.select_all_checked_img);
        // Keeps the label's initial text so it can be put back after refreshBankList has
        // overwritten it.
        selectAllText = ((TextView) selectBankLayout
                .findViewById(R.id.cache_text)).getText();
        // The button called bottomButton is looked up inside the header view under the id next.
        bottomButton = (Button) headerView.findViewById(R.id.next);
        tipView = (TextView) findViewById(R.id.favorite_bank_tip);
        bankListLayout = (LinearLayout) findViewById(R.id.favorite_bank_list_layout);
        actionText = (TextView) findViewById(R.id.favorite_bank_title_action);

        // This must run after every view lookup above, because updateMode touches bottomButton,
        // confirmButton, selectBankLayout, actionText and tipView.
        updateMode(mode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles each non-null cached logo and logs any exception. The finally block clears the
        // map, so it never keeps recycled bitmaps.
        try {
            Iterator<Bitmap> it = bitmapCache.values().iterator();
            while (it.hasNext()) {
                Bitmap bmp = it.next();
                if (null != bmp) {
                    bmp.recycle();
                }
            }
        } catch (Exception e) {
            LogWriter.printLog(Log.ERROR, logTag, StackTraces
                    .stackTraceToString(e));
        } finally {
            bitmapCache.clear();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here. With viewLogo and settingMode in modify mode, 2
        // followed banks go to normal and 0 followed banks finish the activity. With viewLogo but
        // no settingMode, an exit dialog is shown. Without viewLogo, modify mode goes to normal or
        // add, and every other mode falls through to the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (viewLogo) {
                if (settingMode) {// 跳转到设置关注银行的页面
                    if (mode == modeModifyBank) {
                        if (favouriteManager.count() > 0) {// 已经选择了关注信息，返回到关注页面
                            mode = modeNormal;
                            updateMode(mode);
                        } else {
                            finish();
                        }
                    } else {// 没有跳转到设置关注页面，直接退出页面
                        finish();
                    }
                } else {
                    // The positive button runs FavoriteExitDialogAction; the negative button has
                    // no listener and just closes the dialog.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                            this);
                    alertDialog.setMessage("是否退出银信宝?");
                    alertDialog.setPositiveButton("是",
                            new FavoriteExitDialogAction(this));
                    alertDialog.setNegativeButton("否", null);
                    alertDialog.show();
                }
            } else {
                if (mode == modeModifyBank) {
                    if (favouriteManager.count() > 0) {// 已经选择了关注信息，返回到关注页面
                        mode = modeNormal;
                    }else{
                        mode = modeAddBank;
                    }
                    // In the non-viewLogo path updateMode runs for both outcomes, so the list is
                    // rebuilt for either normal or add mode.
                    updateMode(mode);
                }else{
                    return super.onKeyDown(keyCode, event);
                }
            }
        }else{
            return super.onKeyDown(keyCode, event);
        }
        // Reached only after this method has handled the back key itself; returning false reports
        // the event as not consumed.
        return false;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // This pause call pairs with the MobclickAgent.onResume call in onResume; both use the
        // application context so the timing is measured consistently.
        MobclickAgent.onPause(this.getApplicationContext()); // 统计时长
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on resume so that AppState.currentActivity points back here after another
        // activity has taken over.
        AppState.currentActivity = this;
        MobclickAgent.onResume(this.getApplicationContext()); // 统计时长
    }
    
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        SharedPreferences numbers = this.getSharedPreferences("app_cfg",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = numbers.edit();
        editor.putBoolean("havefavourate", false);
        editor.commit();
        // These two bundle values are put in but never read back by onCreate.
        savedInstanceState.putInt("IntTest", 1);
        savedInstanceState.putString("StrTest", "savedInstanceState test");
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Field initializers run before onCreate, so these listeners already exist when onCreate and
     * updateMode attach them. Each one receives this activity.
     */
    private View.OnClickListener addClickListener = new SelectAllAction(this);
    private View.OnClickListener itemClickListener = new BankItemAction(this);

    /**
     * ConfirmAction is attached to both bottomButton and actionText in modify and normal modes.
     */
    private View.OnClickListener editClickListener = new ConfirmAction(this);

    /**
     * Used as the header back button's listener when viewLogo is false.
     */
    private View.OnClickListener confirmClickListener = new BackAction2(
            this);

    /**
     * 根据 mode 显示不同的数据
     * @param displayMode 显示模式
     */
    void updateMode(String displayMode) {

        // The branches compare against literals equal to the mode constants. "otherbank" has no
        // branch, so updateMode leaves the views unchanged for it; that list is built only by
        // calling refreshBankList directly.
        if (displayMode.equals("addbank")) {
            // 首次添加关注银行时
            refreshBankList(displayMode);
            // Without viewLogo, add mode only rebuilds the list and leaves the buttons and
            // visibility as they were.
            if (viewLogo) {
                bottomButton.setText(R.string.favorite_bank_bottom_text);
                bottomButton.setOnClickListener(new FavoriteBankSaveListener(
                        this));
                // With viewLogo the save listener runs at once through performClick, so this
                // screen acts on the selection before the user touches anything. In both cases the
                // list has been rebuilt just before this.
                bottomButton.performClick();
            }

        } else if (displayMode.equals("modifybank")) {
            // 跳转到关注银行设置页面
            bottomButton.setText(R.string.set_favorite_bank);
            // The listener is still attached even though the button is hidden next, so
            // performClick or a later visibility change would still run ConfirmAction.
            bottomButton.setOnClickListener(editClickListener);
            bottomButton.setVisibility(View.INVISIBLE);// 隐藏掉底部的按钮，因为功能跟标题部分的“编辑”一样
            // The header back button is hidden in modify and normal modes, so leaving these modes
            // depends on the back key or the action text.
            confirmButton.setVisibility(View.INVISIBLE);
            // The select-all row is shown only in modify mode; normal mode hides it again.
            selectBankLayout.setVisibility(View.VISIBLE);
            actionText.setVisibility(View.VISIBLE);
            actionText.setText(getString(R.string.set_favorite_bank));
            actionText.setOnClickListener(editClickListener);
            tipView.setVisibility(View.GONE);
            // The rebuild comes after the buttons are set up, because refreshBankList in modify
            // mode may override actionText and the select-all label.
            refreshBankList(displayMode);

        } else if (displayMode.equals("normal")) {
            // 查看关注银行列表
            bottomButton.setText(R.string.finish);
            bottomButton.setOnClickListener(editClickListener);
            bottomButton.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.INVISIBLE);
            // In normal mode the select-all row is hidden, and actionText opens the select-all
            // action (addClickListener) instead of editing.
            selectBankLayout.setVisibility(View.GONE);
            actionText.setVisibility(View.VISIBLE);
            actionText.setText(getString(R.string.select_favorite_bank1));
            actionText.setOnClickListener(addClickListener);
            tipView.setVisibility(View.GONE);
            refreshBankList(displayMode);
        }
    }

    /**
     * 刷新银行列表（addbank、modifybank、normal、otherbank）
     */
    void refreshBankList(String displayMode) {
        // All old rows are cleared first, so each refresh fully replaces the list instead of
        // appending to it.
        bankListLayout.removeAllViews();
        new BankInfoHelper(this);
        if (displayMode.equals("addbank")) {
            // One row per bank in bankList. With 5 banks, rows 0 to 4 are built and only row 4
            // hides its bottom divider line.
            int count = bankList.size();
            for (int i = 0; i < count; i++) {
                View item = this.getLayoutInflater().inflate(
                        R.layout.favorite_bank_list_item_layout, null);
                if (i == count - 1) {
                    TextView bottomLineTextView = (TextView) item
                            .findViewById(R.id.favorite_bank_list_item_bottom_line);
                    bottomLineTextView.setVisibility(View.GONE);
                }
                ImageView logo = (ImageView) item
                        .findViewById(R.id.favorite_bank_list_item_logo);
                String key = bankList.get(i).getName();
                Bitmap image = bitmapCache.get(key);
                // On a cache miss the logo is fetched with getLogo(false) and stored under the
                // bank name, even if the result is null.
                if (null == image) {
                    image = bankList.get(i).getLogo(false);
                    bitmapCache.put(key, image);
                }
                logo.setImageBitmap(image);
                TextView txtName = (TextView) item
                        .findViewById(R.id.favorite_bank_list_item_txt_name);
                txtName.setText(bankList.get(i).getBankName());
                ImageView rightIcon = (ImageView) item
                        .findViewById(R.id.favorite_bank_list_item_image_right);
                rightIcon.setVisibility(View.VISIBLE);

                // The Integer tag is the position in bankList, so bankList must not change between
                // this refresh and a click.
                item.setTag(i);// 索引
                item.setOnClickListener(itemClickListener);
                bankListLayout.addView(item);
            }
        } else if (displayMode.equals("modifybank")) {
            //获取所有关注银行
            BankQuery query = new BankQuery();
            query
                    .setOwnership(BankAccessLevel.OWNER);
            List<BankRecord> bankLists = BankMgr.getInstance()
                    .getBanks(query);
            
            // The row count comes from bankList, the full list, not from the followed banks.
            int size = bankList.size();
            boolean selectAll = true;
            for (int i = 0; i < size; i++) {
                View item = getLayoutInflater().inflate(
                        R.layout.favorite_bank_list_item_layout, null);
                ImageView logo = (ImageView) item
                        .findViewById(R.id.favorite_bank_list_item_logo);
                String key = bankList.get(i).getName();
                Bitmap image = bitmapCache.get(key);
                if (null == image) {
                    image = bankList.get(i).getLogo(false);
                    bitmapCache.put(key, image);
                }
                logo.setImageBitmap(image);
                TextView txtName = (TextView) item
                        .findViewById(R.id.favorite_bank_list_item_txt_name);
                txtName.setText(bankList.get(i).getBankName());
                ImageView rightIcon = (ImageView) item
                        .findViewById(R.id.favorite_bank_list_item_image_right);
                rightIcon.setVisibility(View.INVISIBLE);
                ImageView optionIcon = (ImageView) item
                        .findViewById(R.id.checkbox);
                optionIcon.setVisibility(View.VISIBLE);
                optionIcon.setImageResource(R.drawable.radio_check);
                // The Boolean tag on the checkbox mirrors its shown state: false with radio_check,
                // true with radio_check_on.
                optionIcon.setTag(Boolean.valueOf(false));
                boolean isSelected = false;

                // 先判断是否已经选择了
                int selectCount = bankLists.size();
                boolean isContain = false;
                for (int j = 0; j < selectCount; j++) {
                    if (bankList.get(i).getName()
                            .equals(bankLists.get(j).getName())) {
                        optionIcon.setImageResource(R.drawable.radio_check_on);
                        optionIcon.setTag(Boolean.valueOf(true));
                        isContain = true;
                        break;
                    }
                }
                if (!isContain) {
                    isSelected = false;
                } else {
                    isSelected = true;
                }
                // This compares the number of followed banks with all banks and gives the same
                // result for every row. With 3 of 3 followed, select-all shows checked with the
                // have_selected text; otherwise it shows unchecked with the captured original
                // text.
                if (selectCount == size) {
                    checkImage.setImageResource(R.drawable.radio_check_on);
                    TextView selectedTxtView = (TextView) selectBankLayout
                            .findViewById(R.id.cache_text);
                    selectedTxtView.setText(getString(R.string.have_selected));
                } else {
                    checkImage.setImageResource(R.drawable.radio_check);
                    TextView selectedTxtView = (TextView) selectBankLayout
                            .findViewById(R.id.cache_text);
                    selectedTxtView.setText(selectAllText);
                }

                // Any unfollowed row clears selectAll. The focused marker is shown only on
                // followed rows, and findViewById returning null for a missing view is tolerated.
                if (!isSelected) {
                    selectAll = false;
                    ImageView optionImage = (ImageView) item
                            .findViewById(R.id.focused);
                    if (null != optionImage) {
                        optionImage.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ImageView optionImage = (ImageView) item
                            .findViewById(R.id.focused);
                    if (null != optionImage) {
                        optionImage.setVisibility(View.VISIBLE);
                    }
                }
                item.setTag(i);
                item.setOnClickListener(itemClickListener);
                bankListLayout.addView(item);
            }

            // selectAll stays true only if every row matched a followed bank; it also stays true
            // when bankList is empty.
            if (selectAll) {
                actionText.setText(getString(R.string.set_favorite_bank));
            }
        } else if (displayMode.equals("normal")) {
            //获取所有关注银行
            BankQuery query = new BankQuery();
            query
                    .setOwnership(BankAccessLevel.OWNER);
            List<BankRecord> bankLists = BankMgr.getInstance()
                    .getBanks(query);
            
            // Normal mode lists only the followed banks, and each row's tag is the bank name, not
            // an index.
            int size = bankLists.size();
            for (int i = 0; i < size; i++) {
                View item = getLayoutInflater().inflate(
                        R.layout.favorite_bank_list_item_layout, null);
                ImageView logo = (ImageView) item
                        .findViewById(R.id.favorite_bank_list_item_logo);
                String key = bankLists.get(i).getName();
                Bitmap image = bitmapCache.get(key);
                if (null == image) {
                    image = bankLists.get(i).getLogo(false);
                    bitmapCache.put(key, image);
                }
                logo.setImageBitmap(image);
                TextView txtName = (TextView) item
                        .findViewById(R.id.favorite_bank_list_item_txt_name);
                txtName.setText(bankLists.get(i).getBankName());
                ImageView rightIcon = (ImageView) item
                        .findViewById(R.id.favorite_bank_list_item_image_right);
                rightIcon.setVisibility(View.VISIBLE);
                item.setTag(bankLists.get(i).getName());
                item.setOnClickListener(itemClickListener);
                bankListLayout.addView(item);
                // actionText is hidden once every bank is followed (equal sizes). Because this
                // check is inside the loop, zero followed banks leaves its visibility unchanged.
                if (bankLists.size() == bankList.size()) {
                    actionText.setVisibility(View.GONE);
                } else {
                    actionText.setVisibility(View.VISIBLE);
                }
            }
        } else if (displayMode.equals("otherbank")) {
            //获取所有关注银行
            BankQuery query = new BankQuery();
            query
                    .setOwnership(BankAccessLevel.OWNER);
            List<BankRecord> bankLists = BankMgr.getInstance()
                    .getBanks(query);
            
            // The new list is built by name: each bank in bankList with no name match among the
            // followed banks is added, keeping bankList order.
            otherBanks = new ArrayList<BankRecord>();
            int allSize = bankList.size();
            for (int i = 0; i < allSize; i++) {
                boolean isContain = false;
                for (int j = 0; j < bankLists.size(); j++) {
                    if (bankList.get(i).getName().equals(
                            bankLists.get(j).getName())) {
                        isContain = true;
                        break;
                    }
                }
                if (!isContain) {
                    otherBanks.add(bankList.get(i));
                }
            }
            for (int i = 0; i < otherBanks.size(); i++) {
                View item = getLayoutInflater().inflate(
                        R.layout.favorite_bank_list_item_layout, null);
                ImageView logo = (ImageView) item
                        .findViewById(R.id.favorite_bank_list_item_logo);
                String key = otherBanks.get(i).getName();
                Bitmap image = bitmapCache.get(key);
                if (null == image) {
                    image = otherBanks.get(i).getLogo(false);
                    bitmapCache.put(key, image);
                }
                logo.setImageBitmap(image);
                TextView txtName = (TextView) item
                        .findViewById(R.id.favorite_bank_list_item_txt_name);
                txtName.setText(otherBanks.get(i).getBankName());
                ImageView rightIcon = (ImageView) item
                        .findViewById(R.id.favorite_bank_list_item_image_right);
                rightIcon.setVisibility(View.VISIBLE);
                ImageView checkImageView = (ImageView) item
                        .findViewById(R.id.checkbox);
                // The checkbox is hidden here, so rows in this mode show only the logo, the name
                // and the right arrow.
                checkImageView.setVisibility(View.INVISIBLE);
                item.setTag(otherBanks.get(i).getName());
                item.setOnClickListener(itemClickListener);
                bankListLayout.addView(item);
            }
            // With no other banks, an empty-tip view is added and the list background is removed
            // so only the tip shows.
            if (bankListLayout.getChildCount() <= 0) {// 添加空提示页面
                View emptyView = getLayoutInflater().inflate(
                        R.layout.empty_tip_padupdate, null);
                TextView tipTextView = (TextView) emptyView
                        .findViewById(R.id.tip_text);
                tipTextView.setText(R.string.favorite_bank_empty_tip);
                bankListLayout.setBackgroundDrawable(null);
                bankListLayout.addView(emptyView);
            }

        }
    }

    /**
     * 打开指定银行的导航页面
     * @param bankId 银行标识
     */
    private void openBankNavi(String bankId) {
        new BankInfoHelper(this);
        // The bank name is looked up again through the static BankMgr.getBank(bankId), so an id
        // that BankMgr cannot resolve fails at this line.
        Intent intent = new Intent(this, NaviActivity.class);
        intent.putExtra("bankid", bankId);
        intent.putExtra("type", entryType);
        intent.putExtra("bankname", BankMgr.getBank(bankId)
                .getBankName());
        // FLAG_ACTIVITY_NO_USER_ACTION stops Android from calling onUserLeaveHint on this activity
        // when NaviActivity starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
    }

}
