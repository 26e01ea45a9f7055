// Stand-in for the Tencent Weibo SDK's user API: there is no Tencent Weibo service here, so a profile request
// answers with the service's error form (ret 1).
package com.tencent.weibo.api;

import com.tencent.weibo.oauthv2.OAuthV2;

public class UserAPI
{
    public UserAPI(String version)
    {
    }

    public String info(OAuthV2 oauth, String format)
    {
        return "{\"ret\":\"1\",\"errcode\":\"0\",\"msg\":\"no Tencent Weibo service\"}";
    }

    public void shutdownConnection()
    {
    }
}
