package com.zalrorix.dallanex.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.bank2.DeviceInfo;
import com.zalrorix.dallanex.bank2.OrderDetail;
import com.zalrorix.dallanex.bank2.UserIdentity;
import com.zalrorix.dallanex.entity.AccountList;
import com.zalrorix.dallanex.entity.BankListEntity;
import com.zalrorix.dallanex.entity.ItemListEntity;
import com.zalrorix.dallanex.entity.MyMoneyListEntity;
import com.zalrorix.dallanex.entity.PageEntity;
import com.zalrorix.dallanex.entity.PayEntity;
import com.zalrorix.dallanex.entity.PreferentialListEntity;
import com.zalrorix.dallanex.entity.TextResult;
import com.zalrorix.dallanex.my.PreferentialBase;
import com.zalrorix.dallanex.parser.BankListUpdate;
import com.zalrorix.dallanex.parser.FeedBackParser;
import com.zalrorix.dallanex.parser.OnLineDataUpdate;
import com.zalrorix.dallanex.parser.PreferentialListRequest;
import com.zalrorix.dallanex.parser.PushMessageUpdate;
import com.zalrorix.dallanex.parser.SmsTemplateRequest;
import com.zalrorix.dallanex.parser.UpdateTelParser;
import com.zalrorix.dallanex.parser.VersionRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** Version check, push pull, offers, online settings, list updates and feedback, sent by the app's own requests where its settings point. */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest
{
    private Application app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception
    {
        app = RuntimeEnvironment.getApplication();
        server = LocalServer.start();
    }

    /** The shared server keeps none of the entries put here (a later data update would fetch them). */
    @After
    public void forget()
    {
        for (String kind : new String[] {"push", "offer", "online", "bi_2.12", "bi_2.2", "bi_5.5"})
        {
            server.state().catalog.remove(kind);
        }
    }

    private ResultBase send(String url, DataSource request)
    {
        AtomicReference<ResultBase> answer = new AtomicReference<ResultBase>();
        AccountFlow flow = new AccountFlow();
        flow.setShowDialog(false);
        flow.setAutoDismiss(false);
        flow.startLoginFlowDefault(app, url, answer::set, request, "xml");
        LocalServer.await(() -> answer.get() != null);
        return answer.get();
    }

    private String url(String key)
    {
        return StringUtil.expandPlaceholders(app, new AppConfig(app).getConfig(key), null, null, null, null);
    }

    /** A catalog entry of the server replacement, from key, value, key, value... */
    public static Map<String, String> entry(String... kv)
    {
        Map<String, String> m = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2)
        {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    @Test
    public void versionCheckReadsTheNewestRelease()
    {
        server.state().catalog.remove("version");
        server.state().put("version", entry("app_version", "9.1.0", "down_url", "http://127.0.0.1:18089/a.apk", "low_version", "1.0"));
        server.state().put("version", entry("app_version", "9.10.2", "down_url", "http://127.0.0.1:18089/b.apk", "descr", "fixes"));
        PayEntity release = (PayEntity) send(url("bankinfo_url"), new VersionRequest(app, "0", new OrderDetail[0]));
        assertEquals("9.10.2", release.getRouteCode());
        assertEquals("http://127.0.0.1:18089/b.apk", release.getBankName());
        assertEquals("fixes", release.getSubtitle());
        // the shared server keeps no newer release, which later tests' home starts would announce
        server.state().catalog.remove("version");
    }

    @Test
    public void pushPullHandsOnlyMessagesAfterTheLastOne()
    {
        server.state().put("push", entry("mid", "90005", "title", "old", "type", "1", "time", "1000"));
        server.state().put("push", entry("mid", "90007", "title", "new", "type", "1", "time", "2000"));
        app.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit().putInt("key_last_psmsid", 90005).commit();
        String pull = app.getString(R.string.http_label) + url("pull_url");
        ArrayList<String> current = new ArrayList<String>();
        AccountList fresh = (AccountList) send(pull, new PushMessageUpdate(app, current));
        assertEquals(1, fresh.getItems().size());
        DeviceInfo message = fresh.getItems().get(0);
        assertEquals("90007", message.getDeviceId());
        assertEquals("new", message.getOsVersion());
        assertEquals("2000", message.getScreenSize());

        app.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit().putInt("key_last_psmsid", 90007).commit();
        AccountList none = (AccountList) send(pull, new PushMessageUpdate(app, current));
        assertEquals(0, none.getItems().size());
    }

    @Test
    public void offerListNamesEachStoredOffer()
    {
        server.state().put("offer", entry("id", "7701", "bank_id", "3", "name", "Tea House", "info", "10% off"));
        PageEntity page = (PageEntity) send(url("bankinfo_url"), new PreferentialListRequest("0", "13700000077", app, "0"));
        boolean found = false;
        for (PreferentialBase offer : page.getItems())
        {
            found |= "7701".equals(offer.getHeadline()) && "Tea House".equals(offer.getDetailLink());
        }
        assertTrue(found);
    }

    @Test
    public void onlineDataAnswersTheKeysAskedThatItHolds()
    {
        server.state().put("online", entry("key", "bbs", "value", "http://127.0.0.1:18089/forum"));
        BankListEntity values = (BankListEntity) send(url("bankinfo_url"), new OnLineDataUpdate(new String[] {"bbs", "publicKeyLink", "unknown"}, app));
        assertEquals(2, values.getItems().size());
        UserIdentity bbs = values.getItems().get(0);
        assertEquals("bbs", bbs.getUserId());
        assertEquals("http://127.0.0.1:18089/forum", bbs.getUserName());
        assertTrue(values.getItems().get(1).getUserName().endsWith("/publickey"));
    }

    @Test
    public void bankListComesInsideItsListElement()
    {
        server.state().put("bi_2.12", entry("_list", "bank_list", "_tag", "bank", "id", "88", "name", "Harbour Bank", "logo", "http://127.0.0.1:18089/logo/88.png"));
        PreferentialListEntity banks = (PreferentialListEntity) send(url("bankinfo_url"), new BankListUpdate(app));
        assertEquals(1, banks.getItems().size());
        assertEquals("Harbour Bank", banks.getItems().get(0).getName());
        assertEquals("88.png", banks.getItems().get(0).getLabel());
    }

    @Test
    public void telListComesInsideItsListElement()
    {
        server.state().put("bi_2.2", entry("_list", "tel_list", "_tag", "tel", "id", "5", "name", "Card service", "value", "95000",
                "card_image", "http://127.0.0.1:18089/img/card5.png"));
        ItemListEntity tels = (ItemListEntity) send(url("bankinfo_url"), new UpdateTelParser("88", app));
        assertEquals(1, tels.getItems().size());
        assertEquals("95000", tels.getItems().get(0).getCity());
        assertEquals("card5.png", tels.getItems().get(0).getBindTime());
    }

    @Test
    public void feedbackIsKept()
    {
        TextResult taken = (TextResult) send(url("bankinfo_url"), new FeedBackParser("", "", "", "please add dark mode", "13700000088", app));
        assertEquals("yes", taken.getText());
        assertTrue(server.state().uploads.get("bi_4.3").toString().contains("please add dark mode"));
    }

    @Test
    public void smsTemplatesComeAsTheAppStoresThem()
    {
        server.state().put("bi_5.5", entry("_tag", "sms_template", "id", "41", "bank_id", "3", "type", "1", "template", "spent ${amount,money}"));
        MyMoneyListEntity templates = (MyMoneyListEntity) send(url("bankinfo_url"), new SmsTemplateRequest());
        assertEquals(1, templates.getItems().size());
        assertEquals(41L, templates.getItems().get(0).getTemplateId());
        assertEquals("outcome", templates.getItems().get(0).getTemplateType());
        assertEquals("spent ${amount,money}", templates.getItems().get(0).getName());
    }
}
