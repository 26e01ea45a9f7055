/*
 * Routes taps on the About screen to their actions by view id. The back button closes the screen
 * with a slide-out animation. Three entries copy a contact number string to the clipboard and
 * confirm with a toast. The rest hand off to static helpers on DallanexAboutActivity that open web
 * pages, a QQ space page, a Weibo follow action, or the team and safety pages. Ids not listed in
 * the switch match no case, and the tap does nothing.
 */
package com.zalrorix.dallanex.ui.setting;

import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.util.ToastUtil;

final class AboutClickListener
    implements android.view.View.OnClickListener
{

    /**
     * The screen whose resources, clipboard helper and finish call the cases use.
     */
    final DallanexAboutActivity activity;

    AboutClickListener(DallanexAboutActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        switch (view.getId())
        {
        // finish comes first and overridePendingTransition right after it, so the closing uses the
        // push-right pair instead of the default transition.
        case R.id.title_back: 
            activity.finish();
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            break;

        // The copy cases share one pattern: read the value string resource, put it on the
        // clipboard through copyToClipboard, then show the matching toast so the user knows the
        // number is ready to paste in the other app.
        case R.id.weixinServiceNumber: 
            activity.getString(R.string.dallanex_about_weixin_service_number);
            String serviceNumber = activity.getString(R.string.dallanex_about_weixin_service_number_value);
            DallanexAboutActivity.copyToClipboard(activity, serviceNumber);
            ToastUtil.showToast(activity, "微信服务号已复制，可到微信中添加银信宝了。");
            break;

        case R.id.weixinInquirementNumber: 
            activity.getString(R.string.dallanex_about_weixin_inquirement_number);
            String inquiryNumber = activity.getString(R.string.dallanex_about_weixin_inquirement_number_value);
            DallanexAboutActivity.copyToClipboard(activity, inquiryNumber);
            ToastUtil.showToast(activity, "微信资讯号已复制，可到微信中添加银信宝了。");
            break;

        // Same copy pattern, with the QQ customer number taken from dallanex_customer_qq_num.
        case R.id.qqCustomer: 
            activity.getString(R.string.dallanex_about_qq_client_service);
            String qqNumber = activity.getString(R.string.dallanex_customer_qq_num);
            DallanexAboutActivity.copyToClipboard(activity, qqNumber);
            ToastUtil.showToast(activity, "客服QQ号已复制，可到QQ中添加银信宝为好友了。");
            break;

        case R.id.qqSpace: 
            DallanexAboutActivity.openQQSpace(activity);
            break;

        // Each info case passes two strings, in the order openWebPage takes them.
        case R.id.officalNetSite: 
            String siteUrl = activity.getString(R.string.dallanex_yxb_offical_net_site);
            String siteTitle = activity.getString(R.string.dallanex_about_offical_website);
            DallanexAboutActivity.openWebPage(activity, siteUrl, siteTitle);
            break;

        case R.id.officalWeibo: 
            String weiboUrl = activity.getString(R.string.dallanex_yxb_weibo_homepage);
            String weiboTitle = activity.getString(R.string.dallanex_about_offical_weibo);
            DallanexAboutActivity.openWebPage(activity, weiboUrl, weiboTitle);
            break;

        case R.id.btnFocus: 
            DallanexAboutActivity.followOnWeibo(activity);
            break;

        case R.id.yxbTeam: 
            DallanexAboutActivity.openTeamPage(activity);
            break;

        case R.id.yxbSafty: 
            DallanexAboutActivity.openSafetyPage(activity);
            break;
        }
    }
}
