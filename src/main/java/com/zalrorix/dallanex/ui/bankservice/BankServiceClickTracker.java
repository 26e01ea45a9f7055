package com.zalrorix.dallanex.ui.bankservice;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.NaviActivity;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class BankServiceClickTracker extends DataCollectViewClickListener {

        final DallanexBankservicePage page;

        BankServiceClickTracker(DallanexBankservicePage page) {
            this.page = page;
        }

        @Override
        public String getPageName() {
            return DataCollectActionData.PAGE_SERVICE;
        }

        @Override
        public String getContent(View v, ContentBuilder b) {
            if (v == page.backLayout) {
                
            } else if (v == page.firstItemLayout) {
                b.appendContent("item", "sms");
            } else if (v == page.secondItemLayout) {
                b.appendContent("item", "tel");
            } else if (v == page.thirdItemLayout) {
                b.appendContent("item", "website");
            }
            
            return b.toString();
        }

        @Override
        public void onViewClicked(View v) {
            Intent intent = new Intent();
            if (v == page.backLayout) {
                page.finish();
                page.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            } else if (v == page.firstItemLayout) {
                intent.setClass(page.context, NaviActivity.class);
                intent.putExtra("bankid", page.bankId);
                intent.putExtra("bankname", page.bankName);
                intent.putExtra("type", "sms");
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                page.startActivity(intent);
                page.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out); 
            } else if (v == page.secondItemLayout) {
                intent.setClass(page.context, NaviActivity.class);
                intent.putExtra("bankid", page.bankId);
                intent.putExtra("bankname", page.bankName);
                intent.putExtra("type", "tel");
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                page.startActivity(intent);
                page.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out); 
            } else if (v == page.thirdItemLayout) {
                intent.setClass(page.context, NaviActivity.class);
                intent.putExtra("bankid", page.bankId);
                intent.putExtra("bankname", page.bankName);
                intent.putExtra("type", "website");
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                page.startActivity(intent);
                page.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out); 
            }
        }

        @Override
        public String getModuleName() {
            return DataCollectActionData.MODULE_SERVICE;
        }

        @Override
        public String getElementName(View v) {
            String content = "";
            if (v == page.backLayout) {                     
                content = DataCollectActionData.NAME_BACK;
            } else if (v == page.firstItemLayout) {         
                content = DataCollectActionData.NAME_MENU_ITEM;
            } else if (v == page.secondItemLayout) {        
                content = DataCollectActionData.NAME_MENU_ITEM;
            } else if(v == page.thirdItemLayout) {
                content = DataCollectActionData.NAME_MENU_ITEM;
            }
            
            return content;
        }
    }
