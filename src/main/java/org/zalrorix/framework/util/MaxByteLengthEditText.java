package org.zalrorix.framework.util;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 *  按字节数限制输入长度的输入框
 */
public class MaxByteLengthEditText extends EditText{
    static String TAG = "MaxByteLengthEditText";
    int maxByteLength = 20;
    String charsetName = "GBK";

    private InputFilter byteLengthFilter = new ByteLengthInputFilter(this);

    public MaxByteLengthEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // This runs after super, so it replaces any filters from XML attributes such as maxLength.
        // Only the byte-length filter stays.
        setFilters(new InputFilter[] { byteLengthFilter });

    }

    public final void setMaxByteLength(int maxByteLength) {
        this.maxByteLength = maxByteLength;
    }
}
