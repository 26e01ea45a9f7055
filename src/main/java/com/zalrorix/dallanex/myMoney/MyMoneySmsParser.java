/*
 * Extracts tagged fields from a message text, using a template whose ${tag,type} placeholders each
 * name a tag and a value type. The type codes map to shared static regexes that start with
 * built-in defaults; loadPatterns replaces them, and it runs only from the constructor, so an
 * instance must be created before the static methods can use reloaded patterns. expandPlaceholders
 * turns a template into a plain regex by substituting those patterns. parseSms walks a matched
 * message from left to right, consuming text as each placeholder is resolved, and returns
 * "tag:::value" pairs joined by "###".
 */
package com.zalrorix.dallanex.myMoney;

import android.util.Base64;
import android.util.Log;

import com.zalrorix.dallanex.DallaNexApplication;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import org.zalrorix.framework.util.StringUtil;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MyMoneySmsParser
{
    /**
     * Reloads the static patterns on the first construction in the process, and afterwards
     * whenever MyMoneyManager reports regex version 0. Otherwise the current static patterns stay
     * in use.
     */
    public MyMoneySmsParser()
    {
        if(shouldInitialize())
            loadPatterns();
    }

    /**
     * Returns the template with each recognised ${tag,type} placeholder replaced by the regex for
     * its type. Placeholders with an unknown type, or without exactly one comma, are left in
     * place. For example, "Paid ${amt,n}" becomes "Paid " followed by numberPattern, and a ps
     * placeholder becomes a parenthesised-token regex.
     */
    public static String expandPlaceholders(String s)
    {
        // Compiling here on each call means that a later replacement of placeholderPattern by
        // loadPatterns takes effect.
        Pattern p = Pattern.compile(placeholderPattern);
        // The matcher scans the original text while replacements go into result, so substituted
        // regexes are never rescanned for placeholders.
        Matcher m = p.matcher(s);
        String result = s;
        do
        {
            if(!m.find())
                break;
            String template = m.group();
            // Strips the braces and splits on the comma, so "${amt,n}" yields ["amt", "n"].
            String fields[] = template.replace("${", "").replace("}", "").split(",");
            if(fields != null && fields.length == 2)
            {
                String sType = fields[1];
                // String.replace swaps every occurrence of this exact placeholder text. A repeated
                // placeholder is therefore fully handled on its first find, and later finds of it
                // change nothing.
                if(sType.equals("n"))
                    result = result.replace(template, numberPattern);
                else
                    if(sType.equals("s"))
                        result = result.replace(template, anyPattern);
                    else
                        if(sType.equals("u"))
                            result = result.replace(template, currencyPattern);
                        else
                            if(sType.equals("xa"))
                                result = result.replace(template, expensePattern);
                            else
                                if(sType.equals("ia"))
                                    result = result.replace(template, incomePattern);
                                else
                                    if(sType.equals("za"))
                                        result = result.replace(template, repaymentPattern);
                                    else
                                        if(sType.equals("nm"))
                                            result = result.replace(template, digitsPattern);
                                        else
                                            if(sType.equals("ps"))
                                                result = result.replace(template, "(?>\\()[0-9a-zA-Z\\u4E00-\\u9FA5]*[\\)]");
            }
        } while(true);
        return result;
    }

    /**
     * Applies filterPattern to the content and, if it matches, resolves each placeholder of
     * sOrgPattern in order against the matched text. It returns "tag:::value" pairs joined by
     * "###" with no trailing separator, or "" when the filter does not match or nothing is
     * extracted. Any exception along the way, such as a field regex that finds nothing, is logged
     * and rethrown as a new Exception that carries the content and template in Base64.
     */
    public static String parseSms(String sContent, String filterPattern, String sOrgPattern)
        throws Exception
        {
        LogWriter.printLog(Log.INFO, "MyMoneySmsParser", "-------------- content = "+sContent);
        LogWriter.printLog(Log.INFO, "MyMoneySmsParser", "-------------- regxtmp = "+filterPattern);
        LogWriter.printLog(Log.INFO, "MyMoneySmsParser", "-------------- orgtmp = "+sOrgPattern);
        try
        {
            String result = "";
            int index = 0;
            // Only the first match of the filter is used. Text before or after that match in the
            // content is never parsed.
            Matcher matcher = Pattern.compile(filterPattern).matcher(sContent);
            if(matcher.find())
            {
                // sDestContent is the unconsumed remainder. Each resolved field cuts it to the
                // text after the value it took, so later fields search only further along.
                String sDestContent = matcher.group();
                String sFindStr = "";
                // Literal text between placeholders: dividers[i] is the text just before the i-th
                // placeholder and anchors that field's search, and dividers[i+1] ends a free-text
                // field. split drops trailing empty pieces, which is why each index is checked
                // against the length first.
                String dividers[] = sOrgPattern.split(placeholderPattern);
                // Walks the same placeholders in order. index advances once per placeholder so it
                // stays aligned with dividers.
                Pattern patternKer = Pattern.compile(placeholderPattern);
                Matcher matcherKer = patternKer.matcher(sOrgPattern);
                // Holds a placeholder already taken from matcherKer by the lookahead in the
                // free-text branch, so the next pass uses it instead of calling find again.
                String nextTemplate = "";
                // Compiled once per call from the current static patterns and reused by every
                // field in the loop.
                Pattern compiledNumber = Pattern.compile(MyMoneySmsParser.numberPattern);
                Pattern compiledDigits = Pattern.compile(MyMoneySmsParser.digitsPattern);
                Pattern compiledCurrency = Pattern.compile(MyMoneySmsParser.currencyPattern);
                Pattern compiledExpense = Pattern.compile(MyMoneySmsParser.expensePattern);
                Pattern compiledIncome = Pattern.compile(MyMoneySmsParser.incomePattern);
                Pattern compiledRepayment = Pattern.compile(MyMoneySmsParser.repaymentPattern);
                do
                {
                    String template;
                    // Ends when no lookahead is pending and matcherKer finds no further
                    // placeholder.
                    if(!StringUtil.isNotEmpty(nextTemplate) && !matcherKer.find())
                        break;
                    if(StringUtil.isNotEmpty(nextTemplate))
                    {
                        template = nextTemplate;
                        nextTemplate = "";
                    } else
                    {
                        template = matcherKer.group();
                    }
                    String fields[] = template.replace("${", "").replace("}", "").split(",");
                    // Placeholders whose body does not split into exactly a tag and a type are
                    // skipped, but they still advance index.
                    if(fields != null && fields.length == 2)
                    {
                        String tag = fields[0];
                        String type = fields[1];
                        // Numeric field: searches for the divider text followed by a number,
                        // removes the divider, and records the number found in what is left.
                        if(type.equals("n"))
                        {
                            String noms = "";
                            if(dividers.length >= index + 1)
                                noms = dividers[index].trim();
                            // The divider is used as regex text, so any characters in it keep
                            // their regex meaning.
                            Pattern fieldPattern = Pattern.compile((new StringBuilder(String.valueOf(noms))).append(numberPattern).toString());
                            Matcher fieldMatcher = fieldPattern.matcher(sDestContent);
                            // If this find fails, group throws IllegalStateException and the whole
                            // parse ends in the outer catch.
                            fieldMatcher.find();
                            String midResult = fieldMatcher.group();
                            // replaceFirst also reads the divider as a regex and removes its first
                            // match from the found text.
                            midResult = midResult.replaceFirst(noms, "");
                            Matcher valueMatcher = compiledNumber.matcher(midResult);
                            if(valueMatcher.find())
                            {
                                String number = valueMatcher.group();
                                // Dashes are removed from month and day values, so "12-34" becomes
                                // "1234" before it is shortened below.
                                if((tag.contains("month") || tag.contains("day")) && number.indexOf("-") >= 0)
                                    number = number.replace("-", "");
                                String shortNumber = "";
                                // Year handling: an 8-digit value keeps its first 4 digits and a
                                // 6-digit value its first 2, so "12345678" gives "1234" and
                                // "123456" gives "12". A 2-digit value is kept, and any other
                                // length keeps the whole number.
                                if(tag.contains("year"))
                                    if(number.length() == 8)
                                        shortNumber = number.substring(0, 4);
                                    else
                                    if(number.length() == 6)
                                        shortNumber = number.substring(0, 2);
                                    else
                                    if(number.length() == 2)
                                        shortNumber = number;
                                // Month and day values longer than two characters keep their first
                                // two, so "1234" becomes "12".
                                if(tag.contains("month") && number.length() > 2)
                                    shortNumber = number.substring(0, 2);
                                if(tag.contains("day") && number.length() > 2)
                                    shortNumber = number.substring(0, 2);
                                // two-digit years are written with the century prefix
                                boolean prefixCentury = shortNumber.length() == 2 && tag.contains("year");
                                // shortNumber stays empty for tags that name no date part, so the
                                // number is kept as matched.
                                if(!shortNumber.equals(""))
                                    number = shortNumber;
                                // A two-digit year gets "20" in front, so tag "year" with "12"
                                // yields "year:::2012###". Every other value is written as
                                // tag:::value###.
                                result = (new StringBuilder(String.valueOf(result))).append(tag).append(prefixCentury ? ":::20" : ":::").append(number).append("###").toString();
                                // Only the stored value is consumed. After "12345678" is shortened
                                // to "1234", the "5678" stays at the front of the remainder.
                                int start = sDestContent.indexOf(number);
                                sDestContent = sDestContent.substring(start + number.length());
                            }
                            // Surrounding spaces are dropped so that the next divider search
                            // starts at real text.
                            sDestContent = sDestContent.trim();
                        } else
                        if(type.equals("nm"))
                        {
                            // Same steps as the numeric branch, but with digitsPattern, which
                            // accepts only one unbroken run of digits with no sign, comma or
                            // point.
                            String noms = "";
                            if(dividers.length >= index + 1)
                                noms = dividers[index].trim();
                            Pattern fieldPattern = Pattern.compile((new StringBuilder(String.valueOf(noms))).append(digitsPattern).toString());
                            Matcher fieldMatcher = fieldPattern.matcher(sDestContent);
                            fieldMatcher.find();
                            String midResult = fieldMatcher.group();
                            midResult = midResult.replaceFirst(noms, "");
                            Matcher valueMatcher = compiledDigits.matcher(midResult);
                            if(valueMatcher.find())
                            {
                                String number = valueMatcher.group();
                                if((tag.contains("month") || tag.contains("day")) && number.indexOf("-") >= 0)
                                    number = number.replace("-", "");
                                String shortNumber = "";
                                if(tag.contains("year"))
                                    if(number.length() == 8)
                                        shortNumber = number.substring(0, 4);
                                    else
                                    if(number.length() == 6)
                                        shortNumber = number.substring(0, 2);
                                    else
                                    if(number.length() == 2)
                                        shortNumber = number;
                                if(tag.contains("month") && number.length() > 2)
                                    shortNumber = number.substring(0, 2);
                                if(tag.contains("day") && number.length() > 2)
                                    shortNumber = number.substring(0, 2);
                                // two-digit years are written with the century prefix
                                boolean prefixCentury = shortNumber.length() == 2 && tag.contains("year");
                                if(!shortNumber.equals(""))
                                    number = shortNumber;
                                result = (new StringBuilder(String.valueOf(result))).append(tag).append(prefixCentury ? ":::20" : ":::").append(number).append("###").toString();
                                int start = sDestContent.indexOf(number);
                                sDestContent = sDestContent.substring(start + number.length());
                            }
                            sDestContent = sDestContent.trim();
                        } else
                        if(type.equals("u"))
                        {
                            String noms = "";
                            if(dividers.length >= index + 1)
                                noms = dividers[index].trim();
                            // The compiled Pattern is appended, and its toString returns its
                            // source regex, so this is the divider plus currencyPattern, matched
                            // ignoring case.
                            Pattern fieldPattern = Pattern.compile((new StringBuilder(String.valueOf(noms))).append(compiledCurrency).toString(), Pattern.CASE_INSENSITIVE);
                            Matcher fieldMatcher = fieldPattern.matcher(sDestContent);
                            fieldMatcher.find();
                            String midResult = fieldMatcher.group();
                            midResult = midResult.replaceFirst(noms, "");
                            Matcher valueMatcher = compiledCurrency.matcher(midResult);
                            // Every non-empty match in the found text is recorded under the same
                            // tag. Empty matches are skipped; they occur because currencyPattern
                            // is optional as a whole.
                            while(valueMatcher.find()) 
                            {
                                String numkeys = valueMatcher.group();
                                if(StringUtil.isNotEmpty(numkeys))
                                {
                                    result = (new StringBuilder(String.valueOf(result))).append(tag).append(":::").append(numkeys).append("###").toString();
                                    // Each recorded value moves the remainder past the first
                                    // occurrence of that value.
                                    int start = sDestContent.indexOf(numkeys);
                                    sDestContent = sDestContent.substring(start + numkeys.length());
                                }
                            }
                            sDestContent = sDestContent.trim();
                        } else
                        if(type.equals("xa"))
                        {
                            // Expense keyword field, handled like the unit branch but with
                            // expensePattern, so several keywords in the found text each produce
                            // their own entry.
                            String noms = "";
                            if(dividers.length >= index + 1)
                                noms = dividers[index].trim();
                            Pattern fieldPattern = Pattern.compile((new StringBuilder(String.valueOf(noms))).append(compiledExpense).toString(), Pattern.CASE_INSENSITIVE);
                            Matcher fieldMatcher = fieldPattern.matcher(sDestContent);
                            fieldMatcher.find();
                            String midResult = fieldMatcher.group();
                            midResult = midResult.replaceFirst(noms, "");
                            Matcher valueMatcher = compiledExpense.matcher(midResult);
                            while(valueMatcher.find()) 
                            {
                                String action = valueMatcher.group();
                                if(StringUtil.isNotEmpty(action))
                                {
                                    result = (new StringBuilder(String.valueOf(result))).append(tag).append(":::").append(action).append("###").toString();
                                    int start = sDestContent.indexOf(action);
                                    sDestContent = sDestContent.substring(start + action.length());
                                }
                            }
                            sDestContent = sDestContent.trim();
                        } else
                        if(type.equals("ia"))
                        {
                            // Income keyword field, handled the same way with incomePattern.
                            String noms = "";
                            if(dividers.length >= index + 1)
                                noms = dividers[index].trim();
                            Pattern fieldPattern = Pattern.compile((new StringBuilder(String.valueOf(noms))).append(compiledIncome).toString(), Pattern.CASE_INSENSITIVE);
                            Matcher fieldMatcher = fieldPattern.matcher(sDestContent);
                            fieldMatcher.find();
                            String midResult = fieldMatcher.group();
                            midResult = midResult.replaceFirst(noms, "");
                            Matcher valueMatcher = compiledIncome.matcher(midResult);
                            while(valueMatcher.find()) 
                            {
                                String action = valueMatcher.group();
                                if(StringUtil.isNotEmpty(action))
                                {
                                    result = (new StringBuilder(String.valueOf(result))).append(tag).append(":::").append(action).append("###").toString();
                                    int start = sDestContent.indexOf(action);
                                    sDestContent = sDestContent.substring(start + action.length());
                                }
                            }
                            sDestContent = sDestContent.trim();
                        } else
                        if(type.equals("za"))
                        {
                            // Repayment keyword field, handled the same way with repaymentPattern.
                            String noms = "";
                            if(dividers.length >= index + 1)
                                noms = dividers[index].trim();
                            Pattern fieldPattern = Pattern.compile((new StringBuilder(String.valueOf(noms))).append(compiledRepayment).toString(), Pattern.CASE_INSENSITIVE);
                            Matcher fieldMatcher = fieldPattern.matcher(sDestContent);
                            fieldMatcher.find();
                            String midResult = fieldMatcher.group();
                            midResult = midResult.replaceFirst(noms, "");
                            Matcher valueMatcher = compiledRepayment.matcher(midResult);
                            while(valueMatcher.find()) 
                            {
                                String repaymen = valueMatcher.group();
                                if(StringUtil.isNotEmpty(repaymen))
                                {
                                    result = (new StringBuilder(String.valueOf(result))).append(tag).append(":::").append(repaymen).append("###").toString();
                                    int start = sDestContent.indexOf(repaymen);
                                    sDestContent = sDestContent.substring(start + repaymen.length());
                                }
                            }
                            sDestContent = sDestContent.trim();
                        } else
                        if(type.equals("s") || type.endsWith("ps"))
                        {
                            // Text fields. endsWith lets any type ending in ps take this branch as
                            // well. The tags other and ignore only skip text and record nothing.
                            if(tag.equals("other"))
                            {
                                String sTmpOther = "";
                                if(dividers.length >= index + 1)
                                    sTmpOther = dividers[index].trim();
                                // A divider holding a group such as "(ab|cd)ef" is reduced to its
                                // first alternative plus the text after the last ")", giving
                                // "abef", which is then searched as literal text.
                                if(sTmpOther.contains("(") && sTmpOther.contains(")") && sTmpOther.contains("|"))
                                {
                                    String other2 = sTmpOther.substring(sTmpOther.lastIndexOf(")") + 1);
                                    String other1 = sTmpOther.substring(sTmpOther.indexOf("(") + 1, sTmpOther.indexOf("|"));
                                    sTmpOther = (new StringBuilder(String.valueOf(other1))).append(other2).toString();
                                }
                                // The remainder is cut just after the divider text, and nothing is
                                // added to result.
                                int start = sDestContent.indexOf(sTmpOther);
                                sDestContent = sDestContent.substring(start + sTmpOther.length());
                            } else
                            if(tag.equals("ignore"))
                            {
                                String sTmpOtherX = "";
                                if(dividers.length >= index + 1)
                                    sTmpOtherX = dividers[index].trim();
                                // Skips the divider and the parenthesised token right after it.
                                // With divider "X" and remainder "X(ab12) rest", " rest" is left
                                // before trimming.
                                Pattern fieldPattern = Pattern.compile((new StringBuilder(String.valueOf(sTmpOtherX))).append("(?>\\()[0-9a-zA-Z\\u4E00-\\u9FA5]*[\\)]").toString());
                                Matcher fieldMatcher = fieldPattern.matcher(sDestContent);
                                fieldMatcher.find();
                                String midResult;
                                midResult = fieldMatcher.group();
                                midResult = midResult.replaceFirst(sTmpOtherX, "");
                                int start = sDestContent.indexOf(sTmpOtherX);
                                sDestContent = sDestContent.substring(start + sTmpOtherX.length() + midResult.length());
                            } else
                            {
                                // General text field: captures from the end of this placeholder's
                                // divider up to the next divider, or to the end of the remainder
                                // when there is no next divider.
                                sFindStr = "";
                                if(dividers.length >= index + 1)
                                    sFindStr = dividers[index].trim();
                                String sEndStr = "";
                                if(dividers.length > index + 1)
                                    sEndStr = dividers[index + 1].trim();
                                int offset = 0;
                                // With an empty leading divider, the capture starts at the
                                // beginning of the remainder.
                                if(StringUtil.isNotEmpty(sFindStr))
                                    offset = sDestContent.indexOf(sFindStr) + sFindStr.length();
                                String strTmp;
                                // When no literal text follows, the next placeholder is read now
                                // and held in nextTemplate. Its type decides where this capture
                                // stops below, and the loop processes it next without another
                                // find.
                                if(StringUtil.isEmpty(sEndStr) && matcherKer.find())
                                    nextTemplate = matcherKer.group();
                                if(StringUtil.isNotEmpty(sEndStr))
                                {
                                    // The end divider comes from a regex template, so an escaped
                                    // bracket is unescaped before the literal indexOf search.
                                    sEndStr = sEndStr.replace("\\[", "[");
                                    // If the first occurrence of the end text lies before the
                                    // start offset, the last occurrence is used instead, so the
                                    // capture still runs forward.
                                    if(offset > sDestContent.indexOf(sEndStr))
                                        strTmp = sDestContent.substring(offset, sDestContent.lastIndexOf(sEndStr));
                                    else
                                        strTmp = sDestContent.substring(offset, sDestContent.indexOf(sEndStr));
                                } else
                                {
                                    strTmp = sDestContent.substring(offset);
                                }
                                if(StringUtil.isEmpty(sEndStr))
                                {
                                    // Without an end divider, the capture is cut at the first
                                    // non-empty match of the next placeholder's type. For example,
                                    // "Cafe 12.50" followed by an n placeholder becomes "Cafe ".
                                    String newTemplate = nextTemplate.replace("${", "").replace("}", "");
                                    if(StringUtil.isNotEmpty(newTemplate))
                                    {
                                        // Element 1 is the type code of the pending placeholder.
                                        newTemplate = newTemplate.split(",")[1];
                                        String numkey = "";
                                        if(newTemplate.equals("n"))
                                        {
                                            Matcher fieldMatcher = compiledNumber.matcher(strTmp);
                                            // Loops until a non-empty match is found or the
                                            // matches run out, which skips the empty matches that
                                            // the optional currency pattern can give.
                                            do
                                            {
                                                if(!fieldMatcher.find())
                                                    break;
                                                numkey = fieldMatcher.group();
                                            } while(!StringUtil.isNotEmpty(numkey));
                                        } else
                                        if(newTemplate.equals("nm"))
                                        {
                                            Matcher fieldMatcher = compiledDigits.matcher(strTmp);
                                            do
                                            {
                                                if(!fieldMatcher.find())
                                                    break;
                                                numkey = fieldMatcher.group();
                                            } while(!StringUtil.isNotEmpty(numkey));
                                        } else
                                        if(newTemplate.equals("u"))
                                        {
                                            Matcher fieldMatcher = compiledCurrency.matcher(strTmp);
                                            do
                                            {
                                                if(!fieldMatcher.find())
                                                    break;
                                                numkey = fieldMatcher.group();
                                            } while(!StringUtil.isNotEmpty(numkey));
                                        } else
                                        if(newTemplate.equals("xa"))
                                        {
                                            Matcher fieldMatcher = compiledExpense.matcher(strTmp);
                                            do
                                            {
                                                if(!fieldMatcher.find())
                                                    break;
                                                numkey = fieldMatcher.group();
                                            } while(!StringUtil.isNotEmpty(numkey));
                                        } else
                                        if(newTemplate.equals("ia"))
                                        {
                                            Matcher fieldMatcher = compiledIncome.matcher(strTmp);
                                            do
                                            {
                                                if(!fieldMatcher.find())
                                                    break;
                                                numkey = fieldMatcher.group();
                                            } while(!StringUtil.isNotEmpty(numkey));
                                        } else
                                        if(newTemplate.equals("za"))
                                        {
                                            Matcher fieldMatcher = compiledRepayment.matcher(strTmp);
                                            do
                                            {
                                                if(!fieldMatcher.find())
                                                    break;
                                                numkey = fieldMatcher.group();
                                            } while(!StringUtil.isNotEmpty(numkey));
                                        }
                                        // If the type has no branch here or nothing matched,
                                        // numkey stays empty, indexOf returns 0, and the capture
                                        // becomes empty.
                                        int i = strTmp.indexOf(numkey);
                                        strTmp = strTmp.substring(0, i);
                                    }
                                }
                                // An empty capture is not recorded, but the remainder is still
                                // advanced below.
                                if(StringUtil.isNotEmpty(strTmp))
                                    result = (new StringBuilder(String.valueOf(result))).append(tag).append(":::").append(strTmp).append("###").toString();
                                // indexOf("") is 0, so an empty capture leaves the remainder
                                // unchanged.
                                int start = sDestContent.indexOf(strTmp);
                                sDestContent = sDestContent.substring(start + strTmp.length());
                            }
                            sDestContent = sDestContent.trim();
                        }
                    }
                    // Incremented for every placeholder, recognised or not, so divider lookup
                    // stays in step.
                    index++;
                } while(true);
                // Drops the final "###", so "a:::1###b:::2###" becomes "a:::1###b:::2".
                if(StringUtil.isNotEmpty(result))
                    result = result.substring(0, result.lastIndexOf("###"));
            }
            return result;
        }
        catch(Exception exception)
        {
            // Any failure above ends here, including a divider that does not compile as a regex
            // and an out-of-range substring.
            FileLogger.writeBatchLog("parse result", "PARSE SMS FAIL");
            // The rethrown message holds the content and the template in Base64. The caught
            // exception is not attached as its cause.
            throw new Exception((new StringBuilder("content:")).append(Base64.encodeToString(sContent.getBytes(), Base64.DEFAULT)).append("\norgtmp:").append(Base64.encodeToString(sOrgPattern.getBytes(), Base64.DEFAULT)).toString());
        }
    }

    /**
     * Returns true on its first call and sets the flag. After that it returns true only while
     * MyMoneyManager.getRegexVersion() returns 0.
     */
    private synchronized boolean shouldInitialize()
    {
        boolean flag;
        if(!initialized)
        {
            flag = true;
            initialized = true;
        } else
        {
            MyMoneyManager.getInstance();
            int i = MyMoneyManager.getRegexVersion();
            if(i == 0)
                flag = true;
            else
                flag = false;
        }
        return flag;
    }

    // Replaces the built-in patterns only when all eight downloaded ones could be decrypted.
    private static void loadPatterns()
    {
        // Candidate values collect here and are copied into the static fields only at the end, so
        // a partial load leaves the current patterns untouched.
        String numberPatternNew = "";
        String digitsPatternNew = "";
        String anyPatternNew = "";
        String currencyPatternNew = "";
        String expensePatternNew = "";
        String incomePatternNew = "";
        String repaymentPatternNew = "";
        String pholderPatternNew = "";
        // Counts decrypted, non-empty entries whose name matches one of the eight keys. A name
        // seen twice is counted twice, and its later value wins.
        int varNums = 0;
        String key = "YOUR_DES_KEY";
        MyMoneyManager.getInstance();
        LinkedList<RegexVariable> varList = MyMoneyManager.getVariables();
        // A null list or a list of fewer than eight variables skips the loop and leaves the
        // patterns as they are.
        if(varList != null && varList.size() >= 8)
        {
            for(int i = 0; i < varList.size(); i++)
            {
                String tmp = null;
                try
                {
                    // Each expression is DES-decrypted with the key bytes. On failure the error is
                    // logged and tmp stays null, so the check below skips the entry.
                    tmp = EncryptFactory.desDecrypt(key.getBytes(), varList.get(i).getExpression());
                }
                catch(Exception exception)
                {
                    LogWriter.logWithReport(DallaNexApplication.getAppContext(), Log.ERROR, "MyMoneySmsParser", StackTraces.stackTraceToString(exception), false);
                    exception.printStackTrace();
                }
                if(StringUtil.isEmpty(tmp))
                    continue;
                // Names map to fields as follows: KEY_NUM to numberPattern, KEY_NUMBER to
                // digitsPattern, KEY_OTHER to anyPattern, KEY_PENUM to currencyPattern,
                // KEY_XACTION, KEY_IACTION and KEY_ZACTION to the expense, income and repayment
                // patterns, and KEY_TAG to placeholderPattern. Entries with any other name are
                // ignored.
                if(varList.get(i).getName().equals(RegexVariable.KEY_NUM))
                {
                    numberPatternNew = tmp;
                    varNums++;
                    continue;
                }
                if(varList.get(i).getName().equals(RegexVariable.KEY_NUMBER))
                {
                    digitsPatternNew = tmp;
                    varNums++;
                    continue;
                }
                if(varList.get(i).getName().equals(RegexVariable.KEY_OTHER))
                {
                    anyPatternNew = tmp;
                    varNums++;
                    continue;
                }
                if(varList.get(i).getName().equals(RegexVariable.KEY_PENUM))
                {
                    currencyPatternNew = tmp;
                    varNums++;
                    continue;
                }
                if(varList.get(i).getName().equals(RegexVariable.KEY_XACTION))
                {
                    expensePatternNew = tmp;
                    varNums++;
                    continue;
                }
                if(varList.get(i).getName().equals(RegexVariable.KEY_IACTION))
                {
                    incomePatternNew = tmp;
                    varNums++;
                    continue;
                }
                if(varList.get(i).getName().equals(RegexVariable.KEY_ZACTION))
                {
                    repaymentPatternNew = tmp;
                    varNums++;
                    continue;
                }
                if(varList.get(i).getName().equals(RegexVariable.KEY_TAG))
                {
                    pholderPatternNew = tmp;
                    varNums++;
                }
            }

        }
        // The count must be exactly eight, so a list that reaches more counted entries through
        // repeated names also keeps the current patterns.
        if(varNums == 8)
        {
            numberPattern = numberPatternNew;
            digitsPattern = digitsPatternNew;
            anyPattern = anyPatternNew;
            currencyPattern = currencyPatternNew;
            expensePattern = expensePatternNew;
            incomePattern = incomePatternNew;
            repaymentPattern = repaymentPatternNew;
            placeholderPattern = pholderPatternNew;
        }
    }

    /**
     * Shared regex sources, read by both public methods at call time and overwritten by
     * loadPatterns. This one is type n: an optional minus sign and leading point, then digit
     * groups joined by commas or points, as in "-1,234.56".
     */
    private static String numberPattern = "-?\\.?[0-9]+([,.]*[0-9]+)*";
    /**
     * Type nm: one run of digits only.
     */
    private static String digitsPattern = "[0-9]+";
    /**
     * Type s, used only by expandPlaceholders. parseSms finds text fields through dividers
     * instead.
     */
    private static String anyPattern = ".*";
    /**
     * Type u. The whole group ends with ?, so it can also match the empty string.
     */
    private static String currencyPattern = "(\\(\u526f\\)|RMB|Euro|EURO|KRW|CNY|USD|HKD|\uffe5|\\$|\u4eba\u6c11\u5e01|\u65b0\u897f\u5170\u5143|\u5143|\u53f0\u5e01|\u7f8e\u5143|\u7f8e\u91d1|\u6b27\u5143|\u97e9\u5706|\u97e9\u5143|\u65e5\u5143|\u6e2f\u5143|\u6e2f\u5e01|\u6cf0\u5143|\u94e2|\u6cf0\u94e2|\u6cf0\u56fd\u76fe|\u745e\u58eb\u6cd5\u90ce|\u65b0\u52a0\u5761\u5143|\u82f1\u9551|\u82f1\u56fd\u9551|\u5f53\u5730\u5e01|\u52a0\u62ff\u5927\u5143|\u52a0\u5143|\u6fb3\u5927\u5229\u4e9a\u5143|\u6fb3\u5143|\u5362\u5e03|\u65e5\u5143|\u5370\u5ea6\u5362\u6bd4)?";
    /**
     * Type xa: exactly one keyword from a fixed list. The next two fields, types ia and za, follow
     * the same form.
     */
    private static String expensePattern = "(\u652f\u4ed8\u5b9d\u5feb|\u8d22\u4ed8\u901a\u5feb|\u4ed8|\u6263|\u6d88\u8d39|\u652f\u51fa|\u6c47\u6b3e|\u7f51\u4e0a\u4ea4\u6613|\u53d6\u73b0|\u507f\u8fd8|\u73b0\u53d6|\u73b0\u652f|\u8f6c\u652f|\u5f80\u6765\u6b3e|\u90ae\u8d2d|\u5361\u53d6|\u7f34\u8d39|\u6298\u53d6|\u6536\u8d2d|\u7f51\u4e0a|\u77ed\u4fe1\u8d39|\u6263\u8d39|\u6263\u5e74\u8d39|\u8054\u901a|\u8f6c\u51fa|\u8f6c\u8d26|\u8f6c\u5e10|\u8de8\u53d6|\u8de8\u884c|\u4ee3\u6263|\u63d0\u73b0|\u7f5a\u6ca1|\u71c3\u6c14|\u53d1\u751f\u4ee3\u7f34|\u6c34\u8d39|\u7535\u8d39|\u7535\u4fe1|\u70df\u8349|\u73b0\u91d1\u53d6\u6b3e){1}";
    private static String incomePattern = "(\u5165\u91d1|\u6765\u8d26|\u73b0\u5b58|\u5b58\u73b0|\u8f6c\u5165|\u6536\u5165|\u85aa\u91d1|\u5b58\u5165\u5de5\u8d44|\u5de5\u8d44|\u5361\u5b58|\u8f6c\u5b58|\u5b58\u6b3e|\u73b0\u8f6c|\u5361\u73b0|\u6298\u5b58){1}";
    private static String repaymentPattern = "(\u5e94\u8fd8\u6b3e){1}";
    /**
     * Matches a placeholder whose body is letters and digits, optionally with commas, as in
     * "${amt,n}". parseSms also uses it in split to cut out the dividers.
     */
    private static String placeholderPattern = "\\$\\{[a-zA-Z0-9]+([,]*[a-zA-Z0-9]*)*\\}";
    /**
     * Static flag set by the first call to shouldInitialize.
     */
    private static boolean initialized = false;

}
