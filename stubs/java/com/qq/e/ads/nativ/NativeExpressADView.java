// 替身：代替广告 SDK 的原生模板广告视图（com.qq.e.ads.nativ.NativeExpressADView）。空视图。
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    // 空视图，无需渲染
    public void render() {
    }

    // 空视图，无需释放
    public void destroy() {
    }
}
