package com.zalrorix.dallanex.myMoney;

import android.content.Context;

import com.zalrorix.dallanex.card.ContextHolder;

import java.util.LinkedList;

public final class MyMoneyManager2 extends ContextHolder
{

    public MyMoneyManager2()
    {
        store = new RegexDatabase(appContext);
    }

    public static MyMoneyManager2 getInstance(Context context)
    {
        synchronized (MyMoneyManager2.class)
        {
            appContext = context;
            if (instance == null)
            {
                instance = new MyMoneyManager2();
            }
            return instance;
        }
    }

    public final LinkedList<RegexVariable> loadRules()
    {
        return store.openDatabase();
    }

    public final long[] insertRules(LinkedList<RegexVariable> linkedlist)
    {
        return store.saveAll(linkedlist);
    }

    public final String getStoreName()
    {
        return store.getMaxVersion();
    }

    private static MyMoneyManager2 instance;
    private RegexDatabase store;

}
