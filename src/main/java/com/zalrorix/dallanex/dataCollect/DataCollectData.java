package com.zalrorix.dallanex.dataCollect;

/**
 * Base type of the records collected for upload.
 */
public abstract class DataCollectData {

    public abstract long getId();

    public abstract String getSession();

    public abstract String getTime();

    public abstract ActionOperation getType();
}
