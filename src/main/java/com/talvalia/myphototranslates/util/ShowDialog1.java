/*
 * Adds two prompts with their own button labels on top of ShowDialog's shared showDialog; both
 * accept any Context rather than an Activity.
 */
package com.talvalia.myphototranslates.util;

import android.content.Context;

/**
 * 免费好礼（做任务）和好评的对话框
 */
public class ShowDialog1 extends ShowDialog {

    /** 试用次数用完，去做任务 **/
    public void show(Context context, String title, String message, OnBottomClickListener listener) {
        showDialog(context, title, message, "去完成任务", "以后再说", listener);
    }

    /** 去应用市场好评 **/
    public void show8(Context context, String title, String message, OnBottomClickListener listener) {
        showDialog(context, title, message, "去好评", "残忍拒绝", listener);
    }
}
