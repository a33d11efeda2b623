/*
 * Creates a dialog from a layout and style, then sizes, positions and optionally animates its
 * window through the window's layout parameters.
 */
package com.talvalia.myphototranslates.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * 按布局显示的对话框：指定宽高、位置和动画
 */
public class ShowViewDialog extends Dialog {

    public ShowViewDialog(Context context, int width, int height, int layout, int style, int gravity, int anim) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width and height are pixel sizes or the MATCH_PARENT and WRAP_CONTENT constants;
        // setAttributes applies them together with gravity.
        params.width = width;
        params.height = height;
        params.gravity = gravity;
        window.setAttributes(params);
        // 0 表示不要动画
        if (anim != 0) {
            window.setWindowAnimations(anim);
        }
    }
}
