/*
 * Saves the login name to the private "app_cfg" preferences when a login reply reports status "0"
 * in UserEntity.getName(). It stores getCode() under key_user_name, resets nick_flag to "0" and
 * sets a boolean upgrade flag, then commits synchronously. Any other or missing reply is ignored,
 * and no listener is told.
 */
package com.zalrorix.dallanex.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrorix.dallanex.entity.UserEntity;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

final class SaveLoginCallback implements ResultCallback {
    final AccountManager owner;

    SaveLoginCallback(AccountManager acctManager) {
        this.owner = acctManager;
    }

    @Override
    public final void onResult(ResultBase result) {
        if (result != null && (result instanceof UserEntity)) {
            UserEntity user = (UserEntity) result;
            if (user != null && user.getName().equals("0")) {
                SharedPreferences.Editor editor = this.owner.context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit();
                editor.putString("key_user_name", user.getCode());
                editor.putString("nick_flag", "0");
                editor.putBoolean("upgrade_static_accound_4.0.0", true);
                editor.commit();
            }
        }
    }
}
