// Stand-in for the Shumi fund SDK's trading screen: the fund trading service can't be reached, so it shows no page and sends no events.
package com.shumi.sdk.fragment;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.shumi.sdk.IShumiSdkDataBridgeEx;

public class ShumiSdkFundTradingFragment extends Fragment {
    private IShumiSdkDataBridgeEx dataBridge;

    public void setDataBridge(IShumiSdkDataBridgeEx dataBridge) {
        this.dataBridge = dataBridge;
    }

    public void setPageAnimation(android.view.animation.Animation enter, android.view.animation.Animation exit) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void cancelDownloading() {
    }

    public void onUpdateStart(Object options) {
    }

    public void onUpdateProgress(int current, int total, Object options) {
    }

    public void onUpdateFinish(Object options) {
    }

    public void doQuitSdk() {
    }

    protected View getLoadingView() {
        return null;
    }
}
