package com.zalrorix.dallanex.ui.card;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.bank.BankListSearchActivity;
import com.zalrorix.dallanex.bank.data.BankGroup;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.bank.data.BankScope;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.card2.CardBin;
import com.zalrorix.dallanex.database2.CardBinDbHelper;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

import org.zalrorix.framework.util.StringUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class DallanexCardEditActivity extends YXBGeneralActivity {
    CardBean cardData;
    String openMode;
    String originalBankName;
    boolean isNewCard;
    boolean isLocked;
    Context context;
    List<BankRecord> favoriteBanks;
    Activity bankPickerActivity;
    CardBin cardBinInfo;
    CardBinDbHelper cardBinDbHelper;
    final CardNumberWatcher cardNumberWatcher = new CardNumberWatcher(this);

    View backButton;
    EditText cardNumberInput;
    View cameraButton;
    View bankLayout;
    View cardTypeLayout;
    View brandLayout;
    View categoryLayout;
    View nextButton;
    View resultLayout;
    TextView bankNameView;
    TextView cardTypeText;
    TextView cardBrandView;
    TextView cardKindView;

    /** Keeps only the digits a user typed, dropping the grouping spaces. */
    static String formatCardNumber(String number) {
        return DallanexCardInputActivity.removeSpaces(number);
    }

    static String groupCardNumber(String number) {
        return DallanexCardInputActivity.formatCardNumber(number);
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_CARD_MANAGER;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_CARD_EDIT;
    }

    @Override
    public final String buildContent(ContentBuilder builder) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dallanex_add_card_manual);
        context = this;
        cardBinDbHelper = CardBinDbHelper.getInstance(this);
        cardData = (CardBean) getIntent().getSerializableExtra("carddata");
        if (cardData == null) {
            cardData = new CardBean();
        }
        openMode = getIntent().getStringExtra("from");
        originalBankName = cardData.getHolderName() == null ? "" : cardData.getHolderName();

        View header = findViewById(R.id.title);
        backButton = header.findViewById(R.id.title_back);
        ((TextView) header.findViewById(R.id.tvTitle)).setText(R.string.dallanex_addcard_title_manual);
        cardNumberInput = (EditText) findViewById(R.id.dallanex_addcard_cardnumb);
        cameraButton = findViewById(R.id.dallanex_addcard_cardnumber_camera);
        resultLayout = findViewById(R.id.dallanex_addcard_autoidentifylayout);
        bankLayout = findViewById(R.id.dallanex_addcard_banklayout);
        bankNameView = (TextView) findViewById(R.id.dallanex_addcard_bank_name);
        cardTypeLayout = findViewById(R.id.dallanex_addcard_typelayout);
        cardTypeText = (TextView) findViewById(R.id.dallanex_addcard_card_type);
        brandLayout = findViewById(R.id.dallanex_addcard_brand_layout);
        cardBrandView = (TextView) findViewById(R.id.dallanex_addcard_card_brand);
        categoryLayout = findViewById(R.id.dallanex_addcard_categorylayout);
        cardKindView = (TextView) findViewById(R.id.dallanex_addcard_card_category);
        nextButton = findViewById(R.id.dallanex_addcard_next_btn);

        View.OnClickListener clicks = new CardEditClickHandler(this);
        for (View v : new View[] {backButton, cardNumberInput, cameraButton, bankLayout,
                cardTypeLayout, brandLayout, categoryLayout, nextButton}) {
            v.setOnClickListener(clicks);
        }
        if (StringUtil.isNotEmpty(cardData.getIssuer())) {
            cardNumberInput.setText(groupCardNumber(cardData.getIssuer()));
        }
        cardNumberInput.addTextChangedListener(cardNumberWatcher);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != 1 || data == null) {
            return;
        }
        String result = data.getStringExtra("result");
        if (requestCode == 2) {
            cardTypeText.setText(result);
            cardData.setFlag(getString(R.string.dialog_yystype_cash).equals(result) ? 2 : 1);
        } else if (requestCode == 3) {
            cardBrandView.setText(result);
            cardData.setCardBrand(result);
        } else if (requestCode == 4) {
            cardKindView.setText(result);
            cardData.setCardKind(result);
        }
    }

    final void handleCardNumberClick() {
        new Timer().schedule(new CardNumberKeyboardTask(this), 200);
    }

    final void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /** Groups the bank names into nationwide and local banks. */
    final List filterBanks(List<BankRecord> banks) {
        List groups = new ArrayList();
        List<String> nationwide = new ArrayList<String>();
        List<String> local = new ArrayList<String>();
        for (BankRecord bank : banks) {
            if (bank.getRegion() == BankScope.NATIONWIDE) {
                nationwide.add(bank.getName());
            } else {
                local.add(bank.getName());
            }
        }
        if (nationwide.size() > 0) {
            BankGroup group = new BankGroup();
            group.setTitle(getString(R.string.nationwide_bank));
            group.setBanks(nationwide);
            groups.add(group);
        }
        if (local.size() > 0) {
            BankGroup group = new BankGroup();
            group.setTitle(getString(R.string.country_bank));
            group.setBanks(local);
            groups.add(group);
        }
        return groups;
    }

    final void showBanks(List groups) {
        if (groups == null || groups.isEmpty()) {
            return;
        }
        Messenger messenger = new Messenger(new Handler(new BankPickerMessageHandler(this)));
        Intent intent = new Intent(this, BankListSearchActivity.class);
        intent.putExtra("data", (Serializable) groups);
        intent.putExtra("showalert", false);
        intent.putExtra("messager", messenger);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
    }

    final boolean checkSelected(String value, String message) {
        if (StringUtil.isEmpty(value)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    final void resetBankFields() {
        bankNameView.setText("");
        cardTypeText.setText("");
        cardBrandView.setText("");
        cardKindView.setText("");
    }
}
