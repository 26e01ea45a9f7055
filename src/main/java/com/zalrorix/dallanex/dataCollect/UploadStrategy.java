/*
 * Names three modes for ordering recording and uploading; the uploader's field starts at
 * STRATEGY_RECORD_DEFAULT.
 */
package com.zalrorix.dallanex.dataCollect;

public enum UploadStrategy {
    STRATEGY_RECORD_DEFAULT,

    STRATEGY_RECORD_FIRST,

    STRATEGY_UPLOAD_FIRST;
}
