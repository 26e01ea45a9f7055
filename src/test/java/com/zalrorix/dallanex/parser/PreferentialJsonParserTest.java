package com.zalrorix.dallanex.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalrorix.dallanex.entity.StatusInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferentialJsonParserTest {

    @Test
    public void readsPushedMessageAndRejectsOthers() {
        PreferentialJsonParser parser = new PreferentialJsonParser();
        StatusInfo info = (StatusInfo) parser.parse("{\"type\":2,\"bank_id\":5,\"id\":41,\"ref\":7,\"content\":\"hi\"}");
        assertEquals(2, info.getState());
        assertEquals(5, info.getLevel());
        assertEquals(41, info.getCount());
        assertEquals(7, info.getLimit());
        assertEquals("hi", info.getText());
        assertNull(parser.parse("not json"));
        assertNull(parser.parse("{\"type\":2}"));
    }
}
