// 替身：代替广告 SDK 的横幅广告（com.qq.e.ads.banner2.UnifiedBannerView）。
// 空视图；每次加载都在主线程回调 onNoAD，从不展示广告。
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(AdError.noAd());
            }
        });
    }

    // 销毁后不再回调
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
