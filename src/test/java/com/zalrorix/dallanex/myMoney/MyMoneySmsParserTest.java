package com.zalrorix.dallanex.myMoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyMoneySmsParserTest {

    static final String SPEND = "您尾号${card,n}的信用卡${month,n}月${day,n}日${hh,n}:${mm,n}消费${currency,u}${money,n}";
    static final String DEPOSIT = "您尾号${card,n}的储蓄卡${month,n}月${day,n}日${hh,n}:${mm,n}转入${otherdesc,s}${money,n}元，余额${banlance,n}元";

    private static String parse(String sms, String template) throws Exception {
        return MyMoneySmsParser.parseSms(sms, MyMoneySmsParser.expandPlaceholders(template), template);
    }

    @Test
    public void readsNumbersCurrencyAndFreeTextOutOfTheSms() throws Exception {
        assertEquals("card:::1234###month:::12###day:::5###hh:::10###mm:::30###currency:::人民币###money:::1,200.00",
                parse("您尾号1234的信用卡12月5日10:30消费人民币1,200.00元。", SPEND));
        assertEquals("card:::5678###month:::3###day:::8###hh:::14###mm:::02###otherdesc:::工资###money:::5,000.00"
                + "###banlance:::12,345.67", parse("您尾号5678的储蓄卡3月8日14:02转入工资5,000.00元，余额12,345.67元。", DEPOSIT));
    }

    @Test
    public void cutsYearsOutOfLongDatesAndPrefixesTwoDigitYears() throws Exception {
        assertEquals("year:::2013###money:::8.00", parse("交易日期20131205金额8.00", "交易日期${year,n}金额${money,n}"));
        assertEquals("year:::2013###money:::8.00", parse("交易年份13金额8.00", "交易年份${year,n}金额${money,n}"));
    }

    @Test
    public void anSmsOfAnotherFormatGivesNothing() throws Exception {
        assertEquals("", parse("您的验证码是123456", SPEND));
    }

    @Test
    public void aTemplateThatCannotBeFollowedReportsTheEncodedSms() {
        try {
            MyMoneySmsParser.parseSms("金额8.00", "金额.*", "金额${money,n}元${day,n}");
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().startsWith("content:"));
        }
    }
}
