/*
 * Public interface that declares no methods or constants.
 */
package com.zalrorix.dallanex.dataSync;

public interface DataSyncListener {
}
