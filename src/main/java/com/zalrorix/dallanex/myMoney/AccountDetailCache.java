/*
 * Process-wide cache of CardTemplate lists keyed by a long value, reached through the single
 * instance that is created when the class loads and returned by getInstance.
 */
package com.zalrorix.dallanex.myMoney;

import android.util.LongSparseArray;

import com.zalrorix.dallanex.myMoney.bill.CardTemplate;

import java.util.LinkedList;

public final class AccountDetailCache
{

    private AccountDetailCache()
    {
        detailCache = new LongSparseArray<LinkedList<CardTemplate>>();
    }

    public static AccountDetailCache getInstance()
    {
        return INSTANCE;
    }

    /**
     * Returns null when nothing has been stored for the key.
     */
    public final LinkedList<CardTemplate> getDetails(long l)
    {
        return detailCache.get(l);
    }

    /**
     * Keeps the first list stored for a key. A later put for the same key is ignored until
     * clearCache empties the map.
     */
    public final void putDetails(long l, LinkedList<CardTemplate> linkedlist)
    {
        if(detailCache.get(l) == null)
            detailCache.put(l, linkedlist);
    }

    public final void clearCache()
    {
        if(detailCache != null)
            detailCache.clear();
    }

    private static final AccountDetailCache INSTANCE = new AccountDetailCache();
    private LongSparseArray<LinkedList<CardTemplate>> detailCache;

}
