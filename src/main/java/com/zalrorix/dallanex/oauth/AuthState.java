package com.zalrorix.dallanex.oauth;

/** Stages of a third-party authorization and of loading the user's data after it. */
public enum AuthState
{
    OAUTH_SUCCESS, OAUTH_FAIL, OAUTH_ERROR, LOGIN_ERROR, GETDATAING, GETDATA_SUCCESS, GETDATA_FAIL, GETDATA_ERROR
}
