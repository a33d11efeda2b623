/*
 * Shows a titled two-button AlertDialog and reports the button choice through
 * OnBottomClickListener. show2, show5 and show6 differ only in their button labels and all go
 * through showDialog, which subclasses also call with their own labels. The listener is invoked
 * only from the button click handlers.
 */
package com.talvalia.myphototranslates.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * 两个按钮的提示对话框；ShowDialog1、ShowDialog2 继承它，共用同一个实现和监听接口
 */
public class ShowDialog {

    /**
     * positive is called for the first button label passed to showDialog, and negative for the
     * second.
     */
    public interface OnBottomClickListener {
        void positive();

        void negative();
    }

    /** 去设置开启权限 **/
    public void show2(Activity activity, String title, String message, OnBottomClickListener listener) {
        showDialog(activity, title, message, "去设置", "取消", listener);
    }

    /** 删除确认 **/
    public void show5(Activity activity, String title, String message, OnBottomClickListener listener) {
        showDialog(activity, title, message, "删除", "取消", listener);
    }

    /** 权限说明 **/
    public void show6(Activity activity, String title, String message, OnBottomClickListener listener) {
        showDialog(activity, title, message, "同意", "取消", listener);
    }

    /** 标题、内容和两个按钮；点任一按钮对话框自动关闭 **/
    protected void showDialog(Context context, String title, String message, String positiveText,
                              String negativeText, final OnBottomClickListener listener) {
        // Cancelling the dialog without a button, for example with back, calls neither listener
        // method, since only the two button clicks are wired.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null listener throws NullPointerException here, at click time rather
                        // than when the dialog is shown.
                        listener.positive();
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.negative();
                    }
                })
                .show();
    }
}
