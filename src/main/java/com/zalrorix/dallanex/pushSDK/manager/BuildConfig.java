package com.zalrorix.dallanex.pushSDK.manager;

public final class BuildConfig
{
    public static final boolean DEBUG = true;
}
