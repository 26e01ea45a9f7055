package com.zalrorix.dallanex.dataCollect;

/**
 * Base type of the records collected for upload.
 */
public class DataCollectData {
}
