package com.zalrorix.dallanex.ui.setting;

import android.view.View;

import com.zalrorix.dallanex.ui.util.ToastUtil;

/**
 * Dispatches taps on the about page by view.getId(). An id not listed below does nothing.
 */
final class AboutClickListener
    implements android.view.View.OnClickListener
{

    final DallanexAboutActivity activity;

    AboutClickListener(DallanexAboutActivity umpayaboutactivity)
    {
        activity = umpayaboutactivity;
    }

    @Override
    public final void onClick(View view)
    {
        switch (view.getId())
        {
        // finish() runs before overridePendingTransition, so the given enter and exit animations
        // replace the default close animation. The browser close paths use the same pair.
        case 2131166351: 
            activity.finish();
            activity.overridePendingTransition(2130968594, 2130968595);
            break;

        // The string from the next getString call is copied to the clipboard, and a toast confirms
        // the copy.
        case 2131167401: 
            activity.getString(2131428316);
            DallanexAboutActivity umpayaboutactivity = activity;
            String s1 = activity.getString(2131428317);
            DallanexAboutActivity.copyToClipboard(umpayaboutactivity, s1);
            ToastUtil.showToast(activity, "微信服务号已复制，可到微信中添加银信宝了。");
            break;

        case 2131167402: 
            activity.getString(2131428318);
            DallanexAboutActivity umpayaboutactivity2 = activity;
            String s3 = activity.getString(2131428319);
            DallanexAboutActivity.copyToClipboard(umpayaboutactivity2, s3);
            ToastUtil.showToast(activity, "微信资讯号已复制，可到微信中添加银信宝了。");
            break;

        case 2131167403: 
            activity.getString(2131428320);
            DallanexAboutActivity umpayaboutactivity4 = activity;
            String s5 = activity.getString(2131428352);
            DallanexAboutActivity.copyToClipboard(umpayaboutactivity4, s5);
            ToastUtil.showToast(activity, "客服QQ号已复制，可到QQ中添加银信宝为好友了。");
            break;

        case 2131167404: 
            DallanexAboutActivity.openQQSpace(activity);
            break;

        // Each info case passes two strings, in the order openWebPage takes them.
        case 2131167406: 
            DallanexAboutActivity umpayaboutactivity6 = activity;
            String s8 = activity.getString(2131428354);
            String s9 = activity.getString(2131428324);
            DallanexAboutActivity.openWebPage(umpayaboutactivity6, s8, s9);
            break;

        case 2131167405: 
            DallanexAboutActivity umpayaboutactivity7 = activity;
            String s6 = activity.getString(2131428355);
            String s7 = activity.getString(2131428323);
            DallanexAboutActivity.openWebPage(umpayaboutactivity7, s6, s7);
            break;

        case 2131167400: 
            DallanexAboutActivity.followOnWeibo(activity);
            break;

        case 2131167407: 
            DallanexAboutActivity.openTeamPage(activity);
            break;

        case 2131167408: 
            DallanexAboutActivity.openSafetyPage(activity);
            break;
        }
    }
}
