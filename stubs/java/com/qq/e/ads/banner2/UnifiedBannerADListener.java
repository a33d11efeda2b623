// 替身：代替广告 SDK 的横幅广告回调（com.qq.e.ads.banner2.UnifiedBannerADListener）。
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError error);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();
}
