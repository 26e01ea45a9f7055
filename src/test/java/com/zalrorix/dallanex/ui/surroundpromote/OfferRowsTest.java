package com.zalrorix.dallanex.ui.surroundpromote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zalrorix.dallanex.entity.PreferentialEntity;
import com.zalrorix.dallanex.ui.surroundpromote.promotion.PromoteHelper;

import java.util.ArrayList;

import org.junit.Test;

/** How offers from the server become the rows of the nearby-offers list. */
public class OfferRowsTest {

    private static PreferentialEntity offer(String name, String start, double rate) {
        PreferentialEntity e = new PreferentialEntity();
        e.setName(name);
        e.setStartDate(start);
        e.setEndDate("2026-12-31");
        e.setScope("all");
        e.setCode("4377");
        e.setRate(rate);
        e.setSettleType("1");
        e.setDesc("desc " + name);
        return e;
    }

    @Test
    public void rowHoldsOfferFieldsWithWholeRate() {
        ArrayList<String[]> rows = new ArrayList<String[]>();
        ArrayList<PreferentialEntity> got = new ArrayList<PreferentialEntity>();
        got.add(offer("Cafe", "2026-01-01", 2.9));
        PromoteHelper.appendRows(rows, got, false);
        assertArrayEquals(new String[] {"2026-01-01", "2026-12-31", "all", "4377", "2", "1", "0", "Cafe", "desc Cafe"}, rows.get(0));
    }

    @Test
    public void offerWithoutStartDateEndsTheList() {
        ArrayList<String[]> rows = new ArrayList<String[]>();
        ArrayList<PreferentialEntity> got = new ArrayList<PreferentialEntity>();
        got.add(offer("A", "2026-01-01", 1));
        got.add(offer("B", "", 1));
        got.add(offer("C", "2026-02-01", 1));
        PromoteHelper.appendRows(rows, got, false);
        assertEquals(1, rows.size());
    }

    /** A first page replaces the rows; a further page is appended to them. */
    @Test
    public void firstPageReplacesFurtherPageAppends() {
        ArrayList<String[]> rows = new ArrayList<String[]>();
        ArrayList<PreferentialEntity> page = new ArrayList<PreferentialEntity>();
        page.add(offer("A", "2026-01-01", 1));
        PromoteHelper.appendRows(rows, page, false);
        PromoteHelper.appendRows(rows, page, true);
        assertEquals(2, rows.size());
        PromoteHelper.appendRows(rows, page, false);
        assertEquals(1, rows.size());
    }
}
