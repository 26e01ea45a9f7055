/*
 * Final class with no members, constants or constructors declared.
 */
package com.zalrorix.dallanex.dataSync;

public final class DataSyncConstants {
}
