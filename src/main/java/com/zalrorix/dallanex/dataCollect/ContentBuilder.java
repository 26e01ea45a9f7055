/*
 * Accumulates content text by appending each key and value pair in the form
 * DataCollectActionData.constructContent gives it. toString returns everything appended so far, in
 * order.
 */
package com.zalrorix.dallanex.dataCollect;

/**
 * 内容字符串的辅助构建类
 */
public final class ContentBuilder {

    private StringBuilder contentString = new StringBuilder("");

    public final ContentBuilder appendContent(String key, String value) {
        contentString.append(DataCollectActionData.constructContent(key, value)).toString();
        return this;
    }

    @Override
    public final String toString() {
        return contentString.toString();
    }
}
