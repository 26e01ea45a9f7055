package com.zalrorix.dallanex.oauth;

/** The third-party platform an authorization runs on. */
public enum AuthPlatform
{
    SINAWEIBO, QQWEIBO, QQ
}
