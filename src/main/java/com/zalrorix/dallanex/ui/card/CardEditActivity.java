/*
 * Adds or edits a bank card. onCreate picks add or edit mode from the intent and loads or creates
 * the CardInfo held in cardInfo. It also checks whether bookkeeping data already uses the card,
 * then fills the form. Each form row is wired to clickHandler, and onActivityResult applies each
 * returned value to both the row text and cardInfo, setting the change flags as it goes. saveCard
 * checks bank and type, inserts or updates through CardManager, and hands the card back to the
 * caller. confirmUnbind and confirmUnsaved decide whether a dialog must come first; its answers go
 * to the listener fields built with this activity.
 */
package com.zalrorix.dallanex.ui.card;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.bank.BankListSearchActivity;
import com.zalrorix.dallanex.bank.data.BankGroup;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.bank.data.BankScope;
import com.zalrorix.dallanex.cardManager.CardManager;
import com.zalrorix.dallanex.cardManager.CardQuery;
import com.zalrorix.dallanex.cardManager.model.CardInfo;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dialog.ActivityDialog;
import com.zalrorix.dallanex.myMoney.AccountDataManager;
import com.zalrorix.dallanex.myMoney.AccountFilter;
import com.zalrorix.dallanex.myMoney.MoneyFilter;
import com.zalrorix.dallanex.myMoney.model.MoneyItem;
import com.zalrorix.dallanex.myMoney.model.MoneyRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CardEditActivity extends YXBGeneralActivity {

    private Button              modifyButton;

    private TextView            titleText;

    /**
     * Request codes that the switch in onActivityResult dispatches on. A result for code 2 (bank)
     * is read from the "bankid" and "bankname" extras; every other code reads "result".
     */
    private final int           requestNumber    = 1;

    private final int           requestBank      = 2;

    private final int           requestType      = 3;

    private final int           requestCategory  = 4;

    private final int           requestLimit     = 5;

    private final int           requestOwner     = 6;

    private final int           requestColor     = 7;

    List                        bankList;

    /**
     * Class name of an activity that saveCard starts after a successful save, taken from the
     * "dest" extra; null means nothing extra is started.
     */
    String                      destination      = null;

    private Context             context;

    /**
     * The single card object that every picker result and saveCard read and write, so the row
     * texts and this object must be changed together.
     */
    CardInfo                    cardInfo         = null;

    /**
     * Set only in edit mode, when a picked number does not end with the stored number; read by
     * confirmUnbind.
     */
    boolean                     numberChanged    = false;

    /**
     * Set in either mode when a picked type label maps to a type different from the current one.
     */
    boolean                     typeChanged      = false;

    /**
     * Set only in edit mode, when the picked bank id differs from the stored one; this flag alone
     * makes confirmUnbind show its dialog.
     */
    boolean                     bankChanged      = false;

    /**
     * Rewritten by each category result; it is false only when both the new and the stored
     * category are empty.
     */
    boolean                     categoryMissing  = false;

    /**
     * True when onCreate found a money record or money item matching the card's bank id, type and
     * number.
     */
    boolean                     duplicateExists  = false;

    /**
     * After onCreate this is always "add" or "edit"; any other value in the intent becomes "add".
     */
    String                      actionType       = null;

    RelativeLayout              numberLayout     = null;

    RelativeLayout              bankLayout       = null;

    RelativeLayout              typeLayout       = null;

    RelativeLayout              categoryLayout   = null;

    RelativeLayout              limitLayout      = null;

    RelativeLayout              ownerLayout      = null;

    RelativeLayout              colorLayout      = null;

    private TextView            numberText       = null;

    TextView                    bankText         = null;

    TextView                    typeText         = null;

    private TextView            categoryText     = null;

    private TextView            limitText        = null;

    private TextView            ownerText        = null;

    private ImageView           colorImage       = null;

    Button                      titleButton;

    Button                      saveButton;

    /**
     * Set by every positive activity result, even one that returns the old value; it makes the
     * back key ask whether to save.
     */
    private boolean             hasChanges       = false;

    Activity                    activity         = null;

    /**
     * The "app_cfg" preferences; only MSGENCRYPTION is read from them here.
     */
    private SharedPreferences   prefs            = null;

    /**
     * 卡信息有改动且该卡已有记账数据时, 弹出解绑提示.
     */
    static boolean confirmUnbind(CardEditActivity activity) {
        boolean showDialog = false;
        // Because && binds tighter than ||, a changed bank shows the dialog on its own, while a
        // changed number, type or category flag shows it only when duplicateExists is true. The
        // return value tells the caller whether the decision was handed to unbindListener or
        // cancelListener.
        if (activity.bankChanged
                || (activity.numberChanged || activity.categoryMissing || activity.typeChanged)
                && activity.duplicateExists) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setIcon(0);
            dialog.setMessage(activity.getString(R.string.unbind_info));
            dialog.setPositiveButton(R.string.yes, activity.unbindListener);
            dialog.setNegativeButton(R.string.no, activity.cancelListener);
            dialog.show();
            showDialog = true;
        }
        return showDialog;
    }

    /**
     * Only null and "" count as blank, so a row text made only of spaces passes the checks in
     * saveCard.
     */
    private static boolean isBlank(String s) {
        return (s == null || s.equals(""));
    }

    /**
     * 按全国性银行和地方银行分组.
     */
    static List groupBanks(CardEditActivity activity, List banks) {
        // The result holds at most two BankGroup entries, nationwide first, and includes only
        // groups with at least one name; null or empty input gives an empty list. Example: two
        // nationwide records and one local record give [nationwide with 2 names, local with 1
        // name]. The groups carry bank names, not BankRecord objects.
        List groups = new ArrayList();
        List nationwide = new ArrayList();
        List local = new ArrayList();
        if (banks != null) {
            for (int i = 0; i < banks.size(); i++) {
                // Every region other than NATIONWIDE is put in the local group.
                if (((BankRecord) banks.get(i)).getRegion() == BankScope.NATIONWIDE) {
                    nationwide.add(((BankRecord) banks.get(i)).getName());
                } else {
                    local.add(((BankRecord) banks.get(i)).getName());
                }
            }
            if (nationwide.size() > 0) {
                BankGroup group = new BankGroup();
                group.setTitle(activity.getResources().getString(R.string.nationwide_bank));
                group.setBanks(nationwide);
                groups.add(group);
            }
            if (local.size() > 0) {
                BankGroup group = new BankGroup();
                group.setTitle(activity.getResources().getString(R.string.country_bank));
                group.setBanks(local);
                groups.add(group);
            }
        }
        return groups;
    }

    /**
     * 保存卡信息, 成功后返回结果并关闭界面.
     */
    static void saveCard(CardEditActivity activity) {
        Intent intent = new Intent();
        CardInfo card = activity.cardInfo;
        boolean saved;
        // The bank is checked before the type, so when both are empty only the err1 message
        // appears.
        if (isBlank(activity.bankText.getText().toString())) {
            Toast.makeText(activity, activity.getString(R.string.addCard_save_err1),
                    Toast.LENGTH_SHORT).show();
            saved = false;
        } else if (isBlank(activity.typeText.getText().toString())) {
            Toast.makeText(activity, activity.getString(R.string.addCard_save_err6),
                    Toast.LENGTH_SHORT).show();
            saved = false;
        } else {
            // 存款卡不保存额度
            if (activity.cardInfo.getType() == 2) {
                activity.cardInfo.setLimit("");
            }
            long result;
            // Edit mode updates the card; every other mode marks it added and inserts it.
            // CardManager.init() is called before each CardManager call in this file.
            if (activity.actionType.equals("edit")) {
                CardManager.init();
                result = CardManager.update(card);
            } else {
                card.setAdded(true);
                CardManager.init();
                result = CardManager.insert(card);
            }
            // The id is read after the insert or update call. Success requires the returned value
            // to equal that id; -1 shows err5, and any other mismatch shows err4.
            long id = card.getId();
            if (result == -1L) {
                Toast.makeText(activity, activity.getString(R.string.addCard_save_err5),
                        Toast.LENGTH_SHORT).show();
                saved = false;
            } else if (result == id) {
                Toast.makeText(activity,
                        activity.actionType.equals("edit") ? activity.getString(R.string.addCard_save_success2)
                                : activity.getString(R.string.addCard_save_success),
                        Toast.LENGTH_SHORT).show();
                saved = true;
            } else {
                Toast.makeText(activity, activity.getString(R.string.addCard_save_err4),
                        Toast.LENGTH_SHORT).show();
                saved = false;
            }
        }
        // On success the caller receives result code 1 with the card under "editdata" in both
        // modes. Then the optional destination activity starts, purgeCards runs, and this screen
        // finishes.
        if (saved) {
            if (activity.actionType.equals("edit")) {
                intent.putExtra("editdata", activity.cardInfo);
                activity.setResult(1, intent);
            } else {
                intent.putExtra("editdata", activity.cardInfo);
                activity.setResult(1, intent);
            }
            if (activity.destination != null) {
                Intent destIntent = new Intent();
                destIntent.setClassName(activity.getPackageName(), activity.destination);
                destIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                activity.startActivity(destIntent);
            }
            purgeCards();
            activity.finish();
            // ActivityDialog is started only while AppConfig returns 0 for dialogKey(), which
            // includes the case where nothing is stored, since 0 is the default.
            if (AppConfig.getLong(AppConfig.dialogKey(), 0L) == 0L) {
                Intent dialogIntent = new Intent();
                dialogIntent.setClassName(activity.getPackageName(), ActivityDialog.class.getName());
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                activity.startActivity(dialogIntent);
            }
        }
    }

    /**
     * 设置卡颜色
     */
    private void setCardColor(String s) {
        // The color string is stored even when it matches no branch; in that case the image keeps
        // its previous background. Example: "white" is saved, but the old color stays on screen.
        // Names are matched exactly as written.
        cardInfo.setColor(s);
        if (s.equals("yellow")) {
            colorImage.setBackgroundResource(R.color.card_yellow);
        } else if (s.equals("green")) {
            colorImage.setBackgroundResource(R.color.card_green);
        } else if (s.equals("orange")) {
            colorImage.setBackgroundResource(R.color.card_orange);
        } else if (s.equals("blue")) {
            colorImage.setBackgroundResource(R.color.card_blue);
        } else if (s.equals("red")) {
            colorImage.setBackgroundResource(R.color.card_red);
        } else if (s.equals("gray")) {
            colorImage.setBackgroundResource(R.color.card_gray);
        } else if (s.equals("black")) {
            colorImage.setBackgroundResource(R.color.card_black);
        } else if (s.equals("deep_green")) {
            colorImage.setBackgroundResource(R.color.card_deep_green);
        } else if (s.equals("deep_bule")) {
            colorImage.setBackgroundResource(R.color.card_deep_blue);
        } else if (s.equals("puple")) {
            colorImage.setBackgroundResource(R.color.card_purple);
        }
    }

    /**
     * 打开银行搜索列表, 选择结果通过Messenger回传.
     */
    static void showBankSearch(CardEditActivity activity, List groups) {
        // Nothing is started for null or empty groups. The picked bank comes back through the
        // Messenger to a Handler on the calling thread's looper, whose messages go to
        // BankSelectCallback rather than to onActivityResult.
        if (groups != null && groups.size() != 0) {
            Handler handler = new Handler(new BankSelectCallback(activity));
            Messenger messenger = new Messenger(handler);
            Intent intent = new Intent(activity, BankListSearchActivity.class);
            intent.putExtra("data", (Serializable) groups);
            intent.putExtra("showalert", false);
            intent.putExtra("messager", messenger);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            activity.startActivity(intent);
        }
    }

    /**
     * 根据卡类型调整界面. 存款卡不显示额度信息，信用卡显示额度信息.
     */
    final void updateLimitVisibility() {
        // Type 2, the value that onActivityResult assigns for the deposit card label, hides the
        // limit row; type 1 and any other value show it.
        if (cardInfo.getType() == 2) {
            limitLayout.setVisibility(View.GONE);
        } else {
            limitLayout.setVisibility(View.VISIBLE);
        }
    }

    static void purgeCards() {
        // Deletes, one id at a time, every card returned by a query with flags 32; if nothing
        // matches, storage is unchanged.
        CardQuery query = new CardQuery();
        query.setFlags(32);
        CardManager.init();
        List<CardInfo> existingCards = (List<CardInfo>) CardManager.query(-1, query);
        if (existingCards.size() != 0) {
            for (int i = 0; i < existingCards.size(); i++) {
                CardManager.init();
                CardManager.delete(existingCards.get(i).getId());
            }
        }
    }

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
        return DataCollectActionData.PAGE_CARD_EDIT;
    }

    /**
     * Shows a save-or-discard dialog only when hasChanges is set; yes goes to saveListener and no
     * goes to cancelListener. The return value lets onKeyDown know whether it must finish the
     * screen itself.
     */
    public final boolean confirmUnsaved() {
        boolean showDialog = false;
        if (hasChanges) {
            String strTip = this.getString(R.string.dialog_isSave);
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(strTip);
            dialog.setPositiveButton(R.string.yes, saveListener);
            dialog.setNegativeButton(R.string.no, cancelListener);
            dialog.show();
            showDialog = true;
        }
        return showDialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only positive result codes are applied; zero or negative codes leave the form and flags
        // untouched. hasChanges is set before the request code is examined, so even an unknown
        // code marks the form as changed.
        if (resultCode > 0) {
            hasChanges = true;
            switch (requestCode) {
            case requestCategory:
                String category = data.getStringExtra("result");
                // This check reads the stored category before setCategory overwrites it. Any
                // non-empty pick sets categoryMissing to true; an empty pick sets it false only if
                // the stored category is blank too.
                if (org.zalrorix.framework.util.StringUtil.isEmpty(category)
                        && org.zalrorix.framework.util.StringUtil.isBlank(this.cardInfo.getCategory())) {
                    categoryMissing = false;
                } else {
                    categoryMissing = true;
                }
                categoryText.setText(category);
                cardInfo.setCategory(category);
                break;
            case requestOwner:
                String owner = data.getStringExtra("result");
                ownerText.setText(owner);
                cardInfo.setOwner(owner);
                break;
            case requestNumber:
                String number = data.getStringExtra("result");
                // MSGENCRYPTION defaults to true. The length test reads the new number from this
                // result.
                if (prefs.getBoolean("MSGENCRYPTION", true)) {
                    // With encryption on, a trimmed length of 16, 18 or 19 displays the output of
                    // CardManager.encrypt, and any other length displays the output of decrypt;
                    // with encryption off, decrypt's output is always shown. cardInfo keeps the
                    // number exactly as returned.
                    if (number.trim().length() == 16
                            || number.trim().length() == 18
                            || number.trim().length() == 19) {
                        CardManager.init();
                        numberText.setText(CardManager.encrypt(number).trim());
                    } else {
                        CardManager.init();
                        numberText.setText(CardManager.decrypt(number).trim());
                    }
                } else {
                    CardManager.init();
                    numberText.setText(CardManager.decrypt(number).trim());
                }
                // The endsWith test compares against the stored number before setNumber replaces
                // it. Example: with "1234" stored, a pick of "6222001234" counts as unchanged,
                // while "6222005678" sets numberChanged. In add mode the flag is never set.
                if (actionType.equals("edit") && !number.endsWith(cardInfo.getNumber())) {
                    numberChanged = true;
                }
                cardInfo.setNumber(number);
                break;
            case requestType:
                String type = data.getStringExtra("result");
                if (type != null) {
                    // The pick is matched against the localized label strings. Text matching
                    // neither label leaves the type unchanged but is still shown in typeText; a
                    // null result leaves both untouched.
                    if (type.equals(getString(R.string.credit_card))) {
                        if (cardInfo.getType() != 1) {
                            typeChanged = true;
                        }
                        cardInfo.setType(1);
                    } else if (type.equals(getString(R.string.deposit_card))) {
                        if (cardInfo.getType() != 2) {
                            typeChanged = true;
                        }
                        cardInfo.setType(2);
                    }
                    typeText.setText(type);
                }
                break;
            case requestLimit:
                String limit = data.getStringExtra("result");
                // A null result leaves both the shown limit and the stored limit as they were.
                if (limit != null) {
                    try {
                        limitText.setText(limit);
                        cardInfo.setLimit(limit);
                    } catch (Exception e) {
                    }
                }
                break;
            case requestBank:
                String bankId = data.getStringExtra("bankid");
                String bankName = data.getStringExtra("bankname");
                // The picked id is compared with the stored bank id before it is replaced, and
                // only in edit mode. Both id and name are then stored, so the bank row and
                // cardInfo stay in step.
                if (actionType.equals("edit") && !cardInfo.getBankId().equals(bankId)) {
                    bankChanged = true;
                }
                bankText.setText(bankName);
                cardInfo.setBankId(bankId);
                cardInfo.setBankName(bankName);
                break;
            case requestColor:
                String color = data.getStringExtra("result");
                // A null or empty color is ignored, so the stored color stays.
                if (color != null && !color.equals("")) {
                    setCardColor(color);
                    cardInfo.setColor(color);
                }
                break;
            default:
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_edit);

        AppState.currentActivity = this;
        context = null;
        prefs = getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
        // 获取传输来的类型
        Intent intent = getIntent();
        // A missing intent, a missing "type" extra or an unknown value all fall back to "add".
        if (intent != null) {
            String type = intent.getStringExtra("type");
            if (type != null) {
                if (type.equals("add") || type.equals("edit")) {
                    actionType = type;
                } else {
                    actionType = "add";
                }
            } else {
                actionType = "add";
            }
        } else {
            actionType = "add";
        }
        // In edit mode, a missing "editdata" extra still yields an empty CardInfo, so cardInfo is
        // never null after this block.
        if (actionType.equals("edit")) {
            CardInfo c = (CardInfo) getIntent().getSerializableExtra("editdata");
            if (c != null) {
                cardInfo = new CardInfo(c);
            } else {
                cardInfo = new CardInfo();
            }
        } else {
            cardInfo = new CardInfo();
        }
        String dest = this.getIntent().getStringExtra("dest");
        if (dest != null) {
            this.destination = dest;
        } else {
            this.destination = null;
        }
        // 判断该卡是否有记账时
        boolean isduplicate = false;
        // First looks for a money record in any status ("allstate") with this card's bank id, type
        // and number. Only if none is found does it look for a money item with the same three
        // values. Either match sets duplicateExists. This lookup also runs in add mode, using a
        // fresh CardInfo's values.
        if (cardInfo != null) {
            String bankid = cardInfo.getBankId();
            int type = cardInfo.getType();
            String number = cardInfo.getNumber();
            AccountFilter filter = new AccountFilter();
            filter.setBankId(bankid);
            filter.setType(type);
            filter.setNumber(number);
            filter.setStatus("allstate");
            AccountDataManager.init();
            List<MoneyRecord> items = null;
            items = (List<MoneyRecord>) AccountDataManager.queryRecords(1, filter);
            MoneyRecord item = null;
            if (items != null && items.size() > 0) {
                item = items.get(0);
            }
            // Reached when the record query returned null or an empty list.
            if (item == null) {
                bankid = cardInfo.getBankId();
                type = cardInfo.getType();
                number = cardInfo.getNumber();
                MoneyFilter itemFilter = new MoneyFilter();
                itemFilter.setBankId(bankid);
                itemFilter.setType(type);
                itemFilter.setNumber(number);
                AccountDataManager.init();
                @SuppressWarnings("unchecked")
                List<MoneyItem> results = (List<MoneyItem>) AccountDataManager.queryItems(1,
                        itemFilter);
                MoneyItem moneyItem = null;
                if (results != null && results.size() > 0) {
                    moneyItem = results.get(0);
                }
                if (moneyItem != null) {
                    isduplicate = true;
                }
            } else {
                isduplicate = true;
            }
        }
        duplicateExists = isduplicate;

        View titleLayout = findViewById(R.id.title);
        titleButton = (Button) titleLayout.findViewById(R.id.titile_image);
        titleButton.setOnClickListener(clickHandler);
        titleText = (TextView) titleLayout.findViewById(R.id.name);
        titleText.setVisibility(View.VISIBLE);
        if (actionType.equals("add")) {
            titleText.setText(getString(R.string.card_add));
        } else {
            titleText.setText(getString(R.string.card_edit));
        }
        this.modifyButton = (Button) titleLayout.findViewById(R.id.modify);
        modifyButton.setVisibility(View.GONE);
        saveButton = (Button) this.findViewById(R.id.card_edit_save);
        saveButton.setOnClickListener(clickHandler);
        // 以下是item的具体内容
        numberLayout = (RelativeLayout) this.findViewById(R.id.body1_number_layout);
        if (numberLayout != null) {
            numberLayout.setOnClickListener(clickHandler);
        }
        bankLayout = (RelativeLayout) this.findViewById(R.id.body1_bkname_layout);
        if (bankLayout != null) {
            bankLayout.setOnClickListener(clickHandler);
        }
        typeLayout = (RelativeLayout) this.findViewById(R.id.body1_type_layout);
        if (typeLayout != null) {
            typeLayout.setOnClickListener(clickHandler);
        }
        categoryLayout = (RelativeLayout) this.findViewById(R.id.body2_category_layout);
        if (categoryLayout != null) {
            categoryLayout.setOnClickListener(clickHandler);
        }
        limitLayout = (RelativeLayout) this.findViewById(R.id.body2_limit_layout);
        if (limitLayout != null) {
            limitLayout.setOnClickListener(clickHandler);
        }
        ownerLayout = (RelativeLayout) this.findViewById(R.id.body2_owner_layout);
        if (ownerLayout != null) {
            ownerLayout.setOnClickListener(clickHandler);
        }
        colorLayout = (RelativeLayout) this.findViewById(R.id.body3_color_layout);
        if (colorLayout != null) {
            colorLayout.setOnClickListener(clickHandler);
        }
        numberText = (TextView) this.findViewById(R.id.body1_number_tv);
        bankText = (TextView) this.findViewById(R.id.body1_bkname_tv);
        typeText = (TextView) this.findViewById(R.id.body1_type_tv);
        if (typeText != null) {
            // In add mode the type row starts with the credit card label, and that text alone
            // passes saveCard's type check. In this file, cardInfo's type changes only through a
            // type pick.
            if (actionType.equals("add")) {
                typeText.setText(R.string.credit_card);
            }
        }
        categoryText = (TextView) this.findViewById(R.id.body2_category_tv);
        limitText = (TextView) this.findViewById(R.id.body2_limit_tv);
        ownerText = (TextView) this.findViewById(R.id.body2_owner_tv);
        colorImage = (ImageView) this.findViewById(R.id.body3_color_select);
        // Edit mode fills every row from cardInfo. The number is displayed by the same rule as a
        // number pick, except that here every length from 16 through 19, 17 included, goes through
        // encrypt.
        if (actionType.equals("edit") && cardInfo != null) {
            if (prefs.getBoolean("MSGENCRYPTION", true)) {
                if (cardInfo.getNumber().trim().length() == 16
                        || cardInfo.getNumber().trim().length() == 17
                        || cardInfo.getNumber().trim().length() == 18
                        || cardInfo.getNumber().trim().length() == 19) {
                    CardManager.init();
                    numberText.setText(CardManager.encrypt(cardInfo.getNumber()).trim());
                } else {
                    CardManager.init();
                    numberText.setText(CardManager.decrypt(cardInfo.getNumber()).trim());
                }
            } else {
                CardManager.init();
                numberText.setText(CardManager.decrypt(cardInfo.getNumber()).trim());
            }
            bankText.setText(cardInfo.getBankName());
            if (cardInfo.getType() == 1) {
                typeText.setText(getResources().getString(R.string.credit_card));
            } else if (cardInfo.getType() == 2) {
                typeText.setText(getResources().getString(R.string.deposit_card));
            } else {
                typeText.setText("");
            }
            if (cardInfo.getCategory() != null) {
                categoryText.setText(cardInfo.getCategory());
            } else {
                categoryText.setText("");
            }
            limitText.setText(String.valueOf(cardInfo.getLimit()).trim());
            ownerText.setText(cardInfo.getOwner());
        }
        // A null color falls back to "yellow", which setCardColor also writes into cardInfo.
        setCardColor(cardInfo.getColor() == null ? "yellow" : cardInfo.getColor());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. The screen finishes at once only when confirmUnsaved
        // showed no dialog; otherwise the dialog listeners take over.
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!this.confirmUnsaved()) {
                this.finish();
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * 界面事件监听器：确认保存.
     */
    private DialogInterface.OnClickListener saveListener = new SaveConfirmListener(
            (CardEditActivity) this);
    /**
     * 界面事件监听器: 确认解绑.
     */
    DialogInterface.OnClickListener unbindListener = new UnbindConfirmListener(
            (CardEditActivity) this);
    /**
     * 界面事件监听器: 对话框取消.
     */
    DialogInterface.OnClickListener cancelListener = new CancelListener(
            (CardEditActivity) this);
    /** 处理编辑界面点击事件 */
    DataCollectViewClickListener clickHandler = new EditClickHandler((CardEditActivity) this);

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. Android delivers onActivityResult before onResume, so the limit
        // row reflects a type that was just picked.
        updateLimitVisibility();
    }

}
