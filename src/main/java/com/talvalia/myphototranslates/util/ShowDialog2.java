/*
 * Shows a confirm-or-cancel prompt through the shared showDialog.
 */
package com.talvalia.myphototranslates.util;

import android.app.Activity;

/**
 * 识别次数用完的提示对话框
 */
public class ShowDialog2 extends ShowDialog {

    public void show(Activity activity, String title, String message, OnBottomClickListener listener) {
        showDialog(activity, title, message, "确定", "取消", listener);
    }
}
