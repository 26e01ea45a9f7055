package com.zalrorix.dallanex.ui.card;

import static com.zalrorix.dallanex.TapTargets.assertNamed;
import static com.zalrorix.dallanex.TapTargets.latestDialog;
import static com.zalrorix.dallanex.TapTargets.open;
import static com.zalrorix.dallanex.TapTargets.shown;
import static com.zalrorix.dallanex.TapTargets.tap;
import static com.zalrorix.dallanex.TapTargets.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.clock.SelectMusicActivity;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The card screens as a user sees them: every tap target shows a word or picture, and tapping what names a row does what the row does. */
@RunWith(RobolectricTestRunner.class)
public class CardTapTargetsTest {

    /** A stored 工商银行 card of the flag given (1 credit, 2 deposit), as the card list keeps it. */
    private static CardBean stored(int flag) {
        CardBean card = new CardBean();
        card.setFlag(flag);
        card.setHolderName("工商银行");
        card.setCardNumber("4233");
        card.setIssuer("6222021234567891");
        card.setNote("7891");
        card.setRingTime("09:30");
        card.setBillDate(5);
        card.setRepayDate(25);
        return CardDao.getCard(String.valueOf(CardDao.saveCard(card)));
    }

    @After
    public void forgetCards() {
        CardDao.clearAll();
    }

    private static DallanexCardAlarmActivity alarm(CardBean card) {
        return open(DallanexCardAlarmActivity.class, new Intent().putExtra("cardreal", 1)
                .putExtra("type", card.getFlag()).putExtra("cardid", String.valueOf(card.getUserId())));
    }

    @Test
    public void creditCardAlarmRowsOpenWhatTheyName() {
        DallanexCardAlarmActivity activity = alarm(stored(1));
        assertNamed(shown(activity));
        tapText(shown(activity), "提醒时间");
        assertTrue(activity.dialogB.isShowing());
        tapText(shown(activity), "还款日不对？修改还款日");
        assertEquals("repaymentdate", shadowOf(activity).getNextStartedActivity().getStringExtra("type"));
        tapText(shown(activity), "不再提醒");
        Dialog tip = ShadowDialog.getLatestDialog();
        assertNamed(latestDialog());
        tapText(latestDialog(), "确定");
        assertFalse(tip.isShowing());
    }

    @Test
    public void depositCardAlarmRowsOpenWhatTheyName() {
        DallanexCardAlarmActivity activity = alarm(stored(2));
        assertNamed(shown(activity));
        tapText(shown(activity), "提醒铃声");
        assertEquals(SelectMusicActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cardSettingsRowsAndCopyMenu() {
        CardBean card = stored(1);
        DallanexCardSettingActivity activity = open(DallanexCardSettingActivity.class, new Intent()
                .putExtra("carddata", card).putExtra("cardid", String.valueOf(card.getUserId())).putExtra("from", "normal"));
        assertNamed(shown(activity));
        tapText(shown(activity), "卡片品牌");
        assertEquals("brand", shadowOf(activity).getNextStartedActivity().getStringExtra("type"));
        // a long press on the card number offers to copy it
        activity.cardLayout.performLongClick();
        assertNamed(latestDialog());
        tapText(latestDialog(), "复制");
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getText().toString().endsWith("7891"));
    }

    /** Leaving an edited new card asks whether to save: 取消 stays, 保存 leaves with the card. */
    @Test
    public void saveMenuAnswersBothOptions() {
        CardBean card = stored(1);
        card.resetMCardReal();
        DallanexCardSettingActivity activity = open(DallanexCardSettingActivity.class, new Intent()
                .putExtra("carddata", card).putExtra("from", "normal"));
        tapText(shown(activity), "卡片品牌");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 1, new Intent().putExtra("result", "白金卡"));
        tapText(shown(activity), "返回");
        Dialog menu = ShadowDialog.getLatestDialog();
        assertNamed(latestDialog());
        tapText(latestDialog(), "取消");
        assertFalse(menu.isShowing() || activity.isFinishing());
        tapText(shown(activity), "返回");
        tapText(latestDialog(), "保存");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backgroundSwatchesAndImageSourceDialog() {
        CardBean card = stored(1);
        DallanexCardBgSettingActivity activity = open(DallanexCardBgSettingActivity.class, new Intent()
                .putExtra("cardid", String.valueOf(card.getUserId())).putExtra("data", card).putExtra("from", "edit"));
        assertNamed(shown(activity));
        tap(activity.greenSwatch);
        assertEquals("green", activity.selectedColor);
        assertEquals(View.VISIBLE, activity.greenCheck.getVisibility());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tapText(shown(activity), "更多");
        Dialog dialog = activity.cameraOptionDialog;
        assertNamed(dialog.getWindow().getDecorView());
        tapText(dialog.getWindow().getDecorView(), "取消");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cardDetailIconsOpenTheirScreens() {
        DallanexCardDetailActivity activity = open(DallanexCardDetailActivity.class,
                new Intent().putExtra("data", stored(1)).putExtra("index", 0));
        assertNamed(shown(activity));
        tap(activity.findViewById(R.id.img_Setting));
        assertEquals(DallanexCardSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mergeListBackLeaves() {
        DallanexCardMergeActivity activity = open(DallanexCardMergeActivity.class, new Intent().putExtra("data", stored(2)).putExtra("index", 0));
        assertNamed(shown(activity));
        tapText(shown(activity), "返回");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void manualCardEntryRowsOpenTheirInputAndBackLeaves() {
        DallanexCardEdit2Activity activity = Robolectric.buildActivity(DallanexCardEdit2Activity.class,
                DallanexCardEdit2ActivityTest.fromEntryPage(1)).setup().get();
        assertNamed(shown(activity));
        tapText(shown(activity), "还款日");
        assertEquals("repaymentdate", shadowOf(activity).getNextStartedActivity().getStringExtra("type"));
        tapText(shown(activity), "返回");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void billRecordClearIconEmptiesTheNote() {
        AccountRecord record = new AccountRecord();
        record.setTransactionType("income");
        record.setMoney("12.50");
        record.setDate("2026-12-01");
        record.setRemark("午饭");
        DallanexBillDetailRecordActivity activity = open(DallanexBillDetailRecordActivity.class, new Intent()
                .putExtra("type", 2).putExtra("record", record).putExtra("data", stored(1)));
        assertNamed(shown(activity));
        tap(activity.findViewById(R.id.my_bill_detail_check_arrow));
        assertEquals("", activity.remarkInput.getText().toString());
    }

    @Test
    public void cardInputBackLeaves() {
        DallanexCardInputActivity activity = open(DallanexCardInputActivity.class, new Intent()
                .putExtra("fromtype", "add").putExtra("data", stored(1)).putExtra("type", "limit"));
        assertNamed(shown(activity));
        tapText(shown(activity), "返回");
        assertTrue(activity.isFinishing());
    }
}
