package com.zalrorix.dallanex.dataCollect;

public class DataCollectEvent {
}
