package com.zalrorix.dallanex.ui.bankservice;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zalrorix.dallanex.bank.BankItem;
import com.zalrorix.dallanex.bank.BankListUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.zalrorix.framework.util.ChineseTextValidator;

final class BankSearchTextWatcher implements TextWatcher {

        final DallanexBankserviceSelectBank bank;

        BankSearchTextWatcher(DallanexBankserviceSelectBank bankserviceSelectBank) {
            bank = bankserviceSelectBank;
        }

        @Override
        public void afterTextChanged(Editable s) {
            String key = s.toString();

            if (key.trim().length() > 0) {
                String first = String.valueOf(key.charAt(0));
                Matcher enMatcher = Pattern.compile("[a-zA-Z]").matcher(first);
                boolean isCn = ChineseTextValidator.isChineseOnly(first);

                BankListUtils.getInstance();
                if (enMatcher.matches()) {
                    ArrayList<BankItem> filterItems = BankListUtils
                            .filterByPinyinPrefix(bank.otherItems, key);
                    DallanexBankserviceSelectBank.access$2700(bank, filterItems, false);
                } else if (isCn) {
                    ArrayList<BankItem> filterItems = BankListUtils
                            .filterByNameContains(bank.otherItems, key);
                    DallanexBankserviceSelectBank.access$2700(bank, filterItems, false);
                } else {
                    bank.bankListView.setVisibility(View.GONE);
                }

            } else {
                DallanexBankserviceSelectBank.access$2700(bank, bank.allItems, true);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }
