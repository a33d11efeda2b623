/*
 * Looks up two framework resources by name: a bool telling whether a navigation bar is shown, and
 * the bar's height, which initActivity applies as bottom padding. initActivity does not check
 * hasNavigationBar itself; the caller decides whether to call it.
 */
package com.talvalia.myphototranslates.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * 全面屏适配：判断有无虚拟导航栏，有则给内容留出导航栏高度
 */
public class NavigationBarUtil {

    /** 系统资源 config_showNavigationBar 为true即有导航栏 **/
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // getIdentifier returns 0 when the resource does not exist, so such a device reports no
        // navigation bar.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        return hasNavigationBar;
    }

    /** 内容底部留出导航栏的高度 **/
    public static void initActivity(View content) {
        Resources rs = content.getResources();
        int height = 0;
        int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0) {
            height = rs.getDimensionPixelSize(id);
        }
        // Left, top and right padding are kept. If the height resource is missing, the bottom
        // padding becomes 0.
        content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(), height);
    }
}
