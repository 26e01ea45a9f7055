package org.zalrorix.framework.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaxByteLengthEditTextTest {
    /** Names are limited in GBK bytes: a Chinese character takes two, so ten of them fill 20 bytes. */
    @Test
    public void inputIsCutToTheByteLimit() {
        MaxByteLengthEditText edit = new MaxByteLengthEditText(RuntimeEnvironment.getApplication(), null);
        edit.setText("一二三四五六七八九十百");
        assertEquals("一二三四五六七八九十", edit.getText().toString());
        edit.setMaxByteLength(6);
        edit.setText("ab中文cd");
        assertEquals("ab中文", edit.getText().toString());
    }
}
