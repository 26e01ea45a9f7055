/*
 * Result object holding a numeric rank and an ordered list of RegexVariable rules, which callers
 * fill in through setRank and addRule.
 */
package com.zalrorix.dallanex.myMoney;

import android.util.Log;

import com.zalrorix.dallanex.DallaNexApplication;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.util.LinkedList;

import org.zalrorix.framework.result.ResultBase;

public final class MyMoneyRegexEntity extends ResultBase
{

    public MyMoneyRegexEntity()
    {
        rank = 0;
        rules = new LinkedList<RegexVariable>();
    }

    public final int getRank()
    {
        return rank;
    }

    public final void addRule(RegexVariable regexvariable)
    {
        rules.add(regexvariable);
    }

    /**
     * Parses the text as a decimal int. On NumberFormatException it reports the stack trace and
     * sets rank to -1, so "7" gives 7 and "x" gives -1.
     */
    public final void setRank(String rankText)
    {
        try
        {
            rank = Integer.parseInt(rankText);
            return;
        }
        catch(NumberFormatException exception)
        {
            LogWriter.logWithReport(DallaNexApplication.getAppContext(), Log.ERROR, "MyMoneyRegexEntity.java", StackTraces.stackTraceToString(exception), false);
        }
        rank = -1;
    }

    public final LinkedList<RegexVariable> getRules()
    {
        return rules;
    }

    private int rank;
    /**
     * Package-visible, so code in this package can use the list directly as well as through
     * getRules.
     */
    LinkedList<RegexVariable> rules;
}
