// Stand-in for the WeChat SDK's WXAPIFactory: no WeChat client here; a share comes back to the app's wxapi.WXEntryActivity as cancelled.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class WXAPIFactory {
    public static final String EXTRA_TYPE = "wx_type";
    public static final String EXTRA_TRANSACTION = "wx_transaction";
    public static final String EXTRA_ERR_CODE = "wx_err_code";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return true;
            }

            public int getWXAppSupportAPI() {
                return 0;
            }

            public boolean sendReq(BaseReq req) {
                Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                        .putExtra(EXTRA_TRANSACTION, req.transaction)
                        .putExtra(EXTRA_ERR_CODE, BaseResp.ERR_USER_CANCEL)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (context.getPackageManager().resolveActivity(answer, 0) == null) {
                    return false;
                }
                context.startActivity(answer);
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null) {
                    return false;
                }
                if (extras.containsKey(EXTRA_ERR_CODE)) {
                    BaseResp resp = new BaseResp();
                    resp.errCode = extras.getInt(EXTRA_ERR_CODE);
                    resp.transaction = extras.getString(EXTRA_TRANSACTION);
                    handler.onResp(resp);
                    return true;
                }
                if (extras.getInt(EXTRA_TYPE) == GetMessageFromWX.TYPE) {
                    handler.onReq(new GetMessageFromWX.Req(extras));
                    return true;
                }
                return false;
            }
        };
    }
}
