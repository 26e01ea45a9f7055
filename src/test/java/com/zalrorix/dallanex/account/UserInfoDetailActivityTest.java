package com.zalrorix.dallanex.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zalrorix.dallanex.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user detail page loads the account's page from the server address its settings name. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoDetailActivityTest
{
    @Test
    public void loadsTheUsersPageFromTheConfiguredServer() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer.start();
        new UserInfoManager();
        AccountManager2.getInstance().setUserValue(PrefKey.USER_ID, "10077");
        AccountManager2.getInstance().setUserValue(PrefKey.USER_NAME, "ann lee");
        UserInfoDetailActivity detail = Robolectric.buildActivity(UserInfoDetailActivity.class, new Intent(app, UserInfoDetailActivity.class)).setup().get();
        AccountManager2.getInstance().setUserValue(PrefKey.USER_ID, "");
        assertEquals("http://127.0.0.1:18089/userinfo?id=10077&sinaname=ann+lee", shadowOf(detail.webView).getLastLoadedUrl());
    }
}
