package com.zalrorix.dallanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/** The app's strings carry texts, not their key names, and the ids the code names by number hold a resource. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StringResourcesTest {

    @Test
    public void noStringIsItsOwnKeyName() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        List<String> named = new ArrayList<String>();
        for (Field f : R.string.class.getFields()) {
            String text = res.getString(f.getInt(null));
            if (key(text).equals(key(f.getName()))) {
                named.add(f.getName());
            }
        }
        assertEquals(new ArrayList<String>(), named);
    }

    private static String key(String s) {
        return s.replace('_', ' ').trim().toLowerCase();
    }

    @Test
    public void literalIdsResolveToFittingResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String[][] strings = {
                {"0x7f0b003c", "neterror", "网络"},          // ProgressDialogHelper
                {"0x7f0b0064", "all_bank", "全部银行"},       // PromoteListBuilder row "-1"
                {"0x7f0b0066", "card_fav_bank", "关注"},     // PromoteListBuilder row "-2"
                {"0x7f0b00d9", "submitsuccess", "成功"},     // PromoteResultHandler "yes"
                {"0x7f0b0188", "repeat", "重复"},            // PromoteResultHandler other answers
                {"0x7f0b0338", "msg_center_no_market", "应用市场"}};  // RateClickListener
        for (String[] s : strings) {
            int id = Integer.decode(s[0]);
            assertEquals("string/" + s[1], res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
            assertTrue(s[1], res.getString(id).contains(s[2]));
        }
        // SettingDialogHelper's alarm-close dialog, with the two buttons it looks up.
        View dialog = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(0x7f03011c, null);
        assertEquals("dallanex_dialog_alarm_close", res.getResourceEntryName(0x7f03011c));
        assertNotNull(dialog.findViewById(R.id.setting_dialog_button_cancle));
        assertNotNull(dialog.findViewById(R.id.setting_dialog_button_ok));
    }

    @Test
    public void noLayoutTextIsAKeyName() throws Exception {
        // A literal android:text/android:hint made of ASCII letters, digits, underscores and
        // spaces ("btn login", "backBtn") is a key or view-id name; numbers ("0") are data.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        String ns = "http://schemas.android.com/apk/res/android";
        List<String> named = new ArrayList<String>();
        for (File file : new File("src/main/res/layout").listFiles()) {
            NodeList views = factory.newDocumentBuilder().parse(file).getElementsByTagName("*");
            for (int i = 0; i < views.getLength(); i++) {
                Element view = (Element) views.item(i);
                for (String attr : new String[] {"text", "hint"}) {
                    String value = view.getAttributeNS(ns, attr);
                    if (value.matches("[A-Za-z0-9_ ]*[A-Za-z][A-Za-z0-9_ ]*")) {
                        named.add(file.getName() + " " + view.getAttributeNS(ns, "id") + " \"" + value + "\"");
                    }
                }
            }
        }
        assertEquals(new ArrayList<String>(), named);
    }
}
