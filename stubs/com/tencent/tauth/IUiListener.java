// Stand-in for the Tencent QQ SDK's listener interface for sign-in and share screens.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
