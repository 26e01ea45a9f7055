package com.zalrorix.dallanex.ui.card;

import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

import android.os.Bundle;

public class DallanexCardEditActivity extends YXBGeneralActivity {
    CardBean cardData;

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
        cardData = (CardBean) getIntent().getSerializableExtra("carddata");
    }
}
