package com.zalrorix.dallanex.ui.bankservice;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class SelectOtherBankTracker extends DataCollectViewClickListener {

        final DallanexBankserviceSelectBank bank;

        SelectOtherBankTracker(DallanexBankserviceSelectBank bank) {
            this.bank = bank;
        }

        @Override
        public String getPageName() {
            return DataCollectActionData.PAGE_SELECT_OTHER_BANK;
        }

        @Override
        public String getContent(View v, ContentBuilder b) {
            return null;
        }

        @Override
        public void onViewClicked(View v) {
            if (v == bank.backLayout) {
                
                bank.finish();
                bank.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        }

        @Override
        public String getModuleName() {
            return DataCollectActionData.MODULE_SERVICE;
        }

        @Override
        public String getElementName(View v) {
            if (v == bank.backLayout) {
                return DataCollectActionData.NAME_BACK;
            } else {
                return "";
            }
        }
    }
