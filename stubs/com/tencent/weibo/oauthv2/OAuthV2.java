// Stand-in for the Tencent Weibo SDK's OAuth 2 client: there is no Tencent Weibo service here, so authorization
// never yields a token; a token the app stored earlier can still be set and read.
package com.tencent.weibo.oauthv2;

public class OAuthV2
{
    private String accessToken = "";
    private String openid = "";

    public OAuthV2(String redirectUri)
    {
    }

    public String getAccessToken()
    {
        return accessToken;
    }

    public void setAccessToken(String accessToken)
    {
        this.accessToken = accessToken;
    }

    public String getOpenid()
    {
        return openid;
    }

    public void setOpenid(String openid)
    {
        this.openid = openid;
    }

    /** Authorization through the service's web page: unavailable here, so it always fails. */
    public boolean authorize()
    {
        return false;
    }
}
