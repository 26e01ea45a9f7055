/*
 * Keeps one shared RegexVariableManager that hands rule lists to and from a RegexDatabase and
 * returns its results unchanged. The constructor reads appContext, so getInstance sets that
 * context before building the instance.
 */
package com.zalrorix.dallanex.myMoney;

import android.content.Context;

import com.zalrorix.dallanex.card.ContextHolder;

import java.util.LinkedList;

public final class RegexVariableManager extends ContextHolder
{

    public RegexVariableManager()
    {
        store = new RegexDatabase(appContext);
    }

    public static RegexVariableManager getInstance(Context context)
    {
        synchronized (RegexVariableManager.class)
        {
            // This is overwritten on every call, but the database only sees the context from the
            // call that first created the instance.
            appContext = context;
            if (instance == null)
            {
                instance = new RegexVariableManager();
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

    private static RegexVariableManager instance;
    private RegexDatabase store;

}
