/*
 * Wraps one spinner ProgressDialog per instance, created lazily and reused on every show, which it
 * displays with a message and dismisses.
 */
package com.dallanex.creditpayment;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Desc 加载中对话框
 * 
 */
public class LoadingDialog {

    protected Context context;
    private ProgressDialog loadingDialog;
    
    public LoadingDialog(Context context) {
        this.context = context;
    }
    
    public void dismissDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    
    public void showDialog(String dialogContent) {
        try {
            if(loadingDialog == null) {
                loadingDialog = new ProgressDialog(context);
            }
            // A call made while the dialog is up keeps the earlier message.
            if(!loadingDialog.isShowing()) {
                loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                loadingDialog.setMessage(dialogContent);
                // The back key cannot close it, so dismissDialog must be called.
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
