package com.zalrorix.dallanex.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zalrorix.dallanex.MessageActivity;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.SmsUtil;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.messageCenter.MessageCenterManager;
import com.zalrorix.dallanex.ui.message.ViewMessageActivityTest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The service's hourly message-center check tells a signed-in user about three unread bank SMS, once a day. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterNoticeTest {

    @Test
    public void unreadSmsAreNoticedOncePerDay() {
        Application app = RuntimeEnvironment.getApplication();
        SmsArrivalTest.readyBusinessDb(app);
        BankMgr.init(app);
        String bankId = BankMgr.getInstance().listAllBanks().get(0).getBankId();
        for (int i = 0; i < 3; i++) {
            SmsUtil.saveSms(app, ViewMessageActivityTest.bankSms("95501", "17000000" + i + "0000", "notice " + i, bankId, "Bank A"));
        }
        PreferencesManager.putBoolean("scanSms", true);
        // Offers were looked at just now, so no offer reminder competes for the notice.
        app.getSharedPreferences("message_center", 0).edit().putLong("surround_last_time", System.currentTimeMillis()).commit();
        AccountManager2.getInstance().setUserValue(PrefKey.USER_ID, "42");
        ReflectionHelpers.setStaticField(MessageCenterManager.class, "instance",
                ReflectionHelpers.callConstructor(MessageCenterManager.class));
        ReflectionHelpers.setStaticField(MessageCenterManager.class, "dataLoaded", false);
        Robolectric.buildService(DallanexService.class).create();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(nm).getNotification(20120202);
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("notify", open.getStringExtra("come_from"));

        nm.cancelAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertEquals(0, shadowOf(nm).size());
        AccountManager2.getInstance().setUserValue(PrefKey.USER_ID, "");
    }
}
