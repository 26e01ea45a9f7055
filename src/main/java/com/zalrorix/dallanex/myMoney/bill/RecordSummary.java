/*
 * Collects AccountRecord entries for one period and keeps running income and expense totals beside
 * them. addRecord appends an entry and adds its money to one of the totals according to its
 * transaction type. setRecords replaces the list without touching the totals, and setIncome and
 * setExpense overwrite a total from text. getIncomeText and getExpenseText render the totals with
 * two decimals.
 */
package com.zalrorix.dallanex.myMoney.bill;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 账单类，添加收入，支出，及标题日期
 */
public final class RecordSummary
{
    // -----------------------------------------------------------------------
    // Private data
    
    /** 账单记录列表 */
    ArrayList<AccountRecord> records = null;
    
    /** 月份标题 */
    private String title = "";
    
    /** 标题日期 */
    private String subtitle = "";
    
    /** 收入 */
    private double income = 0;
    
    /** 支出 */
    private double expense = 0;
    
    /** 数字转字符串格式转换器 */
    private DecimalFormat formatter = new DecimalFormat("0.00");
    
    /** 是否读取成功 */
    private boolean loaded;
    
    /**
     * 创建记录列表并将装载状态设为未完成
     */
    public RecordSummary()
    {
        super();
        // records is package-private, so code in the same package can change it directly without
        // the totals following.
        records = new ArrayList<AccountRecord>();
        loaded = false;
    }
    
    public final AccountRecord getRecord(int index)
    {
        return records.get(index);
    }
    
    /**
     * 向列表中添加一个条目并且重新计算income和expense
     * 
     * @param record 传入添加条目的对象
     */
    public final void addRecord(AccountRecord record)
    {
        records.add(record);
        // The record is appended before its money is parsed. If parsing throws, the entry stays in
        // the list and neither total changes. A null transaction type throws before any total is
        // touched.
        if (record.getTransactionType().trim().equals("income"))
        {
            income += Double.parseDouble(record.getMoney());
        }
        else
        {
            expense += Double.parseDouble(record.getMoney());
        }
    }
    
    /**
     * 设置分类标题
     * 
     * @param value 标题
     */
    
    public final void setTitle(String value)
    {
        title = value;
    }
    
    /**
     * 批添加记录到类中 首先清空原有列表
     * 
     * @param newRecords 话单列表
     */
    public final void setRecords(List<AccountRecord> newRecords)
    {
        // Only the list is replaced; income and expense keep their previous values until set
        // again.
        records.clear();
        
        records.addAll(newRecords);
    }
    
    /**
     * 设置是否记录装载完毕
     * 
     * @param value 是否读取成功
     */
    public final void setLoaded(boolean value)
    {
        loaded = value;
    }
    
    /**
     * 是否记录装载完毕
     * 
     * @return 装载状态
     */
    public final boolean isLoaded()
    {
        return loaded;
    }
    
    /**
     * 获得有多少条话单记录
     * 
     * @return 账单记录的条数
     */
    public final int getRecordCount()
    {
        return records.size();
    }
    
    /**
     * 设置子标题
     * 
     * @param value 日期设定
     */
    public final void setSubtitle(String value)
    {
        subtitle = value;
    }
    
    /**
     * 返回主标题
     * 
     * @return 主标题
     */
    public final String getTitle()
    {
        return title;
    }
    
    /**
     * 设置收入的值
     * 
     * @param value 收入额
     */
    public final void setIncome(String value)
    {
        // Replaces the total rather than adding to it, discarding anything addRecord accumulated.
        // Text Double.parseDouble rejects throws NumberFormatException.
        income = Double.parseDouble(value);
    }
    
    /**
     * 获得子标题
     * 
     * @return 子标题
     */
    public final String getSubtitle()
    {
        return subtitle;
    }
    
    /**
     * 设置支出的值
     * 
     * @param value 支出额
     */
    public final void setExpense(String value)
    {
        expense = Double.parseDouble(value);
    }
    
    /**
     * 将double 转换成2位小数的字符串
     * 
     * @return 收入
     */
    public final String getIncomeText()
    {
        // The "0.00" pattern always gives two decimals and at least one integer digit. For example
        // 1234.5 gives "1234.50", and 0.125 gives "0.12" under DecimalFormat's default half-even
        // rounding. The decimal separator follows the default locale.
        return formatter.format(income);
    }
    
    /**
     * 将double 转换成2位小数的字符串
     * 
     * @return 支出
     */
    public final String getExpenseText()
    {
        return formatter.format(expense);
    }

    private String foldState = "1";

    private String cardNo = "";

    /**
     * Year and month are stored as the title and subtitle.
     */
    public final void setYear(String value)
    {
        setTitle(value);
    }

    public final void setMonth(String value)
    {
        setSubtitle(value);
    }

    /**
     * Writes the same expense total that setExpense writes.
     */
    public final void setOutcome(String value)
    {
        setExpense(value);
    }

    /**
     * The fold state starts as "1" and is stored as given.
     */
    public final void setFoldState(String value)
    {
        foldState = value;
    }

    public final String getFoldState()
    {
        return foldState;
    }

    public final void setCardNo(String value)
    {
        cardNo = value;
    }

    public final String getCardNo()
    {
        return cardNo;
    }
}
