/*
 * Handles taps on the left sliding menu: onViewClicked matches the tapped view by reference
 * against LeftFragment's item fields and opens an activity, a dialog, a web page or an app-level
 * action, most with the zoom transition. The other overrides give the data-collect base class the
 * module, page, element name and content strings for a tapped view. Each lookup is an if-else
 * chain on identity, so a view equal to none of the fields falls through to no action, no content
 * and the generic menu element name.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.MessageActivity;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.SearchActivity;
import com.zalrorix.dallanex.SurroundPromoteActivity;
import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.ui.bankservice.DallanexBankserviceSelectBank;
import com.zalrorix.dallanex.ui.collection.ApplyVisaEntry;
import com.zalrorix.dallanex.ui.collection.PersonalLoanEntry;
import com.zalrorix.dallanex.ui.message.ViewPushMsgListActivity;
import com.zalrorix.dallanex.ui.setting.AppRecommendActivity;
import com.zalrorix.dallanex.ui.setting.DallanexSettingActivity;
import com.zalrorix.dallanex.ui.util.ToastUtil;
import org.zalrorix.framework.net.NetworkChecker;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.ui.accountlogin.DallanexLoginActivity;
import com.zalrorix.dallanex.ui.card.MyCardsActivity;
import com.zalrorix.dallanex.ui.help.HelpAct;
import com.zalrorix.dallanex.ui.setting.DallanexAboutActivity;
import com.zalrorix.dallanex.ui.setting.FeedbackActivity;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;
import org.zalrorix.framework.activity.ActivityStack;

final class LeftMenuItemCollector extends DataCollectViewClickListener {
    final LeftFragment fragment;

    LeftMenuItemCollector(LeftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onViewClicked(View v) {
        // One Intent is created per click and filled only by a branch that starts an activity;
        // branches that open dialogs or call helpers leave it unused.
        Intent intent = new Intent();
        // Views are compared with ==, so the fields must hold the same instances that were given
        // this listener; the first matching test wins.
        if (v == fragment.firstItem) {
            // The first three items launch with CLEAR_TOP, so if that activity is already in the
            // task the activities above it are finished rather than a second copy being stacked.
            intent.setClass(fragment.getActivity(), MessageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            fragment.startActivity(intent);
            // The zoom pair replaces the default transition and must follow startActivity, since
            // overridePendingTransition applies to the launch just requested.
            fragment.getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        } else if (v == fragment.promoteItem) {
            intent.setClass(fragment.getActivity(), SurroundPromoteActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            fragment.startActivity(intent);
            fragment.getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        } else if (v == fragment.searchItem) {
            intent.setClass(fragment.getActivity(), SearchActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            fragment.startActivity(intent);
            fragment.getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        } else if (v == fragment.rechargeItem) {
            // Nothing happens when the checker reports no network; otherwise the choice between
            // dialog and direct page rests on the stored flag.
            if (new NetworkChecker().isNetworkAvailable(fragment.getActivity(), true)) {
                // The flag defaults to true, so the service dialog shows until a user ticks its
                // checkbox, which makes LeftChargeDialogClickListener store false; from then on
                // this branch goes straight to openWebPage.
                if (fragment.prefs.getBoolean("key_show_charge_dialog", true)) {
                    LeftFragment.showServiceDialog(fragment);
                } else {
                    LeftFragment.openWebPage(fragment);
                }
            }
        } else if (v == fragment.repaymentItem) {
            // This item only shows a long toast and opens nothing.
            Toast.makeText(fragment.getActivity(), "攻城狮正在施工，敬请期待", Toast.LENGTH_LONG).show();
        } else if (v == fragment.applyCardItem) {
            // Card application and loan go through entry helpers built on the hosting activity
            // rather than this Intent; the zoom transition is set on the activity right after the
            // helper's open call.
            ApplyVisaEntry cardEntry= new ApplyVisaEntry(fragment.getActivity());
            cardEntry.openApplyVisa();
            fragment.getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        } else if (v == fragment.loanItem) {
            PersonalLoanEntry loanEntry = new PersonalLoanEntry(fragment.getActivity());
            loanEntry.openPersonalLoan();
            fragment.getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        } else if (v == fragment.bankServiceItem) {
            // From here on, every activity launch adds NO_USER_ACTION only and never calls
            // setFlags.
            intent.setClass(fragment.getActivity(), DallanexBankserviceSelectBank.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            fragment.startActivity(intent);
            fragment.getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        } else if (v == fragment.praiseItem) {
            try {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.zalrorix.dallanex"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                fragment.startActivity(intent);
                fragment.getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                // The counter under marketTimesKey is raised only after startActivity returned
                // without throwing, e.g. a stored 2 becomes 3 and a missing value becomes 1; a
                // failed launch leaves it as it was.
                long value = PreferencesManager.getLong(PreferencesManager.marketTimesKey(), 0);
                PreferencesManager.putLong(PreferencesManager.marketTimesKey(), value + 1);
            } catch (Exception e) {
                ToastUtil.showToast(fragment.getActivity(), fragment.getActivity().getString(R.string.main_left_has_appmarket));
            }
        } else if (v == fragment.secondPromoteItem) {
            // This item and shareItem open the same option dialog; likewise extraMenuItem and
            // bbsItem both call openBbs.
            LeftFragment.showOptionDialog(fragment);
        } else if (v == fragment.appRecommendItem) {
            intent.setClass(fragment.getActivity(), AppRecommendActivity.class);
            // The WEBURL extra is app_recommend here, while PageFragmentClickListener starts the
            // same activity with activity_share.
            intent.putExtra("WEBURL", "app_recommend");
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            fragment.startActivity(intent);
            fragment.getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        } else if (v == fragment.askItem) {
            intent.setClass(fragment.getActivity(), ViewPushMsgListActivity.class);
            // The message list is opened with fixed title and sender extras and a bankId of "0",
            // all passed as strings.
            intent.putExtra("pstitle", "欢迎使用银信宝");
            intent.putExtra("bankName", "银信宝小秘书");
            intent.putExtra("bankId", "0");
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            fragment.startActivity(intent);
            fragment.getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        } else if (v == fragment.settingItem) {
            intent.setClass(fragment.getActivity(), DallanexSettingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            fragment.startActivity(intent);
            fragment.getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        } else if (v == fragment.extraMenuItem) {
            LeftFragment.openBbs(fragment);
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
            // The login screen is launched unconditionally here; the fund entry instead goes
            // through RightFragment's startFundTradeOrLogin.
            intent.setClass(fragment.getActivity(), DallanexLoginActivity.class);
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
            // As the settings page's 检查更新: the update notice for a newer release, else 已是最新版本.
            SlidingActivity.checkUpdate((SlidingActivity) fragment.getActivity());
        } else if (v == fragment.aboutItem) {
            intent.setClass(fragment.getActivity(), DallanexAboutActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            fragment.startActivity(intent);
            fragment.getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        } else if (v == fragment.exitItem) {
            // Exit and logout start no activity and set no transition; they hand the hosting
            // activity to app-wide helpers.
            ActivityStack.exitApp(fragment.getActivity());
        } else if (v == fragment.logoutItem) {
            // logout gets the hosting activity as its context; this listener does no UI update of
            // its own afterwards.
            AccountManager2.getInstance().logout(fragment.getActivity());
        }
    }

    @Override
    public final String getModuleName() {
        // Every click from this listener is reported under the message-center module and the
        // left-menu message-center page, whichever item it was.
        return DataCollectActionData.MODULE_MESSAGE_CENTER;
    }

    @Override
    public String getPageName() {
        return DataCollectActionData.PAGE_LEFT_MSG_CENTER;
    }

    @Override
    public String getContent(View view, ContentBuilder builder) {
        // Content is added only for the first thirteen items tested in onViewClicked, under the
        // key item; later items such as login, help or logout leave the builder as it came in.
        if (view == fragment.firstItem) {
            builder.appendContent("item", "message center");
        } else if (view == fragment.promoteItem) {
            // promoteItem and secondPromoteItem log the same value, so the two cannot be told
            // apart in collected data.
            builder.appendContent("item", "youhui");
        } else if (view == fragment.searchItem) {
            builder.appendContent("item", "wangdian");
        } else if (view == fragment.rechargeItem) {
            builder.appendContent("item", "shoujichongzhi");
        } else if (view == fragment.repaymentItem) {
            builder.appendContent("item", "huankuan");
        } else if (view == fragment.applyCardItem) {
            builder.appendContent("item", "banka");
        } else if (view == fragment.loanItem) {
            builder.appendContent("item", "jiedai");
        } else if (view == fragment.bankServiceItem) {
            builder.appendContent("item", "bank service");
        } else if (view == fragment.praiseItem) {
            builder.appendContent("item", "praise");
        } else if (view == fragment.secondPromoteItem) {
            builder.appendContent("item", "youhui");
        } else if (view == fragment.appRecommendItem) {
            builder.appendContent("item", "recommend application");
        } else if (view == fragment.askItem) {
            builder.appendContent("item", "ask yxb");
        } else if (view == fragment.settingItem) {
            builder.appendContent("item", "setting");
        }
        return builder.toString();
    }

    @Override
    public String getElementName(View view) {
        // Only firstItem maps to the SMS-forward element name; all other views, listed or not, get
        // NAME_MENU_ITEM, so the twelve later branches return the same as the fallback.
        if (view == fragment.firstItem) {
            return DataCollectActionData.NAME_SMS_FORWARD;
        } else if (view == fragment.promoteItem) {
            return DataCollectActionData.NAME_MENU_ITEM;
        } else if (view == fragment.searchItem) {
            return DataCollectActionData.NAME_MENU_ITEM;
        } else if (view == fragment.rechargeItem) {
            return DataCollectActionData.NAME_MENU_ITEM;
        } else if (view == fragment.repaymentItem) {
            return DataCollectActionData.NAME_MENU_ITEM;
        } else if (view == fragment.applyCardItem) {
            return DataCollectActionData.NAME_MENU_ITEM;
        } else if (view == fragment.loanItem) {
            return DataCollectActionData.NAME_MENU_ITEM;
        } else if (view == fragment.bankServiceItem) {
            return DataCollectActionData.NAME_MENU_ITEM;
        } else if (view == fragment.praiseItem) {
            return DataCollectActionData.NAME_MENU_ITEM;
        } else if (view == fragment.secondPromoteItem) {
            return DataCollectActionData.NAME_MENU_ITEM;
        } else if (view == fragment.appRecommendItem) {
            return DataCollectActionData.NAME_MENU_ITEM;
        } else if (view == fragment.askItem) {
            return DataCollectActionData.NAME_MENU_ITEM;
        } else if (view == fragment.settingItem) {
            return DataCollectActionData.NAME_MENU_ITEM;
        }
        // Reached by any view not matched above, e.g. loginItem or exitItem.
        return DataCollectActionData.NAME_MENU_ITEM;
    }
}
