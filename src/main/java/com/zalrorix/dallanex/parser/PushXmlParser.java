package com.zalrorix.dallanex.parser;

import android.content.Context;

/**
 * The push request that SmsDispatcher keeps at hand; it holds the three values and the context it
 * was made with.
 */
public final class PushXmlParser {
    private final String first;
    private final String second;
    private final String third;
    private final Context context;

    public PushXmlParser(String first, String second, String third, Context context) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.context = context;
    }
}
