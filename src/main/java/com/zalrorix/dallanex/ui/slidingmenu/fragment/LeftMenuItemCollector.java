package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.MessageActivity;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.ui.accountlogin.DallanexLoginActivity;
import com.zalrorix.dallanex.ui.card.MyCardsActivity;
import com.zalrorix.dallanex.ui.help.HelpAct;
import com.zalrorix.dallanex.ui.setting.DallanexAboutActivity;
import com.zalrorix.dallanex.ui.setting.DallanexSettingActivity;
import com.zalrorix.dallanex.ui.setting.FeedbackActivity;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;
import org.zalrorix.framework.activity.ActivityStack;

/**
 * Click handler for the left menu. Each item starts a screen or hands off to the fragment. The
 * four getters below give the module, page, content and element name recorded for a clicked view.
 */
final class LeftMenuItemCollector extends DataCollectViewClickListener {
    final LeftFragment fragment;

    LeftMenuItemCollector(LeftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onViewClicked(View v) {
        // One intent per click. Only branches that set a class or an action use it.
        Intent intent = new Intent();
        if (v == fragment.firstItem) {
            intent.setClass(fragment.getActivity(), MessageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            fragment.startActivity(intent);
            // overridePendingTransition must follow startActivity directly so the zoom applies to
            // the screen just started. Every branch that opens a screen repeats it.
            fragment.getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        } else if (v == fragment.fundItem) {
            // The fund page's own entry: login first, then fund trading.
            ((RightFragment) fragment.getFragmentManager().findFragmentById(R.id.right_menu)).startFundTradeOrLogin();
        } else if (v == fragment.cardItem) {
            intent.setClass(fragment.getActivity(), MyCardsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            fragment.startActivity(intent);
            fragment.getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        } else if (v == fragment.billItem) {
            // The home page under the menu lists each card's bill: closing the menu shows it.
            ((SlidingActivity) fragment.getActivity()).closeMenu();
        } else if (v == fragment.bbsItem) {
            LeftFragment.openBbs(fragment);
        } else if (v == fragment.loginItem) {
            intent.setClass(fragment.getActivity(), DallanexLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            fragment.startActivity(intent);
            fragment.getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        } else if (v == fragment.settingItem) {
            intent.setClass(fragment.getActivity(), DallanexSettingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            fragment.startActivity(intent);
            fragment.getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        } else if (v == fragment.helpItem) {
            intent.setClass(fragment.getActivity(), HelpAct.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            fragment.startActivity(intent);
            fragment.getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        } else if (v == fragment.feedbackItem) {
            intent.setClass(fragment.getActivity(), FeedbackActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            fragment.startActivity(intent);
            fragment.getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        } else if (v == fragment.shareItem) {
            LeftFragment.showOptionDialog(fragment);
        } else if (v == fragment.updateItem) {
            // The home's own version check: a newer release is noticed as at start.
            SlidingActivity.requestBankInfo((SlidingActivity) fragment.getActivity());
        } else if (v == fragment.aboutItem) {
            intent.setClass(fragment.getActivity(), DallanexAboutActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            fragment.startActivity(intent);
            fragment.getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        } else if (v == fragment.exitItem) {
            ActivityStack.exitApp(fragment.getActivity());
        } else if (v == fragment.logoutItem) {
            AccountManager2.getInstance().logout(fragment.getActivity());
        }
    }

    @Override
    public final String getModuleName() {
        // Every item reports this module and the page below, whichever view was clicked.
        return DataCollectActionData.MODULE_MESSAGE_CENTER;
    }

    @Override
    public String getPageName() {
        return DataCollectActionData.PAGE_LEFT_MSG_CENTER;
    }

    @Override
    public String getContent(View view, ContentBuilder builder) {
        // A view not listed adds no item.
        if (view == fragment.firstItem) {
            builder.appendContent("item", "message center");
        } else if (view == fragment.settingItem) {
            builder.appendContent("item", "setting");
        }
        return builder.toString();
    }

    @Override
    public String getElementName(View view) {
        // Only firstItem gets NAME_SMS_FORWARD. Every other view gets NAME_MENU_ITEM.
        if (view == fragment.firstItem) {
            return DataCollectActionData.NAME_SMS_FORWARD;
        }
        // Every other item of the menu.
        return DataCollectActionData.NAME_MENU_ITEM;
    }
}
