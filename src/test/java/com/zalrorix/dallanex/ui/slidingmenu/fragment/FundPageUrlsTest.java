package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalrorix.dallanex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FundPageUrlsTest {

    /** The fund side menu tells its pages apart by these prefixes of the fund server's address. */
    @Test
    public void classifiesFundPagesByPrefix() {
        Context context = RuntimeEnvironment.getApplication();
        String base = context.getString(R.string.serverBaseUrl);
        String index = base + context.getString(R.string.indexPage);

        assertTrue(FundPageUrls.isFundPage(context, index));
        assertTrue(FundPageUrls.isFundIndexPage(context, index));
        assertFalse(FundPageUrls.isFundDetailPage(context, index));

        assertTrue(FundPageUrls.isFundDetailPage(context, base + "/fund/detail?code=1"));
        assertTrue(FundPageUrls.isFundTradeOrRecordsPage(context, base + "/fund/records"));
        assertTrue(FundPageUrls.isFundPage(context, "http://m.dallanex.com/bbs/list"));
        assertFalse(FundPageUrls.isFundPage(context, "http://example.org/news"));
    }
}
