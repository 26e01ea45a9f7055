package org.zalrorix.framework.parser;

import org.zalrorix.framework.result.ResultBase;

/**
 * 抽象数据对象工厂
 */
public abstract class DataSource {

    /**
     * 键名
     */
    public abstract String getKey();

    /**
     * Subclasses resolve a result object for the given key.
     */
    public abstract ResultBase lookup(String key);


    public String buildRequest() {
        return getKey();
    }

    public ResultBase parseResponse(String response) {
        return lookup(response);
    }
}
