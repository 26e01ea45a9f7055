package com.zalrorix.dallanex.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.dallanex.BankServiceActivity;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.bank.data.BankGroup;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.card.ContextHolder;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.database.DbCopier;
import com.zalrorix.dallanex.ui.card.DallanexCardEditActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The bank pickers list the bundled banks, filter them and send the pick to the caller's Messenger. */
@RunWith(RobolectricTestRunner.class)
public class BankPickTest {
    private final List<Message> replies = new ArrayList<Message>();
    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), m -> {
        replies.add(Message.obtain(m));
        return true;
    }));

    private static List<BankRecord> bundledBanks() {
        Context context = RuntimeEnvironment.getApplication();
        ContextHolder.appContext = context;
        ActionCollector.setContext(context);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        new DbCopier("bussiness.db", context).copyDb(context);
        BankMgr.init(context);
        List<BankRecord> banks = BankMgr.getInstance().listAllBanks();
        assertFalse(banks.isEmpty());
        return banks;
    }

    @Test
    public void searchByPinyinAndPick() {
        List<BankRecord> banks = bundledBanks();
        LinkedList<String> names = new LinkedList<String>();
        for (BankRecord b : banks) {
            names.add(b.getBankId());
        }
        BankGroup group = new BankGroup();
        group.setBanks(names);
        List<BankGroup> list = new ArrayList<BankGroup>();
        list.add(group);
        Intent it = new Intent(RuntimeEnvironment.getApplication(), BankListSearchActivity.class)
                .putExtra("data", (Serializable) list).putExtra("showtitle", false)
                .putExtra("title", "other").putExtra("messager", messenger);
        BankListSearchActivity activity = Robolectric.buildActivity(BankListSearchActivity.class, it).setup().get();
        assertEquals(banks.size(), activity.displayList.size());

        BankRecord target = banks.get(banks.size() - 1);
        String prefix = target.getPinyin().substring(0, 1);
        int expected = 0;
        for (BankRecord b : banks) {
            if (b.getPinyin() != null && b.getPinyin().toLowerCase().startsWith(prefix.toLowerCase())) {
                expected++;
            }
        }
        ((EditText) activity.findViewById(R.id.editSearchCompany)).setText(prefix);
        assertEquals(expected, activity.displayList.size());

        ListView listView = activity.findViewById(R.id.selectlist4banks);
        shadowOf(Looper.getMainLooper()).idle();
        listView.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, replies.size());
        assertEquals(activity.displayList.get(0).getId(), replies.get(0).getData().getString("bankid"));
        assertTrue(activity.displayList.get(0).getPinyin().toLowerCase().startsWith(prefix.toLowerCase()));
    }

    @Test
    public void focusGridPicksBankOrOthers() {
        List<BankRecord> banks = bundledBanks();
        List<BankRecord> own = new ArrayList<BankRecord>(banks.subList(0, 1));
        Intent it = new Intent(RuntimeEnvironment.getApplication(), FocusBankSelectActivity.class)
                .putExtra("focusdata", (Serializable) own).putExtra("othercount", (long) (banks.size() - 1))
                .putExtra("messager", messenger);
        FocusBankSelectActivity activity = Robolectric.buildActivity(FocusBankSelectActivity.class, it).setup().get();
        GridView grid = activity.findViewById(R.id.bankinfoapp_GridView);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, replies.size());
        assertEquals(banks.get(0).getBankId(), replies.get(0).getData().getString("bankid"));
        assertEquals(banks.get(0).getName(), replies.get(0).getData().getString("bankname"));
        assertEquals("", replies.get(1).getData().getString("bankid"));
    }

    private static List<String> found(Intent search, String text) {
        BankListSearchActivity activity = Robolectric.buildActivity(BankListSearchActivity.class, search).setup().get();
        ((EditText) activity.findViewById(R.id.editSearchCompany)).setText(text);
        List<String> names = new ArrayList<String>();
        for (BankItem bank : activity.displayList) {
            names.add(bank.getName());
        }
        return names;
    }

    /** The bank-service page's bank list (groups of bank ids) finds a bank by name and by the initials of its pinyin. */
    @Test
    public void bankServiceSearchFindsByNameAndPinyin() {
        bundledBanks();
        BankServiceActivity page = Robolectric.buildActivity(BankServiceActivity.class).setup().get();
        page.findViewById(R.id.tel_btn).performClick();
        Intent search = shadowOf(page).getNextStartedActivity();
        assertEquals(List.of("招商银行"), found(search, "招商"));
        assertEquals(List.of("招商银行"), found(search, "zs"));
    }

    /** The card-edit bank row's list (groups of bank names) shows its group titles and finds a bank by name and by the initials of its pinyin. */
    @Test
    public void cardEditSearchFindsByNameAndPinyin() {
        bundledBanks();
        DallanexCardEditActivity edit = Robolectric.buildActivity(DallanexCardEditActivity.class).setup().get();
        edit.findViewById(R.id.dallanex_addcard_banklayout).performClick();
        Intent search = shadowOf(edit).getNextStartedActivity();
        BankListSearchActivity list = Robolectric.buildActivity(BankListSearchActivity.class, search).setup().get();
        assertEquals("添加银行卡", ((TextView) list.findViewById(R.id.maintitle)).getText().toString());
        assertEquals("全国性银行", list.displayList.get(0).getName());
        shadowOf(Looper.getMainLooper()).idle();
        TextView header = ((ListView) list.findViewById(R.id.selectlist4banks)).getChildAt(0).findViewById(R.id.helpBankName);
        assertTrue(header.isShown());
        assertEquals("    全国性银行", header.getText().toString());
        assertEquals(List.of("中国建设银行"), found(search, "建设"));
        assertEquals(List.of("中国建设银行"), found(search, "zgjs"));
    }
}
