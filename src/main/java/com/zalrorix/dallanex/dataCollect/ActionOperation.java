/*
 * Chooses insert (ADD) or update by id (UPDATE) for each saved record.
 */
package com.zalrorix.dallanex.dataCollect;

/**
 * 活动数据采集的操作类型
 */
public enum ActionOperation {
    ADD, UPDATE,
}
