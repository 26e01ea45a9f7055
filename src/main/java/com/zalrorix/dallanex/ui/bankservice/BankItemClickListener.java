package com.zalrorix.dallanex.ui.bankservice;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.bank.BankItem;

final class BankItemClickListener implements AdapterView.OnItemClickListener {

        final DallanexBankserviceSelectBank bank;

        BankItemClickListener(DallanexBankserviceSelectBank bankserviceSelectBank) {
            bank = bankserviceSelectBank;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            BankItem dataItem = bank.displayItems.get(position);
            String bankId = dataItem.getId();
            String bankName = dataItem.getName();

            Intent intent = new Intent();
            intent.setClass(bank.context, DallanexBankservicePage.class);
            intent.putExtra("bankid", bankId);
            intent.putExtra("bankname", bankName);
            bank.startActivity(intent);
            bank.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
