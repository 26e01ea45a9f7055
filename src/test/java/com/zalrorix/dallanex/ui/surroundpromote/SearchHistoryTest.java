package com.zalrorix.dallanex.ui.surroundpromote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrorix.dallanex.ui.surroundpromote.promotion.SearchHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The keywords the offer search offers again: newest first, five at most, then the clear entry. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    private static SharedPreferences prefs(int count, String... entries) {
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("search_history_test", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit().clear().putInt("calculate_count", count);
        for (int i = 0; i < entries.length; i++) {
            e.putString("key_" + (i + 1), entries[i]);
        }
        e.commit();
        return sp;
    }

    @Test
    public void fewKeywordsComeBackLastStoredFirst() {
        String[] got = SearchHistory.loadSearchHistory(prefs(2, "coffee,100", "noodles,200"));
        assertArrayEquals(new String[] {"noodles", "coffee", "清空搜索记录"}, got);
    }

    @Test
    public void overFiveKeepsFiveByTimeNewestFirst() {
        String[] got = SearchHistory.loadSearchHistory(prefs(7, "a,5", "b,9", "c,1", "d,7", "e,3"));
        assertArrayEquals(new String[] {"b", "d", "a", "e", "c", "清空搜索记录"}, got);
    }

    @Test
    public void noHistoryGivesNoClearEntry() {
        assertEquals(0, SearchHistory.loadSearchHistory(prefs(0)).length);
    }
}
