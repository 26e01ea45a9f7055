package com.zalrorix.dallanex.server;

import android.content.Context;

import com.zalrorix.dallanex.parser.SignedResponseParser;

import org.zalrorix.framework.net.AccountFlow;

import java.util.HashMap;

/** Fetches the server's public key with the app's own request code and stores it where the app keeps it. */
public final class KeyDownload
{
    private KeyDownload()
    {
    }

    public static void downloadKey(Context context)
    {
        final HashMap<String, String> key = new HashMap<String, String>();
        AccountFlow flow = new AccountFlow();
        flow.setShowDialog(false);
        flow.startRequest(context, "http://127.0.0.1:" + BackendServer.DEFAULT_PORT + "/publickey",
                new SignedResponseParser(context), (code, data, error) -> {
                    key.putAll(data);
                    key.put("done", String.valueOf(code));
                    return false;
                });
        LocalServer.await(() -> key.containsKey("done"));
        context.getSharedPreferences("app_cfg", 0).edit()
                .putString("key_public_keyexponent", key.get("key_public_keyexponent"))
                .putString("key_public_keymodulus", key.get("key_public_keymodulus"))
                .putString("key_public_version", key.get("key_public_version")).commit();
    }
}
