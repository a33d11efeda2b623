/*
 * Wraps one ProgressDialog with a fixed loading message. showDialog opens it on the caller's
 * thread, while dismiss hands the close over to the main thread.
 */
package com.talvalia.myphototranslates.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 加载转圈对话框
 */
public class ProgressDialogUtil {
    private ProgressDialog progressDialog;
    // dismiss 会在子线程调用，交给主线程关闭
    private Handler handler = new Handler(Looper.getMainLooper());

    public ProgressDialogUtil(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("加载中…");
    }

    public void setCancelable(boolean cancelable) {
        progressDialog.setCancelable(cancelable);
    }

    public void showDialog() {
        progressDialog.show();
    }

    public void dismiss() {
        // Posting queues the dismiss behind work already on the main looper, so even a call from
        // the main thread closes the dialog a little later, not at once.
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        });
    }
}
