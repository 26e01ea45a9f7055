/*
 * Callback that receives a current count and a total count.
 */
package com.zalrorix.dallanex.dataSync;

public interface ProgressListener {
    void onProgress(int current, int total);
}
